/*
 * Builds modal dialogs in Jetpack Compose that share one shell: a Dialog with the platform width
 * turned off, a dimmed full-screen Box whose tap handler may dismiss, and a centered rounded
 * Surface that swallows taps so touches on the card never reach the backdrop. Each function picks
 * its palette from isSystemInDarkTheme during composition, so a system theme change recomposes it
 * with the other colors. Callers own visibility: the dialogs only report dismiss and button events
 * through their lambdas and stay on screen until the caller stops composing them. Only the update
 * dialog keeps local state, a per-second countdown that locks its primary button.
 */
package ru.telviren.android.compose

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Info
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import kotlinx.coroutines.delay

// ─── About App Dialog ───────────────────────────────────────────────────────

@Composable
fun AboutAppDialog(
    version: String,
    showCompany: Boolean,
    onDismiss: () -> Unit
) {
    // Colors are chosen once per composition from the system theme; the accent for the button is
    // yellow in dark mode and near-black in light mode, with text colors inverted to match.
    val isDark = isSystemInDarkTheme()
    val bg = if (isDark) Color(0xFF2C2C2E) else Color.White
    val titleClr = if (isDark) Color(0xFFF5F5F5) else Color.Black
    val descClr = if (isDark) Color(0xFFAEAEB2) else Color(0xFF636366)
    val dividerClr = if (isDark) Color(0xFF636366) else Color(0xFF8E8E93)
    val btnBg = if (isDark) Color(0xFFF9D32D) else Color(0xFF1C1C1E)
    val btnText = if (isDark) Color.Black else Color.White

    // The default DialogProperties leave back press and outside taps enabled, so every dismissal
    // route ends in onDismiss; turning off usePlatformDefaultWidth lets the backdrop span the
    // window and the card size itself by fraction.
    Dialog(
        onDismissRequest = onDismiss,
        properties = DialogProperties(usePlatformDefaultWidth = false)
    ) {
        // Dimmed full-screen backdrop; tapping it dismisses the dialog
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(Color.Black.copy(alpha = 0.5f))
                .clickable(
                    interactionSource = remember { MutableInteractionSource() },
                    indication = null,
                    onClick = { onDismiss() }
                ),
            contentAlignment = Alignment.Center
        ) {
            // The card takes 82% of the available width; its clickable has no ripple and an empty
            // handler, so a tap on the card is consumed instead of closing the dialog.
            Surface(
                shape = RoundedCornerShape(22.dp),
                color = bg,
                tonalElevation = 0.dp,
                modifier = Modifier
                    .fillMaxWidth(0.82f)
                    // Consumes taps so they don't reach the backdrop
                    .clickable(
                        interactionSource = remember { MutableInteractionSource() },
                        indication = null,
                        onClick = {}
                    )
            ) {
                // The first commit's body: title, logo, name, version, then the tagline or the
                // company lines, and the close button.
                AboutAppDialogContent(titleClr, version, descClr, showCompany, dividerClr, btnBg, onDismiss, btnText)
            }
        }
    }
}

// ─── AppUpdateDialog (with version from/to) ─────────────────────────────────

