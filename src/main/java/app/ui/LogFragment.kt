package app.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import ru.telviren.android.activity.MainActivity

/**
 * Full-screen log viewer; hides the bottom navigation while its view exists and restores it in
 * onDestroyView.
 */
class LogFragment : Fragment() {

    /**
     * То, что сейчас показывается на экране:
     *  - text — отображаемый текст
     *  - lines — число записей лога (без заголовка)
     *  - isTruncated — показан только хвост лога (true) или весь лог (false)
     */
    internal val logState = mutableStateOf(LabeledText("", 0, false))

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Скрываем нижнюю панель навигации
        (activity as? MainActivity)?.hideBottomNavigation()

        // Подгружаем лог асинхронно
        context?.applicationContext?.let { appCtx ->
            lifecycleScope.launch(Dispatchers.IO) {
                // Reading and wrapLog run on IO; only the application context is captured.
                // lifecycleScope is cancelled when the fragment is destroyed.
                loadLog(appCtx)
            }
        }
        return ComposeView(requireContext()).apply {
            // Disposes the composition with the view, not the fragment, so a back-stack round trip
            // builds a fresh one.
            setViewCompositionStrategy(
                ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed
            )
            setContent {
                val log by logState
                SupportLogScreen(
                    isSystemInDarkTheme(), log.text, log.lines,
                    onBack = { requireActivity().supportFragmentManager.popBackStack() },
                    onCopy = { runInBackground { LoadDeviceInfoCoroutine(this@LogFragment, it).run() } },
                    onShare = { runInBackground { SupportLogWriteTask(it, this@LogFragment).run() } },
                    onClear = { runInBackground { SupportLogCleaner(it, this@LogFragment).clean() } },
                )
            }
        }
    }

    /**
     * Читает лог, не блокируя main поток, и кладёт подготовленный
     * результат в logState.
     */
    private suspend fun loadLog(appCtx: android.content.Context) {
        val raw = LogManager.exportLogs(appCtx)
        val parsed = wrapLog(raw)
        // The state write is done on the main thread; immediate runs it without re-posting when
        // already there.
        withContext(Dispatchers.Main.immediate) {
            logState.value = parsed
        }
    }

    /** Runs [task] in the background with the application context; nothing once the fragment has none. */
    private fun runInBackground(task: suspend (android.content.Context) -> Unit) {
        val appCtx = context?.applicationContext ?: return
        lifecycleScope.launch(Dispatchers.IO) { task(appCtx) }
    }

    /** The log as the screen shows it. */
    internal fun parseLog(raw: String): LabeledText = wrapLog(raw)

    /** Shows [log] (the emptied log after a clean). */
    internal fun clear(log: LabeledText) {
        logState.value = log
    }

    override fun onDestroyView() {
        super.onDestroyView()
        (activity as? MainActivity)?.showBottomNavigation()
    }

    companion object {

        /**
         * Результат wrapLog(): что показать, сколько записей и был ли
         * лог обрезан.
         */
        internal data class LabeledText(
            val text: String,
            val lines: Int,
            val isTruncated: Boolean
        )

        /**
         * Upper bound on entries shown; wrapLog keeps the last this many.
         */
        private const val DISPLAY_TAIL_LINES = 3000

        /**
         * Готовит сырой лог для отображения.
         *
         * Первые 2 строки (3, если третья начинается с «Build: ») — заголовок.
         * Если записей после заголовка не больше DISPLAY_TAIL_LINES, лог
         * возвращается как есть. Иначе — заголовок, пометка об обрезке и
         * последние DISPLAY_TAIL_LINES записей.
         *
         * lines — число записей после заголовка (до обрезки).
         */
        internal fun wrapLog(raw: String): LabeledText {
            // trimEnd keeps a trailing newline from counting as an empty entry; lines splits on
            // \n, \r\n and \r.
            val lines = raw.trimEnd().lines()

            // getOrNull covers logs shorter than three lines; such logs have zero entries.
            val headerSize = if (lines.getOrNull(2)?.startsWith("Build: ") == true) 3 else 2
            val head = lines.take(headerSize)
            val entries = lines.drop(headerSize)

            // Exactly 3000 entries still returns raw unchanged, trailing whitespace included; 3001
            // truncates.
            if (entries.size <= DISPLAY_TAIL_LINES) {
                return LabeledText(raw, entries.size, false)
            }

            val tail = entries.takeLast(DISPLAY_TAIL_LINES)

            val result = buildString {
                head.forEach { appendLine(it) }
                // This and the next append form one notice line. Example: 5000 entries give the
                // header, the notice, then entries 2001–5000.
                append("… показаны последние $DISPLAY_TAIL_LINES из ${entries.size} записей")
                appendLine(" — полный лог: «Поделиться»")
                tail.forEach { appendLine(it) }
            }
            // lines holds the full count, e.g. 5000, not the 3000 shown.
            return LabeledText(result, entries.size, true)
        }
    }
}

internal typealias LogSnapshot = LogFragment.Companion.LabeledText
