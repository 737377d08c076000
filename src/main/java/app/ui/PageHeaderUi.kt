/*
 * Draws a 52 dp page header in Compose, with a back button, a centred title or logo and a close
 * button, plus a small handle bar in the subscription flow. The color int in feedback.counter is
 * turned into a brightness value, and that value picks the light or dark palette used by every
 * part of the header. HeaderButton shares one interaction source between its outer click area and
 * its inner round plate, so a press on the 48 dp area animates and ripples the 36 dp plate.
 * setPageHeader puts the header into a ComposeView.
 */
package app.ui

import androidx.compose.animation.animateColorAsState
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.indication
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsPressedAsState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.Text
import androidx.compose.material.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import ru.telviren.android.R

// Perceived brightness of an RGB color, from 0 to 1.
private fun Int.colorLuma(): Double {
    // Reads red from bits 16–23, green from bits 8–15 and blue from bits 0–7, ignoring alpha, and
    // weights them 0.299, 0.587 and 0.114; for example 0xFF808080 gives 128 / 255 ≈ 0.502.
    val r = (this shr 16 and 0xff) * 0.299
    val g = (this shr 8 and 0xff) * 0.587
    val b = (this and 0xff) * 0.114
    return (r + g + b) / 255.0
}

@Composable
internal fun HeaderButton(
    action: HeaderAction,
    contentDescription: String,
    enabled: Boolean,
    palette: HeaderColors,
    onClick: () -> Unit,
) {
    // Remembered so the same source, and its pressed state, lasts across recompositions; both
    // clickable and indication below must use this one instance.
    val interactionSource = androidx.compose.runtime.remember { MutableInteractionSource() }
    val pressed = interactionSource.collectIsPressedAsState()
    // A disabled button fades to 35% opacity over 150 ms rather than vanishing, so the layout
    // keeps its shape.
    val alpha by animateFloatAsState(
        targetValue = if (enabled) 1f else 0.35f,
        animationSpec = tween(150),
        label = "header_button_alpha",
    )
    // A press switches to platePressed within 60 ms, and a release fades back over 220 ms; a
    // disabled button never shows the pressed plate, even while touched.
    val background by animateColorAsState(
        targetValue = Color(if (pressed.value && enabled) palette.platePressed else palette.plate),
        animationSpec = tween(if (pressed.value) 60 else 220),
        label = "header_button_plate",
    )
    val iconTint = Color(palette.content)
    // The outer 48 dp box takes the touches but draws no indication, so the ripple is drawn only
    // on the inner round plate.
    Box(
        modifier = androidx.compose.ui.Modifier
            .size(48.dp)
            .clickable(
                interactionSource = interactionSource,
                indication = null,
                enabled = enabled,
                role = Role.Button,
                onClick = onClick,
            )
            .semantics { this.contentDescription = contentDescription },
        contentAlignment = Alignment.Center,
    ) {
        Box(
            modifier = androidx.compose.ui.Modifier
                .size(36.dp)
                .alpha(alpha)
                .clip(CircleShape)
                .background(color = background)
                .indication(
                    interactionSource = interactionSource,
                    indication = ripple(
                        color = iconTint,
                    ),
                ),
            contentAlignment = Alignment.Center,
        ) {
            // The icon is drawn in a 20 dp canvas in the same tint as the ripple, so both match
            // the chosen palette.
            Canvas(modifier = androidx.compose.ui.Modifier.size(20.dp)) {
                drawHeaderIcon(action, iconTint)
            }
        }
    }
}

@Composable
internal fun PageHeader(
    feedback: ItemState,
    isSubscriptionFlow: Boolean,
    onBack: () -> Unit,
    onClose: () -> Unit,
    modifier: androidx.compose.ui.Modifier = androidx.compose.ui.Modifier,
) {
    // Anything brighter than 0.5 counts as a light background and gets the palette meant for light
    // backgrounds; exactly 0.5 gets the dark-background one.
    val palette = if (feedback.counter.intValue.colorLuma() > 0.5) HeaderColors.ForLightBackground else HeaderColors.ForDarkBackground
    Box(
        modifier = modifier
            .fillMaxWidth()
            .height(52.dp),
        contentAlignment = Alignment.TopStart,
    ) {
        // The 36 by 4 dp handle bar is shown only when isSubscriptionFlow is true, 6 dp below the
        // top edge.
        if (isSubscriptionFlow) {
            Box(
                modifier = androidx.compose.ui.Modifier
                    .align(Alignment.TopCenter)
                    .padding(top = 6.dp)
                    .size(
                        width = 36.dp,
                        height = 4.dp,
                    )
                    .roundCorners(2)
                    .background(Color(palette.handle)),
            )
        }
        Row(
            modifier = androidx.compose.ui.Modifier
                .fillMaxSize()
                .padding(horizontal = 6.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // Whether Back can be used comes from feedback.flag; when it is false the button fades
            // and ignores clicks.
            HeaderButton(
                action = HeaderAction.BACK,
                contentDescription = "Назад",
                enabled = feedback.flag.value,
                palette = palette,
                onClick = onBack,
            )
            // Weight 1 gives this box all the width left between the two 48 dp buttons, so the
            // title is centred between them.
            Box(
                modifier = androidx.compose.ui.Modifier
                    .weight(1f)
                    .padding(horizontal = 4.dp),
                contentAlignment = Alignment.Center,
            ) {
                val title = feedback.label
                // A null or whitespace-only label, such as "  ", shows the logo image instead of
                // text.
                if (title == null || title.isBlank()) {
                    Image(
                        painter = painterResource(R.drawable.logo_subscription_top),
                        contentDescription = null,
                        modifier = androidx.compose.ui.Modifier.Companion.height(24.dp),
                        contentScale = ContentScale.Companion.Fit,
                    )
                } else {
                    // Long titles stay on one line and end with an ellipsis instead of pushing the
                    // buttons aside.
                    Text(
                        text = title,
                        color = Color(palette.content),
                        fontSize = 16.sp,
                        fontWeight = FontWeight.SemiBold,
                        textAlign = TextAlign.Center,
                        maxLines = 1,
                        overflow = TextOverflow.Ellipsis,
                    )
                }
            }
            // Close is always enabled, so this button works whatever feedback.flag holds.
            HeaderButton(
                action = HeaderAction.CLOSE,
                contentDescription = "Закрыть",
                enabled = true,
                palette = palette,
                onClick = onClose,
            )
        }
    }
}

internal fun ComposeView.setPageHeader(
    feedback: ItemState,
    isSubscriptionFlow: Boolean,
    onBack: () -> Unit,
    onClose: () -> Unit,
) {
    // The composition is disposed when the view tree's lifecycle is destroyed, not when the view
    // is detached.
    setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
    setContent {
        PageHeader(feedback, isSubscriptionFlow, onBack, onClose)
    }
}
