/*
 * Holds one reusable composable for a Row-scoped content slot: the semibold 16 sp text "Написать в
 * поддержку", kept in a single shared instance rather than rebuilt per call.
 */
package ru.telviren.android.compose

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.foundation.layout.RowScope
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

public object `ComposableSingletons$AdvancedModeSectionsKt` {
  internal val lambda_1: @Composable RowScope.() -> Unit = {
    Text(
      text = "Написать в поддержку",
      fontSize = 16.sp,
      fontWeight = FontWeight.SemiBold,
    )
  }
}
