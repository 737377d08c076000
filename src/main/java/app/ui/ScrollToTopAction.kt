package app.ui

import androidx.compose.foundation.lazy.LazyListState

private suspend fun scrollToTopAction(listState: LazyListState) {
    // With no visible items this falls back to 0, so it still animates.
    val approximatedFirst = listState.layoutInfo.visibleItemsInfo.firstOrNull()?.index ?: 0
    // Animate back to the top only when the list is already near it
    if (approximatedFirst <= 1) {
        listState.animateScrollToItem(0)
    } else {
        listState.scrollToItem(0)
    }
}
