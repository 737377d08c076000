package app.ui

/** Status of a page's main document as PageWebViewClient sees it. */
abstract class StatusEvent

/** The statuses PageWebViewClient compares a main document's status against. */
object DocumentStatuses {
    /** A plain success. */
    @JvmField val DEFAULT = MainDocumentStatus(200)

    /** Unavailable for legal reasons (a blocked address): always fails the load. */
    @JvmField val ALTERNATE = MainDocumentStatus(451)
}
