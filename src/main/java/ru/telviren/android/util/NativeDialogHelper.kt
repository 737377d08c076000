/*
 * Builds custom dialogs from one layout. showAlert fills the icon, title and message, wires one or
 * two buttons and sizes the window. Every other public method only picks texts and callbacks for
 * showAlert. Any button click runs its callback, if there is one, then dismisses the dialog. No
 * wrapper passes an icon, so all of them show the default clock icon.
 */
package ru.telviren.android.util

import android.app.Dialog
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.google.android.material.button.MaterialButton
import ru.telviren.android.R

/**
 * Нативный вспомогательный класс диалогов для экрана интерфейса.
 */
object NativeDialogHelper {
    /**
     * The dialog closes even when the callback is null.
     */
    private fun invokePrimaryClick(onClick: (() -> Unit)?, dialog: Dialog, view: View) {
        onClick?.invoke()
        dialog.dismiss()
    }

    /**
     * Same order as the primary handler: the callback first, then dismiss.
     */
    private fun invokeSecondaryClick(onClick: (() -> Unit)?, dialog: Dialog, view: View) {
        onClick?.invoke()
        dialog.dismiss()
    }

    /**
     * Показывает обычный диалог с заголовком, сообщением и кнопками действий.
     */
    fun showAlert(
        context: Context,
        title: String,
        message: String,
        primaryButton: String = "Понятно",
        onPrimaryClick: (() -> Unit)? = null,
        secondaryButton: String? = null,
        onSecondaryClick: (() -> Unit)? = null,
        cancelable: Boolean = false,
        iconRes: Int = R.drawable.ic_dialog_clock
    ) {
        val dialog = Dialog(context, R.style.TransparentDialog)
        val dialogView = LayoutInflater.from(context).inflate(R.layout.dialog_native_alert, null)
        dialog.setContentView(dialogView)
        // The default false blocks back presses and outside taps, so only a button closes the
        // dialog.
        dialog.setCancelable(cancelable)
        val iconView = dialogView.findViewById<ImageView>(R.id.dialog_icon)
        iconView.setImageResource(iconRes)
        dialogView.findViewById<TextView>(R.id.dialog_title).text = title
        dialogView.findViewById<TextView>(R.id.dialog_message).text = message
        
        val btnPrimary = dialogView.findViewById<MaterialButton>(R.id.btn_primary)
        btnPrimary.text = primaryButton
        btnPrimary.setOnClickListener { view ->
            invokePrimaryClick(onPrimaryClick, dialog, view)
        }
        
        val btnSecondary = dialogView.findViewById<MaterialButton>(R.id.btn_secondary)
        // A null label hides the button, and onSecondaryClick is then never attached.
        if (secondaryButton != null) {
            btnSecondary.visibility = View.VISIBLE
            btnSecondary.text = secondaryButton
            btnSecondary.setOnClickListener { view ->
                invokeSecondaryClick(onSecondaryClick, dialog, view)
            }
        } else {
            btnSecondary.visibility = View.GONE
        }
        
        dialog.show()
        
        // The width is 75% of the screen width in pixels, so a 1080 px screen gives 810 px. The
        // height follows the content.
        val width = (context.resources.displayMetrics.widthPixels * 0.75).toInt()
        dialog.window?.setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT)
    }
    
    /**
     * Показывает диалог обновления приложения на основании данных проверки версии.
     */
    fun showAppUpdateDialog(
        context: Context,
        info: AppVersionChecker.UpdateInfo,
        onUpdate: () -> Unit,
        onLater: (() -> Unit)? = null
    ) {
        // A null or empty textAfterButton leaves the message unchanged. Otherwise the text is
        // appended after a blank line.
        val message = if (info.textAfterButton.isNullOrEmpty()) {
            info.message
        } else {
            "${info.message}\n\n${info.textAfterButton}"
        }
        
        // A forced update gets only the update button and cannot be cancelled, so onLater is never
        // called.
        if (info.isForceUpdate) {
            showAlert(
                context = context,
                title = info.title,
                message = message,
                primaryButton = info.mainButtonText,
                onPrimaryClick = onUpdate,
                cancelable = false
            )
        } else {
            // This dialog is cancelable, but back presses or outside taps close it without calling
            // onLater. Only the later button calls it.
            showAlert(
                context = context,
                title = info.title,
                message = message,
                primaryButton = info.mainButtonText,
                onPrimaryClick = onUpdate,
                secondaryButton = info.laterButtonText,
                onSecondaryClick = onLater,
                cancelable = true
            )
        }
    }
    
    /**
     * Показывает диалог ошибки, опционально с действием повторной попытки.
     */
    fun showError(context: Context, message: String, onRetry: (() -> Unit)? = null) {
        // With onRetry, Повторить retries and Закрыть only dismisses. Without it, a single Закрыть
        // button just closes the dialog.
        showAlert(
            context = context,
            title = "Ошибка",
            message = message,
            primaryButton = if (onRetry != null) "Повторить" else "Закрыть",
            onPrimaryClick = onRetry,
            secondaryButton = if (onRetry != null) "Закрыть" else null
        )
    }
    
    /**
     * Показывает диалог истечения подписки и предлагает перейти к оплате.
     */
    fun showSubscriptionExpired(context: Context, onSubscribe: () -> Unit) {
        // Позже has no callback and only closes the dialog. The dialog is not cancelable, so one
        // button must be pressed.
        showAlert(
            context = context,
            title = "Подписка закончилась",
            message = "Для продолжения использования VPN необходимо оформить подписку.",
            primaryButton = "Оформить",
            onPrimaryClick = onSubscribe,
            secondaryButton = "Позже"
        )
    }
    
    /**
     * Показывает предупреждение об обязательном разрешении VPN и ведёт в настройки.
     */
    fun showVPNPermissionRequired(context: Context, onOpenSettings: () -> Unit) {
        // Only the Настройки button runs onOpenSettings. Отмена just dismisses, and the dialog
        // cannot be cancelled otherwise.
        showAlert(
            context = context,
            title = "Требуется разрешение",
            message = "Для работы VPN необходимо разрешение. Нажмите 'Настройки' для предоставления доступа.",
            primaryButton = "Настройки",
            onPrimaryClick = onOpenSettings,
            secondaryButton = "Отмена"
        )
    }
    
    /**
     * Показывает простое предупреждение с одной кнопкой подтверждения.
     */
    fun showWarning(context: Context, title: String, message: String, buttonText: String = "OK", onClick: (() -> Unit)? = null) {
        // A single button on a non-cancelable dialog; with a null onClick the button only closes
        // it.
        showAlert(
            context = context,
            title = title,
            message = message,
            primaryButton = buttonText,
            onPrimaryClick = onClick
        )
    }
}
