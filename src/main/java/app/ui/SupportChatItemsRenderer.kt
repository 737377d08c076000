/*
 * Draws one row of a reversed lazy chat list, rendering a header, a message or the empty state.
 * Message rows show the message with retry, delete and edit callbacks into the view model. They
 * may then add action cards: a subscription card when the id matches the state's
 * subscriptionMessageId, and a Telegram or live-support card when the id matches currentUserKey or
 * supportUserId and the matching availability flag is set.
 */
package app.ui

import android.content.Context
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.CreditCard
import androidx.compose.material.icons.filled.SupportAgent
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.vectorResource
import ru.telviren.android.R
import ru.telviren.android.viewmodel.SupportChatViewModel

class SupportChatItemsRenderer(
    private val navigation: () -> Unit,
    private val context: Context,
    private val uiState: State<SupportChatUiState>,
    private val focusManager: FocusManager,
    private val currentUserKey: String,
    private val supportUserId: String,
    private val items: List<ChatItem>,
    private val viewModel: SupportChatViewModel,
    private val highlighted: Boolean
) {

    @Composable
    fun invoke(scope: LazyItemScope, index: Int) {
        // The list is rendered in reverse order.
        val reversedIndex = this.items.size - 1 - index
        // Position 0 maps to the last item: with 5 items, index 1 reads items[3]. An index of size
        // or more is out of bounds.
        val item = this.items[reversedIndex]

        when (item) {
            is ChatHeaderItem -> animationObjectHolder(item.title)
            is ChatMessageItem -> {
                Column(modifier = Modifier.fillMaxWidth()) {
                    // The edit callback only calls dismissErrorMessage on the view model.
                    deserializerRequest(
                        message = item.message,
                        onRetryMessage = { message -> viewModel.retryMessage(message) },
                        onDeleteMessage = { id -> viewModel.deleteMessage(id) },
                        onEditMessage = { viewModel.dismissErrorMessage() }
                    )
                    // This check is separate from the one below, so one message can carry both the
                    // subscription card and a Telegram or support card.
                    if (item.message.id == uiState.value.subscriptionMessageId) {
                        // When highlighted, the card uses F9D22D with a 1C1C1E glow; otherwise it
                        // uses 1C1C1E with a white glow.
                        val linkColor = if (highlighted) Color(0xFFF9D22D) else Color(0xFF1C1C1E)
                        val decoratedDrawable = if (highlighted) Color(0xFF1C1C1E) else Color.White
                        ReadWrite(
                            linkColor = linkColor,
                            glowColor = decoratedDrawable,
                            imageVector = Icons.Filled.CreditCard,
                            tag = "Моя подписка",
                            label = "Тариф, автопродление, отмена",
                            onClick = BaseApkCompiler(21, focusManager, navigation)
                        )
                    }
                    // An id equal to both keys shows only the Telegram card, because the support
                    // branch is an else. SubscriptionClickAction receives 0 here and 1 below.
                    if (item.message.id == currentUserKey && uiState.value.telegramSupportAvailable) {
                        ReadWrite(
                            linkColor = Color(0xFF229ED9),
                            glowColor = Color.White,
                            imageVector = ImageVector.Companion.vectorResource(R.drawable.ic_svc_telegram),
                            tag = "Поддержка в Telegram",
                            label = "Живой оператор, ответим быстро",
                            onClick = SubscriptionClickAction(item, this, context, 0)
                        )
                    } else if (item.message.id == supportUserId && uiState.value.supportChatAvailable) {
                        ReadWrite(
                            linkColor = Color(0xFF34C759),
                            glowColor = Color.White,
                            imageVector = Icons.Filled.SupportAgent,
                            tag = "Живой оператор",
                            label = "Открыть чат с поддержкой",
                            onClick = SubscriptionClickAction(item, this, context, 1)
                        )
                    }
                }
            }
            // ChatEmptyState is matched by equality; any other item draws nothing.
            ChatEmptyState -> PushBroadcastReceiver()
            else -> {}
        }
    }
}
