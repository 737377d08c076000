package app.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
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
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/**
 * A thin, semi-transparent divider used between offer benefit rows.
 *
 * Starts at 38 dp from the leading edge (leaving room for the icon at the
 * leading end of each row) and spans to the trailing edge.
 *
 * @param color  the divider color – semi-transparent white on highlighted cards,
 *               semi-transparent black on standard cards.
 */
@Composable
fun Divider(color: Color) {
    // The 38 dp inset is the 28 dp icon pill plus the 10 dp gap in OfferRow, so the line starts
    // where the row text starts. If either size changes in OfferRow, change this value too.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .padding(start = 38.dp)          // align with text, not with icon
            .height(1.dp)
            .background(color),
    )
}

/**
 * Small tap-able restore-purchase link.
 *
 * Nothing is rendered when [linkText] is blank.
 *
 * @param prefix       descriptive text preceding the link part
 * @param linkText     the semi-bold link part of the text
 * @param highlighted  when true the link part is white; when false it is near-black
 * @param onClick      user tapped the text
 */
@Composable
fun HomeRestoreLink(
    prefix: String,
    linkText: String,
    highlighted: Boolean,
    onClick: ClickAction
) {
    // Whitespace-only text counts as blank, so nothing is composed at all, not even the padding.
    if (linkText.isBlank()) return
    val linkColor = if (highlighted) Color.White else Color(0xFF1C1C1E)
    val description = buildAnnotatedString {
        append(prefix)
        // Only linkText gets this span. The prefix keeps the Text's base grey color.
        pushStyle(SpanStyle(color = linkColor, fontWeight = FontWeight.SemiBold))
        append(linkText)
        // pop closes the span so the style does not leak past linkText.
        pop()
    }
    val background = Color(0xFF8E8E93)
    // clip comes before clickable so the press ripple stays inside the rounded corners. padding
    // comes after clickable so the padded area also takes taps.
    Text(
        text = description,
        modifier = Modifier
            .clip(RoundedCornerShape(8.dp))
            .clickable(onClick = onClick)
            .padding(horizontal = 10.dp, vertical = 8.dp),
        color = background,
        fontSize = 13.sp,
        textAlign = TextAlign.Center,
        lineHeight = 18.sp
    )
}

/**
 * A single offer card shown when the user has no subscription.
 *
 * Visual anatomy (top → bottom):
 *   1. Title  — bold 16sp, centered horizontally
 *   2. Benefit list — only rendered when [OfferContent.benefits] is non-empty
 *      • A tinted container with 14 dp rounded corners wraps all rows together.
 *      • Each row: 28 dp icon pill on the leading edge (icon chosen by the benefit's key,
 *        otherwise by its position) + up to 2 lines of text.
 *      • Rows are separated by a 1 dp [Divider] that is inset 38 dp from the leading edge so
 *        it aligns under the text, not under the icon.
 *   3. CTA button — at least 220 dp wide and 40 dp high; yellow with dark text when
 *      highlighted, black with white text otherwise.
 *   4. Description caption — the offer's description lines joined by line breaks, centered.
 *   5. Restore-purchase link — tap-able [Text] with a semi-bold [linkText]; shown only when
 *      [onLinkClick] is non-null and [linkText] is not blank.
 *
 * @param highlighted   true → highlighted style; false → standard style
 * @param offer         title, benefits, button label and description lines of the offer
 * @param onClick       CTA button tap handler
 * @param prefix        text fragment before [linkText] in the restore-purchase caption
 * @param linkText      the semi-bold portion of the restore-purchase caption
 * @param onLinkClick   restore-purchase tap handler; the caption is omitted when this is null
 *                      or [linkText] is blank
 */
