package app.ui

/** What a toast reports, which picks its accent colour. */
enum class ToastType {
    INFO,
    SUCCESS,
    ERROR,
}
