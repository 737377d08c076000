/*
 * Hosts the giveaway screen. newInstance serializes an InfoAlert to JSON and stores it in the
 * fragment arguments, and onCreate decodes it back. onCreateView then turns it into a
 * GiveawayConfig and renders GiveawayScreen inside a ComposeView. Because the alert is kept as a
 * string in the arguments Bundle, it comes back with the arguments when the fragment is recreated.
 * Closing pops the parent back stack, and participating opens the config's Telegram URL, trying
 * the Telegram app first.
 */
package ru.telviren.android.fragment

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.Fragment
import kotlinx.serialization.json.Json
import ru.telviren.android.api.models.InfoAlert
import ru.telviren.android.compose.GiveawayConfig
import androidx.compose.ui.platform.ViewCompositionStrategy

/**
 * Фрагмент розыгрыша призов
 */
class GiveawayFragment : Fragment() {
    /**
     * Stays null until onCreate decodes the arguments. It stays null for good when there are no
     * arguments or decoding throws, and createGiveawayConfig then uses its defaults.
     */
    private var infoAlert: InfoAlert? = null
    
    companion object {
        private const val ARG_ALERT_JSON = "alert_json"
        
        /**
         * Use this instead of the constructor so the alert travels in the arguments. The key
         * written here is the one onCreate reads back.
         */
        fun newInstance(alert: InfoAlert): GiveawayFragment {
            val fragment = GiveawayFragment()
            val args = Bundle()
            val jsonString = Json.encodeToString(InfoAlert.serializer(), alert)
            args.putString(ARG_ALERT_JSON, jsonString)
            fragment.arguments = args
            return fragment
        }
    }
    
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.getString(ARG_ALERT_JSON)?.let { jsonString ->
            try {
                // If this throws, the exception is swallowed and infoAlert keeps its null value.
                infoAlert = Json.decodeFromString(InfoAlert.serializer(), jsonString)
            } catch (e: Exception) {
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Built once per view creation, so the shown content and the participate callback read the
        // same telegramUrl.
        val giveawayConfig = createGiveawayConfig(infoAlert)
        
        return ComposeView(requireContext()).apply {
            // Disposes the composition when the view tree's lifecycle is destroyed, tying it to
            // the fragment's view lifecycle rather than to window detach.
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            setContent {
                GiveawayScreen(
                    config = giveawayConfig,
                    onClose = {
                        parentFragmentManager.popBackStack()
                    },
                    onParticipate = {
                        openTelegram(giveawayConfig.telegramUrl)
                    }
                )
            }
        }
    }
    
    /**
     * Any field missing from the alert, or a null alert, falls back to a fixed default, except
     * prizeDetails, which stays nullable. For example, a null alert yields a prize count of 1 and
     * an empty end date.
     */
    private fun createGiveawayConfig(infoAlert: InfoAlert?): GiveawayConfig {
        return GiveawayConfig(
            prizeCount = infoAlert?.giveawayPrizeCount ?: 1,
            prizeName = infoAlert?.giveawayPrizeName ?: "iPhone",
            prizeDetails = infoAlert?.giveawayPrizeDetails,
            endDate = infoAlert?.giveawayEndDate ?: "",
            channel = infoAlert?.giveawayChannel ?: "@giveaway_channel",
            telegramUrl = infoAlert?.giveawayTelegramUrl ?: "https://t.me/giveaway_channel"
        )
    }
    
    private fun openTelegram(telegramUrl: String) {
        try {
            // Пытаемся открыть через Telegram приложение
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(telegramUrl)).apply {
                // Limiting the intent to the Telegram package makes startActivity throw
                // ActivityNotFoundException when that app is not installed. That exception sends
                // control to the package-free fallback below.
                setPackage("org.telegram.messenger")
            }
            startActivity(intent)
        } catch (e: Exception) {
            // Если не получилось, открываем ссылку без указания приложения
            try {
                val intent = Intent(Intent.ACTION_VIEW, Uri.parse(telegramUrl))
                startActivity(intent)
            } catch (e: Exception) {
                // Игнорируем ошибку
            }
        }
    }
}
