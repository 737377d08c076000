/*
 * Runs one payment page per activity and keeps its result in a private preferences file that later
 * readers use after the activity is gone. onCreate builds the Compose header and overlay, posts
 * the first-load timeout, and then either fetches a storefront or takes the handed-in URL before
 * loadPage creates the web view. Every navigation passes through handleUrl, which turns close
 * links into preference flags or a pending command and sends non-web schemes to other apps. The
 * companion's check-and-clear, consume and take readers hand each value out once, while the peek
 * and pending readers leave it in place.
 */
package ru.telviren.android.activity

import android.annotation.SuppressLint
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.webkit.JsResult
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.lifecycle.lifecycleScope
import app.ui.CloseCheckout
import app.ui.DeepLinkParser
import app.ui.DialogClickListener
import app.ui.IgnoredStoreAction
import app.ui.PaymentCallback
import app.ui.PaymentRunnable
import app.ui.PushRoute
import app.ui.RunStoreCommandResult
import app.ui.StorePaymentLauncher
import app.ui.UiAction
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.launch
import ru.telviren.android.databinding.ActivityPaymentBinding

/**
 * Shows a payment page: the activation link handed in as "payment_url", or, with plan "store",
 * the storefront that /st_open names. The page ends the payment by opening a close link
 * (DeepLinkParser.isCustomCloseUrl); the result is then left in the payment preferences for
 * MainActivity, which rechecks the subscription until the server reports it.
 */
class PaymentActivity : AppCompatActivity() {
    private lateinit var binding: ActivityPaymentBinding
    private val handler = Handler(Looper.getMainLooper())
    private var webView: WebView? = null
    private var fileCallback: ValueCallback<Array<Uri>>? = null
    private var storeMode = false
    /**
     * Starts true so the overlay shows a spinner before any page exists.
     */
    private val loading = mutableStateOf(true)
    /**
     * A non-null message replaces the spinner in the overlay; null means no error is shown.
     */
    private val loadError = mutableStateOf<String?>(null)

    /** Set once the first page has finished loading. */
    var pageLoaded = false

