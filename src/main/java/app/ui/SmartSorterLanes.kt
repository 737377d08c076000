/*
 * Lays out the onboarding sorter inside a constrained box. It splits the width into two equal
 * lanes with a 12dp gap and pins a pill at the top centre with a lane header over each lane. It
 * then draws one chip per item, each in its own lane. Each chip is driven by the animation at its
 * own index, so itemAnimations needs at least as many entries as items. Each chip slides from the
 * horizontal centre into its lane column and down to its row, while laneProgress fades all chips
 * in together.
 */
package app.ui

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import ru.telviren.android.R

/**
 * Content of the smart sorter: the pill at the top, the two lane headers and one chip per item
 * that moves into its lane.
 */
@Composable
internal fun BoxWithConstraintsScope.SmartSorterLanes(
    colors: OnboardingColors,
    items: List<LaneItem>,
    itemAnimations: List<Animatable<Float, AnimationVector1D>>,
    laneProgress: Animatable<Float, AnimationVector1D>,
) {
    val laneGap = 12.dp
    // With maxWidth 300dp, each lane is (300 - 12) / 2 = 144dp wide, vpnX is 156dp and centerX is
    // (300 - 144) / 2 = 78dp.
    val laneWidth = (maxWidth - laneGap) / 2f
    val directX = 0.dp
    val vpnX = laneGap + laneWidth
    val centerX = (maxWidth - laneWidth) / 2f
    Row(
        modifier = Modifier
            .align(Alignment.TopCenter)
            .graphicsLayer {
                // The pill grows to 1.04 while any chip animation runs and returns to 1 once all
                // have stopped.
                val scale = if (itemAnimations.any { it.isRunning }) 1.04f else 1f
                scaleX = scale
                scaleY = scale
            }
            .height(40.dp)
            .clip(CircleShape)
            .background(colors.pillBackground)
            .padding(horizontal = 16.dp),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Icon(
            imageVector = SmartPillIcon,
            contentDescription = null,
            modifier = Modifier.size(16.dp),
            tint = colors.pillContent,
        )
        Text(
            text = stringResource(R.string.onboarding_smart_pill),
            color = colors.pillContent,
            fontSize = 14.sp,
            fontWeight = FontWeight.SemiBold,
        )
    }
    // Both headers sit at the same vertical offset, lanePillHeight, so they line up side by side
    // under the pill.
    LaneHeader(
        icon = ZapIcon,
        label = stringResource(R.string.onboarding_lane_direct),
        color = colors.directColor,
        modifier = Modifier
            .offset(x = directX, y = OnboardingSmartContent.lanePillHeight)
            .width(laneWidth),
    )
    LaneHeader(
        icon = GlobeIcons.globeIcon(),
        label = stringResource(R.string.onboarding_lane_vpn),
        color = colors.vpnColor,
        modifier = Modifier
            .offset(x = vpnX, y = OnboardingSmartContent.lanePillHeight)
            .width(laneWidth),
    )
    // Each lane counts its own items so a chip gets the next free row in its lane.
    var directCount = 0
    var vpnCount = 0
    items.forEachIndexed { index, item ->
        val slot: Int
        if (item.isDirect) {
            slot = directCount
            directCount++
        } else {
            slot = vpnCount
            vpnCount++
        }
        val targetX = if (item.isDirect) directX else vpnX
        // Slot 2 in a lane lands at laneHeight + 2 × rowHeight, so rows start below the header
        // band.
        val rowY =
            OnboardingSmartContent.laneHeight + OnboardingSmartContent.rowHeight * slot
        val animation = itemAnimations[index]
        Box(
            modifier = Modifier
                .width(laneWidth)
                .height(OnboardingSmartContent.chipHeight)
                .graphicsLayer {
                    // Values are read inside the layer block, so each frame updates the layer
                    // without recomposing the Box.
                    val progress = animation.value
                    // Progress 0 puts the chip at centerX and 1 at its lane; a lane chip at 0.5 in
                    // the 300dp example sits at 78 + (156 - 78) × 0.5 = 117dp.
                    translationX = (centerX + (targetX - centerX) * progress).toPx()
                    translationY = (rowY * progress).toPx()
                    // Every chip shares this one alpha, so they all fade together whatever their
                    // own progress.
                    alpha = laneProgress.value
                },
            contentAlignment = Alignment.Center,
        ) {
            ServiceChip(item = item)
        }
    }
}
