/*
 * Renders the support chat from the view model's uiState flow: a top bar with back and clear
 * buttons, a lazy list of messages grouped by day, and an input bar laid over the list. Every user
 * action goes to a view-model call (send, retry, delete, clear, dismiss), and the screen
 * recomposes when uiState emits again. Two effects keep the list scrolled to its last item and
 * drop focus when the user drags. The only local state is showClearConfirm, which shows or hides
 * the confirmation dialog.
 */
package ru.telviren.android.compose

import app.ui.QuickReplyChipsContent

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.interaction.DragInteraction
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.Icon
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.CreditCard
import androidx.compose.material.Scaffold
import androidx.compose.material.Text
import androidx.compose.material.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.ui.DayHeader
import app.ui.InputBar
import app.ui.MessageBubble
import app.ui.TypingIndicator
import app.ui.dayStart
import ru.telviren.android.R
import ru.telviren.android.viewmodel.SupportChatViewModel

/**
 * Экран чата поддержки на Compose.
 */
@Composable
fun SupportChatScreen(
    viewModel: SupportChatViewModel,
    onBack: () -> Unit,
    modifier: Modifier = Modifier,
    onOpenSubscription: () -> Unit = {},
) {
    // Each read of uiState goes through the delegate, so code in the effects below sees the latest
    // emission rather than the value from when the effect started.
    val uiState by viewModel.uiState.collectAsState()
    // The same list state is shared by the LazyColumn, the auto-scroll effect and the drag
    // listener.
    val listState = rememberLazyListState()
    val focusManager = LocalFocusManager.current
    // Set by the clear button and reset by every outcome of the dialog; remember keeps it across
    // recompositions but not across configuration changes.
    var showClearConfirm by remember { mutableStateOf(false) }

    // Every colour choice on the screen branches on this flag.
    val isSystemDark = isSystemInDarkTheme()

    // Автоскролл вниз при новых сообщениях или анимации typing
    val messageCount = uiState.messages.size
    val isTyping = uiState.isSupportTyping
    // The effect restarts only when the message count or the typing flag changes, so a message
    // edited in place does not scroll the list; each restart cancels the coroutine still running.
    LaunchedEffect(messageCount, isTyping) {
        // If a key changes again during this pause, the coroutine is cancelled and restarted, so a
        // burst of changes leads to one scroll.
        kotlinx.coroutines.delay(100)
        // With no messages there is no scroll, even though QUICK and BOTTOM may still be in the
        // list.
        if (uiState.messages.isNotEmpty()) {
            // The list holds one header per day, the messages, the optional QUICK and TYPING
            // items and BOTTOM, so the target is the index of the last item.
            val itemCount = uiState.messages.map { it.dayStart }.distinct().size +
                uiState.messages.size +
                (if (uiState.quickReplies.isNotEmpty()) 1 else 0) +
                (if (uiState.isSupportTyping) 1 else 0) + 1
            // Example: three messages over two days, with quick replies and no typing, give
            // 2+3+1+0+1 = 7 items, so the list scrolls to index 6, BOTTOM. This sum must match the
            // items the LazyColumn emits below.
            listState.animateScrollToItem(itemCount - 1)
        }
    }

    // Скрыть клавиатуру при скролле чата
    LaunchedEffect(listState) {
        // collect never returns, so this listener lives as long as the effect, until listState
        // changes or the screen leaves composition.
        listState.interactionSource.interactions.collect { interaction ->
            // Only a user drag emits DragInteraction.Start; programmatic scrolls such as the
            // auto-scroll above do not, so they leave the keyboard open.
            if (interaction is DragInteraction.Start) {
                // Dropping focus closes the keyboard.
                focusManager.clearFocus()
            }
        }
    }

    // The caller's modifier is applied to the content Box, not to the Scaffold, so it does not
    // affect the top bar.
    Scaffold(
        modifier = Modifier.fillMaxSize(),
        topBar = {
            TopAppBar(
                backgroundColor = if (isSystemDark) Color(0xFF000000) else Color(0xFFF2F2F7),
                elevation = 0.dp,
                contentPadding = PaddingValues(horizontal = 12.dp, vertical = 0.dp),
            ) {
                // clickable comes after clip, so the ripple is bounded by the circle.
                Box(
                    modifier = Modifier
                        .size(40.dp)
                        .clip(CircleShape)
                        .background(if (isSystemDark) Color(0xFF2C2C2E) else Color.White)
                        .clickable(onClick = onBack),
                    contentAlignment = Alignment.Center,
                ) {
                    Icon(
                        imageVector = ImageVector.vectorResource(R.drawable.ic_chevron_left),
                        contentDescription = "Back",
                        modifier = Modifier.size(24.dp),
                        tint = if (isSystemDark) Color.White else Color.Black
                    )
                }
                // weight(1f) takes the width left over, which centres the title between the two
                // 40dp buttons.
                Column(
                    modifier = Modifier.weight(1f),
                    horizontalAlignment = Alignment.CenterHorizontally,
                ) {
                    Text(
                        text = "Поддержка",
                        color = if (isSystemDark) Color.White else Color.Black,
                        fontSize = 16.sp,
                        fontWeight = FontWeight.SemiBold,
                        letterSpacing = (-0.2).sp
                    )
                    Text(
                        text = "Онлайн 24/7",
                        color = Color(0xFF8E8E93),
                        fontSize = 12.sp
                    )
                }
                // Кнопка очистки
                Box(
                    modifier = Modifier
                        .size(40.dp)
                        .clip(CircleShape)
                        .background(if (isSystemDark) Color(0xFF2C2C2E) else Color.White)
                        .clickable { showClearConfirm = true },
                    contentAlignment = Alignment.Center,
                ) {
                    // The button only opens the dialog; the chat is cleared in the dialog's
                    // primary action.
                    Icon(
                        imageVector = ImageVector.vectorResource(R.drawable.ic_settings_delete),
                        contentDescription = "Clear",
                        modifier = Modifier.size(22.dp),
                        tint = Color(0xFFFF3B30)
                    )
                }
            }
        },
        backgroundColor = if (isSystemDark) Color(0xFF000000) else Color(0xFFF2F2F7),
    ) { paddingValues ->
        Box(
            modifier = modifier
                .fillMaxSize()
                .padding(paddingValues)
        ) {
            // contentPadding reserves 80dp at the bottom so the last items can scroll clear of the
            // overlaid input bar. pointerInput is keyed on Unit, so the tap detector is installed
            // once.
            LazyColumn(
                modifier = Modifier
                    .fillMaxSize()
                    .pointerInput(Unit) {
                        // Перехват тапов чтобы скрыть клавиатуру
                        detectTapGestures(onTap = { focusManager.clearFocus() })
                    },
                state = listState,
                contentPadding = PaddingValues(top = 8.dp, bottom = 80.dp),
            ) {
                // Сообщения с разделителями дней
                val grouped = uiState.messages.groupBy { it.dayStart }.entries.sortedBy { it.key }

                // Days are sorted by dayStart in ascending order, and groupBy keeps the order of
                // uiState.messages within each day. LazyColumn throws on duplicate keys, so
                // message ids must be unique and must not equal any other item's key.
                for ((dayStart, messages) in grouped) {
                    item(key = "day_$dayStart") {
                        DayHeader(dayStart)
                    }
                    items(
                        messages,
                        key = { it.id },
                    ) { msg ->
                        Column(modifier = Modifier.fillMaxWidth()) {
                            // Retry and delete receive the bubble's message id, while
                            // dismissErrorMessage takes no id.
                            MessageBubble(
                                message = msg,
                                handler = { viewModel.retryMessage(it.id) },
                                extraHandler = { viewModel.deleteMessage(it.id) },
                                onAction = { viewModel.dismissErrorMessage() },
                            )
                            // Under support's answer about the subscription: the card to manage it.
                            if (msg.id == uiState.supportMessageId) {
                                // The card shows only under the message whose id equals
                                // supportMessageId; if no message matches, no card appears. Its
                                // click drops focus before calling onOpenSubscription.
                                ChatLinkCard(
                                    linkColor = if (isSystemDark) Color(0xFFF9D22D) else Color(0xFF1C1C1E),
                                    glowColor = if (isSystemDark) Color(0xFF1C1C1E) else Color.White,
                                    imageVector = Icons.Filled.CreditCard,
                                    tag = "Моя подписка",
                                    label = "Тариф, автопродление, отмена",
                                    onClick = { focusManager.clearFocus(); onOpenSubscription() },
                                )
                            }
                        }
                    }
                }

                // The config's quick replies: a tap sends the reply's query as the user's message.
                if (uiState.quickReplies.isNotEmpty()) {
                    // This item comes after all day groups and counts as one in the auto-scroll
                    // sum.
                    item(key = "QUICK") {
                        Box(Modifier.padding(horizontal = 16.dp, vertical = 8.dp)) {
                            // sendMessage takes no argument, so the reply's query reaches it only
                            // through the input text set just before; these two calls must stay in
                            // this order.
                            QuickReplyChipsContent(uiState.quickReplies) { reply ->
                                viewModel.updateInputText(reply.query)
                                viewModel.sendMessage()
                            }
                        }
                    }
                }

                // Индикатор "печатает..."
                if (uiState.isSupportTyping) {
                    // Showing or hiding this item changes isSupportTyping, which is a key of the
                    // auto-scroll effect.
                    item(key = "TYPING") {
                        TypingIndicator()
                    }
                }

                // Нижний отступ для неперекрытия полем ввода
                item(key = "BOTTOM") {
                    // The empty Box has no height; it gives the scroll a fixed last index with a
                    // stable key.
                    Box(modifier = Modifier.fillMaxWidth())
                }
            }

            // Тост о слишком частой отправке (вверху экрана)
            if (uiState.showDebounceToast) {
                // The toast sits over the top of the list while showDebounceToast is true, and
                // closing it is left to the view model.
                Box(
                    modifier = Modifier
                        .align(Alignment.TopCenter)
                        .padding(top = 16.dp)
                ) {
                    DebounceToast(
                        message = uiState.debounceToastMessage,
                        onDismiss = { viewModel.dismissDebounceToast() },
                    )
                }
            }

            // Поле ввода (поверх списка)
            val inputBackground = if (isSystemDark) Color(0xFF000000) else Color(0xFFF2F2F7)
            // imePadding lifts the bar above the keyboard. The gradient starts transparent so list
            // content under the bar's top edge fades out instead of being cut off.
            Column(
                modifier = Modifier
                    .align(Alignment.BottomCenter)
                    .fillMaxWidth()
                    .imePadding()
                    .background(
                        Brush.verticalGradient(
                            listOf(
                                Color.Transparent,
                                inputBackground.copy(alpha = 0.8f),
                                inputBackground
                            )
                        )
                    )
            ) {
                // While support is typing, the bar shows the view model's typingPlaceholder as its
                // hint, and its isSending flag takes the same typing value.
                InputBar(
                    text = uiState.inputText,
                    actionHandler = { viewModel.updateInputText(it) },
                    onAction = { viewModel.sendMessage() },
                    isSending = uiState.isSupportTyping,
                    hint = if (uiState.isSupportTyping) viewModel.typingPlaceholder else "Сообщение...",
                )
            }
        }
    }

    // Диалог подтверждения очистки
    if (showClearConfirm) {
        // vectorResource is composable, so the icon is resolved during composition and not inside
        // a click callback.
        val trashIcon = ImageVector.vectorResource(R.drawable.ic_trash_empty)
        // Only the primary action calls clearChat; dismissing the dialog and the secondary button
        // just hide it.
        DedAlert(
            title = "Очистить чат?",
            message = "Все сообщения будут удалены. Это действие нельзя отменить.",
            onDismiss = { showClearConfirm = false },
            primaryText = "Очистить",
            onPrimary = {
                viewModel.clearChat()
                showClearConfirm = false
            },
            icon = trashIcon,
            secondaryText = "Отмена",
            onSecondary = { showClearConfirm = false },
            isDestructive = true,
        )
    }
}

/** A card under a chat message that leads somewhere: an icon in [linkColor], the card's [tag] and what it opens. */
@Composable
private fun ChatLinkCard(linkColor: Color, glowColor: Color, imageVector: ImageVector, tag: String, label: String, onClick: () -> Unit) {
    // The outer padding works as a margin, with 64dp on the right. The clip comes before
    // background and clickable, so the fill and the ripple follow the rounded shape, and the last
    // padding spaces the content inside.
    Row(
        Modifier.padding(start = 16.dp, end = 64.dp, top = 4.dp, bottom = 8.dp).clip(RoundedCornerShape(16.dp))
            .background(linkColor).clickable(onClick = onClick).padding(horizontal = 14.dp, vertical = 10.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The icon has no content description, since tag and label carry the meaning. All three
        // use glowColor, with the label at 70% alpha.
        Icon(imageVector, contentDescription = null, tint = glowColor, modifier = Modifier.size(22.dp))
        Spacer(Modifier.width(10.dp))
        Column {
            Text(tag, color = glowColor, fontSize = 15.sp, fontWeight = FontWeight.SemiBold)
            Text(label, color = glowColor.copy(alpha = 0.7f), fontSize = 12.sp)
        }
    }
}
