/*
 * Draws the bottom-sheet body that invites the user to bring a subscription over to this install,
 * in an email flavour or a device-ID flavour chosen by a flag. MigrationPromoContent builds the
 * whole sheet. It picks the theme colors once at the top and passes them down into InstructionRow
 * for each numbered step and into AppButton for the main action. Each text comes from a content
 * object when one is given; otherwise it comes from ConfigStore keys or built-in strings chosen by
 * the flag. Taps leave through callbacks, and MigrationPromoSheetRoot maps these to string action
 * names.
 */
package app.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.Image
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import ru.telviren.android.R

/**
 * One numbered step: a 28dp filled circle holding the number, a 14dp gap, then the title with an
 * optional line beneath it. Top alignment keeps the circle level with the first line when a title
 * wraps. When text is blank, both the 2dp spacer and the second line are left out, so the row
 * shrinks to just the circle and the title.
 */
@Composable
fun InstructionRow(
        number: String,
        title: String,
        text: String,
        circleColor: Color,
        numberColor: Color,
        titleColor: Color,
        textColor: Color
) {
        Row(
                modifier = Modifier.fillMaxWidth().padding(vertical = 12.dp),
                verticalAlignment = Alignment.Top
        ) {
                Box(
                        modifier = Modifier.size(28.dp).clip(CircleShape).background(circleColor),
                        contentAlignment = Alignment.Center
                ) {
                        Text(number, color = numberColor, fontSize = 14.sp, fontWeight = FontWeight.Bold)
                }
                Spacer(modifier = Modifier.width(14.dp))
                Column(verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
                        Text(title, color = titleColor, fontSize = 15.sp, fontWeight = FontWeight.Medium)
                        if (text.isNotBlank()) {
                                Spacer(modifier = Modifier.height(2.dp))
                                Text(text, color = textColor, fontSize = 13.sp)
                        }
                }
        }
}

/**
 * Builds the sheet top to bottom in one scrolling column. When content is given it decides the
 * subtitle, steps, quiet links and close text outright. promoAdapted then only matters where
 * content leaves the title or the primary button null. With no content, promoAdapted chooses every
 * text: config keys for the email flavour, and mostly fixed strings for the ID flavour. isDark
 * only chooses colors.
 */
