package app.ui

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.background
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.core.view.WindowCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import ru.telviren.android.R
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

    @Composable
    private fun FragmentContent() {
        (LocalContext.current as? Activity)?.window?.let { it.statusBarColor = android.graphics.Color.TRANSPARENT }
        // Lets content draw behind the system bars; this runs again on every recomposition.
        WindowCompat.setDecorFitsSystemWindows(requireActivity().window, false)

        val isDark = isSystemInDarkTheme()
        val backgroundColor = if (isDark) DarkBackground else LightBackground
        val primaryTextColor = if (isDark) DarkTextPrimary else LightTextPrimary
        // Reading logState here makes recomposition, and so the AndroidView update block, follow
        // each new log.
        val log by logState
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(backgroundColor)
        ) {
            SubPageHeader(
                titleRes = R.string.menu_log,
                onBack = {
                    parentFragmentManager.popBackStack()
                }
            )

            // factory runs once per view; update runs on each recomposition.
            AndroidView(
                factory = { ctx ->
                    val scrollView = androidx.core.widget.NestedScrollView(ctx)
                    val textView = android.widget.TextView(ctx).apply {
                        typeface = android.graphics.Typeface.MONOSPACE
                        textSize = 12f
                        // Colour is set only in factory; update never reapplies it.
                        setTextColor(if (isDark) 0xFFE2E8F0.toInt() else 0xFF1E293B.toInt())
                        // dp converted to pixels: at density 2.75, 16 dp is 44 px and 100 dp is
                        // 275 px; toInt truncates.
                        setPadding(
                            (16 * resources.displayMetrics.density).toInt(),
                            (16 * resources.displayMetrics.density).toInt(),
                            (16 * resources.displayMetrics.density).toInt(),
                            (100 * resources.displayMetrics.density).toInt() // clear nav bar
                        )
                        setTextIsSelectable(true)
                        isFocusable = true
                        isFocusableInTouchMode = true
                        // Returning false leaves the long press unconsumed, so the TextView's own
                        // selection handling still runs.
                        setOnLongClickListener { v ->
                            (context as? MainActivity)?.bottomSlot?.requestFocus()
                            false 
                        }
                    }
                    scrollView.addView(textView)
                    scrollView
                },
                update = { scrollView ->
                    val textView = scrollView.getChildAt(0) as android.widget.TextView
                    if (textView.text.toString() != log.text) {
                        // Replaced only when the text differs, so recompositions with an unchanged
                        // log keep scroll position and selection.
                        textView.text = log.text
                        // PHYSICAL SCROLL TO BOTTOM
                        scrollView.post {
                            // Posted so it runs after layout has measured the new text; scrolling
                            // earlier would use the old height.
                            scrollView.fullScroll(android.widget.ScrollView.FOCUS_DOWN)
                        }
                    }
                },
                modifier = Modifier
                    .fillMaxSize()
                    .padding(top = 100.dp, bottom = 200.dp)
            )
        }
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
