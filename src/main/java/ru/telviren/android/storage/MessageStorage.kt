package ru.telviren.android.storage

import android.content.Context
import android.content.SharedPreferences
import android.os.Handler
import android.os.Looper
import kotlinx.serialization.json.Json
import ru.telviren.android.api.models.Message
import ru.telviren.android.api.models.SenderRole
import java.util.UUID

class MessageStorage(context: Context) {

    companion object {
        private const val TAG = "MessageStorage"
        private const val KEY_MESSAGES = "support_chat_messages"
        private const val KEY_SUPPORT_URL = "cached_support_url"
        private const val WELCOME_TEXT = "Здравствуйте! Чем можем помочь?"
    }

    /**
     * Unknown keys are ignored so stored messages carrying fields that Message does not declare
     * still decode; null fields are left out of the written JSON.
     */
    private val prefs: SharedPreferences = context.getSharedPreferences("support_chat", Context.MODE_PRIVATE)
    private val json = Json {
        ignoreUnknownKeys = true
        encodeDefaults = true
        explicitNulls = false
    }

    /**
     * Load messages from SharedPreferences.
     * Ensures at least one welcome message from support exists.
     */
    fun loadMessages(): List<Message> {
        // Callers never get an empty list: a missing or empty string, an empty stored list or
        // unreadable JSON all give a single welcome message. That message is not saved here, so it
        // gets a new id on each load until something is saved.
        return try {
            val jsonString = prefs.getString(KEY_MESSAGES, null)
            if (jsonString.isNullOrEmpty()) {
                listOf(createWelcomeMessage())
            } else {
                val messages = json.decodeFromString<List<Message>>(jsonString)
                if (messages.isEmpty()) {
                    listOf(createWelcomeMessage())
                } else {
                    messages
                }
            }
        } catch (error: Exception) {
            listOf(createWelcomeMessage())
        }
    }

    /**
     * Save messages to SharedPreferences
     */
    fun saveMessages(messages: List<Message>) {
        try {
            val jsonString = json.encodeToString(messages)

            prefs.edit()
                .putString(KEY_MESSAGES, jsonString)
                .apply()
        } catch (error: Exception) {
        }
    }

    // Track if save is pending, and the newest list it saves
    private var savePending = false
    private var pendingMessages: List<Message> = emptyList()

    /**
     * Debounced save - only saves after a delay, the newest list given meanwhile
     */
    fun debouncedSave(messages: List<Message>) {
        pendingMessages = messages
        if (savePending) return

        savePending = true

        // Use Handler for debounce
        Handler(Looper.getMainLooper()).postDelayed({
            saveMessages(pendingMessages)
            savePending = false
        }, 500) // 500ms debounce
    }

    /**
     * Clear chat messages but keep welcome message from support
     */
    fun clearChatKeepingWelcome(): List<Message> {
        // Saving the welcome message fixes its id, so later loads return the same message.
        val welcomeMessage = createWelcomeMessage()
        saveMessages(listOf(welcomeMessage))
        return listOf(welcomeMessage)
    }

    /**
     * Save support URL to cache
     */
    fun saveSupportURL(url: String) {
        prefs.edit()
            .putString(KEY_SUPPORT_URL, url)
            .apply()
    }

    /**
     * Get cached support URL
     */
    fun getCachedSupportURL(): String? {
        return prefs.getString(KEY_SUPPORT_URL, null)
    }

    /**
     * Create welcome message from support
     */
    fun createWelcomeMessage(): Message {
        // Each call makes a new random id and stamps the current time.
        return Message(
            id = UUID.randomUUID().toString(),
            role = SenderRole.SUPPORT,
            text = WELCOME_TEXT,
            date = System.currentTimeMillis()
        )
    }
}