@Composable
fun MigrationPromoContent(
        isDark: Boolean,
        promoAdapted: Boolean,
        content: MigrationPromoContent?,
        onPrimaryClick: (PromoButtonUi) -> Unit,
        primaryAction: (() -> Unit)?,
        laterAction: (() -> Unit)?
) {
        // The helper gives a light haptic tick on the quiet links and the "later" link; the main
        // button does not call it.
        val feedback = rememberHapticHelper()
        // Despite its name, `background` holds the accent rather than the sheet color: it fills
        // the step circles and the badge. It is the same value AppButton uses for a non-secondary
        // fill in the same theme, so they match; the sheet itself is painted with `card`.
        val background = if (isDark) Color(0xFFF9D32D) else Color(0xFF1C1C1E)
        val card = if (isDark) Color(0xFF1C1C1E) else Color(0xFFECECEE)
        val instructionCard = if (isDark) Color(0xFF2C2C2E) else Color(0xFFF2F2F7)
        val textColor = if (isDark) Color.White else Color(0xFF1C1C1E)
        val muted = Color(0xFF8E8E93)
        // Divider tint: white at 10% alpha on dark, black at 7% alpha on light.
        val divider = (if (isDark) Color.White else Color.Black).copy(alpha = if (isDark) 0.1f else 0.07f)
        // Ink drawn on top of the accent, used for the step numbers and the badge arrow.
        val onAccent = if (isDark) Color(0xFF1C1C1E) else Color.White

        // Clipping before the background rounds only the top two corners, so the sheet meets the
        // bottom of the screen square.
        Box(
                modifier = Modifier
                        .fillMaxWidth()
                        .clip(RoundedCornerShape(topStart = 24.dp, topEnd = 24.dp))
                        .background(card),
                contentAlignment = Alignment.TopCenter
        ) {
                // widthIn caps the column at 480dp while fillMaxWidth takes all the width below
                // that; on a wider screen the outer TopCenter alignment centers it.
                // navigationBarsPadding and the 20dp bottom padding come after verticalScroll, so
                // they sit inside the scrolled content and the last link can scroll clear of the
                // system bar.
                Column(
                        modifier = Modifier
                                .widthIn(max = 480.dp)
                                .fillMaxWidth()
                                .verticalScroll(rememberScrollState())
                                .navigationBarsPadding()
                                .padding(bottom = 20.dp),
                        horizontalAlignment = Alignment.CenterHorizontally,
                        verticalArrangement = Arrangement.Top
                ) {
                        Spacer(modifier = Modifier.height(10.dp))
                        // Grab handle: a 36 by 5dp pill in muted grey at 45% alpha.
                        Box(
                                modifier = Modifier
                                        .size(width = 36.dp, height = 5.dp)
                                        .clip(CircleShape)
                                        .background(muted.copy(alpha = 0.45f))
                        )

                        Box(
                                modifier = Modifier
                                        .fillMaxWidth()
                                        .padding(top = 7.dp, bottom = 18.dp),
                                contentAlignment = Alignment.Center
                        ) {
                                // An 84dp logo with a round badge hanging off its lower-right
                                // corner.
                                Box(
                                        modifier = Modifier.size(84.dp),
                                        contentAlignment = Alignment.TopStart
                                ) {
                                        Image(
                                                painter = painterResource(id = R.drawable.logo_subscription),
                                                contentDescription = null,
                                                modifier = Modifier.size(84.dp).clip(CircleShape),
                                                contentScale = ContentScale.Fit
                                        )
                                        // Badge ring: the 30dp circle is first filled with the
                                        // card color, then 3dp padding and a second clip leave a
                                        // 24dp inner circle in the accent. The badge therefore
                                        // looks cut out of the logo. The 4dp offset pushes it past
                                        // the 84dp box, which does not clip its children, so the
                                        // badge still draws.
                                        Box(
                                                modifier = Modifier
                                                        .align(Alignment.BottomEnd)
                                                        .offset(x = 4.dp, y = 4.dp)
                                                        .size(30.dp)
                                                        .clip(CircleShape)
                                                        .background(card)
                                                        .padding(3.dp)
                                                        .clip(CircleShape)
                                                        .background(background),
                                                contentAlignment = Alignment.Center
                                        ) {
                                                // Decorative only, so it has no content description;
                                                // the on-accent tint keeps it readable on the accent
                                                // circle.
                                                Icon(
                                                        imageVector = ArrowLeftRightIcon.arrowLeftRight(),
                                                        contentDescription = null,
                                                        modifier = Modifier.size(14.dp),
                                                        tint = onAccent
                                                )
                                        }
                                }
                        }

                        // The content title wins. With no content or a null title, the flag picks
                        // which config key to read, and each key is passed a built-in text
                        // alongside it.
                        val titleText = content?.title ?: if (promoAdapted) {
                                ConfigStore.getConfigValue("promo_title", "Уже есть подписка?")
                        } else {
                                ConfigStore.getConfigValue("transfer_intro_title", "Бесплатный перенос подписки")
                        }
                        Text(
                                text = titleText,
                                modifier = Modifier.padding(horizontal = 24.dp),
                                color = textColor,
                                fontSize = 24.sp,
                                fontWeight = FontWeight.Bold,
                                textAlign = TextAlign.Center,
                                lineHeight = 30.sp
                        )

                        Spacer(modifier = Modifier.height(10.dp))
                        // Unlike the title, a non-null content is used as is: its subtitle stands
                        // even if blank, and no config text replaces it.
                        val subtitle = if (content != null) {
                                content.subtitle
                        } else if (promoAdapted) {
                                ConfigStore.getConfigValue(
                                        "promo_subtitle",
                                        "Подписка с другого Android-устройства переедет сюда по почте — платить заново не нужно"
                                )
                        } else {
                                ConfigStore.getConfigValue(
                                        "transfer_intro_message",
                                        "Если у вас есть подписка в другом приложении — перенесите её сюда бесплатно"
                                )
                        }
                        // A blank subtitle drops both the text and the 22dp gap under it, so
                        // whatever follows sits 10dp below the title.
                        if (subtitle.isNotBlank()) {
                                Text(
                                        text = subtitle,
                                        modifier = Modifier.padding(horizontal = 24.dp),
                                        color = muted,
                                        fontSize = 15.sp,
                                        lineHeight = 21.sp,
                                        textAlign = TextAlign.Center
                                )
                        }

                        if (subtitle.isNotBlank()) {
                                Spacer(modifier = Modifier.height(22.dp))
                        }

                        // A content object with an empty step list hides the whole card and its
                        // trailing spacer; with no content, three built-in steps are shown.
                        if (content == null || content.steps.isNotEmpty()) {
                                // Steps become title-to-text pairs so that both sources feed the
                                // same loop. The email flavour reads six config keys; the ID
                                // flavour reads only the first step's caption from config and
                                // keeps the rest fixed.
                                val stepRows = content?.steps?.map { it.title to it.text } ?: if (promoAdapted) {
                                        listOf(
                                                ConfigStore.getConfigValue("promo_step1_title", "Введите почту") to ConfigStore.getConfigValue("promo_step1_text", "К которой привязана подписка"),
                                                ConfigStore.getConfigValue("promo_step2_title", "Введите код из письма") to ConfigStore.getConfigValue("promo_step2_text", "Пришлём его на эту почту"),
                                                ConfigStore.getConfigValue("promo_step3_title", "Выберите подписку") to ConfigStore.getConfigValue("promo_step3_text", "Она переедет на это устройство")
                                        )
                                } else {
                                        val defaultSubtitle = ConfigStore.getConfigValue("transfer_source_caption", "На устройстве, где есть подписка")
                                        listOf(
                                                "Откройте старое приложение" to defaultSubtitle,
                                                "Скопируйте ID устройства" to "Настройки → Скопировать ID",
                                                "Вставьте ID и введите код" to "Код появится на старом устройстве"
                                        )
                                }

                                // Rounded card inset 20dp from the sheet edge, with 16dp side
                                // padding inside around the rows.
                                Column(
                                        modifier = Modifier
                                                .fillMaxWidth()
                                                .padding(horizontal = 20.dp)
                                                .clip(RoundedCornerShape(18.dp))
                                                .background(instructionCard)
                                                .padding(horizontal = 16.dp, vertical = 6.dp),
                                        horizontalAlignment = Alignment.Start,
                                        verticalArrangement = Arrangement.Top
                                ) {
                                        // A divider goes before every row but the first, so n
                                        // steps get n−1 lines. Its 42dp start padding equals the
                                        // 28dp circle plus the 14dp gap in InstructionRow, so the
                                        // line starts under the titles rather than the numbers.
                                        // Numbering starts at 1: index 0 shows "1".
                                        stepRows.forEachIndexed { index, step ->
                                                if (index > 0) {
                                                        Box(
                                                                modifier = Modifier
                                                                        .fillMaxWidth()
                                                                        .padding(start = 42.dp)
                                                                        .height(1.dp)
                                                                        .background(divider)
                                                        )
                                                }
                                                InstructionRow(
                                                        number = (index + 1).toString(),
                                                        title = step.first,
                                                        text = step.second,
                                                        circleColor = background,
                                                        numberColor = onAccent,
                                                        titleColor = textColor,
                                                        textColor = muted
                                                )
                                        }
                                }
                                Spacer(modifier = Modifier.height(22.dp))
                        }

                        // Only side padding here; AppButton fills the width that remains.
                        Box(
                                modifier = Modifier
                                        .padding(horizontal = 20.dp),
                                contentAlignment = Alignment.TopStart
                        ) {
                                // Text and click follow the same rule. With a content primary
                                // button, its text shows and a tap hands that button to
                                // onPrimaryClick. Otherwise a flag-chosen text shows and the tap
                                // calls primaryAction, doing nothing if that is null.
                                AppButton(
                                        text = content?.primary?.text ?: if (promoAdapted) {
                                                ConfigStore.getConfigValue("restore_action", "Восстановить подписку")
                                        } else {
                                                "Перенести подписку"
                                        },
                                        secondary = false,
                                        enabled = true,
                                        isDarkTheme = isDark,
                                        onClick = {
                                                val primary = content?.primary
                                                if (primary != null) onPrimaryClick(primary) else primaryAction?.invoke()
                                        }
                                )
                        }

                        Spacer(modifier = Modifier.height(6.dp))
                        // Each quiet button becomes a plain text link with no ripple. A tap gives
                        // a haptic tick and reports the button through the same onPrimaryClick as
                        // the main one. No links show when content is null, and each link
                        // remembers its own interaction source.
                        content?.quiet?.forEach { quiet ->
                                Text(
                                        text = quiet.text,
                                        modifier = Modifier
                                                .clickable(
                                                        interactionSource = remember { MutableInteractionSource() },
                                                        indication = null
                                                ) {
                                                        feedback.performLightClick()
                                                        onPrimaryClick(quiet)
                                                }
                                                .padding(horizontal = 16.dp, vertical = 10.dp),
                                        color = textColor,
                                        fontSize = 15.sp,
                                        fontWeight = FontWeight.Medium
                                )
                        }

                        // With content, its closeText is used as is; without content, the email
                        // flavour reads a config key and the ID flavour uses a fixed text.
                        val laterText = if (content != null) {
                                content.closeText
                        } else if (promoAdapted) {
                                ConfigStore.getConfigValue("promo_later", "Не сейчас")
                        } else {
                                "Не сейчас"
                        }
                        // A null or blank close text hides the link, and with it the only call to
                        // laterAction in this function.
                        if (!laterText.isNullOrBlank()) {
                                Text(
                                        text = laterText,
                                        modifier = Modifier
                                                .clickable(
                                                        interactionSource = remember { MutableInteractionSource() },
                                                        indication = null
                                                ) {
                                                        // The tick comes first, then the optional close
                                                        // callback; a null laterAction still gives the tick.
                                                        feedback.performLightClick()
                                                        laterAction?.invoke()
                                                }
                                                .padding(horizontal = 20.dp, vertical = 10.dp),
                                        color = muted,
                                        fontSize = 15.sp
                                )
                        }
                }
        }
}