@Composable
fun AppUpdateDialog(
    title: String,
    message: String,
    primaryText: String,
    secondaryText: String?,
    onPrimary: () -> Unit,
    onSecondary: () -> Unit = {},
    onDismiss: () -> Unit,
    cancelable: Boolean = true,
    countdownSeconds: Int = 0,
    versionFrom: String? = null,
    versionTo: String? = null
) {
    // Same dark and light palette as the other dialogs, plus tints for the optional version row
    // and the locked-button state.
    val isDark = isSystemInDarkTheme()
    val bg = if (isDark) Color(0xFF2C2C2E) else Color.White
    val titleClr = if (isDark) Color(0xFFF5F5F5) else Color.Black
    val descClr = if (isDark) Color(0xFFAEAEB2) else Color(0xFF636366)
    val iconTint = if (isDark) Color(0xFFF9D32D) else Color.Black
    // Translucent fill for the version row: white at 5% on dark, near-black at 4% on light, so the
    // row reads as a faint band on either card color.
    val versionRowBg = if (isDark) Color(0xFFFFFFFF).copy(alpha = 0.05f) else Color(0xFF1C1C1E).copy(alpha = 0.04f)
    val verFromClr = Color(0xFF8E8E93)
    val arrowClr = if (isDark) Color(0xFF636366) else Color(0xFF8E8E93)
    val btnPrimaryBg = if (isDark) Color(0xFFF9D32D) else Color(0xFF1C1C1E)
    val btnPrimaryText = if (isDark) Color.Black else Color.White
    val btnSecondaryText = if (isDark) Color(0xFFAEAEB2) else Color(0xFF636366)
    val countdownChipBg = if (isDark) Color(0xFF1C1C1E) else Color.White
    // Used as the disabled container color, so while the countdown runs the primary button shows
    // this faint track instead of the accent fill.
    val shimmerTrackBg = (if (isDark) Color(0xFFFFFFFF) else Color(0xFF1C1C1E)).copy(alpha = 0.05f)

    // Keyed on countdownSeconds, so a new value from the caller resets the counter instead of
    // keeping the old remaining value.
    var remaining by remember(countdownSeconds) { mutableStateOf(countdownSeconds) }
    // Restarted under the same key as the state above, so the loop always counts down the freshly
    // reset value; a countdown of 0 skips the loop and leaves the button unlocked at once.
    LaunchedEffect(countdownSeconds) {
        if (countdownSeconds > 0) {
            // Decrements once per second until zero; for countdownSeconds = 3 the state goes 3, 2,
            // 1, 0 over about three seconds, and each change recomposes the button and chip.
            while (remaining > 0) { delay(1000); remaining-- }
        }
    }
    // The button is enabled either when no countdown was requested or once the counter has reached
    // zero; with 3 seconds it stays disabled until remaining hits 0.
    val primaryEnabled = countdownSeconds == 0 || remaining == 0

    // When cancelable is false, back press, outside taps and the dismiss request itself are all
    // ignored, so the user can leave only through the buttons.
    Dialog(
        onDismissRequest = { if (cancelable) onDismiss() },
        properties = DialogProperties(
            dismissOnBackPress = cancelable,
            dismissOnClickOutside = cancelable,
            usePlatformDefaultWidth = false
        )
    ) {
        // Dimmed full-screen backdrop; tapping it dismisses the dialog if cancelable
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(Color.Black.copy(alpha = 0.5f))
                .clickable(
                    interactionSource = remember { MutableInteractionSource() },
                    indication = null,
                    onClick = { if (cancelable) onDismiss() }
                ),
            contentAlignment = Alignment.Center
        ) {
            // Same tap-swallowing card as the other dialogs, 82% of the width, left-aligned column
            // content.
            Surface(
                shape = RoundedCornerShape(22.dp),
                color = bg,
                modifier = Modifier
                    .fillMaxWidth(0.82f)
                    // Consumes taps so they don't reach the backdrop
                    .clickable(
                        interactionSource = remember { MutableInteractionSource() },
                        indication = null,
                        onClick = {}
                    )
            ) {
                // Content stacks top to bottom: title, message, optional version row, full-width
                // primary button, then the optional text button.
                Column(modifier = Modifier.padding(24.dp)) {
                    // Title
                    Text(text = title, color = titleClr, fontSize = 20.sp)
                    // Description
                    Text(text = message, color = descClr)

                    // Version row (if provided)
                    if (versionFrom != null && versionTo != null) {
                        // Shown only when both versions are given; padding before and after the
                        // background gives a 12 dp gap above the row and 12 dp of inner space
                        // around its text.
                        Row(
                            modifier = Modifier
                                .fillMaxWidth()
                                .padding(top = 12.dp)
                                .background(versionRowBg, RoundedCornerShape(12.dp))
                                .padding(12.dp),
                            horizontalArrangement = Arrangement.SpaceBetween,
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            // The old version is drawn in a fixed gray in both themes, while the
                            // new one at the far end uses the accent tint.
                            Text(text = versionFrom, color = verFromClr)
                            Icon(
                                imageVector = DedIcons.Arrow,
                                contentDescription = null,
                                tint = arrowClr
                            )
                            // SpaceBetween pushes this text to the right edge, with the arrow icon
                            // centered between the two versions.
                            Text(text = versionTo, color = iconTint)
                        }
                    }

                    // Primary button (full width)
                    Button(
                        onClick = onPrimary,
                        enabled = primaryEnabled,
                        colors = ButtonDefaults.buttonColors(
                            containerColor = btnPrimaryBg,
                            disabledContainerColor = shimmerTrackBg
                        ),
                        shape = RoundedCornerShape(14.dp),
                        modifier = Modifier.fillMaxWidth()
                    ) {
                        // The label keeps its explicit color even while disabled, because the
                        // color is set here rather than through the button's disabled colors.
                        Text(text = primaryText, color = btnPrimaryText)
                        // Countdown chip while the primary action is locked
                        if (countdownSeconds > 0 && remaining > 0) {
                            // The chip appears only while countdownSeconds is positive and
                            // remaining is above zero, so it vanishes on the same recomposition
                            // that enables the button.
                            Spacer(modifier = Modifier.width(8.dp))
                            // Small rounded box in the card's contrasting color that holds the
                            // seconds left.
                            Box(
                                modifier = Modifier
                                    .background(countdownChipBg, RoundedCornerShape(8.dp))
                                    .padding(horizontal = 8.dp)
                            ) {
                                // Shows the live counter, for example 3, then 2, then 1, before
                                // disappearing.
                                Text(text = "$remaining", color = titleClr)
                            }
                        }
                    }

                    // Secondary button
                    if (!secondaryText.isNullOrEmpty()) {
                        // Shown only for non-empty text; the isNullOrEmpty check also smart-casts
                        // secondaryText to String inside, and onSecondary defaults to a no-op, so
                        // a caller may get a button that does nothing.
                        TextButton(onClick = { onSecondary() }) {
                            Text(text = secondaryText, color = btnSecondaryText)
                        }
                    }
                }
            }
        }
    }
}

