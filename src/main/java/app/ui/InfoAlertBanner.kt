/*
 * Draws an InfoAlert as a rounded banner card in Jetpack Compose, which can pulse, and swaps
 * banners in and out with a cross-fade. showInfoAlertSlot takes the current alert and passes each
 * non-null one to showInfoAlert. It binds a tap on the content to the primary callback and the
 * close button to the secondary callback. showInfoAlert works out colors, icon and layout from the
 * alert's string and flag fields, and falls back to defaults chosen by type. It uses parseColor so
 * that a blank or malformed color moves on to the next fallback instead of failing.
 */
package app.ui

import android.provider.Settings
import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.togetherWith
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.CardGiftcard
import androidx.compose.material.icons.filled.CheckCircle
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.Email
import androidx.compose.material.icons.filled.Info
import androidx.compose.material.icons.filled.Notifications
import androidx.compose.material.icons.filled.Percent
import androidx.compose.material.icons.filled.Schedule
import androidx.compose.material.icons.filled.Shield
import androidx.compose.material.icons.filled.Star
import androidx.compose.material.icons.filled.Warning
import androidx.compose.material.icons.filled.WifiOff
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.AsyncImage
import ru.telviren.android.api.models.InfoAlert

/**
 * Holds no state of its own; the only values kept across recompositions are the ones Compose
 * remembers inside showInfoAlert.
 */
object InfoAlertBanner {

