/*
 * Shows a Compose bottom sheet for entering an email, built in onCreateView with keyboard heights
 * that keepKeyboardHeight saved to shared preferences. onStart styles the sheet's window, wraps
 * the window callback once per fragment, and registers sheet callbacks. These callbacks share flag
 * objects with a dismiss action that puts the window back. close records one result and slides the
 * sheet to hidden, or dismisses at once. onDismiss then takes and clears that result, updates the
 * link state and navigates by the result's ordinal.
 */
package app.ui

import android.content.Context
import android.content.DialogInterface
import android.content.res.Configuration
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.FrameLayout
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import kotlinx.coroutines.launch
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import ru.telviren.android.R
import ru.telviren.android.activity.MainActivity
import ru.telviren.android.email.EmailLinkViewModel
import ru.telviren.android.viewmodel.VPNViewModel

class EmailSheetFragment : BottomSheetDialogFragment() {

    /**
     * Set by the first close call and cleared in onDismiss; while it is non-null, close does
     * nothing.
     */
    var result: EmailSheetResult? = null
    /**
     * Set to true in close just before the behavior is moved to the hidden state.
     */
    var closingFromCode = false

    /** Set once a swipe starts closing the sheet (BottomSheetCallback). */
    val closing = mutableStateOf(false)
    /** While set, a swipe down doesn't hold the sheet up for the keyboard. */
    var locked = false
    /** Counts the swipes the sheet held up while the keyboard went down. */
    val transitionCount = mutableIntStateOf(0)
    /** The dim overlay's state; cleared when the window's dim is restored (BottomSheetDismissAction). */
    val overlayState = mutableStateOf(false)
    var isRestoring = false
    var restoreTarget: Any? = null
    /**
     * Checked and set in onStart, so a later start does not wrap the already wrapped window
     * callback again.
     */
    var callbackInstalled = false
    // The window callback is installed once, so the flags it shares with the sheet's callbacks
    // stay with the fragment across starts.
    private val imeVisible = SheetFlag(0)
    private val touchDown = SheetFlag(0)
    val vm by activityViewModels<VPNViewModel>()
    /**
     * The factory gets this fragment and purpose(), so the purpose is read from the arguments when
     * the view model is first created.
     */
    val linkVm by viewModels<EmailLinkViewModel> { EmailLinkViewModel.factory(this, purpose()) }

    val imeVisibleState = mutableStateOf(false)
    val imeHeightPxState = mutableIntStateOf(0)

    /** Keeps the keyboard's [height] for the text or the digit keyboard ([numeric]); only a positive change is written. */
    fun keepKeyboardHeight(height: Int, numeric: Boolean) {
        // Skips calls once the fragment is detached, where requireContext would throw, and skips
        // heights of 0 or less, so a hidden keyboard never overwrites a saved height.
        if (!isAdded || height <= 0) return
        val key = if (numeric) "ime_height_num_px" else "ime_height_text_px"
        val prefs = requireContext().getSharedPreferences("ui_metrics", Context.MODE_PRIVATE)
        // Writes only when the value differs from the stored one (0 if none); apply saves
        // asynchronously.
        if (height != prefs.getInt(key, 0)) prefs.edit().putInt(key, height).apply()
    }

    /** Closes the sheet once with [result]; later calls are ignored. */
    fun close(result: EmailSheetResult) {
        if (this.result != null) return
        this.result = result

        // If the dialog is missing or not a BottomSheetDialog, behavior is null and the else
        // branch dismisses at once.
        val sheetDialog = dialog as? BottomSheetDialog
        val behavior = sheetDialog?.behavior
        if (behavior != null && behavior.state != BottomSheetBehavior.STATE_HIDDEN) {
            val window = sheetDialog?.window
            if (window != null) {
                // The keyboard is hidden first so it does not stay up while the sheet slides away.
                WindowInsetsControllerCompat(window, window.decorView).hide(WindowInsetsCompat.Type.ime())
            }
            closingFromCode = true
            // The behavior does not accept the hidden state unless it is hideable, so this must
            // come before the state change.
            behavior.isHideable = true
            behavior.state = BottomSheetBehavior.STATE_HIDDEN
        } else {
            // Used when the sheet is already hidden or has no behavior; this form of dismiss also
            // works after state is saved.
            dismissAllowingStateLoss()
        }
    }

    /** Purpose passed in the arguments, [EmailPurpose.LINK] when missing or unknown. */
    fun purpose(): EmailPurpose =
        runCatching { EmailPurpose.valueOf(arguments?.getString("purpose") ?: "") }
            .getOrDefault(EmailPurpose.LINK)

    override fun getTheme(): Int = R.style.EmailSheetDialogTheme

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        try {
            AnalyticsLogger.logScreen("email_save_sheet")
        } catch (e: Throwable) {
            // analytics failures must not break the sheet
        }

