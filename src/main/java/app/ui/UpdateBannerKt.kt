/*
 * Renders a full-width update banner whose body follows the current value of
 * UpdateInstaller.progressHolder. The same card can show the update offer, download progress, a
 * short status line, a permission prompt, or a failure with retry. The state is collected into
 * Compose, so each new installer state recomposes the banner, and entering composition also asks
 * UpdateInstaller once to resume a pending download. User actions are not handled here: each
 * button or link calls one of the caller's lambdas, and onUpdate serves both the first start and
 * every retry.
 */
package app.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Close
import androidx.compose.material.icons.outlined.FileDownload
import androidx.compose.material3.IconButton
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import ru.telviren.android.api.models.AppUpdate

/**
 * The update object supplies the title, message, button label, fallback URL and dismissible flag,
 * and it is read only in the offer and failure branches. The modifier parameter applies to the
 * outer box only, not to the inner card.
 */
@Composable
fun UpdateBanner(
    update: AppUpdate,
    onUpdate: () -> Unit,
    onSkip: () -> Unit,
    onDownloadSite: () -> Unit,
    onOpenInstallSettings: () -> Unit,
    modifier: Modifier = Modifier,
) {
    val isDark = androidx.compose.foundation.isSystemInDarkTheme()
    // collectAsState with no initial value works on a StateFlow and starts from its current value.
    // Because state is read through `by`, the branches below run again whenever the installer
    // publishes a new state.
    val state by UpdateInstaller.progressHolder.collectAsState()
    val context = androidx.compose.ui.platform.LocalContext.current
    // Keyed on Unit, this effect runs once each time the banner enters composition. Recomposition
    // or a new context does not restart it, and it is cancelled if the banner leaves composition.
    LaunchedEffect(Unit) {
        UpdateInstaller.resumePendingDownload(context)
    }
    // Both colours are chosen from the system theme at each composition. accent fills the outer
    // strip and onAccent fills the inner card.
    val accent = if (isDark) Color(0xFF000000) else Color(0xFFF2F2F7)
    val onAccent = if (isDark) Color(0xFFB8782C) else Color(0xFFFF9500)
    // onSurface is used for all text, icons and the progress bar. buttonBg is a translucent white
    // used as the progress track.
    val onSurface = Color.White
    val buttonBg = Color.White.copy(alpha = 0.3f)

    Box(
        modifier = modifier
            .fillMaxWidth()
            .background(accent),
        contentAlignment = Alignment.Center,
    ) {
        // The modifier order matters here. clip comes before background so the card is painted
        // with rounded corners. padding comes after background so it insets the content inside the
        // painted card rather than shrinking the card. At 0.9 width, the Box's contentAlignment
        // centres the card.
        Column(
            modifier = Modifier
                .fillMaxWidth(0.9f)
                .clip(RoundedCornerShape(20.dp))
                .background(onAccent)
                .padding(16.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // state is a delegated property, so the `is` checks below do not smart-cast it. Each
            // branch that needs fields casts it explicitly.
            when (state) {
                is Downloading -> {
                    // This explicit cast is required because the `is` check does not smart-cast a
                    // `by` property.
                    val s = state as Downloading
                    Text(
                        text = "Загрузка обновления",
                        color = onSurface,
                        fontSize = 16.sp,
                        fontWeight = FontWeight.SemiBold,
                    )
                    Spacer(Modifier.height(10.dp))
                    // A negative progress marks an unknown total size. For a known size, progress
                    // is a percentage and is divided by 100 to fit the indicator's 0..1 range, so
                    // 42 becomes 0.42.
                    if (s.progress >= 0) {
                        LinearProgressIndicator(
                            progress = { s.progress / 100f },
                            modifier = Modifier
                                .fillMaxWidth()
                                .height(8.dp)
                                .clip(RoundedCornerShape(4.dp)),
                            color = onSurface,
                            trackColor = buttonBg,
                        )
                        Spacer(Modifier.height(8.dp))
                        // If total is negative while progress is not, formatMb shows a dash in
                        // place of the total size.
                        val downloadedMb = formatMb(s.downloaded)
                        val totalMb = formatMb(s.total)
                        // Example: with progress 42, 2,202,009 bytes downloaded and a total of
                        // 5,242,880 bytes, the line reads "42%  ·  2.1 МБ / 5.0 МБ".
                        Text(
                            "${s.progress}%  \u00b7  $downloadedMb / $totalMb",
                            color = Color.White.copy(alpha = 0.9f),
                            fontSize = 13.sp,
                        )
                    } else {
                        // Size unknown: indeterminate bar with the downloaded byte count.
                        LinearProgressIndicator(
                            modifier = Modifier
                                .fillMaxWidth()
                                .height(8.dp)
                                .clip(RoundedCornerShape(4.dp)),
                            color = onSurface,
                            trackColor = buttonBg,
                        )
                        Spacer(Modifier.height(8.dp))
                        Text(
                            "Скачано ${formatMb(s.downloaded)}",
                            color = Color.White.copy(alpha = 0.9f),
                            fontSize = 13.sp,
                        )
                    }
                }

                is Preparing -> {
                    // Preparing, ConfirmingInstall and Installed show only a status line and offer
                    // no controls. From these states the banner can be neither dismissed nor
                    // retried.
                    StatusRow("Подготовка…", onSurface)
                }

                is ConfirmingInstall -> {
                    StatusRow("Подтвердите установку в системном окне…", onSurface)
                }

                is Installed -> {
                    StatusRow("✓ Обновление установлено", onSurface)
                }

                is NeedsPermission -> {
                    Text(
                        text = "Нужно разрешение",
                        color = onSurface,
                        fontSize = 16.sp,
                        fontWeight = FontWeight.SemiBold,
                    )
                    Spacer(Modifier.height(4.dp))
                    Text(
                        "Разрешите установку из этого источника и вернитесь назад — обновление продолжится автоматически.",
                        color = Color.White.copy(alpha = 0.9f),
                        fontSize = 13.sp,
                        lineHeight = 17.sp,
                    )
                    Spacer(Modifier.height(10.dp))
                    // This link is the only control in the permission state and calls
                    // onOpenInstallSettings. There is no skip or retry here.
                    Text(
                        text = "Разрешить установку",
                        modifier = Modifier.clickable(onClick = onOpenInstallSettings),
                        color = onSurface,
                        fontSize = 15.sp,
                        fontWeight = FontWeight.SemiBold,
                        textDecoration = TextDecoration.Underline,
                        )
                    }

                is Failed -> {
                    val s = state as Failed
                    // The title has weight 1f, so it takes the leftover width and the optional
                    // close button sits at the trailing edge. With attempts equal to 3 the button
                    // is hidden; at 4 it appears.
                    Row(
                        verticalAlignment = Alignment.CenterVertically,
                        horizontalArrangement = Arrangement.Start,
                    ) {
                        Text(
                            text = "Ошибка обновления",
                            modifier = Modifier.weight(1f),
                            color = onSurface,
                            fontSize = 16.sp,
                            fontWeight = FontWeight.SemiBold,
                        )
                        // Skip is offered only after repeated failures.
                        if (s.attempts > 3) IconButton(
                            onClick = onSkip,
                            modifier = Modifier.size(28.dp),
                        ) {
                            androidx.compose.material3.Icon(
                                imageVector = Icons.Outlined.Close,
                                contentDescription = "Закрыть",
                                modifier = Modifier.size(18.dp),
                                tint = onSurface,
                            )
                        }
                    }
                    Spacer(Modifier.height(4.dp))
                    // The failure message from the state is shown unchanged.
                    Text(
                        s.message,
                        color = Color.White.copy(alpha = 0.85f),
                        fontSize = 13.sp,
                    )
                    Spacer(Modifier.height(8.dp))
                    Row(
                        verticalAlignment = Alignment.CenterVertically,
                        horizontalArrangement = Arrangement.Start,
                    ) {
                        // Retry calls the same onUpdate as the initial offer, so restarting after
                        // a failure goes through the caller's normal update path.
                        Text(
                            text = "Повторить",
                            modifier = Modifier.clickable(onClick = onUpdate),
                            color = onSurface,
                            fontSize = 15.sp,
                            fontWeight = FontWeight.SemiBold,
                            textDecoration = TextDecoration.Underline,
                        )
                        // A null or blank `update.fallbackUrl` hides the site link, and its spacer goes with
                        // it.
                        if (!update.fallbackUrl.isNullOrBlank()) {
                            Spacer(Modifier.width(18.dp))
                            Text(
                                text = "Скачать через сайт",
                                modifier = Modifier.clickable(onClick = onDownloadSite),
                                color = Color.White.copy(alpha = 0.9f),
                                fontSize = 14.sp,
                                textDecoration = TextDecoration.Underline,
                            )
                        }
                    }
                }

                else -> {
                    // Tapping anywhere on the row or the link starts the update.
                    Row(
                        modifier = Modifier.clickable(onClick = onUpdate),
                        verticalAlignment = Alignment.CenterVertically,
                        horizontalArrangement = Arrangement.Start,
                    ) {
                        // This branch handles every installer state not matched above. It shows
                        // the update offer, led by a download icon in a translucent circle.
                        Box(
                            modifier = Modifier
                                .size(28.dp)
                                .clip(CircleShape)
                                .background(Color.White.copy(alpha = 0.2f)),
                            contentAlignment = Alignment.Center,
                        ) {
                            androidx.compose.material3.Icon(
                                imageVector = Icons.Outlined.FileDownload,
                                contentDescription = null,
                                modifier = Modifier.size(18.dp),
                                tint = onSurface,
                            )
                        }
                        Spacer(Modifier.width(12.dp))
                        // weight(1f) lets the text column take the space left after the icon and
                        // spacer. This keeps the optional close button at the end of the row.
                        Column(
                            modifier = Modifier.weight(1f),
                            verticalArrangement = Arrangement.Top,
                            horizontalAlignment = Alignment.Start,
                        ) {
                            Text(
                                text = update.title,
                                color = onSurface,
                                fontSize = 16.sp,
                                fontWeight = FontWeight.SemiBold,
                            )
                            // When `update.message` is blank, both the text and the 2dp spacer above it
                            // are left out.
                            if (update.message.isNotBlank()) {
                                Spacer(Modifier.height(2.dp))
                                Text(
                                    text = update.message,
                                    color = Color.White.copy(alpha = 0.85f),
                                    fontSize = 13.sp,
                                    lineHeight = 17.sp,
                                )
                            }
                            Spacer(Modifier.height(6.dp))
                            // A null or blank `update.button` falls back to the default label.
                            val labelText = if (update.button.isNullOrBlank()) "Обновить" else update.button
                            // Example: a button value of "   " counts as blank, so the default
                            // label is shown instead of the spaces.
                            Text(
                                text = labelText,
                                modifier = Modifier.clickable(onClick = onUpdate),
                                color = onSurface,
                                fontSize = 15.sp,
                                fontWeight = FontWeight.SemiBold,
                                textDecoration = TextDecoration.Underline,
                            )
                        }
                        // The close button shows only when `update.dismissible` is true. Otherwise this
                        // state offers no way to dismiss the banner.
                        if (update.dismissible) {
                            // This button uses the caller's onSkip, the same callback as the
                            // failure close button, but at 32dp instead of 28dp.
                            IconButton(
                                onClick = onSkip,
                                modifier = Modifier.size(32.dp),
                            ) {
                                UpdateBannerCloseIcon(onSurface)
                            }
                        }
                    }
                }
            }
        }
    }
}

/**
 * Shared by the three states that have no controls, it draws one 15sp medium-weight line in the
 * given colour.
 */
@Composable
private fun StatusRow(text: String, color: Color) {
    Text(
        text = text,
        color = color,
        fontSize = 15.sp,
        fontWeight = FontWeight.Medium,
    )
}

/**
 * Converts bytes to binary megabytes with one decimal place. Any negative value, such as an
 * unknown size, becomes a dash instead of a number.
 */
private fun formatMb(bytes: Long): String {
    if (bytes < 0) return "—"
    // Example: 5,242,880 bytes gives 5,242,880 / 1024 / 1024 = 5.0, and 1,572,864 bytes gives 1.5.
    val mb = bytes.toDouble() / 1024.0 / 1024.0
    // String.format uses the default locale, so the decimal separator can be a comma, as in "1,5
    // МБ".
    return "%.1f МБ".format(mb)
}
