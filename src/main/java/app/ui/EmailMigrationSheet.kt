/*
 * Shows a migration promo as a bottom sheet and runs a follow-up step only after the dialog has
 * closed. readSheetArgs rebuilds the sheet content from flat argument lists on every call, and
 * resolveAction derives the action that gets logged. A button tap only records pendingAction and
 * dismisses the sheet. onDismiss marks the promo as seen, then either runs that action or, if the
 * show listener had set shownToUser, falls back to the email sheet or the transfer screen.
 * openTransfer adds the transfer screen at most once.
 */
package app.ui

import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.content.edit
import androidx.fragment.app.FragmentManager
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import ru.telviren.android.R

class EmailMigrationSheet : BottomSheetDialogFragment() {

    // Действие, которое надо выполнить ПОСЛЕ того, как шторка полностью исчезнет.
    // Важно: запускаем его не сразу, а в onDismiss().
    private var pendingAction: String? = null

    // Шторка была показана пользователю; после закрытия запускаем следующий шаг.
    private var shownToUser: Boolean = false

    /**
     * True only when the arguments exist and by_email is true; a missing key gives false.
     */
    private fun isByEmail() = arguments?.getBoolean("by_email") == true

    /**
     * Контент шторки из аргументов фрагмента.
     */
    private fun readSheetArgs(): MigrationPromoContent? {
        val b = arguments ?: return null
        // With no arguments or no title there is no content, and resolveAction falls back to the
        // by_email flag.
        val title = b.getString("ui_title") ?: return null

        // ui_buttons is a flat action/text list; for example, [a, A, b, B, c] yields (a,A) and
        // (b,B), and the dangling c is dropped.
        val buttons = b.getStringArrayList("ui_buttons").orEmpty()
            .chunked(2)
            .filter { it.size == 2 }
            .map { (action, text) -> PromoButtonUi(action, text) }

        // At least one full pair is required. The first pair is the primary button and the rest
        // become the secondary buttons.
        val primary = buttons.firstOrNull() ?: return null

        // Steps are paired the same way as buttons; ui_close may stay null.
        return MigrationPromoContent(
            title,
            b.getString("ui_subtitle").orEmpty(),
            b.getStringArrayList("ui_steps").orEmpty()
                .chunked(2)
                .filter { it.size == 2 }
                .map { (title, body) -> PromoStepData(title, body) },
            primary,
            buttons.drop(1),
            b.getString("ui_close")
        )
    }