        // The window is resized above the keyboard instead of being panned.
        dialog?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)

        // Read once per view creation; each is 0 until keepKeyboardHeight has stored a height of
        // that kind.
        val imeTextHeightPx = requireContext().getSharedPreferences("ui_metrics", Context.MODE_PRIVATE)
            .getInt("ime_height_text_px", 0)
        val imeNumHeightPx = requireContext().getSharedPreferences("ui_metrics", Context.MODE_PRIVATE)
            .getInt("ime_height_num_px", 0)

        return ComposeView(requireContext()).apply {
            // The composition is disposed when the view tree's lifecycle owner is destroyed.
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            setContent {
                EmailSheetContent(this@EmailSheetFragment, imeTextHeightPx, imeNumHeightPx)
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Each time the sheet comes back to the front, the code step takes a code link that came meanwhile.
        viewLifecycleOwner.lifecycleScope.launch {
            // repeatOnLifecycle cancels the block when the view leaves RESUMED and starts it again
            // on the next resume, each time with the state value current at that moment.
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.RESUMED) { PendingEmailLinkCheck(linkVm.state.value, linkVm, null).invoke(this, null) }
        }
    }

    override fun onStart() {
        super.onStart()

        // Without a BottomSheetDialog or its sheet view, no styling or callbacks are set up.
        val sheetDialog = dialog as? BottomSheetDialog ?: return
        val sheet = sheetDialog.findViewById<FrameLayout>(R.id.design_bottom_sheet) ?: return

        // Transparent, so only the composed content's own background shows.
        sheet.setBackgroundColor(Color.TRANSPARENT)

        val isDark = (resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK) ==
                Configuration.UI_MODE_NIGHT_YES

        val window = sheetDialog.window
        if (window != null) {
            val decorView = window.decorView
            val controller = WindowInsetsControllerCompat(window, decorView)
            // Light mode asks for dark status bar icons; dark mode asks for light ones.
            controller.isAppearanceLightStatusBars = !isDark

            // The navigation bar colour is set only below API 26.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                window.navigationBarColor = 0x66000000.toInt()
            }

            val applyBarAppearance = BarAppearanceAction(controller, isDark, 1)
            // The window's current dim amount and animations are captured before the sheet changes
            // them and are passed to the dismiss action and the sheet callback.
            val dimAmount = window.attributes.dimAmount
            val windowAnimations = window.attributes.windowAnimations
            val lastIndex = SheetIndex()
            // -1 means no index has been recorded yet.
            lastIndex.value = -1
            // These flags are created anew on each start, unlike imeVisible and touchDown, which
            // live on the fragment.
            val settled = SheetFlag(0)
            val dimApplied = SheetFlag(0)
            val dragging = SheetFlag(0)
            // updateInsets shares imeVisible, touchDown and dragging with the other callbacks and
            // is handed to both the window callback and restoreWindow.
            val updateInsets = ActionLambda(imeVisible, touchDown, dragging, sheet, 0)

            // the window callback is wrapped only once per fragment
            if (!callbackInstalled) {
                callbackInstalled = true
                val callback = window.callback
                // The wrapper receives the previous callback.
                window.callback = SheetWindowCallback(callback, touchDown, imeVisible, sheet, updateInsets)
            }

            val restoreWindow = BottomSheetDismissAction(
                settled, lastIndex, dimApplied, imeVisible, this, window, dimAmount,
                windowAnimations, controller, sheet, updateInsets, dragging
            )
            BottomSheetBehavior.from(sheet).addBottomSheetCallback(
                BottomSheetCallback(
                    applyBarAppearance, dragging, restoreWindow, settled, this, dimApplied,
                    window, imeVisible, sheet, controller, lastIndex, dimAmount
                )
            )
            sheet.addOnLayoutChangeListener(BarAppearanceLayoutListener(applyBarAppearance))
        }

        val behavior = BottomSheetBehavior.from(sheet).apply {
            // With skipCollapsed, a drag down goes from expanded straight to hidden without
            // stopping at collapsed.
            state = BottomSheetBehavior.STATE_EXPANDED
            skipCollapsed = true
        }

        // A single close action is shared by taps outside the sheet and by key presses.
        val closeSheet = SheetCloseAction(this, behavior, 2, sheetDialog)

        // Replacing the click listener on the area outside the sheet sends those taps through
        // closeSheet instead of the dialog's default cancel.
        sheetDialog.findViewById<View?>(R.id.touch_outside)
            ?.setOnClickListener(CloseClickListener(0, closeSheet))

        sheetDialog.setOnKeyListener(CloseKeyListener(closeSheet))
    }

    override fun onDismiss(dialog: DialogInterface) {
        // The result and activity are copied to locals and the field is cleared first, so a later
        // close on this fragment can record a new result.
        val r = result
        val a = activity
        result = null
        linkVm.closed = true
        // A linked, changed or moved subscription shows in the app once its config is loaded again
        // (emailCooldown: after a connect settles, once more while the address isn't linked yet).
        val done = linkVm.state.value.let { it is SentState || it is EmailChanged || it is PendingState }
        // Only sent, changed or pending states trigger the cooldown, the code-state clearing and
        // the status flag.
        if (done) {
            val purpose = linkVm.purpose
            // The cooldown runs in the activity's scope, so it continues after this fragment is
            // gone; it runs only if the activity implements ServerUiHost.
            if (a is ServerUiHost) a.lifecycleScope.launch { emailCooldown(a.serverUi, purpose) }
            a?.let { EmailCodeState.clear(it) }
            EmailLinkStatus.set(true)
        }
        super.onDismiss(dialog)

        // Navigation happens only if close gave a result and the activity is neither finishing nor
        // destroyed.
        if (r != null && a != null && !a.isFinishing && !a.isDestroyed) {
            // Ordinal 0 opens the transfer screen, ordinal 1 selects the home tab on MainActivity,
            // and any other ordinal does nothing.
            when (r.ordinal) {
                0 -> (a as? ServerUiHost)?.serverUi?.navigateToScreen("transfer", null, "email_sheet")

                1 -> {
                    val main = a as? MainActivity
                    main?.selectTab("home")
                }
            }
        }

        // The time is recorded on every dismiss, with or without a result.
        EmailPromptStore.lastRefreshTime = System.currentTimeMillis()
    }
}