/** The promo sheet's body in the system theme: a button runs its action, the main button without one the flag's, "later" closes. */
@Composable
fun MigrationPromoSheetRoot(byEmail: Boolean, content: MigrationPromoContent?, onAction: (String) -> Unit, onDismiss: () -> Unit) =
        MigrationPromoContent(isSystemInDarkTheme(), byEmail, content, { onAction(it.action) }, { onAction(if (byEmail) "restore_email" else "move_by_id") }, onDismiss)

/** A full-width button: the theme's accent (yellow on dark, black on light), or a quiet grey one when [secondary]. */
@Composable
fun AppButton(text: String, secondary: Boolean, enabled: Boolean, isDarkTheme: Boolean, onClick: () -> Unit) {
        // Secondary wins over theme: a secondary button is grey in either theme. Otherwise the
        // dark theme gets the accent and the light theme the dark fill.
        val fill = when {
                secondary -> if (isDarkTheme) Color(0xFF2C2C2E) else Color(0xFFE5E5EA)
                isDarkTheme -> Color(0xFFF9D32D)
                else -> Color(0xFF1C1C1E)
        }
        // The label contrasts with the fill. On a secondary button it is the theme's normal text
        // color; on a main button it is the ink meant for drawing over that fill.
        val label = if (secondary) (if (isDarkTheme) Color.White else Color(0xFF1C1C1E)) else if (isDarkTheme) Color(0xFF1C1C1E) else Color.White
        // When disabled, the fill fades to 40% alpha and clicks are off, while the label keeps its
        // full color. Clipping before the background and clickable keeps both the fill and the
        // press ripple inside the 14dp rounded corners.
        Box(
                modifier = Modifier.fillMaxWidth().height(52.dp).clip(RoundedCornerShape(14.dp))
                        .background(if (enabled) fill else fill.copy(alpha = 0.4f)).clickable(enabled = enabled, onClick = onClick),
                contentAlignment = Alignment.Center
        ) {
                Text(text, color = label, fontSize = 17.sp, fontWeight = FontWeight.SemiBold)
        }
}
