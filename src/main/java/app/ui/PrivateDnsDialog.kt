/*
 * Renders a rounded card asking the user to turn off the phone's Private DNS setting. From top to
 * bottom it shows an icon, a title, an explanation, three numbered steps drawn by StepRow, a hint
 * on where the setting lives, and two full-width tap targets. It holds no state of its own. All
 * colours come from DnsDialogColors, and the caller handles what happens next through the two
 * callbacks.
 */
package app.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import ru.telviren.android.R

/**
 * Two actions offered to the user:
 *  - [onOpenSettings]: the primary "open settings" button.
 *  - [onLater]: the secondary "later" button.
 */
@Composable
fun PrivateDnsDialog(
  colors: DnsDialogColors,
  onOpenSettings: () -> Unit,
  onLater: () -> Unit,
) {
  // Modifier order matters here: clip comes before background so the fill gets rounded corners,
  // and padding comes after background so the 24dp inset is filled too.
  Column(
    modifier = Modifier
      .fillMaxWidth()
      .clip(RoundedCornerShape(22.dp))
      .background(colors.background)
      .padding(24.dp),
    verticalArrangement = Arrangement.Top,
    horizontalAlignment = Alignment.CenterHorizontally,
  ) {
    // Warning icon
    Icon(
      painter = painterResource(R.drawable.ic_dns_warning),
      contentDescription = null,
      modifier = Modifier.size(52.dp),
      tint = Color.Unspecified,
    )

    // Spacer heights set the vertical rhythm between blocks, since the column uses Arrangement.Top
    // with no spacing of its own.
    Spacer(Modifier.height(16.dp))

    Text(
      "Выключите «Приватный DNS»",
      color = colors.title,
      fontSize = 18.sp,
      fontWeight = FontWeight.Bold,
      textAlign = TextAlign.Center,
    )

    Spacer(Modifier.height(8.dp))

    // The text explains that the phone hides site addresses, so the app cannot route them through
    // the VPN.
    Text(
      "Телефон скрывает адреса сайтов, и приложение не может направить их через VPN. Это быстро исправить — нужно выключить «Приватный DNS».",
      color = colors.text,
      fontSize = 14.sp,
      lineHeight = 20.sp,
      textAlign = TextAlign.Center,
    )

    Spacer(Modifier.height(18.dp))

    // Numbered steps
    Column(
      modifier = Modifier.fillMaxWidth(),
      verticalArrangement = Arrangement.Top,
      horizontalAlignment = Alignment.Start,
    ) {
      // The step numbers are passed by hand, so call order and the numbers must be kept in step
      // when adding or reordering rows.
      StepRow(1, "Откройте Настройки телефона", colors)
      StepRow(2, "В поиске вверху введите «DNS» и откройте пункт «Приватный DNS» (бывает «Частный» или «Персональный DNS»)", colors)
      StepRow(3, "Выберите «Выключено» и сохраните", colors)
    }

    Spacer(Modifier.height(10.dp))

    // The hint lists the menus where the setting sits on phones of different makes.
    Text(
      "Пункт в разных местах: Samsung — «Подключения → Другие настройки подключения», на других — «Сеть и интернет» или «Подключение и общий доступ».",
      color = colors.text,
      fontSize = 12.sp,
      lineHeight = 16.sp,
      textAlign = TextAlign.Center,
    )

    Spacer(Modifier.height(20.dp))

    // Primary action — open settings
    Box(
      modifier = Modifier
        .fillMaxWidth()
        .clip(RoundedCornerShape(14.dp))
        .background(colors.accent)
        .clickable { onOpenSettings() }
        .padding(vertical = 14.dp),
      contentAlignment = Alignment.Center,
    ) {
      // onAccent is meant to be read on the accent fill of this box.
      Text(
        "Открыть настройки",
        color = colors.onAccent,
        fontSize = 15.sp,
        fontWeight = FontWeight.Bold,
      )
    }

    Spacer(Modifier.height(8.dp))

    // The secondary action has no background, so only its text shows. Clip still comes before
    // clickable so the press ripple keeps the 14dp rounded shape.
    Box(
      modifier = Modifier
        .fillMaxWidth()
        .clip(RoundedCornerShape(14.dp))
        .clickable { onLater() }
        .padding(vertical = 12.dp),
      contentAlignment = Alignment.Center,
    ) {
      // Plain text colour and Medium weight rank this action below the bold accent button.
      Text(
        "Позже",
        color = colors.text,
        fontSize = 15.sp,
        fontWeight = FontWeight.Medium,
      )
    }
  }
}