    /**
     * onClick fires for taps anywhere on the content row, including the icon, text, image and
     * button label. onDismiss fires only from the close button. The caller's modifier goes on the
     * outer full-width strip, not on the rounded card.
     */
    @Composable
    fun showInfoAlert(
        alert: InfoAlert,
        onClick: () -> Unit,
        onDismiss: () -> Unit,
        modifier: Modifier,
    ) {
        val isDark = isSystemInDarkTheme()
        // Only "success" has its own background; null or any other type takes the else branch.
        // Text and icon defaults are white in both branches.
        val (defaultBg, defaultText, defaultIconTint) = when (alert.type) {
            "success" -> {
                val bg = if (isDark) Color(0xFF4A9B5E) else Color(0xFF34C759)
                Triple(bg, Color.White, Color.White)
            }
            else -> {
                val bg = if (isDark) Color(0xFFB8782C) else Color(0xFFFF9500)
                Triple(bg, Color.White, Color.White)
            }
        }

        // In dark mode a color in bgColorDark that parses wins; otherwise bgColor is tried, then
        // the type default. Example: dark theme, bgColorDark "nope" and bgColor "#112233" give
        // #112233. Light mode never reads bgColorDark.
        val alertBg = if (isDark) parseColor(alert.bgColorDark) else null
        val resolvedBg = alertBg ?: parseColor(alert.bgColor) ?: defaultBg

        val alertTextColor = if (isDark) {
            parseColor(alert.textColorDark)
        } else {
            null
        }
        val parsedText = alertTextColor ?: parseColor(alert.textColor)
        val resolvedText = parsedText ?: defaultText

        // The icon follows the text color only when the alert supplied one that parses; otherwise
        // it takes the type default, not resolvedText.
        val iconTint = parsedText ?: defaultIconTint

        // A null or unknown icon name makes the first when return null. The elvis operator then
        // picks CheckCircle for "success" and Warning for any other type.
        val leadingIcon = when (alert.icon) {
            "gift" -> Icons.Default.CardGiftcard
            "info" -> Icons.Default.Info
            "percent" -> Icons.Default.Percent
            "star" -> Icons.Default.Star
            "wifi_off" -> Icons.Default.WifiOff
            "check" -> Icons.Default.CheckCircle
            "warning" -> Icons.Default.Warning
            "bell" -> Icons.Default.Notifications
            "shield" -> Icons.Default.Shield
            "clock" -> Icons.Default.Schedule
            "mail" -> Icons.Default.Email
            else -> null
        } ?: when (alert.type) {
            "success" -> Icons.Default.CheckCircle
            else -> Icons.Default.Warning
        }

        // compact and pulse are opt-in, so only a literal true turns them on. dismissible is
        // opt-out: null or true shows the close button, and only false hides it.
        val compact = alert.compact == true
        val dismissible = alert.dismissible != false
        // The strip behind the card is filled with this color, so it shows around the rounded
        // corners and in the 10dp bottom gap.
        val screenBg = Color(if (isDark) 0xFF000000L else 0xFFF2F2F7L)
        val radius = 16.dp

        val context = LocalContext.current
        // Pulsing is skipped when system animations are turned off
        val animationsEnabled = remember {
            try {
                val scale = Settings.Global.getFloat(
                    context.contentResolver,
                    Settings.Global.ANIMATOR_DURATION_SCALE,
                    1f,
                )
                scale > 0f
            } catch (_: Throwable) {
                true
            }
        }
        // The infinite transition exists only when pulsing is requested. It runs from 1.0 to 1.02
        // over 900 ms and then reverses, so one grow-and-shrink cycle takes 1800 ms.
        val pulseAnim = if (alert.pulse == true && animationsEnabled) {
            rememberInfiniteTransition(label = "bannerPulse").animateFloat(
                initialValue = 1.0f,
                targetValue = 1.02f,
                animationSpec = infiniteRepeatable(
                    animation = tween(900, easing = FastOutSlowInEasing),
                    repeatMode = RepeatMode.Reverse,
                ),
                label = "bannerPulseScale",
            )
        } else {
            null
        }

        // Reading value here makes this composable recompose on each animation frame. Without a
        // pulse, both scales stay at 1.
        val scaleX = pulseAnim?.value ?: 1f
        val scaleY = pulseAnim?.value ?: 1f

        Box(
            modifier = modifier
                .fillMaxWidth()
                .background(screenBg)
                .padding(bottom = 10.dp),
            contentAlignment = Alignment.Center,
        ) {
            val shape = RoundedCornerShape(radius)
            // The layer comes after the horizontal padding and before the background. The card and
            // its fill therefore scale by 2% around the card's center, and the layout size does
            // not change.
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 16.dp)
                    .graphicsLayer {
                        this.scaleX = scaleX
                        this.scaleY = scaleY
                    }
                    .background(resolvedBg, shape),
            ) {
                // Compact mode draws one line with the icon, a single text and the optional close
                // button; it has no body, image or button label.
                if (compact) {
                    Row(
                        modifier = Modifier
                            .clickable(onClick = onClick)
                            .padding(horizontal = 14.dp, vertical = 10.dp),
                        verticalAlignment = Alignment.CenterVertically,
                        horizontalArrangement = Arrangement.spacedBy(10.dp),
                    ) {
                        Icon(
                            imageVector = leadingIcon,
                            contentDescription = null,
                            modifier = Modifier.size(18.dp),
                            tint = iconTint,
                        )
                        // Shows the first non-null of title, description and message, or empty
                        // text if all three are null. Blank strings are not skipped.
                        Text(
                            text = alert.title ?: alert.description ?: alert.message ?: "",
                            modifier = Modifier.weight(1f),
                            color = resolvedText,
                            fontSize = 14.sp,
                            fontWeight = FontWeight.SemiBold,
                            maxLines = 1,
                        )
                        if (dismissible) {
                            IconButton(
                                onClick = onDismiss,
                                modifier = Modifier.size(24.dp),
                            ) {
                                Icon(
                                    imageVector = Icons.Default.Close,
                                    contentDescription = null,
                                    tint = resolvedText,
                                )
                            }
                        }
                    }
                } else {
                    // Title and body are checked against null only, so an empty title still takes
                    // a Text slot and 4dp of spacing. The image is also skipped when its URL is
                    // blank.
                    val hasTitle = alert.title != null
                    val hasBody = alert.description != null || alert.message != null
                    val hasImage = !alert.imageUrl.isNullOrBlank()
                    Row(
                        modifier = Modifier
                            .clickable(onClick = onClick)
                            .padding(16.dp),
                        verticalAlignment = Alignment.CenterVertically,
                        horizontalArrangement = Arrangement.spacedBy(12.dp),
                    ) {
                        Icon(
                            imageVector = leadingIcon,
                            contentDescription = null,
                            modifier = Modifier.size(24.dp),
                            tint = iconTint,
                        )
                        Column(
                            modifier = Modifier.weight(1f),
                            verticalArrangement = Arrangement.spacedBy(4.dp),
                            horizontalAlignment = Alignment.Start,
                        ) {
                            if (hasTitle) {
                                Text(
                                    text = alert.title ?: "",
                                    color = resolvedText,
                                    fontSize = 16.sp,
                                    fontWeight = FontWeight.SemiBold,
                                )
                            }
                            if (hasBody) {
                                // message is shown only when description is null. The body uses
                                // the resolved text color at 80% opacity.
                                Text(
                                    text = alert.description ?: alert.message ?: "",
                                    color = resolvedText.copy(alpha = 0.8f),
                                    fontSize = 14.sp,
                                    fontWeight = FontWeight.Normal,
                                )
                            }
                            if (hasImage) {
                                Spacer(Modifier.height(4.dp))
                                // The image spans the column width and is at most 160dp tall. The
                                // clip keeps what is drawn inside the 12dp rounded bounds.
                                AsyncImage(
                                    model = alert.imageUrl,
                                    contentDescription = null,
                                    modifier = Modifier
                                        .fillMaxWidth()
                                        .heightIn(max = 160.dp)
                                        .clip(RoundedCornerShape(12.dp)),
                                    contentScale = ContentScale.FillWidth,
                                )
                            }
                            // The label has no click handler of its own, so tapping it triggers
                            // the row's onClick.
                            alert.button?.let { btn ->
                                Spacer(Modifier.height(2.dp))
                                Text(
                                    text = btn,
                                    color = resolvedText,
                                    fontSize = 15.sp,
                                    fontWeight = FontWeight.SemiBold,
                                    textDecoration = TextDecoration.Underline,
                                )
                            }
                        }
                        // The close button has its own click handler, which takes the tap, so a
                        // dismiss does not also fire onClick.
                        if (dismissible) {
                            IconButton(
                                onClick = onDismiss,
                                modifier = Modifier.size(32.dp),
                            ) {
                                Icon(
                                    imageVector = Icons.Default.Close,
                                    contentDescription = null,
                                    tint = resolvedText,
                                )
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Shows the alert, or nothing when it is null, and cross-fades when the target changes. New
     * content fades in over 200 ms while the old content fades out over 160 ms. Passing an equal
     * alert again does not restart the transition.
     */
    @Composable
    fun showInfoAlertSlot(
        alert: InfoAlert?,
        topPadding: Dp,
        onPrimaryAction: (InfoAlert) -> Unit,
        onSecondaryAction: (InfoAlert) -> Unit,
    ) {
        AnimatedContent(
            targetState = alert,
            label = "infoAlertSlot",
            transitionSpec = {
                (fadeIn(animationSpec = tween(durationMillis = 200)))
                    .togetherWith(fadeOut(animationSpec = tween(durationMillis = 160)))
            },
        ) { target ->
            if (target != null) {
                // Passing target instead of alert lets the copy that is fading out keep reporting
                // the alert it was built for. topPadding sits outside the screen-colored strip.
                showInfoAlert(
                    alert = target,
                    onClick = { onPrimaryAction(target) },
                    onDismiss = { onSecondaryAction(target) },
                    modifier = Modifier.padding(top = topPadding),
                )
            }
        }
    }

    /**
     * Returns null for null, empty or whitespace-only input, and for any string that
     * android.graphics.Color.parseColor rejects. That method throws on such input, and runCatching
     * turns the throw into null. This lets callers chain fallbacks with the elvis operator.
     */
    fun parseColor(s: String?): Color? {
        if (s.isNullOrBlank()) return null
        return runCatching { Color(android.graphics.Color.parseColor(s)) }.getOrNull()
    }
}