    // Определяем целевое действие для универсального обработчика
    // - если контента нет (readSheetArgs() == null), действие выбирается по флагу by_email
    private fun resolveAction(): String =
        readSheetArgs()?.primary?.action ?: if (isByEmail()) "restore_email" else "move_by_id"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // setStyle must be called before the dialog is created, and that happens after onCreate.
        setStyle(STYLE_NORMAL, R.style.EmailSheetDialogTheme)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Промо показали
        try {
            // by_email here follows the resolved action, not the argument, so a primary action of
            // restore_email logs 1 even when by_email is false.
            AnalyticsLogger.logEvent(
                "migration_promo_shown",
                mapOf(
                    "by_email" to if (resolveAction() == "restore_email") "1" else "0",
                    "action" to resolveAction()
                )
            )
        } catch (e: Throwable) {
            // The exception is ignored so that a failure in logging cannot stop the view from
            // being created.
            e.message
        }
        return ComposeView(requireContext()).apply {
            // The composition is disposed with the fragment's view lifecycle, not when the view is
            // detached.
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            setContent {
                MigrationPromoSheetRoot(
                    byEmail = isByEmail(),
                    content = readSheetArgs(),
                    onAction = { action ->
                        // Просто запоминаем выбранное действие.
                        // Фактический запуск произойдет в onDismiss().
                        if (pendingAction == null) {
                            // Only the first tap is kept, so a second tap before the dialog closes
                            // cannot replace the chosen action.
                            pendingAction = action
                        }
                        dismiss()
                    },
                    onDismiss = { dismiss() }
                )
            }
        }
    }

    // Промо необходимо показать только 1 раз для пользователя
    override fun onDismiss(dialog: DialogInterface) {
        // Этот флаг отвечает за то, что промо УЖЕ БЫЛО
        context?.getSharedPreferences("AppPreferences", Context.MODE_PRIVATE)
            ?.edit {
                // Written on every dismiss, whether or not the sheet was seen or an action was
                // chosen.
                putBoolean("has_seen_migration_promo", true)
            }

        // Read and reset, so a repeated dismiss on the same instance does not run the fallback
        // again.
        val wasShown = shownToUser
        shownToUser = false

        // parentFragmentManager throws when the fragment is not attached; null here later blocks
        // the transfer fallback.
        val fm = runCatching { parentFragmentManager }.getOrNull()
        activity?.supportFragmentManager

        val byEmail = isByEmail()

        // Taken and cleared so the chosen action runs at most once.
        val action = pendingAction
        pendingAction = null
        // The host is captured before super.onDismiss, and all follow-up steps use this copy.
        val host = activity

        // Затем вызываем super
        super.onDismiss(dialog)

        // Если пользователь выбрал действие во время просмотра — выполняем его ТОЛЬКО после dismiss.
        if (action != null && host != null) {
            // A chosen action takes priority over the fallback and returns whatever wasShown
            // holds, and an unknown action string does nothing. If host is null, the code skips
            // this block and takes the fallback path.
            when (action) {
                "restore_email" -> {
                    EmailSaveSheet.open(
                        activity = host,
                        source = "promo",
                        purpose = ClientInfo.RESTORE
                    )
                }
                "move_by_id" -> {
                    // Here the transfer screen uses the activity's fragment manager, not the
                    // parent one.
                    PaymentCheckStore.launchFeature(
                        activity = host,
                        source = "transfer",
                        method = "promo"
                    ) { openTransfer(host.supportFragmentManager) }
                }
            }
            return
        }

        // The fallback runs only if the show listener fired.
        if (!wasShown) return

        if (byEmail && host != null) {
            // Email: обработчик восстановления после просмотра
            val mode = ClientInfo.RESTORE
            // Without config, the sheet opens only on an activity that is neither finishing nor
            // destroyed; with config, it opens unconditionally.
            val canShow = if (ConfigHolder.config == null) {
                if (!host.isFinishing && !host.isDestroyed) {
                    EmailSaveSheet.open(host, "promo", mode)
                } else {
                    false
                }
            } else {
                EmailSaveSheet.open(
                    activity = host,
                    source = "promo",
                    purpose = mode
                )
            }
            // Only a failed open while config is present and fm exists goes on to the transfer
            // fallback.
            if (canShow || fm == null || ConfigHolder.config == null) return

            val webSheet = host.supportFragmentManager
                .findFragmentByTag("server_page_sheet") as? WebPageSheet
            // dismissHandled and isRemoving exclude a web sheet that is already closing.
            val webSheetOpen = webSheet != null && !webSheet.dismissHandled && !webSheet.isRemoving
            // The transfer screen is not started while a web page sheet or an email save sheet is
            // still showing.
            if (webSheetOpen || host.supportFragmentManager.findFragmentByTag("email_save_sheet") != null) return
        } else {
            if (fm == null) return
            // Without a host, the transfer screen opens directly and skips launchFeature.
            if (host == null) {
                openTransfer(fm)
                return
            }
        }

        // Reached after a failed email open with config present, or from the non-email branch when
        // both fm and host exist.
        PaymentCheckStore.launchFeature(
            activity = host,
            source = "transfer",
            method = "promo"
        ) { openTransfer(fm) }
    }

    // Открывает экран переноса подписки, если его ещё нет
    private fun openTransfer(fm: FragmentManager) {
        // A commit after the state is saved would throw, and the tag check prevents a second
        // transfer screen.
        if (fm.isStateSaved || fm.findFragmentByTag("transfer_subscription") != null) return
        fm.beginTransaction().apply {
            // The order is enter, exit, popEnter, popExit, so only the entering and popped-away
            // screen slide.
            setCustomAnimations(
                R.anim.slide_in_right,
                0,
                0,
                R.anim.slide_out_right
            )
            // add keeps the screen below it in place, and the back stack entry lets Back remove
            // the transfer screen.
            add(R.id.detail_container, TransferFragment(), "transfer_subscription")
            addToBackStack(null)
            commit()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // shownToUser is set only once the dialog has actually shown, and onDismiss relies on it
        // to choose the fallback.
        dialog?.setOnShowListener { di ->
            shownToUser = true
            val sheet = (di as BottomSheetDialog)
                .findViewById<FrameLayout>(ru.telviren.android.R.id.design_bottom_sheet)

            sheet?.let {
                val behavior = BottomSheetBehavior.from(it)

                // The sheet skips the collapsed state when hiding, so it goes straight from
                // expanded to hidden.
                behavior.skipCollapsed = true

                // Устанавливаем scrim под шторкой
                val alpha = 0.7f // 70% непрозрачности
                // 0.7f × 255 truncates to 178 (0xB2) in the alpha byte with RGB zero, which gives
                // black at about 70% opacity.
                val scrimColor = (alpha * 255).toInt() shl 24

                // If the parent is not a CoordinatorLayout, no scrim is set.
                val coordinator = sheet.parent as? CoordinatorLayout
                coordinator?.setBackgroundColor(scrimColor)
            }
        }
    }
}
