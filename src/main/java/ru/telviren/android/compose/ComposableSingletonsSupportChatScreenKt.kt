/*
 * Holds two reusable LazyItemScope composables for a support chat list: one shows the typing
 * indicator as a list item, the other adds a thin spacer item.
 */
package ru.telviren.android.compose

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

public object `ComposableSingletons$SupportChatScreenKt` {
  internal val lambda_1: @Composable LazyItemScope.() -> Unit = {
    TypingIndicator()
  }

  /**
   * A 1 dp tall spacer used as its own list item.
   */
  internal val lambda_2: @Composable LazyItemScope.() -> Unit = {
    Spacer(modifier = Modifier.height(1.dp))
  }
}