// ─── DedAlert (generic dialog) ──────────────────────────────────────────────

@Composable
fun DedAlert(
    title: String,
    message: String,
    onDismiss: () -> Unit,
    primaryText: String = "Понятно",
    onPrimary: () -> Unit = onDismiss,
    icon: ImageVector? = Icons.Outlined.Info,
    secondaryText: String? = null,
    onSecondary: (() -> Unit)? = null,
    isDestructive: Boolean = false,
    dismissOnOutsideClick: Boolean = true
) {
    // Generic alert with an optional icon and a destructive variant; by default the primary button
    // just reuses onDismiss.
    val isDark = isSystemInDarkTheme()
    val bg = if (isDark) Color(0xFF2C2C2E) else Color.White
    val titleClr = if (isDark) Color(0xFFF5F5F5) else Color.Black
    val descClr = if (isDark) Color(0xFFAEAEB2) else Color(0xFF636366)
    val iconTint = if (isDark) Color(0xFFF9D32D) else Color.Black
    // Destructive mode wins over the theme: the button is red in both light and dark mode,
    // otherwise the usual yellow or near-black accent.
    val btnPrimaryBg = when {
        isDestructive -> Color(0xFFFF3B30)
        isDark -> Color(0xFFF9D32D)
        else -> Color(0xFF1C1C1E)
    }
    // Matches the fill chosen above: white on red for destructive, black on yellow in dark mode,
    // white on near-black in light mode.
    val btnPrimaryText = when {
        isDestructive -> Color.White
        isDark -> Color.Black
        else -> Color.White
    }
    val btnSecondaryText = when {
        isDark -> Color(0xFFAEAEB2)
        else -> Color(0xFF636366)
    }

    // dismissOnOutsideClick only gates the backdrop's tap handler below; the Dialog's own dismiss
    // request, such as back press under default properties, still calls onDismiss.
    Dialog(
        onDismissRequest = onDismiss,
        properties = DialogProperties(usePlatformDefaultWidth = false)
    ) {
        // Dimmed full-screen backdrop; tapping it dismisses only if allowed
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(Color.Black.copy(alpha = 0.5f))
                .clickable(
                    interactionSource = remember { MutableInteractionSource() },
                    indication = null,
                    onClick = { if (dismissOnOutsideClick) onDismiss() }
                ),
            contentAlignment = Alignment.Center
        ) {
            // Slightly narrower card than the other dialogs, at 78% of the width, with the same
            // tap-consuming clickable.
            Surface(
                shape = RoundedCornerShape(22.dp),
                color = bg,
                modifier = Modifier
                    .fillMaxWidth(0.78f)
                    // Consumes taps so they don't reach the backdrop
                    .clickable(
                        interactionSource = remember { MutableInteractionSource() },
                        indication = null,
                        onClick = {}
                    )
            ) {
                Column(
                    modifier = Modifier.padding(24.dp),
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    // Passing null for icon hides it; the default is the outlined info icon.
                    if (icon != null) {
                        Icon(
                            imageVector = icon,
                            contentDescription = null,
                            tint = iconTint
                        )
                    }
                    Text(text = title, color = titleClr, fontSize = 20.sp)
                    Text(text = message, color = descClr)

                    // The primary button wraps its label instead of spanning the card, and it is
                    // centered by the column's horizontal alignment.
                    Button(
                        onClick = onPrimary,
                        colors = ButtonDefaults.buttonColors(containerColor = btnPrimaryBg),
                        shape = RoundedCornerShape(12.dp)
                    ) {
                        Text(text = primaryText, color = btnPrimaryText)
                    }

                    // Both the text and the handler must be given; either one alone shows no
                    // secondary button.
                    if (secondaryText != null && onSecondary != null) {
                        TextButton(onClick = onSecondary) {
                            Text(text = secondaryText, color = btnSecondaryText)
                        }
                    }
                }
            }
        }
    }
}

