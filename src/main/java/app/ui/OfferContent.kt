package app.ui

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Bolt
import androidx.compose.material.icons.filled.EventBusy
import androidx.compose.material.icons.filled.Public
import androidx.compose.material.icons.filled.Shield
import androidx.compose.material.icons.filled.SupportAgent
import androidx.compose.ui.graphics.vector.ImageVector

/** A tap handler of the offer card. */
typealias ClickAction = () -> Unit

/**
 * What the no-subscription offer card shows: its title, the benefit rows (icon key, text), the
 * button's label and up to two caption lines under it.
 */
data class OfferContent(
    val title: String,
    val benefits: List<Pair<String?, String>>,
    val buttonText: String,
    val descriptionLine1: String?,
    val descriptionLine2: String?,
)

// Benefit icons that no file draws: the served Material icons stand for them.
object ZapIcon { fun getZapIcon(): ImageVector = Icons.Default.Bolt }

object ShieldIcon { fun getShieldIcon(): ImageVector = Icons.Default.Shield }

object SupportIcon { fun getSupportIcon(): ImageVector = Icons.Default.SupportAgent }

object GlobeIcons { fun getGlobeIcon(): ImageVector = Icons.Default.Public }

object CalendarOffIcon { fun getCalendarOffIcon(): ImageVector = Icons.Default.EventBusy }
