package app.ui

import android.os.Bundle
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch
import ru.telviren.android.api.models.EmailSub

/** When the e-mail sheet last closed. */
object EmailPromptStore {
    @JvmField var lastRefreshTime = 0L
}

/** Why the e-mail sheet is open: link an address, restore a subscription by it, or change it. */
typealias EmailPurpose = ClientInfo

/** What happens once the e-mail sheet has closed: go on to the transfer, or back home. */
enum class EmailSheetResult { TRANSFER, HOME }

/** The step the e-mail sheet shows. */
abstract class BaseSlot

/** Entering the address. */
object ActiveFocusState : BaseSlot()

/** Checking the address before the code is sent. */
object ErrorState : BaseSlot()

/** Entering the code that was sent. */
object CapturedFocusState : BaseSlot()

/** The address is linked. */
data class SentState(val email: String) : BaseSlot()

/** An error, with the way back. */
object ConfirmState : BaseSlot()

/** The subscriptions found under the address. */
data class ListState(val subs: List<EmailSub>) : BaseSlot()

/** A subscription was moved to this device; [email] is the address it is under. */
data class PendingState(val email: String) : BaseSlot()

/** Where an error screen's button leads. */
enum class ConfirmNavTarget { SEND_CODE, BACK_TO_CODE, BACK_TO_CONFIRM, BACK_TO_SUBS }

/** The same targets as the claim step names them. */
typealias BackNav = ConfirmNavTarget

/** An error screen of the sheet: its texts and where its button leads. */
data class EmailError(val title: String, val message: String, val back: ConfirmNavTarget, val backLabel: String)

/**
 * Opens the e-mail sheet (EmailSheetFragment, tag "email_save_sheet") and keeps what its callers
 * share: the screen a code link asked for, when that was, and a counter bumped on each delivery.
 */
object EmailSaveSheet {
    @JvmField var pendingTarget: String? = null
    @JvmField var lastShownAt = 0L
    @JvmField val sheetVisible: MutableState<Int> = mutableIntStateOf(0)
    /** Set while an unlink request runs. */
    @JvmField var isShowing = false
    /** A code from a link, for the code step of the next sheet. */
    @JvmField var pendingCode: String? = null

    /** Opens the sheet for [purpose]; false when the activity can't show it now. */
    fun open(activity: FragmentActivity, source: String, purpose: EmailPurpose, pendingCode: String? = null): Boolean {
        val fm = activity.supportFragmentManager
        if (fm.isStateSaved || fm.findFragmentByTag(TAG) != null) return false
        this.pendingCode = pendingCode
        EmailSheetFragment().apply {
            arguments = Bundle().apply {
                putString("purpose", purpose.name)
                putString("source", source)
            }
        }.show(fm, TAG)
        return true
    }

    /** Opens the sheet to link an address. */
    fun show(activity: FragmentActivity, source: String) = open(activity, source, EmailPurpose.LINK)

    /** A code link that came while the sheet was open, and when; its code step takes it (PendingEmailLinkCheck). */
    @JvmField var pendingDeepLinkTarget: String? = null
    @JvmField var pendingDeepLinkTime = 0L

    /** Opens the sheet with a code from a link (restore); an open sheet gets the code on its code step. */
    fun openWithCode(activity: FragmentActivity, code: String): Boolean {
        if (activity.supportFragmentManager.findFragmentByTag(TAG) == null) return open(activity, "link", EmailPurpose.RESTORE, code)
        pendingDeepLinkTarget = code
        pendingDeepLinkTime = System.currentTimeMillis()
        return true
    }

    /** A menu item of the e-mail row: unlink the address (EmailUnlinkAction), or change or restore it. */
    fun onItemClick(activity: FragmentActivity, action: Any?): Boolean {
        if ((action as? MenuItem2)?.action == "unlink") {
            activity.lifecycleScope.launch { EmailUnlinkAction(activity.applicationContext, activity).run() }
            return true
        }
        return open(activity, "menu", if (action.toString().contains("restore", ignoreCase = true)) EmailPurpose.RESTORE else EmailPurpose.CHANGE)
    }

    const val TAG = "email_save_sheet"
}
