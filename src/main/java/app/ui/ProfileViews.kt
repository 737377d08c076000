/*
 * Draws a circular profile avatar and a header row built around it, using Jetpack Compose.
 * profileAvatar has three looks. It shows the bitmap cached in AvatarManager when that bitmap
 * matches the given name. Otherwise it draws a gradient circle with the name's first letter or
 * digit, or a grey circle with a user icon when there is no name. profileHeaderRow places that
 * avatar before a title and optional subtitle, and reads avatarType to decide whether the avatar
 * shows, gets a name, and carries a camera badge or upload spinner. Both read AvatarManager during
 * composition, so what they show follows its state on each recomposition.
 */
package app.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.Image
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.FilterQuality
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/**
 * Profile avatar and profile header row composables.
 */

// ========== Profile Avatar ==========
@Composable
fun profileAvatar(name: String?, size: Float, modifier: Modifier = Modifier) {
    // The cached avatar image is only shown when it belongs to this name.
    var imgBitmap: ImageBitmap? = AvatarManager.getAvatarBitmap()
    if (imgBitmap != null) {
        val cachedEmail = AvatarManager.getEmail()
        val lastAccepted = AvatarManager.getCachedEmail()
        val senderToUse = AvatarManager.getAvatarInfo()
        if (name != null) {
            val normalized = name.trim().lowercase()
            // The cached bitmap belongs to one account, so it is dropped unless the trimmed,
            // lowercased name equals the cached email, the last accepted email equals it too, and
            // avatar info has an id.
            if (normalized != cachedEmail || lastAccepted != cachedEmail || senderToUse?.email == null) {
                imgBitmap = null
            }
        } else {
            // With no name there is nothing to match against, so a cached bitmap is never shown
            // and the grey icon fallback is drawn instead.
            imgBitmap = null
        }
    }

    if (imgBitmap != null) {
        Image(
            bitmap = imgBitmap,
            contentDescription = null,
            modifier = modifier.size(size.dp).clip(CircleShape).clearAndSetSemantics { },
            contentScale = ContentScale.Crop,
            filterQuality = FilterQuality.High,
        )
        // Only a bitmap that passed every check reaches the Image, and this return keeps the
        // fallback below from also being composed.
        return
    }

    val fallbackModifier = modifier
        .size(size.dp)
        .clip(CircleShape)
        .then(
            if (name != null) {
                val emailLower = name.trim().lowercase()
                var hash = -3750763034362895579L // FNV-1a offset basis (signed)
                // Each UTF-8 byte is xored in as a value from 0 to 255, with the mask removing the
                // sign that toLong would extend. The product is then left to wrap in 64 bits. The
                // same name therefore always yields the same hash and the same gradient.
                for (b in emailLower.toByteArray(Charsets.UTF_8)) {
                    hash = hash xor (b.toLong() and 0xFF)
                    hash *= 1099511628211L
                }
                val gradients = GradientPalette.Gradients
                // remainderUnsigned reads the hash as an unsigned 64-bit value, so the index stays
                // between 0 and size minus one even when the signed hash is negative, where a
                // plain % would give a negative index.
                val index = java.lang.Long.remainderUnsigned(hash, gradients.size.toLong()).toInt()
                val (start, end) = gradients[index]
                val gradient = Brush.verticalGradient(listOf(start, end))
                Modifier.background(gradient)
            } else {
                // isSystemInDarkTheme is composable, so the grey shade is picked during
                // composition and follows theme changes on recomposition.
                val isDark = isSystemInDarkTheme()
                val fallback = if (isDark) Color(0xFF636366) else Color(0xFFAEAEB2)
                Modifier.background(fallback)
            }
        )
        .clearAndSetSemantics { }

    Box(modifier = fallbackModifier, contentAlignment = Alignment.Center) {
        if (name != null) {
            // First letter or digit of the name as the initial.
            val emailLower = name.trim().lowercase()
            // The scan stops at the first letter or digit, so "_bob" gives "B" and "  42x" gives
            // "4". A name with neither leaves the text blank over the gradient.
            var initial = ""
            for (ch in emailLower) {
                if (ch.isLetterOrDigit()) {
                    initial = ch.toString().uppercase()
                    break
                }
            }
            // For the 52 dp header avatar, the initial is 52 × 0.44 ≈ 22.9 sp.
            Text(
                text = initial,
                color = Color.White,
                fontSize = (size * 0.44f).sp,
                fontWeight = FontWeight.SemiBold,
            )
        } else {
            // The icon takes 55% of the avatar, 28.6 dp at 52 dp.
            Icon(
                imageVector = userIcon,
                contentDescription = null,
                modifier = Modifier.size((size * 0.55f).dp),
                tint = GradientPalette.PureWhite,
            )
        }
    }
}

