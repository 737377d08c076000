/*
 * Lays out a chat screen as a Box with a reversed lazy list of chat content, a side-effect runner,
 * and an input bar overlaid at the bottom on a fading backdrop. The instance is built once with
 * its dependencies and then called with scaffold padding. Screen data comes from uiState and the
 * view model's state flow. Text edits and sends from the input bar go back to the view model.
 */
package app.ui

import android.content.Context
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.asPaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.navigationBars
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import ru.telviren.android.viewmodel.SupportChatViewModel

class SupportChatContent(
    private val modifier: Modifier,
    private val listState: LazyListState,
    private val darkTheme: Boolean,
    private val messages: List<Message>,
    private val uiState: State<ChatUiState>,
    private val viewModel: SupportChatViewModel,
    private val chatTitle: String,
    private val chatSubtitle: String,
    private val focusManager: FocusManager,
    private val onAction: () -> Unit,
    private val context: Context,
) {
    @Composable
    operator fun invoke(paddingValues: PaddingValues) {
        Box(modifier = modifier
            .fillMaxSize()
            .padding(paddingValues)) {
            LazyColumn(
                modifier = Modifier.fillMaxSize(),
                state = listState,
                contentPadding = PaddingValues(
                    start = 0.dp,
                    end = 0.dp,
                    top = 8.dp,
                    bottom = WindowInsets.navigationBars.asPaddingValues().calculateBottomPadding() + 80.dp
                ),
                reverseLayout = true
            ) {
                ChatListContent(
                    onAction = onAction,
                    context = context,
                    state = uiState,
                    focusManager = focusManager,
                    chatTitle = chatTitle,
                    chatSubtitle = chatSubtitle,
                    messages = messages,
                    viewModel = viewModel,
                    darkTheme = darkTheme
                )
            }
            
            // Reading both keys restarts the effect, cancelling any running one, whenever either
            // value changes.
            LaunchedEffect(uiState.value.effectFlag, uiState.value.effectKey) {
                ChatLaunchedEffect(viewModel, uiState)
            }
            
            // Кастомный fade градиент для input bar
            val baseColor = if (darkTheme) Color(0xFF000000) else Color(0xFFF2F2F7)
            // The background is applied before navigationBarsPadding, so the gradient also fills
            // the navigation bar area while the bar's contents sit above it. The top quarter fades
            // from transparent to 85 % of the base colour and is fully opaque from 40 % down,
            // letting messages show through only at the upper edge.
            Column(
                modifier = Modifier
                    .align(Alignment.BottomCenter)
                    .fillMaxWidth()
                    .background(
                        brush = Brush.verticalGradient(
                            colorStops = *arrayOf(
                                0.0f to Color.Transparent,
                                0.25f to baseColor.copy(alpha = 0.85f),
                                0.4f to baseColor,
                                1.0f to baseColor
                            )
                        )
                    )
                    .navigationBarsPadding(),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                val inputText = uiState.value.inputText
                val sending = uiState.value.isSending
                // Текст подсказки зависит от того, как долго ждём ответа
                val indeterminateProgress = if (sending) {
                    // Read directly from the current flow value, so the hint changes only when
                    // this block recomposes. Thresholds: 0–4, 5–14, 15–29, 30 and up; for example,
                    // p = 12 fails p < 5 and passes p < 15, giving the second message.
                    viewModel.stateFlow.value.waitProgress.let { p ->
                        when {
                            p < 5 -> "Ожидайте ответа..."
                            p < 15 -> "Обрабатывается..."
                            p < 30 -> "Идет ответ..."
                            else -> "Почти готово..."
                        }
                    }
                } else "Сообщение..."
                // Arguments by position are the current text, the edit callback, the send
                // callback, the sending flag, the hint chosen above, and null.
                ChatComponents.inputBar(
                    inputText,
                    { text -> viewModel.updateInputText(text) },
                    { viewModel.sendMessage() },
                    sending,
                    indeterminateProgress,
                    null
                )
            }
        }
    }
}
