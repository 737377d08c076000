/*
 * Holds one reusable composable that lays out a small decorative badge icon followed by a gap, for
 * use as leading content.
 */
package ru.telviren.android.compose

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import ru.telviren.android.R

public object `ComposableSingletons$SettingsScreenKt` {
  /**
   * The 22 dp drawable has a null content description, so accessibility services treat it as
   * decoration; the 6 dp spacer separates it from whatever the caller places next.
   */
  internal val lambda_1: @Composable () -> Unit = {
    Image(
      painter = painterResource(R.drawable.ic_settings_check_badge),
      contentDescription = null,
      modifier = Modifier.size(22.dp),
    )
    Spacer(modifier = Modifier.width(6.dp))
  }
}
