package app.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.animation.core.Animatable
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.BlendMode
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.layer.GraphicsLayer
import androidx.compose.ui.unit.dp
import com.kyant.backdrop.Backdrop
import com.kyant.backdrop.backdrops.LayerBackdrop
import com.kyant.backdrop.drawBackdrop
import com.kyant.backdrop.effects.blur
import kotlinx.coroutines.Job

/** How many tabs the glass bar holds. */
class TabsState(val count: Int)

/** The tint laid over the glass bar's content. */
sealed class TabsTint {
    /** No extra tint. */
    object Default : TabsTint()
}

/** [color] blended over the bar's content with [blendMode]. */
data class BlendedTint(val color: Color, val blendMode: BlendMode) : TabsTint()

/**
 * The glass bar: a rounded bar that blurs [backdrop] behind it, tinted with [containerColor], a
 * pill behind the selected tab and the tab row [content] on top.
 */
@Composable
fun BoxWithConstraintsScope.TabsContent(
    selectedTabIndex: () -> Int,
    tabsCount: Int,
    tabsState: TabsState,
    onTabSelected: (Int) -> Unit,
    backdrop: Backdrop,
    enableCombineLens: Boolean,
    isLightTheme: Boolean,
    selectedColor: Color,
    tabHeight: Float,
    groupBackdrop: LayerBackdrop,
    tabRadius: Float,
    content: @Composable RowScope.() -> Unit,
    contentColor: TabsTint,
    containerColor: Color,
    tabsBackdrop: GraphicsLayer,
    showTabsBackdrop: Boolean,
    accentColor: Color,
) {
    val shape = RoundedCornerShape(tabRadius.dp)
    val count = tabsCount.coerceAtLeast(1)
    val tabWidth = maxWidth / count
    // The pill moves to a newly selected tab (AnimateToTargetTask); no drag suppresses it here.
    val pill = remember { Animatable(selectedTabIndex().toFloat()) }
    val suppressed = remember { mutableStateOf(false) }
    val moveJob = remember { mutableStateOf<Job?>(null) }
    val selected = selectedTabIndex().coerceIn(0, count - 1)
    LaunchedEffect(selected) { AnimateToTargetTask(pill, selected, suppressed, moveJob).invoke(this) }
    Box(
        Modifier
            .fillMaxWidth()
            .height(tabHeight.dp)
            .drawBackdrop(backdrop, { shape }, { blur(24f) })
            .background(containerColor, shape)
            .background((contentColor as? BlendedTint)?.color ?: Color.Transparent, shape),
    ) {
        Box(
            Modifier
                .width(tabWidth)
                .fillMaxHeight()
                .offset(x = tabWidth * pill.value)
                .padding(4.dp)
                .background(accentColor.copy(alpha = if (isLightTheme) 0.08f else 0.14f), shape),
        )
        Row(Modifier.fillMaxSize(), content = content)
    }
}
