/*
 * After a payment, optionally shows a checking dialog. At 5, 30 and 60 seconds it confirms if no
 * result is pending and otherwise forces a recheck.
 */
package ru.telviren.android.activity

import app.ui.DialogStageHub
import app.ui.ConfigHolder
import app.ui.DialogState
import kotlinx.coroutines.delay
import ru.telviren.android.api.models.DependConfig

internal suspend fun MainActivity.pollSubscriptionAfterPaymentLoop(quiet: Boolean) {
    if (!quiet) {
        // The fallback text is used when no config is loaded or no text is extracted.
        val msg = ConfigHolder.dependConfig?.let { DependConfig.extractText(it.checkingTextRaw) } ?: "Проверяем оплату…"
        DialogStageHub.show(DialogState(msg))
    }
    // Повторно проверяем подписку через возрастающие паузы
    val delays = longArrayOf(5_000L, 25_000L, 30_000L)
    for (d in delays) {
        delay(d)
        if (isFinishing || isDestroyed) return
        if (!PaymentActivity.isPaymentResultPending(this)) {
            onPaymentConfirmed()
            return
        }
        vpnViewModel.requestRecheck(force = true)
    }
    // A final check comes at 63 seconds. If the result is still pending, the loop ends without
    // confirming.
    delay(3_000L)
    if (!isFinishing && !isDestroyed && !PaymentActivity.isPaymentResultPending(this)) {
        onPaymentConfirmed()
    }
}
