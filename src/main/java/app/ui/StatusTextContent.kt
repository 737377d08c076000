/*
 * Renders the status line for one ConnectionState by choosing a string resource, a color from the
 * passed OnboardingColors and a text size per state. OFF, CONNECTING and CONNECTED all occupy the
 * same fixed HeroSpacing height, so switching among them keeps the line's height unchanged. HINT
 * and REST drop that fixed height and take the height of their wrapped text instead. Only
 * CONNECTED uses the active color; every other state uses idle.
 */
package app.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import ru.telviren.android.R

/**
 * Status line shown under the hero; its content swaps per state inside an
 * AnimatedContent. CONNECTING shows a small spinner beside the text; the
 * hint and rest texts are centered and wrap to at most two lines.
 */
private class StatusTextContent(private val colors: OnboardingColors) : ItemRenderer {

    @Composable
    override fun invoke(targetState: ConnectionState) {
        // Each state has exactly one branch, so a new ConnectionState value needs its own branch
        // here.
        when (targetState) {
            // height(HeroSpacing) fixes the slot first, then wrapContentHeight lets the text
            // measure at its own height and centers it vertically inside that slot.
            ConnectionState.OFF -> Text(
                text = stringResource(R.string.onboarding_status_off),
                modifier = Modifier.fillMaxWidth().height(HeroSpacing).wrapContentHeight(Alignment.CenterVertically),
                color = colors.idle,
                fontSize = 15.sp,
                fontWeight = FontWeight.Bold,
                textAlign = TextAlign.Center,
            )
            // Arrangement.Center centers the spinner and text as one group, which is why this Text
            // needs no textAlign.
            ConnectionState.CONNECTING -> Row(
                modifier = Modifier.fillMaxWidth().height(HeroSpacing),
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // With no progress value the indicator spins indefinitely; the transparent track
                // leaves only the moving arc visible.
                CircularProgressIndicator(
                    modifier = Modifier.size(14.dp),
                    color = colors.idle,
                    strokeWidth = 2.dp,
                    trackColor = androidx.compose.ui.graphics.Color.Transparent,
                )
                // Fixed 8dp gap between the spinner and the label.
                Spacer(Modifier.width(8.dp))
                Text(
                    text = stringResource(R.string.onboarding_status_connecting),
                    color = colors.idle,
                    fontSize = 15.sp,
                    fontWeight = FontWeight.Bold,
                )
            }
            // Same layout as OFF, differing only in string and color, so the line stays in place
            // when connecting finishes.
            ConnectionState.CONNECTED -> Text(
                text = stringResource(R.string.onboarding_status_on),
                modifier = Modifier.fillMaxWidth().height(HeroSpacing).wrapContentHeight(Alignment.CenterVertically),
                color = colors.active,
                fontSize = 15.sp,
                fontWeight = FontWeight.Bold,
                textAlign = TextAlign.Center,
            )
            // Height follows the text, at most two lines of 17sp each; the 8dp side padding
            // narrows the width the text wraps at.
            ConnectionState.HINT -> Text(
                text = stringResource(R.string.onboarding_hero_hint),
                modifier = Modifier.fillMaxWidth().padding(horizontal = 8.dp),
                color = colors.idle,
                fontSize = 13.sp,
                fontWeight = FontWeight.Medium,
                textAlign = TextAlign.Center,
                lineHeight = 17.sp,
                maxLines = 2,
            )
            // Styled exactly like HINT; only the string resource differs.
            ConnectionState.REST -> Text(
                text = stringResource(R.string.onboarding_status_rest),
                modifier = Modifier.fillMaxWidth().padding(horizontal = 8.dp),
                color = colors.idle,
                fontSize = 13.sp,
                fontWeight = FontWeight.Medium,
                textAlign = TextAlign.Center,
                lineHeight = 17.sp,
                maxLines = 2,
            )
        }
    }
}
