/*
 * Decides whether and how to open the payment screen from the store-page options, guards against
 * repeated launches, and fetches the store link with a time limit. launchPayment first defers to
 * LinkCodes.openScreen and stops if that returns true. It then either calls the callback at once
 * when the store page is off, or works out the strict and browser flags, applies a 2-second
 * debounce and records launch state in this object's fields. Finally it starts PaymentActivity
 * with a numbered token.
 */
package app.ui

import android.content.Context
import android.content.Intent
import android.os.SystemClock
import androidx.fragment.app.FragmentActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async
import kotlinx.coroutines.withTimeoutOrNull
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.booleanOrNull
import kotlinx.serialization.json.longOrNull
import ru.telviren.android.activity.PaymentActivity
import ru.telviren.android.api.models.OptionsConfig
import ru.telviren.android.api.models.SubPanel
import ru.telviren.android.viewmodel.VPNViewModel

internal object StorePaymentLauncher {
    @Volatile
    var launching: Boolean = false

    internal var lastLaunchTime = 0L
    internal var pendingCallback: (() -> Any?)? = null

    @Volatile
    internal var completed: Boolean = false
    /**
     * Incremented once per launch that passes the guards, so each intent carries a new token: 1,
     * 2, 3 and so on.
     */
    internal var launchCount = 0

    /**
     * Запускает PaymentActivity, если включен StorePage
     */
    @JvmStatic
    fun launchPayment(
        activity: FragmentActivity,
        vpnViewModel: VPNViewModel,
        autoConnect: Boolean,
        onStorePaymentClosed: () -> Any?
    ) {
        // When this returns true, neither the guard state nor onStorePaymentClosed is touched.
        if (LinkCodes.openScreen(
                activity,
                "paywall",
                emptyMap(),
                "native"
            )
        ) {
            return
        }

        val storePage = (vpnViewModel.optionsConfig.value as OptionsConfig?)?.storePage


        val strict: Boolean
        val storepageOn: Boolean
        val useBrowser: Boolean

        if (storePage != null && storePage.isEnabled) {
            storepageOn = true
            val strictValue = storePage.strictRaw as? JsonPrimitive
            strict = if (strictValue != null) {
                // Строки "1"/"true" и ненулевые числа тоже считаются включением.
                val strictBool = if (strictValue.isString) {
                    // "TRUE " trims and lowercases to "true" and counts as on. "yes" does not.
                    strictValue.content.trim().lowercase() in setOf("1", "true")
                } else {
                    // A JSON true or 5 is on, while 0 is off. 1.5 has neither a boolean nor a long
                    // value, so it falls to false.
                    strictValue.booleanOrNull ?: strictValue.longOrNull?.let { it != 0L } ?: false
                }
                // isEnabled is already true in this branch, so strict equals strictBool.
                storePage.isEnabled && strictBool
            } else {
                false
            }

            useBrowser = if (storePage.isEnabled) {
                val storeMode = (storePage.openRaw as? JsonPrimitive)
                    ?.takeIf { it.isString }
                    ?.content
                    ?.trim()
                    ?.lowercase()
                // Browser mode is on only for the string "browser", in any case and with any
                // surrounding spaces. A missing or non-string value leaves it off.
                storeMode == "browser"
            } else {
                false
            }
        } else {
            storepageOn = false
            strict = false
            useBrowser = false
        }

        if (!storepageOn) {
            // When the store page is off, the callback runs synchronously and no activity is
            // started.
            onStorePaymentClosed()
            return
        }

        val now = SystemClock.elapsedRealtime()
        // launching is reset only when a start fails, so after a success any call within 2000 ms
        // is dropped. For example, with the last launch at 10000, a call at 11500 is ignored and a
        // call at 12100 proceeds.
        if (launching && now - lastLaunchTime < 2000L) {
            return
        }
        if (activity.isFinishing || activity.isDestroyed) {
            return
        }

        launching = true
        lastLaunchTime = now
        // In strict mode no callback is kept for later.
        pendingCallback = if (strict) null else onStorePaymentClosed
        completed = false
        val token = ++launchCount

        val snap = vpnViewModel.subPanel.value as SubPanel?

        try {
            val intent = Intent(activity, PaymentActivity::class.java).apply {
                putExtra("plan", "store")
                putExtra("store_pending", true)
                putExtra("store_token", token)
                putExtra("store_strict", strict)
                putExtra("store_browser", useBrowser)
                putExtra("stay_on_back", autoConnect)
                putExtra("snap_state", snap?.state)
                putExtra("snap_valid_until", snap?.validUntil ?: 0L)
            }
            activity.startActivity(intent)
        } catch (e: Exception) {
            // Clearing launching lets the next call through without waiting out the 2-second
            // debounce.
            launching = false
            pendingCallback = null
        }
    }

    /**
     * The SupervisorJob keeps one failed stOpen call from cancelling this scope for later fetches.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Default)

    suspend fun fetchStoreStatus(context: Context): String? {

        val appContext = context.applicationContext

        val deferred = scope.async {
            ((SessionStore.getInstance(appContext).stOpen() as? ApiResult.Success<*>)?.response as? ru.telviren.android.api.models.StOpenResponse)
        }

        // After 8 s this gives null. It is also null when stOpen is not a Success or its response
        // is not an StOpenResponse.
        val res = withTimeoutOrNull(8_000L) {
            deferred.await()
        }

        if (res == null) {
            // The deferred lives in this object's scope rather than the caller's, so only this
            // explicit cancel stops it after a timeout.
            deferred.cancel()
        }

        // A storefront is returned only when the /st_open reply has result 1 and a link that is not
        // blank. Otherwise the result is null.
        val storefront = res?.takeIf { st ->
            st.result == 1
        }?.link

        // A blank link such as "  " yields null, the same as a failed fetch.
        return storefront?.takeIf { it.isNotBlank() }
    }
}
