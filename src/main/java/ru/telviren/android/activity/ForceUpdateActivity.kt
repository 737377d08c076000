/*
 * Shows a full-screen notice that the app must be updated, filled from intent extras, and opens an
 * update link when the button is tapped. onCreate reads the extras, falling back to built-in
 * Russian texts and a default store link, then puts them into the layout's views and hides the
 * hint when it is empty. Both the back-press callback and openPlayStore log analytics events, and
 * any exception they throw is swallowed. Callers customize the screen by setting the EXTRA_ keys
 * in the companion.
 */
package ru.telviren.android.activity

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.widget.Button
import android.widget.TextView
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.runtime.internal.StabilityInferred
import app.ui.AnalyticsLogger
import ru.telviren.android.R

@StabilityInferred(parameters = 0)
class ForceUpdateActivity : AppCompatActivity() {

    private lateinit var titleView: TextView
    private lateinit var messageView: TextView
    private lateinit var updateButton: Button
    private lateinit var hintView: TextView

    /**
     * The link opened by openPlayStore. It is set in onCreate before the button listener is
     * attached, so the empty default is replaced before any tap.
     */
    private var updateLink: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_force_update)

		// Back presses are only logged, so the screen cannot be dismissed
		onBackPressedDispatcher.addCallback(
			this,
			object : OnBackPressedCallback(true) {
				override fun handleOnBackPressed() {
					try {
						// A logging failure is caught, so a back press cannot crash the screen.
						AnalyticsLogger.logEvent(
							"force_update_dismiss_attempt",
                            emptyMap<String, String>()
						)
					} catch (cause: Exception) {
						cause.message
					}
				}
			}
		)

        supportActionBar?.hide()

        // Missing extras fall back to fixed texts. The hint defaults to empty, which hides its
        // view below.
        val title = intent.getStringExtra(EXTRA_TITLE) ?: "Требуется обновление"
        val message = intent.getStringExtra(EXTRA_MESSAGE) ?: "Для продолжения работы необходимо обновить приложение"
        val buttonText = intent.getStringExtra(EXTRA_BUTTON_TEXT) ?: "Обновить"
        val hintText = intent.getStringExtra(EXTRA_HINT_TEXT) ?: ""

        // A missing link falls back to the app's store page.
        updateLink = intent.getStringExtra(EXTRA_UPDATE_LINK)
            ?: "https://play.google.com/store/apps/details?id=ru.telviren.android"

        titleView = findViewById(R.id.update_title)
        messageView = findViewById(R.id.update_message)
        updateButton = findViewById(R.id.update_button)
        hintView = findViewById(R.id.update_hint)

        titleView.text = title
        messageView.text = message
        updateButton.text = buttonText

        // Если передан hint - показываем его
        if (hintText.isNotEmpty()) {
            hintView.text = hintText
            hintView.visibility = android.view.View.VISIBLE
        } else {
            // GONE rather than INVISIBLE, so an empty hint takes no layout space.
            hintView.visibility = android.view.View.GONE
        }

        updateButton.setOnClickListener { openPlayStore() }
    }

    override fun onResume() {
        super.onResume()
    }

    private fun openPlayStore() {
        try {
            AnalyticsLogger.logLevel("force")
        } catch (cause: Exception) {
            cause.message
        }

        // If no activity can handle the link, startActivity throws. The exception is caught here,
        // so the tap simply does nothing.
        try {
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(updateLink))
            startActivity(intent)
        } catch (cause: Exception) {
            cause.message
        }
    }

    companion object {
        private const val TAG = "ForceUpdateActivity"
        /**
         * Intent extra keys read in onCreate; any key left unset uses the default given there.
         */
        const val EXTRA_TITLE = "update_title"
        const val EXTRA_MESSAGE = "update_message"
        const val EXTRA_BUTTON_TEXT = "button_text"
        const val EXTRA_UPDATE_LINK = "update_link"
        const val EXTRA_HINT_TEXT = "hint_text"
    }
}
