/*
 * Renders an onboarding page where short labels sit as chips in two side-by-side lanes, direct and
 * VPN, each under an icon header and split by a thin vertical divider. SmartSorter interleaves the
 * two label arrays into one list, so an item's index halved gives its row and its direct flag
 * gives its lane. Each chip has its own alpha animatable, and one shared scale animatable drives
 * all chips. When the page turns active, the chips fade in one after another while the group
 * pulses; with reduced motion, everything snaps straight to its final state.
 */
package app.ui

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.CubicBezierEasing
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Bolt
import androidx.compose.material.icons.outlined.VpnKey
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringArrayResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import ru.telviren.android.R

// ── Smart: two-lane sorter animation ─────────────────

val sorterHeight = 260.dp
/**
 * Height of both lane headers, and also the y offset where the first chip row begins.
 */
val lanePillHeight = 70.dp
val laneHeight = 112.dp
/**
 * Vertical step between chip rows; row r sits at lanePillHeight + r * rowHeight.
 */
val rowHeight = 46.dp
val chipHeight = 38.dp
val noSpacing = 0.dp
/**
 * Horizontal padding inside each lane, so a chip never touches the divider or the screen edge.
 */
val chipIconGap = 18.dp
val emphasizedEasing = CubicBezierEasing(0.2f, 0f, 0f, 1f)

/**
 * Matched by index to the direct label array; a label without a matching entry gets a null service
 * and falls back to a letter badge.
 */
val directServices = listOf(
    ServiceItem(R.drawable.ic_svc_sber, 0xFF21A038),
    ServiceItem(R.drawable.ic_svc_gosuslugi, 0xFFF1F3F4, tinted = true),
    ServiceItem(R.drawable.ic_svc_ozon, 0xFF005BFF, rounded = true, ovalW = 17),
)
/**
 * Matched by index to the VPN label array, in the same way as directServices.
 */
val vpnServices = listOf(
    ServiceItem(R.drawable.ic_svc_youtube, 0xFFFF0000),
    ServiceItem(R.drawable.ic_svc_google, 0xFFF1F3F4, tinted = true),
    ServiceItem(R.drawable.ic_svc_tiktok, 0xFF111111),
)

@Composable
fun OnboardingSmartPage(active: Boolean) {
    onboardingPageScaffold(
        title = stringResource(R.string.onboarding_smart_title),
        subtitle = stringResource(R.string.onboarding_smart_subtitle),
    ) {
        SmartSorter(active)
    }
}