@Composable
fun NoSubOfferCard(
    highlighted: Boolean,
    offer: OfferContent,
    onClick: ClickAction,
    prefix: String,
    linkText: String,
    onLinkClick: (() -> Unit)?
) {
    val badgeText = if (highlighted) Color.White else Color(0xFF1C1C1E)
    val description = Color(0xFF8E8E93)
    // Tint of the benefit container
    val swipe = Color(if (highlighted) 0x14FFFFFF else 0x0D000000)
    // Semi-transparent white on highlighted cards, semi-transparent black otherwise
    val offset = if (highlighted) Color(0x1FFFFFFF) else Color(0x14000000)
    val edit = if (highlighted) Color(0xFFF9D32D) else Color.Black
    val swipeStyle = if (highlighted) Color(0xFF1C1C1E) else Color.White

    Column(
        modifier = Modifier.fillMaxWidth(),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.Top
    ) {
        // Title — bold 16sp centered
        Text(
            text = offer.title,
            color = badgeText,
            fontSize = 16.sp,
            fontWeight = FontWeight.Bold,
            textAlign = TextAlign.Center
        )

        // ── Benefit list ──────────────────────────────────────────────────
        // Only rendered when the offer has benefits
        if (offer.benefits.isNotEmpty()) {
            // This spacer is inside the isNotEmpty branch, so it only exists when the container is
            // drawn.
            Spacer(modifier = Modifier.height(12.dp))

            // Rounded tinted container for all benefit rows
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .clip(RoundedCornerShape(14.dp))
                    .background(swipe)
                    .padding(horizontal = 10.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // Each benefit is a pair: first is the icon key and second is the row text. An
                // empty list never reaches here because of the isNotEmpty check.
                offer.benefits.forEachIndexed { index, benefitIcon ->
                    val skuIcon = benefitIcon.first
                    val skuDescription = benefitIcon.second

                    // Thin spacer divider between rows (not before the first one)
                    if (index > 0) Divider(offset)

                    // Resolve icon by its key; unknown or missing keys fall back by position
                    val genericIcon = when (skuIcon) {
                        "wallet" -> WalletIcons.getWalletIcon()

                        "support" -> SupportIcon.getSupportIcon()

                        "shield" -> ShieldIcon.getShieldIcon()

                        "bank" -> LandmarkIcons.landmarkIcon

                        "zap" -> ZapIcon.getZapIcon()

                        "check" -> CircleCheckIcon.circleCheck

                        "globe" -> GlobeIcons.getGlobeIcon()

                        "phone" -> smartphoneIcon

                        "cancel" -> CalendarOffIcon.getCalendarOffIcon()

                        else -> when (index) {
                            // An unknown key falls back by position: row 0 gets the landmark, row
                            // 1 gets zap, and every later row gets calendar-off. So two unknown
                            // keys after the second row show the same icon.
                            0 -> LandmarkIcons.landmarkIcon

                            1 -> ZapIcon.getZapIcon()

                            else -> CalendarOffIcon.getCalendarOffIcon()
                        }
                    }

                    OfferRow(
                        icon = genericIcon,
                        text = skuDescription,
                        iconPillColor = offset,
                        textColor = badgeText
                    )
                }
            }
        }

        // This spacer is always added. With no benefits, it sits directly under the title.
        Spacer(modifier = Modifier.height(14.dp))

        // ── CTA button ────────────────────────────────────────────────────
        Box(
            modifier = Modifier
                .widthIn(min = 220.dp)
                .height(40.dp)
                .clip(RoundedCornerShape(12.dp))
                .background(edit)
                .clickable(onClick = onClick)
                .padding(horizontal = 22.dp),
            contentAlignment = Alignment.Center
        ) {
            // maxLines = 1 keeps the label on one line so the button stays 40 dp tall. The box can
            // grow wider than 220 dp for longer labels.
            Text(
                text = offer.buttonText,
                color = swipeStyle,
                fontSize = 15.sp,
                fontWeight = FontWeight.SemiBold,
                maxLines = 1
            )
        }

        // listOfNotNull drops null description lines. With both lines null, the caption text is
        // empty but this spacer is still added.
        Spacer(modifier = Modifier.height(8.dp))

        // ── Description caption ───────────────────────────────────────────
        // Description lines joined by line breaks, centered.
        Text(
            text = listOfNotNull(offer.descriptionLine1, offer.descriptionLine2).joinToString("\n"),
            color = description,
            fontSize = 12.sp,
            textAlign = TextAlign.Center,
            lineHeight = 16.sp
        )

        // ── Restore-purchase link ─────────────────────────────────────────
        // Hidden when onLinkClick is null or linkText is blank
        if (onLinkClick != null && !linkText.isBlank()) {
            // The null check also smart-casts onLinkClick to a non-null handler for clickable
            // below.
            Spacer(modifier = Modifier.height(4.dp))

            // This builds the same caption as HomeRestoreLink. Here the link part uses the title
            // color, which is white when highlighted and near-black otherwise, the same choice
            // HomeRestoreLink makes.
            val linkDescription = buildAnnotatedString {
                append(prefix)
                pushStyle(
                    SpanStyle(
                        color = badgeText,
                        fontWeight = FontWeight.SemiBold
                    )
                )
                append(linkText)
                pop()
            }

            // The modifier order matches HomeRestoreLink, so the ripple stays clipped to 8 dp
            // corners and the padding is tappable.
            Text(
                text = linkDescription,
                modifier = Modifier
                    .clip(RoundedCornerShape(8.dp))
                    .clickable(onClick = onLinkClick)
                    .padding(horizontal = 10.dp, vertical = 8.dp),
                color = description,
                fontSize = 13.sp,
                textAlign = TextAlign.Center,
                lineHeight = 18.sp
            )
        }

    }
}

/**
 * A compact two-column row used inside the benefit list of [NoSubOfferCard].
 *
 * Layout: [icon-in-pill] | [description text, at most 2 lines]
 *
 * The icon is centered inside a fixed 28 dp rounded-square pill whose background
 * is [iconPillColor]. A 10 dp gap separates the pill from the text. Vertical padding
 * of 8 dp above and below spaces the rows evenly.
 *
 * @param icon           18 dp icon for this benefit
 * @param text           benefit description
 * @param iconPillColor  semi-transparent background tint for the icon pill
 * @param textColor      text and icon color, matching the card-level text palette
 */
@Composable
fun OfferRow(
    icon: ImageVector,
    text: String,
    iconPillColor: Color,
    textColor: Color
) {
    // With 8 dp above and below a 28 dp pill, each row is at least 44 dp tall. Two-line text can
    // make it taller.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(vertical = 8.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // ── Icon pill ─────────────────────────────────────────────────────
        // 28 dp rounded-square background so the 18 dp icon has breathing room
        Box(
            modifier = Modifier
                .size(28.dp)
                .clip(RoundedCornerShape(8.dp))
                .background(iconPillColor),
            contentAlignment = Alignment.Center
        ) {
            // contentDescription is null, so accessibility services skip the icon and the row text
            // carries the meaning. The tint uses the text color, so the icon follows the
            // highlighted or standard palette.
            Icon(
                imageVector = icon,
                contentDescription = null,
                modifier = Modifier.size(18.dp),
                tint = textColor
            )
        }

        // This gap is part of the 38 dp inset used by Divider. Keep the two values in step.
        Spacer(modifier = Modifier.width(10.dp))

        // ── Description text ──────────────────────────────────────────────
        Text(
            text = text,
            color = textColor,
            fontSize = 14.sp,
            lineHeight = 19.sp,
            maxLines = 2
        )
    }
}
