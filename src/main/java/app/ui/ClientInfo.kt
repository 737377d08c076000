package app.ui

/** Why the e-mail sheet is open: to link an address, to restore a subscription by it, or to change it. */
enum class ClientInfo(val purpose: String) {
    LINK("link"),
    RESTORE("restore"),
    CHANGE("change"),
}