// ========== Profile Header Row ==========
// avatarType "guest" shows the avatar without the name, "none" hides the avatar.
@Composable
fun profileHeaderRow(
    avatarName: String?,
    title: String,
    subtitle: String?,
    titleColor: Color,
    subtitleColor: Color,
    arrowColor: Color,
    dimmed: Boolean,
    showArrow: Boolean,
    avatarType: String?,
    onClick: (() -> Unit)?,
    onBadgeClick: (() -> Unit)?,
    badgeColor: Color,
) {
    val avatarSize = 52.dp
    // A null avatarType, or any value other than the two named ones, shows the avatar with its
    // name and allows the badge.
    val showAvatar = avatarType != "none"
    val quickProfileMode = avatarType == "guest"
    val canChangeAvatar = avatarType != "guest"
    // The badge needs a handler, a visible avatar and a non-guest type. The click, spinner and
    // badge checks below all derive from this flag.
    val canShowBadge = onBadgeClick != null && showAvatar && canChangeAvatar

    // Short-circuiting means AvatarManager.isUploading is queried only when the badge could show,
    // so the spinner never appears for guests, with no avatar, or without onBadgeClick.
    val isUploading = canShowBadge && AvatarManager.isUploading()

    // clickable comes before padding, so the 14 dp inset around the content also triggers onClick.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .then(if (onClick != null) Modifier.clickable { onClick() } else Modifier)
            .padding(horizontal = 14.dp, vertical = 14.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start,
    ) {
        if (showAvatar) {
            // The repeated onBadgeClick != null test smart-casts the handler to a non-null
            // function for onClick below, which canShowBadge alone cannot do. remember keeps one
            // interaction source across recompositions.
            val avatarModifier = if (canShowBadge && onBadgeClick != null) {
                val badgeInteraction = remember { MutableInteractionSource() }
                // indication = null removes the press ripple on the avatar, while the label and
                // Role.Button still describe the action to accessibility services. The label comes
                // from ConfigStore with a built-in default.
                Modifier
                    .clickable(
                        interactionSource = badgeInteraction,
                        indication = null,
                        onClickLabel = ConfigStore.getConfigValue(
                            "profile_avatar_badge",
                            "Изменить фото профиля",
                        ),
                        role = Role.Button,
                        onClick = onBadgeClick,
                    )
            } else {
                Modifier
            }
            Box(
                avatarModifier,
                contentAlignment = Alignment.Center,
            ) {
                // In guest mode the name is withheld, so the grey user icon is drawn even if a
                // bitmap is cached. The alpha dims only the avatar, not the spinner or badge
                // layered over it.
                profileAvatar(
                    name = if (quickProfileMode) null else avatarName,
                    size = avatarSize.value,
                    modifier = Modifier.alpha(if (dimmed) 0.5f else 1f),
                )
                if (isUploading) {
                    // A 35% black circle of the same size darkens the avatar under a spinner 0.42
                    // × 52 ≈ 21.8 dp wide.
                    Box(
                        modifier = Modifier
                            .size(avatarSize)
                            .clip(CircleShape)
                            .background(Color.Black.copy(alpha = 0.35f)),
                        contentAlignment = Alignment.Center,
                    ) {
                        CircularProgressIndicator(
                            modifier = Modifier.size(avatarSize * 0.42f),
                            color = Color.White,
                            strokeWidth = 2.dp,
                        )
                    }
                }
                // Spinner and badge are exclusive: while an upload runs, the camera badge is
                // hidden.
                if (canShowBadge && !isUploading) {
                    // The 21.8 dp badge is pinned to the bottom-end corner and pushed 4.16 dp
                    // right and down, so it overhangs the circle. The 2 dp padding between the two
                    // backgrounds draws a badgeColor ring around a titleColor fill.
                    Box(
                        modifier = Modifier
                            .align(Alignment.BottomEnd)
                            .offset(avatarSize * 0.08f, avatarSize * 0.08f)
                            .size(avatarSize * 0.42f)
                            .background(badgeColor, CircleShape)
                            .padding(2.dp)
                            .background(titleColor, CircleShape),
                        contentAlignment = Alignment.Center,
                    ) {
                        // The glyph is half the badge width, 10.9 dp. A transparent badgeColor
                        // would leave a transparent tint, so white is used in that case.
                        Icon(
                            imageVector = CameraIcons.buildCameraIcon(),
                            contentDescription = null,
                            modifier = Modifier.size(avatarSize * 0.21f),
                            tint = if (badgeColor == Color.Transparent) Color.White else badgeColor,
                        )
                    }
                }
            }
            // The gap exists only with an avatar, so with avatarType "none" the title starts at
            // the row padding.
            Spacer(modifier = Modifier.width(14.dp))
        }
        // weight(1f) gives the text column the width left after the avatar and arrow, so long
        // titles ellipsize instead of pushing the arrow out.
        Column(
            modifier = Modifier.weight(1f),
            verticalArrangement = Arrangement.Top,
        ) {
            Text(
                text = title,
                color = titleColor,
                fontSize = 18.sp,
                fontWeight = FontWeight.SemiBold,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
            )
            // Blank subtitles such as "   " are skipped like null ones, and this check smart-casts
            // subtitle to String for the Text below.
            if (!subtitle.isNullOrBlank()) {
                Text(
                    text = subtitle,
                    color = subtitleColor,
                    fontSize = 13.sp,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 2,
                )
            }
        }
        // The arrow is drawn only when the row has a click handler, even if showArrow is true.
        if (showArrow && onClick != null) {
            Spacer(modifier = Modifier.width(6.dp))
            Text(
                text = "›", // single right-pointing angle quotation mark
                color = arrowColor,
                fontSize = 20.sp,
            )
        }
    }
}
