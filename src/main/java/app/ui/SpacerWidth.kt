package app.ui

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/** A horizontal gap of [width] dp. */
@Composable
fun addSpacerWidth(width: Int, modifier: Modifier) = Spacer(modifier.width(width.dp))

/** [value] dp as a boxed Dp, for Java callers. */
fun boxDp(value: Float): Any = Dp(value)
