package app.ui

/**
 * Describes a transfer error and how it can be retried: the icon kind, until when the retry waits
 * (epoch ms, null when it need not wait), the retry step and its button title.
 */
data class TransferErrorInfo(
    @JvmField val title: String,
    @JvmField val message: String,
    @JvmField val failure: FailureKind = FailureKind.WARNING,
    @JvmField val retryDeadline: Long? = null,
    @JvmField val retry: RetryAction = RetryAction.NONE,
    @JvmField val retryTitle: String? = "Попробовать снова",
)
