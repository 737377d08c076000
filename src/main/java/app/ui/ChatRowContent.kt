/*
 * Builds a chat row body as a lambda that runs inside an AnimatedVisibilityScope, so it can be
 * handed straight to an animated-visibility block. The row fills the width, pushes its children to
 * the end or start edge as requested, and aligns them to the bottom.
 */
package app.ui

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import ru.telviren.android.R

/** Chat row body; rows aligned to the start get the chat logo in front of the content. */
internal fun ChatRowContent(alignEnd: Boolean, content: @Composable () -> Unit): @Composable AnimatedVisibilityScope.() -> Unit = {
    Row(Modifier.fillMaxWidth(), horizontalArrangement = if (alignEnd) Arrangement.End else Arrangement.Start, verticalAlignment = Alignment.Bottom) {
        if (!alignEnd) {
            // The 26 dp circular logo and the 8 dp gap sit before the content, level with its
            // bottom edge.
            Image(painterResource(R.drawable.logo_chat), null, Modifier.size(26.dp).clip(CircleShape))
            Spacer(Modifier.width(8.dp))
        }
        content()
    }
}
