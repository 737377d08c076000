package app.ui

/** A button of the migration promo: the action it runs ("restore_email", "move_by_id") and its text. */
data class PromoButtonUi(val action: String, val text: String)

/** A numbered step of the migration promo: its title and caption. */
data class PromoStepData(val title: String, val text: String)