// ─── DedIconAlert ───────────────────────────────────────────────────────────

@Composable
fun DedIconAlert(
    icon: ImageVector,
    title: String,
    message: String,
    primaryText: String,
    onPrimary: () -> Unit,
    onDismiss: () -> Unit,
    iconTint: Color? = null,
    secondaryText: String? = null,
    onSecondary: () -> Unit = {},
    cancelable: Boolean = true
) {
    // Icon-led alert whose icon color can be overridden by the caller.
    val isDark = isSystemInDarkTheme()
    val bg = if (isDark) Color(0xFF2C2C2E) else Color.White
    // A caller-supplied tint is used as is; only when it is null does the theme accent apply,
    // yellow on dark and black on light.
    val resolvedTint = iconTint ?: if (isDark) Color(0xFFF9D32D) else Color.Black
    val titleClr = if (isDark) Color(0xFFF5F5F5) else Color.Black
    val descClr = if (isDark) Color(0xFFAEAEB2) else Color(0xFF636366)
    val btnPrimaryBg = if (isDark) Color(0xFFF9D32D) else Color(0xFF1C1C1E)
    val btnPrimaryText = if (isDark) Color.Black else Color.White
    val btnSecondaryText = if (isDark) Color(0xFFAEAEB2) else Color(0xFF636366)

    // Same cancelable rule as the update dialog: when false, back press, outside taps and the
    // backdrop all stop dismissing.
    Dialog(
        onDismissRequest = { if (cancelable) onDismiss() },
        properties = DialogProperties(
            dismissOnBackPress = cancelable,
            dismissOnClickOutside = cancelable,
            usePlatformDefaultWidth = false
        )
    ) {
        // Dimmed full-screen backdrop; tapping it dismisses the dialog if cancelable
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(Color.Black.copy(alpha = 0.5f))
                .clickable(
                    interactionSource = remember { MutableInteractionSource() },
                    indication = null,
                    onClick = { if (cancelable) onDismiss() }
                ),
            contentAlignment = Alignment.Center
        ) {
            Surface(
                shape = RoundedCornerShape(22.dp),
                color = bg,
                modifier = Modifier
                    .fillMaxWidth(0.82f)
                    // Consumes taps so they don't reach the backdrop
                    .clickable(
                        interactionSource = remember { MutableInteractionSource() },
                        indication = null,
                        onClick = {}
                    )
            ) {
                Column(
                    modifier = Modifier.padding(24.dp),
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    // The icon is required here, unlike the generic alert, so it is always drawn
                    // above the title.
                    Icon(imageVector = icon, contentDescription = null, tint = resolvedTint)
                    Text(text = title, color = titleClr, fontSize = 20.sp)
                    Text(text = message, color = descClr)

                    // Primary + optional secondary button
                    Button(
                        onClick = onPrimary,
                        colors = ButtonDefaults.buttonColors(containerColor = btnPrimaryBg),
                        shape = RoundedCornerShape(12.dp)
                    ) {
                        Text(text = primaryText, color = btnPrimaryText)
                    }

                    // Any non-null text shows the button, an empty string included, and
                    // onSecondary defaults to a no-op.
                    if (secondaryText != null) {
                        TextButton(onClick = onSecondary) {
                            Text(text = secondaryText, color = btnSecondaryText)
                        }
                    }
                }
            }
        }
    }
}