    /**
     * Both launchers are registered as field initializers, which run before onCreate, because
     * registerForActivityResult must be called before the activity is started.
     */
    @Suppress("UNCHECKED_CAST")
    private val filePickerLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult(), PaymentCallback(this, 0) as ActivityResultCallback<ActivityResult>)
    @Suppress("UNCHECKED_CAST")
    private val pushPermissionLauncher =
        registerForActivityResult(ActivityResultContracts.RequestPermission(), PaymentCallback(this, 1) as ActivityResultCallback<Boolean>)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityPaymentBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.paymentHeader.setContent {
            Row(
                Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 8.dp),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Text("Оплата")
                TextButton(onClick = { finish() }) { Text("Закрыть") }
            }
        }
        // The overlay recomposes whenever loading or loadError changes. An error takes precedence
        // over the spinner, and once both are cleared it draws nothing, leaving the web view
        // uncovered.
        binding.paymentOverlay.setContent {
            val error = loadError.value
            if (loading.value || error != null) {
                Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                    if (error != null) Text(error) else CircularProgressIndicator()
                }
            }
        }
        // Store mode applies only when the "plan" extra equals "store" exactly. It also decides
        // whether onDestroy resets the StorePaymentLauncher flags.
        storeMode = intent.getStringExtra("plan") == "store"
        // The timeout is posted before either branch runs, so it also covers a slow storefront
        // fetch; onDestroy removes it if it is still pending.
        handler.postDelayed(PaymentRunnable(this, 1), FIRST_LOAD_TIMEOUT_MS)
        if (storeMode) {
            // The fetch runs in lifecycleScope, so it is cancelled if the activity is destroyed
            // before it returns.
            lifecycleScope.launch {
                val storefront = StorePaymentLauncher.fetchStoreStatus(this@PaymentActivity)
                when {
                    // With no storefront the activity just closes. With "store_browser" set, the
                    // storefront opens in another app, any failure to start that app is swallowed,
                    // and the activity closes either way.
                    storefront == null -> finish()
                    intent.getBooleanExtra("store_browser", false) -> {
                        runCatching { startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(storefront))) }
                        finish()
                    }
                    else -> loadPage(storefront)
                }
            }
        } else {
            val url = intent.getStringExtra("payment_url").orEmpty()
            // A missing or empty "payment_url" closes the activity at once, without ever creating
            // a web view.
            if (url.isEmpty()) finish() else loadPage(url)
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    private fun loadPage(url: String) {
        // The view is kept in webView so that onDestroy can destroy it and the push-permission
        // result can run script in it.
        val view = WebView(this)
        view.settings.javaScriptEnabled = true
        view.settings.domStorageEnabled = true
        view.webViewClient = object : WebViewClient() {
            // Returning true stops the web view from loading the URL itself.
            override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean =
                handleUrl(request.url.toString())

            // This fires after every finished page, not just the first. pageLoaded stays true from
            // then on, which makes the first-load timeout handler return early.
            override fun onPageFinished(view: WebView, url: String?) {
                pageLoaded = true
                handler.post(PaymentRunnable(this@PaymentActivity, 0))
            }
        }
        view.webChromeClient = object : WebChromeClient() {
            override fun onShowFileChooser(
                webView: WebView,
                callback: ValueCallback<Array<Uri>>,
                params: FileChooserParams,
            ): Boolean {
                // A chooser that is still pending is cancelled with null before the new callback
                // is stored, so only one callback is outstanding at a time.
                fileCallback?.onReceiveValue(null)
                fileCallback = callback
                // If the launch throws, false tells the web view that no chooser was shown.
                return runCatching { filePickerLauncher.launch(params.createIntent()) }.isSuccess
            }

            override fun onJsConfirm(view: WebView, url: String?, message: String?, result: JsResult): Boolean {
                // answered records whether a button already settled the result, so the dismiss
                // listener cancels it only when the dialog closes some other way.
                val answered = Ref.BooleanRef()
                AlertDialog.Builder(this@PaymentActivity)
                    .setMessage(message)
                    .setPositiveButton(android.R.string.ok, DialogClickListener(0, answered, result))
                    .setNegativeButton(android.R.string.cancel, DialogClickListener(1, answered, result))
                    .setOnDismissListener { if (!answered.element) result.cancel() }
                    .show()
                // Returning true tells the web view that this dialog is handled here.
                return true
            }
        }
        binding.webViewContainer.addView(view)
        webView = view
        view.loadUrl(url)
    }

    /** Close links end the payment; other schemes (bank apps) open outside. */
    private fun handleUrl(url: String): Boolean {
        val uri = DeepLinkParser.parseUri(url)
        // A close link is always consumed: handleUrl returns true whatever command it carries.
        if (uri != null && DeepLinkParser.isCustomCloseUrl(uri)) {
            when (val parsed = DeepLinkParser.parseCommand(uri)) {
                is RunStoreCommandResult -> when (parsed.command) {
                    CloseCheckout -> finishPaid()
                    // Asking for the notification permission keeps the page open; the answer is
                    // later sent back to it as script.
                    PushRoute -> pushPermissionLauncher.launch(android.Manifest.permission.POST_NOTIFICATIONS)
                    else -> {
                        // Any other command is kept for after closing and ends the activity
                        // without marking the payment completed.
                        storeCommand = parsed.command
                        finish()
                    }
                }
                // An ignored store action still counts as a finished payment. Any other parse
                // result is consumed without effect.
                IgnoredStoreAction -> finishPaid()
                else -> Unit
            }
            return true
        }
        val scheme = Uri.parse(url).scheme
        // A URL whose scheme is null or anything other than http/https is handed to ACTION_VIEW. A
        // failure to open it is swallowed, and the web view still does not load it.
        if (scheme != "http" && scheme != "https") {
            runCatching { startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url))) }
            return true
        }
        // False lets the web view load http and https pages itself.
        return false
    }

    private fun finishPaid() {
        // This marks the payment completed and copies "stay_on_back" (false when absent) into the
        // stay flag. apply() writes in the background but updates the in-memory values at once.
        setPaymentCompleted(this)
        prefs(this).edit().putBoolean(KEY_STAY, intent.getBooleanExtra("stay_on_back", false)).apply()
        finish()
    }

    override fun onDestroy() {
        // Passing null drops every pending runnable, including the timeout, so none of them runs
        // against a destroyed activity.
        handler.removeCallbacksAndMessages(null)
        webView?.destroy()
        webView = null
        if (storeMode) {
            // Closing a store page, paid or not, marks the launcher as no longer launching and as
            // completed.
            StorePaymentLauncher.launching = false
            StorePaymentLauncher.completed = true
        }
        super.onDestroy()
    }

    companion object {
        /**
         * 20 seconds from onCreate, not from the start of the page load.
         */
        private const val FIRST_LOAD_TIMEOUT_MS = 20_000L
        private const val PREFS = "PaymentPrefs"
        private const val KEY_ARMED = "result_armed"
        private const val KEY_SNAP_KNOWN = "snap_known"
        private const val KEY_SNAP_STATE = "snap_state"
        private const val KEY_SNAP_UNTIL = "snap_valid_until"
        private const val KEY_PLAN = "plan"
        private const val KEY_PRICE = "price_rub"
        private const val KEY_OUTCOME = "last_outcome"
        private const val KEY_COMPLETED = "completed"
        private const val KEY_NO_POLL = "no_poll"
        private const val KEY_STAY = "stay"

        /** A command the payment page asked the app to run once it has closed. */
        @Volatile
        private var storeCommand: UiAction? = null

        /**
         * All the keys below live in this single private file.
         */
        private fun prefs(context: Context) = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE)

        @JvmStatic
        fun hideLoadingBlockIfLoaded(activity: PaymentActivity) {
            // Before the first page has finished, nothing changes and the spinner stays.
            if (activity.pageLoaded) {
                activity.loading.value = false
                activity.loadError.value = null
            }
        }

        @JvmStatic
        fun handleFirstLoadTimeout(activity: PaymentActivity) {
            // Both a loaded page and a closing activity leave the overlay as it is.
            if (activity.pageLoaded || activity.isFinishing) return
            activity.loading.value = false
            activity.loadError.value = "Не удалось открыть страницу оплаты"
        }

        @JvmStatic
        fun handleStoreFilePickerResult(activity: PaymentActivity, result: ActivityResult) {
            // parseResult turns the picker's answer into URIs, or into null when it was cancelled.
            // Clearing the callback afterwards stops the next chooser from cancelling it again.
            activity.fileCallback?.onReceiveValue(WebChromeClient.FileChooserParams.parseResult(result.resultCode, result.data))
            activity.fileCallback = null
        }

        @JvmStatic
        fun handlePushPermissionResult(activity: PaymentActivity, granted: Boolean) {
            // The answer reaches the page as script run in the current web view; if the view is
            // already gone, nothing is sent.
            val script = DeepLinkParser.buildResultScript("push", if (granted) "granted" else "denied", granted)
            activity.webView?.evaluateJavascript(script, null)
        }

        @JvmStatic
        fun confirmStorePanelClick(answered: Ref.BooleanRef, result: JsResult, dialog: DialogInterface, which: Int) {
            // Setting answered before confirming keeps the dismiss listener from also cancelling
            // the result.
            answered.element = true
            result.confirm()
        }

        @JvmStatic
        fun cancelStorePanelClick(answered: Ref.BooleanRef, result: JsResult, dialog: DialogInterface, which: Int) {
            // Setting answered before cancelling keeps the dismiss listener from cancelling the
            // result a second time.
            answered.element = true
            result.cancel()
        }

        /**
         * Keeps the subscription as it was before paying, with the plan and price, and arms the
         * result check that compares later sub panels with it.
         */
        @JvmStatic
        fun savePaymentSnapshot(context: Context, subState: String?, subValidUntil: Long?, tariffType: String, priceRub: Double?) {
            // A null end date is stored as 0 and a null price as 0.0, and the price is kept as a
            // Float. Removing the old outcome stops a "success" left by an earlier payment from
            // being reported for this one.
            prefs(context).edit()
                .putBoolean(KEY_SNAP_KNOWN, true)
                .putString(KEY_SNAP_STATE, subState)
                .putLong(KEY_SNAP_UNTIL, subValidUntil ?: 0L)
                .putString(KEY_PLAN, tariffType)
                .putFloat(KEY_PRICE, (priceRub ?: 0.0).toFloat())
                .putBoolean(KEY_ARMED, true)
                .remove(KEY_OUTCOME)
                .apply()
        }

        @JvmStatic
        fun armPaymentResult(context: Context) {
            // Arms the check without a new snapshot, so later panels are compared with whatever
            // snapshot was saved last.
            prefs(context).edit().putBoolean(KEY_ARMED, true).apply()
        }

        /**
         * True from arming until a panel that counts as paid is reported; it does not clear the
         * flag.
         */
        @JvmStatic
        fun isPaymentResultPending(context: Context): Boolean = prefs(context).getBoolean(KEY_ARMED, false)

        /**
         * While armed, a sub panel that is active and either was not active before or lasts longer
         * than the snapshot counts as a paid subscription: the outcome becomes "success" and the
         * check is disarmed.
         */
        @JvmStatic
        fun reportPaymentResultIfArmed(context: Context, state: String?, validUntil: Long?) {
            val prefs = prefs(context)
            if (!prefs.getBoolean(KEY_ARMED, false)) return
            val active = state == "active_recurring" || state == "active_manual"
            if (!active) return
            // Example: if the snapshot is "active_manual" until 1000, a panel "active_recurring"
            // until 1000 leaves the check armed, while one until 2000 reports success. If the
            // snapshot is not active, or was never saved, the first active panel reports success.
            val wasActive = prefs.getString(KEY_SNAP_STATE, null).let { it == "active_recurring" || it == "active_manual" }
            val extended = (validUntil ?: 0L) > prefs.getLong(KEY_SNAP_UNTIL, 0L)
            if (!prefs.getBoolean(KEY_SNAP_KNOWN, false) || !wasActive || extended) {
                prefs.edit().putBoolean(KEY_ARMED, false).putString(KEY_OUTCOME, "success").apply()
            }
        }

        /**
         * Reads the outcome without clearing it.
         */
        @JvmStatic
        fun peekLastPaymentOutcome(context: Context): String? = prefs(context).getString(KEY_OUTCOME, null)

        @JvmStatic
        fun consumeLastPaymentOutcome(context: Context): String? {
            val outcome = peekLastPaymentOutcome(context)
            // The outcome is removed after being read, so a second call returns null.
            prefs(context).edit().remove(KEY_OUTCOME).apply()
            return outcome
        }

        @JvmStatic
        fun setPaymentCompleted(context: Context) {
            prefs(context).edit().putBoolean(KEY_COMPLETED, true).apply()
        }

        @JvmStatic
        fun checkAndClearPaymentCompleted(context: Context): Boolean = takeFlag(context, KEY_COMPLETED)

        @JvmStatic
        fun checkAndClearPaymentNoPoll(context: Context): Boolean = takeFlag(context, KEY_NO_POLL)

        @JvmStatic
        fun checkAndClearPaymentStay(context: Context): Boolean = takeFlag(context, KEY_STAY)

        private fun takeFlag(context: Context, key: String): Boolean {
            val prefs = prefs(context)
            // A missing key reads as false, and the key is removed only when it was set.
            val set = prefs.getBoolean(key, false)
            if (set) prefs.edit().remove(key).apply()
            return set
        }

        /** The command left by the last payment page, handed out once. */
        @JvmStatic
        fun takeStoreCommand(): UiAction? = storeCommand.also { storeCommand = null }
    }
}
