/*
 * Shows a required-update card and wires its buttons to the `UpdateInstaller` calls that drive the
 * download, permission and install steps. `HardUpdateActivity` reads its settings from intent
 * extras and blocks the back gesture. It then hands `HardUpdateScreen` callbacks that call
 * `UpdateInstaller` or start activities. The screen observes `UpdateInstaller.progressHolder` and
 * redraws the area under the message for each new state. Granting the install permission goes out
 * to system settings, and `onResume` picks the waiting download back up when the user returns.
 */
package ru.telviren.android.activity

import androidx.activity.compose.setContent
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.FileDownload
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.ui.ConfirmingInstall
import app.ui.Downloading
import app.ui.Failed
import app.ui.Installed
import app.ui.NeedsPermission
import app.ui.Preparing
import app.ui.UpdateInstaller

/**
 * Draws a centred card whose icon, title and message stay fixed. Only the block under them follows
 * the installer state, and the fallback link is shown in every state whenever its URL is not
 * blank.
 */
@Composable
private fun HardUpdateScreen(
    title: String,
    message: String,
    buttonText: String,
    fallbackUrl: String,
    onUpdate: () -> Unit,
    onGrantPermission: () -> Unit,
    onOpenApp: () -> Unit,
    onFallback: () -> Unit,
) {
    // Every colour below is recomputed on each recomposition from the system dark-theme flag, so
    // the card follows a theme switch without restarting the activity.
    val dark = isSystemInDarkTheme()
    val background = if (dark) Color(0xFF000000) else Color(0xFFF2F2F7)
    val card = if (dark) Color(0xFF1C1C1E) else Color.White
    val onCard = if (dark) Color.White else Color(0xFF1C1C1E)
    val muted = Color(0xFF8E8E93)
    // The progress track is white at 12% alpha in dark mode and black at 8% alpha in light mode.
    val track = (if (dark) Color.White else Color.Black).copy(alpha = if (dark) 0.12f else 0.08f)
    val accent = if (dark) Color(0xFFF9D32D) else Color(0xFF1C1C1E)
    val accentOn = if (dark) Color(0xFF1C1C1E) else Color.White

    // `collectAsState()` subscribes this composable to the installer's state, so each emitted
    // value recomposes the card and reselects the branch below.
    val progress = UpdateInstaller.progressHolder.collectAsState().value

    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(background)
            .padding(28.dp),
        contentAlignment = Alignment.Center,
    ) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .clip(RoundedCornerShape(22.dp))
                .background(card)
                .padding(26.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            Icon(
                imageVector = Icons.Outlined.FileDownload,
                contentDescription = null,
                modifier = Modifier.size(44.dp),
                tint = accent,
            )
            Spacer(Modifier.height(16.dp))
            Text(title, color = onCard, fontSize = 19.sp, fontWeight = FontWeight.Bold, textAlign = TextAlign.Center)
            Spacer(Modifier.height(8.dp))
            Text(
                message,
                color = muted,
                fontSize = 14.sp,
                textAlign = TextAlign.Center,
                lineHeight = 19.sp,
            )
            Spacer(Modifier.height(22.dp))

            when (progress) {
                is Downloading -> {
                    // `p` is a whole percentage used as a 0–100 fraction; for example `p = 45`
                    // fills the bar to 0.45.
                    val p = progress.progress
                    val downloaded = progress.downloaded
                    val total = progress.total
                    // A negative percentage means the total size is unknown.
                    val determinate = p >= 0
                    if (determinate) {
                        LinearProgressIndicator(
                            progress = { p / 100f },
                            modifier = Modifier
                                .fillMaxWidth()
                                .height(8.dp)
                                .clip(RoundedCornerShape(4.dp)),
                            color = accent,
                            trackColor = track,
                        )
                        Spacer(Modifier.height(8.dp))
                        // `total` may still be negative here, in which case `formatMegabytes`
                        // renders a dash instead of a size.
                        val got = formatMegabytes(downloaded)
                        val of = formatMegabytes(total)
                        // For example, 45% of 100 MiB reads "45%  ·  45.0 МБ / 100.0 МБ".
                        Text("$p%  ·  $got / $of", color = muted, fontSize = 13.sp)
                    } else {
                        // With no `progress` argument the indicator animates continuously, so an
                        // unknown size still shows activity while only the downloaded amount is
                        // printed.
                        LinearProgressIndicator(
                            modifier = Modifier
                                .fillMaxWidth()
                                .height(8.dp)
                                .clip(RoundedCornerShape(4.dp)),
                            color = accent,
                            trackColor = track,
                        )
                        Spacer(Modifier.height(8.dp))
                        Text("Скачано ${formatMegabytes(downloaded)}", color = muted, fontSize = 13.sp)
                    }
                }

                is Preparing, is ConfirmingInstall -> {
                    // `Preparing` and `ConfirmingInstall` share one spinner, and only the caption
                    // underneath depends on which of the two it is.
                    CircularProgressIndicator(modifier = Modifier.size(34.dp), color = accent)
                    Spacer(Modifier.height(10.dp))
                    Text(if (progress is ConfirmingInstall) "Подтвердите установку…" else "Подготовка…",
                        color = muted, fontSize = 13.sp)
                }

                is NeedsPermission -> {
                    Text(
                        "Разрешите установку из этого источника и вернитесь назад — обновление продолжится автоматически.",
                        color = muted, fontSize = 13.sp, textAlign = TextAlign.Center, lineHeight = 18.sp,
                    )
                    Spacer(Modifier.height(12.dp))
                    // This opens the system screen for allowing installs from this app. When the
                    // user comes back, `onResume` continues the download without another tap.
                    FullButton("Разрешить установку", textColor = accentOn, bg = accent, onClick = onGrantPermission)
                }

                is Installed -> {
                    Text("✓ Обновление установлено", color = onCard, fontSize = 16.sp,
                        fontWeight = FontWeight.Bold, textAlign = TextAlign.Center)
                    Spacer(Modifier.height(12.dp))
                    // Shown once the installer reports `Installed`, so the user can launch the
                    // newly installed build.
                    FullButton("Открыть приложение", textColor = accentOn, bg = accent, onClick = onOpenApp)
                }

                else -> {
                    // Any other state: offer the update, showing the error if there is one.
                    if (progress is Failed) {
                        // A `Failed` state puts its message in red above the same update button,
                        // so tapping it again retries through `onUpdate`.
                        Text(progress.message, color = Color(0xFFFF3B30), fontSize = 13.sp, textAlign = TextAlign.Center)
                        Spacer(Modifier.height(12.dp))
                    }
                    FullButton(buttonText, textColor = accentOn, bg = accent, onClick = onUpdate)
                }
            }

            // The link depends only on the URL, not on `progress`, so it stays available during a
            // download or after a failure.
            if (fallbackUrl.isNotBlank()) {
                Spacer(Modifier.height(12.dp))
                Text(
                    "Скачать через сайт",
                    modifier = Modifier
                        .clip(RoundedCornerShape(12.dp))
                        .clickable(onClick = onFallback)
                        .padding(horizontal = 16.dp, vertical = 8.dp),
                    color = muted,
                    fontSize = 14.sp,
                    fontWeight = FontWeight.Medium,
                )
            }
        }
    }
}