@Composable
fun SmartSorter(active: Boolean) {
    val colors = LocalOnboardingColors.current
    val reducedMotion = rememberReduceMotion()
    val directLabels = stringArrayResource(R.array.onboarding_sort_direct)
    val vpnLabels = stringArrayResource(R.array.onboarding_sort_vpn)

    // Keyed on list copies because arrays compare by identity while lists compare by content. The
    // list is rebuilt only when label text changes. Order is direct0, vpn0, direct1, vpn1 and so
    // on; with three labels each, index 3 is vpn1.
    val items = remember(directLabels.toList(), vpnLabels.toList()) {
        buildList {
            for (i in 0..2) {
                directLabels.getOrNull(i)?.let {
                    add(LaneItem(it, true, directServices.getOrNull(i)))
                }
                vpnLabels.getOrNull(i)?.let {
                    add(LaneItem(it, false, vpnServices.getOrNull(i)))
                }
            }
        }
    }

    // One alpha per chip, starting at 0 so chips stay invisible until the effect runs. Recreated
    // only when the item count changes.
    val perChip = remember(items.size) {
        List(items.size) { Animatable(0f) }
    }
    // Shared scale for every chip, starting at 1 so an unanimated frame shows chips at full size.
    val stage = remember { Animatable(1f) }

    // Restarts, and cancels its child coroutines, whenever activity, the motion setting or the
    // item count changes. When the page is inactive, the current values are left as they are.
    LaunchedEffect(active, reducedMotion, items.size) {
        if (!active) return@LaunchedEffect
        if (reducedMotion) {
            perChip.forEach { it.snapTo(1f) }
            stage.snapTo(1f)
            return@LaunchedEffect
        }
        launch {
            // Two quick pulses, each 0.88 back to 1 over 280 ms with a 40 ms pause, run alongside
            // the fade-ins.
            repeat(2) {
                stage.snapTo(0.88f)
                stage.animateTo(1f, tween(280))
                delay(40)
            }
        }
        stage.snapTo(0.7f)
        perChip.forEach { it.snapTo(0f) }
        // Staggered fade-in, 120 ms apart. For six chips, the last starts at 600 ms and is fully
        // visible at 920 ms.
        for (index in perChip.indices) {
            launch {
                delay(120L * index)
                perChip[index].animateTo(1f, tween(320, easing = emphasizedEasing))
            }
        }
    }

    BoxWithConstraints(
        Modifier
            .fillMaxWidth()
            .height(sorterHeight)
            .drawBehind {
                // divider between the two lanes
                drawLine(
                    colors.textSecondary.copy(alpha = 0.14f),
                    Offset(size.width / 2f, 0f),
                    Offset(size.width / 2f, size.height),
                )
            }
    ) {
        // Each lane takes exactly half the width, which matches the divider drawn at size.width /
        // 2.
        val laneW = maxWidth / 2
        LaneHeader(
            Icons.Outlined.Bolt,
            stringResource(R.string.onboarding_sort_direct_lane),
            colors.textSecondary,
            Modifier
                .width(laneW)
                .height(lanePillHeight),
        )
        LaneHeader(
            Icons.Outlined.VpnKey,
            stringResource(R.string.onboarding_sort_vpn_lane),
            colors.textSecondary,
            Modifier
                .offset(x = laneW)
                .width(laneW)
                .height(lanePillHeight),
        )
        items.forEachIndexed { index, item ->
            Box(
                Modifier
                    .offset(
                        x = if (item.direct) noSpacing else laneW,
                        y = lanePillHeight + rowHeight * (index / 2),
                    )
                    .width(laneW)
                    .padding(horizontal = chipIconGap)
                    .graphicsLayer {
                        // Read inside graphicsLayer, so animation frames update only the layer and
                        // do not recompose the chip.
                        alpha = perChip[index].value
                        scaleX = stage.value
                        scaleY = stage.value
                    }
            ) {
                ServiceChip(item)
            }
        }
    }
}

@Composable
fun LaneHeader(icon: ImageVector, label: String, tone: Color, modifier: Modifier) {
    val colors = LocalOnboardingColors.current
    Row(
        modifier,
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Center,
    ) {
        Icon(icon, null, Modifier.size(15.dp), tint = tone)
        Spacer(Modifier.width(6.dp))
        Text(label, color = colors.textSecondary, fontSize = 13.sp, fontWeight = FontWeight.SemiBold, maxLines = 1)
    }
}

@Composable
fun ServiceChip(item: LaneItem) {
    val colors = LocalOnboardingColors.current
    Row(
        Modifier
            .height(chipHeight)
            .clip(RoundedCornerShape(12.dp))
            .background(colors.surface)
            .padding(start = 9.dp, end = 13.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        val svc = item.service
        Box(
            Modifier
                .size(20.dp)
                .clip(if (svc?.rounded == true) RoundedCornerShape(5.dp) else CircleShape)
                .background(if (svc != null) Color(svc.color) else colors.textSecondary.copy(alpha = 0.14f)),
            contentAlignment = Alignment.Center,
        ) {
            // With no service, or no icon resource, the badge shows the label's first letter
            // uppercased. The letter is white on a service colour, or grey on a faint circle when
            // there is no service.
            if (svc?.iconRes != null) {
                Icon(
                    painterResource(svc.iconRes),
                    null,
                    Modifier.size(if (svc.tinted) 13.dp else svc.ovalW.dp),
                    tint = if (svc.tinted) Color.Unspecified else Color.White
                )
            } else {
                Text(
                    item.label.take(1).uppercase(),
                    color = if (svc != null) Color.White else colors.textSecondary,
                    fontSize = 11.sp, fontWeight = FontWeight.Bold, lineHeight = 11.sp
                )
            }
        }
        Spacer(Modifier.width(8.dp))
        // Single line with an ellipsis, so a long label never grows past the fixed chip height or
        // its lane.
        Text(
            item.label,
            color = colors.textPrimary,
            fontSize = 14.sp,
            fontWeight = FontWeight.Medium,
            maxLines = 1,
            overflow = TextOverflow.Ellipsis,
        )
    }
}
