package app.ui

import android.os.Bundle
import androidx.fragment.app.FragmentActivity

/** A server page to open: the URLs to try in order, its style, where it was opened from, and a log tag. */
data class PaymentLaunchArgs(
    val urls: List<String>,
    val style: LinkType,
    val source: PaymentResult,
    val tag: String,
) {
    companion object {
        /**
         * Opens the page in the page sheet, replacing one that is showing. False when there is no
         * URL or the activity can't take a fragment now.
         */
        @JvmStatic
        fun openPage(activity: FragmentActivity, args: PaymentLaunchArgs): Boolean {
            val manager = activity.supportFragmentManager
            if (args.urls.isEmpty() || activity.isFinishing || activity.isDestroyed || manager.isStateSaved) return false
            (manager.findFragmentByTag("server_page_sheet") as? WebPageSheet)?.dismissAllowingStateLoss()
            val sheet = WebPageSheet()
            sheet.arguments = Bundle().apply {
                putStringArrayList("urls", ArrayList(args.urls))
                putString("style", args.style.value)
                putStringArrayList("source", args.source.parts())
            }
            sheet.show(manager, "server_page_sheet")
            LogManager.logEvent(activity, "payment_page_open", "open ${args.tag}", null)
            return true
        }
    }
}
