/*
 * Renders the body of an app-update prompt as a centred column whose content comes entirely from
 * constructor values, with invoke() as the composable entry point. Optional blocks depend on those
 * inputs: the version row appears only when both version strings are non-null, the countdown chip
 * and progress bar only while countdownSeconds and the observed remaining count are both positive,
 * and the secondary button only when secondaryText is non-null. remainingDelegate is the only
 * mutable state and is only read here, so its owner must decrement it for the chip and bar to
 * advance.
 */
package ru.telviren.android.compose

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import ru.telviren.android.R

/**
 * Body column for the update dialog: hero icon, title, message, optional version pill,
 * primary action button, optional countdown chip + progress bar, optional secondary action.
 *
 * Values are captured from the dialog's local scope.
 */
private class AppUpdateDialogContent(
    private val iconTint: Color,
    private val title: String,
    private val titleColor: Color,
    private val message: String,
    private val descColor: Color,
    private val versionFrom: String?,
    private val versionTo: String?,
    private val versionRowBg: Color,
    private val primaryBg: Color,
    private val primaryEnabled: Boolean,
    private val onPrimary: () -> Unit,
    private val countdownSeconds: Int,
    private val shimmerTrackBg: Color,
    private val secondaryText: String?,
    private val onSecondary: () -> Unit,
    private val versionFromColor: Color,
    private val arrowColor: Color,
    private val primaryText: String,
    private val primaryTextColor: Color,
    private val countdownChipBg: Color,
    private val remainingDelegate: MutableState<Int>,
    private val secondaryTextColor: Color,
) {
    /**
     * Declared as an operator, so a composable caller can draw this content by calling the
     * instance like a function.
     */
    @Composable
    operator fun invoke() {
        // Reading through `by` takes remainingDelegate.value during composition, so Compose tracks
        // the read and recomposes this body whenever the owner changes the count.
        val remaining by remainingDelegate

        Column(
            modifier = Modifier.padding(22.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // Hero icon
            Icon(
                painter = painterResource(R.drawable.ic_update_refresh),
                contentDescription = null,
                tint = iconTint,
                modifier = Modifier.size(44.dp),
            )
            Spacer(Modifier.height(14.dp))
            Text(
                text = title,
                color = titleColor,
                fontSize = 17.sp,
                fontWeight = FontWeight.Bold,
                letterSpacing = (-0.3).sp,
                textAlign = TextAlign.Center,
            )
            Spacer(Modifier.height(6.dp))
            Text(
                text = message,
                color = descColor,
                fontSize = 13.sp,
                textAlign = TextAlign.Center,
                lineHeight = 18.sp,
            )

            // Version pill (optional)
            if (versionFrom != null && versionTo != null) {
                // The spacer sits inside the null check, so the 16 dp gap disappears together with
                // the pill when either version string is missing.
                Spacer(Modifier.height(16.dp))
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .clip(RoundedCornerShape(12.dp))
                        .background(versionRowBg)
                        .padding(horizontal = 14.dp, vertical = 10.dp),
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.Center,
                ) {
                    // The old version is struck through, while the new one below uses iconTint,
                    // bold and a larger size, to mark the target.
                    Text(
                        text = versionFrom,
                        color = versionFromColor,
                        fontSize = 13.sp,
                        textDecoration = TextDecoration.LineThrough,
                    )
                    Spacer(Modifier.width(10.dp))
                    // The arrow has its own colour and sits between two 10 dp spacers, separating
                    // the old and new versions.
                    Text("→", color = arrowColor, fontSize = 16.sp)
                    Spacer(Modifier.width(10.dp))
                    Text(
                        text = versionTo,
                        color = iconTint,
                        fontSize = 15.sp,
                        fontWeight = FontWeight.Bold,
                    )
                }
            }

            // The button below dims its background to 55% alpha when primaryEnabled is false and
            // passes the same flag to clickable, so onPrimary cannot fire while it is disabled.
            Spacer(Modifier.height(18.dp))
            // Primary action + trailing countdown chip when delay set
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .clip(RoundedCornerShape(10.dp))
                    .background(primaryBg.copy(alpha = if (primaryEnabled) 1f else 0.55f))
                    .clickable(enabled = primaryEnabled, onClick = onPrimary)
                    .padding(horizontal = 0.dp, vertical = 12.dp),
                contentAlignment = Alignment.Center,
            ) {
                Row(
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    Text(
                        text = primaryText,
                        color = primaryTextColor,
                        fontSize = 14.sp,
                        fontWeight = FontWeight.Bold,
                    )
                    // Both conditions must hold. A countdownSeconds of 0 turns the chip off
                    // entirely, and once remaining reaches 0 the chip disappears even though
                    // countdownSeconds is still set. The progress bar uses the same test, so the
                    // two appear and vanish together.
                    if (countdownSeconds > 0 && remaining > 0) {
                        Spacer(Modifier.width(8.dp))
                        Box(
                            modifier = Modifier
                                .size(22.dp)
                                .clip(CircleShape)
                                .background(countdownChipBg),
                            contentAlignment = Alignment.Center,
                        ) {
                            // Shows the raw remaining count, e.g. "4", with no unit, inside a 22
                            // dp circle.
                            Text(
                                text = "$remaining",
                                color = iconTint,
                                fontSize = 12.sp,
                                fontWeight = FontWeight.Bold,
                            )
                        }
                    }
                }
            }
            // Countdown progress bar, shown while the countdown is running
            if (countdownSeconds > 0 && remaining > 0) {
                Spacer(Modifier.height(10.dp))
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(3.dp)
                        .clip(RoundedCornerShape(2.dp))
                        .background(shimmerTrackBg),
                    contentAlignment = Alignment.CenterStart,
                ) {
                    // total is always positive here because the enclosing check requires
                    // countdownSeconds > 0, so the division below cannot divide by zero.
                    val total = countdownSeconds.toFloat()
                    val remainingF = remaining.toFloat()
                    // Progress is the elapsed fraction. With countdownSeconds = 10 and remaining =
                    // 4 it is (10 - 4) / 10 = 0.6, so the fill covers 60% of the track. Because
                    // remaining > 0 whenever the bar is shown, the fill never reaches full width.
                    val progress = (total - remainingF) / total
                    // coerceIn keeps the fraction within 0..1. If remaining exceeds
                    // countdownSeconds, say 12 of 10, the fraction is -0.2, and clamping draws an
                    // empty fill instead of an invalid width.
                    Box(
                        modifier = Modifier
                            .fillMaxHeight()
                            .fillMaxWidth(progress.coerceIn(0f, 1f))
                            .background(iconTint),
                    )
                }
            }

            // Secondary action
            if (secondaryText != null) {
                // A null secondaryText removes both the button and its 8 dp gap, and onSecondary
                // then has nothing to attach to.
                Spacer(Modifier.height(8.dp))
                // Unlike the primary button, this one has no background fill and no enabled flag,
                // so it stays clickable whenever it is shown.
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .clip(RoundedCornerShape(10.dp))
                        .clickable(onClick = onSecondary)
                        .padding(horizontal = 0.dp, vertical = 12.dp),
                    contentAlignment = Alignment.Center,
                ) {
                    Text(
                        text = secondaryText,
                        color = secondaryTextColor,
                        fontSize = 14.sp,
                    )
                }
            }
        }
    }
}
