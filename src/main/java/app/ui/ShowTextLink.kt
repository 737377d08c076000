package app.ui

/** An error or notice to show in a dialog: a title and the text below it. */
data class ShowTextLink @JvmOverloads constructor(val title: String, val text: String = "") : LinkEvent