// ─── Smart Mode Disable Confirmation ───────────────────────────────────────

@Composable
fun SmartModeAlert(
    onKeep: () -> Unit,
    onDisable: () -> Unit,
    onDontAsk: () -> Unit
) {
    // Confirmation for turning off a mode, with three outcomes reported through onKeep, onDisable
    // and onDontAsk.
    val isDark = isSystemInDarkTheme()
    val bg = if (isDark) Color(0xFF2C2C2E) else Color.White
    val titleClr = if (isDark) Color(0xFFF5F5F5) else Color.Black
    val descClr = if (isDark) Color(0xFFAEAEB2) else Color(0xFF636366)
    val btnKeepBg = if (isDark) Color(0xFFF9D32D) else Color.Black
    val btnKeepText = if (isDark) Color.Black else Color.White
    // The if picks between two ARGB Long values before the single Color constructor runs.
    val btnDisableBg = Color(if (isDark) 0xFF3A3A3C else 0xFFF2F2F7)
    val btnDisableText = Color(0xFFFF453A)
    val btnDontAskText = if (isDark) Color(0xFF636366) else Color(0xFF8E8E93)

    // Every passive exit, whether back press, outside tap or dismiss request, calls onKeep, so
    // leaving without choosing keeps the mode on.
    Dialog(
        onDismissRequest = onKeep,
        properties = DialogProperties(usePlatformDefaultWidth = false),
    ) {
        // Dimmed full-screen backdrop; tapping it keeps smart mode
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(Color.Black.copy(alpha = 0.5f))
                .clickable(
                    interactionSource = remember { MutableInteractionSource() },
                    indication = null,
                    onClick = { onKeep() }
                ),
            contentAlignment = Alignment.Center
        ) {
            // Unlike the other dialogs, this card spans the full width minus 32 dp on each side
            // and uses a 16 dp corner radius instead of 22 dp.
            Surface(
                shape = RoundedCornerShape(16.dp),
                color = bg,
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 32.dp)
                    // Consumes taps so they don't reach the backdrop
                    .clickable(
                        interactionSource = remember { MutableInteractionSource() },
                        indication = null,
                        onClick = {}
                    ),
            ) {
                // The first commit's body: title, message, keep and turn-off buttons, and the
                // don't-ask link.
                SmartModeAlertContent(titleClr, descClr, onDontAsk, btnDontAskText, btnKeepBg, onKeep, btnDisableBg, onDisable, btnKeepText, btnDisableText)()
            }
        }
    }
}