/**
 * The clickable modifier comes before the padding, so the whole full-width box, including its
 * vertical padding, reacts to taps.
 */
@Composable
private fun FullButton(text: String, textColor: Color, bg: Color, onClick: () -> Unit) {
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(14.dp))
            .background(bg)
            .clickable(onClick = onClick)
            .padding(vertical = 15.dp),
        contentAlignment = Alignment.Center,
    ) {
        Text(text, color = textColor, fontSize = 16.sp, fontWeight = FontWeight.Bold)
    }
}

/**
 * Negative byte counts mean "unknown" and print a dash. Other values are divided by 1024 twice and
 * shown with one decimal, e.g. 1572864 becomes "1.5 МБ". `format` uses the default locale, so the
 * decimal separator may be a comma.
 */
private fun formatMegabytes(bytes: Long): String =
    if (bytes < 0) "—" else "%.1f МБ".format(bytes / 1024.0 / 1024.0)

/**
 * The screen of a required update: it downloads the APK named by the "apk_url" extra and hands it
 * to the installer, and it can't be left with back. "fallback_url" opens the download page
 * instead.
 */
class HardUpdateActivity : androidx.activity.ComponentActivity() {
    // Extras are read once here and captured by the callbacks below. A later intent delivered to
    // this activity does not change them.
    override fun onCreate(savedInstanceState: android.os.Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing `apk_url` becomes empty, and `onUpdate` then does nothing, leaving only the
        // fallback link as a way forward.
        val apkUrl = intent.getStringExtra("apk_url").orEmpty()
        val versionCode = intent.getIntExtra("version_code", 0)
        // A missing, zero or negative `apk_size` is passed on as null rather than as a number.
        val apkSize = intent.getLongExtra("apk_size", 0L).takeIf { it > 0L }
        val fallbackUrl = intent.getStringExtra("fallback_url").orEmpty()
        // The always-enabled callback sends the whole task to the background instead of finishing,
        // so back never closes the update screen.
        onBackPressedDispatcher.addCallback(this, object : androidx.activity.OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                moveTaskToBack(true)
            }
        })
        setContent {
            HardUpdateScreen(
                title = intent.getStringExtra("title") ?: "Требуется обновление",
                message = intent.getStringExtra("message").orEmpty(),
                buttonText = intent.getStringExtra("button") ?: "Обновить",
                fallbackUrl = fallbackUrl,
                onUpdate = { if (apkUrl.isNotBlank()) UpdateInstaller.startDownload(this, apkUrl, versionCode, apkSize) },
                onGrantPermission = { UpdateInstaller.openInstallSourceSettings(this, packageName) },
                onOpenApp = { packageManager.getLaunchIntentForPackage(packageName)?.let { startActivity(it) } },
                onFallback = {
                    runCatching { startActivity(android.content.Intent(android.content.Intent.ACTION_VIEW, android.net.Uri.parse(fallbackUrl))) }
                },
            )
        }
    }

    // Runs on first show as well as on each return from settings, so `resumePendingDownload` is
    // called even when nothing is waiting.
    override fun onResume() {
        super.onResume()
        // After the install permission has been granted in settings, a download that waited for it goes on.
        UpdateInstaller.resumePendingDownload(this)
    }
}
