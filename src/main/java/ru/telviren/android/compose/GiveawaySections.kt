/*
 * Jetpack Compose sections for a giveaway screen: a call-to-action block, a hero header with
 * looping glow and shimmer animations, a two-step "how to participate" list, and a prize showcase
 * card. Each section takes isDark and an accent color and uses isDark to choose light or dark text
 * and background colors. The sections that take a GiveawayConfig build their text from its
 * prizeCount, prizeName, endDate, channel and prizeDetails. They share no state and need no call
 * order, so the caller decides how they are stacked. HowToParticipateSection builds its two step
 * rows with the private StepCard.
 */
package ru.telviren.android.compose

import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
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
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/**
 * Holds no state of its own: every tap goes straight to onParticipate, so the caller decides what
 * participating does and how repeated taps are handled.
 */
@Composable
fun GiveawayCTASection(isDark: Boolean, accentColor: Color, onParticipate: () -> Unit) {
    Column(
        modifier = Modifier.fillMaxWidth(),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Text(
            "Спасибо, что вы с нами! ✊",
            color = if (isDark) Color(0xFFCCCCCC) else Color.Gray,
            fontSize = 16.sp,
            textAlign = TextAlign.Center,
        )
        Spacer(Modifier.height(20.dp))
        Button(
            onClick = onParticipate,
            modifier = Modifier.fillMaxWidth().height(50.dp),
            shape = RoundedCornerShape(16.dp),
            colors = ButtonDefaults.buttonColors(
                containerColor = accentColor,
                contentColor = if (isDark) Color.Black else Color.White,
            ),
        ) {
            Text("Участвовать")
        }
    }
}

@Composable
fun HeroSection(isDark: Boolean, accentColor: Color, config: GiveawayConfig) {
    // One infinite transition drives both animated values below, so they keep running for as long
    // as the section stays in composition.
    val infiniteTransition = rememberInfiniteTransition(label = "hero")
    // Moves between 0.2 and 0.6 over 1500 ms and then reverses, so one full pulse takes 3000 ms.
    // It is used as an alpha factor, so the outer ring's inner stop (glow * 0.5) ranges from 0.1
    // to 0.3.
    val glow by infiniteTransition.animateFloat(
        0.2f,
        0.6f,
        infiniteRepeatable(animation = tween(1500, easing = FastOutSlowInEasing), repeatMode = RepeatMode.Reverse),
        "glow",
    )
    // Runs linearly from -500 to 500 pixels over 2500 ms. infiniteRepeatable defaults to restart
    // mode, so the value jumps back to -500 instead of sweeping back. The badge uses it as the
    // left edge of a 200-pixel highlight band.
    val shimmerOffset by infiniteTransition.animateFloat(
        -500f,
        500f,
        infiniteRepeatable(animation = tween(2500, easing = LinearEasing)),
        "shimmer",
    )
    // Shows the count only when it is above 1. For example, a count of 3 gives "3 " followed by
    // the name, while 1, 0 or a negative count shows just the name. PrizeShowcaseSection formats
    // the count as "3x" instead.
    val prizeText = if (config.prizeCount > 1) "${config.prizeCount} ${config.prizeName}" else config.prizeName

    Column(
        modifier = Modifier.fillMaxWidth(),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // Gift icon with glow
        Box(modifier = Modifier.size(140.dp), contentAlignment = Alignment.Center) {
            // Drawn first, so this 140dp halo sits behind the smaller circle and the emoji; its
            // alpha stops follow glow at half and a fifth of its value.
            Box(
                modifier = Modifier
                    .size(140.dp)
                    .background(
                        Brush.radialGradient(
                            listOf(
                                accentColor.copy(alpha = glow * 0.5f),
                                accentColor.copy(alpha = glow * 0.2f),
                                Color.Transparent,
                            ),
                        ),
                        CircleShape,
                    ),
            )
            // The inner 100dp circle uses glow directly as alpha, 0.2 to 0.6, so it pulses more
            // strongly than the outer halo that shows around it.
            Box(
                modifier = Modifier
                    .size(100.dp)
                    .background(
                        Brush.radialGradient(
                            listOf(accentColor.copy(alpha = glow), Color.Transparent),
                        ),
                        CircleShape,
                    ),
            )
            Text("🎁", fontSize = 64.sp)
        }

        // In the badge below, clip comes first so both backgrounds are cut to the rounded shape.
        // The second background paints the white band on top of the fixed tint. Because the
        // gradient clamps to transparent outside the band, the rest of the badge keeps only the
        // tint.
        Spacer(Modifier.height(16.dp))

        // Badge with a moving shimmer
        Box(
            modifier = Modifier
                .clip(RoundedCornerShape(20.dp))
                .background(Color(0xFF10B981).copy(alpha = 0.15f))
                .then(
                    Modifier.background(
                        Brush.linearGradient(
                            listOf(Color.Transparent, Color.White.copy(alpha = 0.2f), Color.Transparent),
                            start = Offset(shimmerOffset, 0f),
                            end = Offset(shimmerOffset + 200f, 0f),
                        ),
                    ),
                )
                .padding(horizontal = 20.dp, vertical = 10.dp),
        ) {
            Text("✨ РОЗЫГРЫШ АКТИВЕН ✨", color = Color(0xFF10B981), fontSize = 14.sp, fontWeight = FontWeight.Bold)
        }

        Spacer(Modifier.height(20.dp))
        // In dark mode the prize line takes the accent color; in light mode it is plain black.
        Text(
            prizeText,
            color = if (isDark) accentColor else Color.Black,
            fontSize = 28.sp,
            fontWeight = FontWeight.Bold,
        )

        // The end date is shown exactly as stored, with no parsing. Its spacer sits inside the
        // check, so an empty date leaves no extra gap.
        if (config.endDate.isNotEmpty()) {
            Spacer(Modifier.height(12.dp))
            Row(horizontalArrangement = Arrangement.Center, verticalAlignment = Alignment.CenterVertically) {
                Text("📅", fontSize = 18.sp)
                Spacer(Modifier.width(8.dp))
                Text(
                    "Итоги: ${config.endDate}",
                    color = if (isDark) Color(0xFFCCCCCC) else Color.Gray,
                    fontSize = 16.sp,
                    fontWeight = FontWeight.Medium,
                )
            }
        }
    }
}

@Composable
fun HowToParticipateSection(isDark: Boolean, accentColor: Color, config: GiveawayConfig) {
    // Computed once and passed to both step cards, so they always share the same background.
    val cardBg = if (isDark) Color(0xFF262626) else Color.White

    // Step 1's description is config.channel as given; an empty channel still renders the card
    // with an empty description line.
    Column {
        Text("🎯 Как участвовать", color = if (isDark) Color.White else Color.Black, fontSize = 20.sp, fontWeight = FontWeight.Bold)

        Spacer(Modifier.height(16.dp))

        // Step 1
        StepCard(
            "1", "📲", "Подписка на канал",
            config.channel, cardBg, isDark, accentColor,
        )

        Spacer(Modifier.height(12.dp))

        // Step 2
        StepCard(
            "2", "🎲", "Ожидание результатов",
            "Победитель будет выбран Telegram случайным образом",
            cardBg, isDark, accentColor,
        )

        Spacer(Modifier.height(16.dp))

        // Info box
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .background(accentColor.copy(alpha = 0.1f), RoundedCornerShape(12.dp))
                .padding(16.dp),
        ) {
            Column {
                Row(verticalAlignment = Alignment.CenterVertically) {
                    Text("💡", fontSize = 24.sp)
                    Spacer(Modifier.width(12.dp))
                    Text(
                        "Без покупок и регистраций",
                        color = if (isDark) Color.White else Color.Black,
                        fontSize = 16.sp,
                        fontWeight = FontWeight.SemiBold,
                    )
                }
                Spacer(Modifier.height(6.dp))
                // The 36dp start padding equals the 12dp spacer plus about the width of the 24sp
                // emoji, so this line sits under the title text. It is a fixed offset, not
                // measured, and can drift when the font scale changes.
                Text(
                    "Для участия требуется только подписка на канал",
                    modifier = Modifier.padding(start = 36.dp),
                    color = if (isDark) Color(0xFFAAAAAA) else Color.Gray,
                    fontSize = 14.sp,
                )
            }
        }
    }
}

/**
 * Callers pass the arguments by position, so number, emoji, title and description must stay in
 * this order; swapping two of these strings still compiles.
 */
@Composable
private fun StepCard(
    number: String, emoji: String, title: String, description: String,
    cardBg: Color, isDark: Boolean, accentColor: Color,
) {
    // Shadow and background use the same 16dp rounded shape, so the shadow follows the card's
    // corners.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .shadow(4.dp, RoundedCornerShape(16.dp))
            .background(cardBg, RoundedCornerShape(16.dp))
            .padding(16.dp),
    ) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            Box(
                modifier = Modifier
                    .size(40.dp)
                    .background(accentColor, CircleShape),
                contentAlignment = Alignment.Center,
            ) {
                // Number text uses the same isDark-only color rule as the call-to-action button
                // label, set against the accent-filled circle.
                Text(
                    number,
                    color = if (isDark) Color.Black else Color.White,
                    fontSize = 18.sp,
                    fontWeight = FontWeight.Bold,
                )
            }
            Spacer(Modifier.width(16.dp))
            // weight(1f) gives the text column all leftover width, so the emoji stays pinned at
            // the right end and long descriptions wrap instead of pushing it out.
            Column(modifier = Modifier.weight(1f)) {
                Text(
                    title,
                    color = if (isDark) Color.White else Color.Black,
                    fontSize = 16.sp,
                    fontWeight = FontWeight.Bold,
                )
                Spacer(Modifier.height(4.dp))
                Text(
                    description,
                    color = if (isDark) Color(0xFFAAAAAA) else Color.Gray,
                    fontSize = 14.sp,
                )
            }
            Text(emoji, fontSize = 28.sp)
        }
    }
}

@Composable
fun PrizeShowcaseSection(isDark: Boolean, accentColor: Color, config: GiveawayConfig) {
    val cardBg = if (isDark) Color(0xFF262626) else Color.White
    // These two colors form the diagonal gradient that shows as the card's border.
    val borderColors = if (isDark) {
        listOf(Color(0xFFF9D22D), Color(0xFFFF9500))
    } else {
        listOf(Color.Black, Color(0xFF333333))
    }
    // Only the heading's wording changes with the count: a count above 1 gives the plural heading,
    // anything else the singular.
    val title = if (config.prizeCount > 1) "🏆 Главные призы" else "🏆 Главный приз"
    // Same rule as the hero line but with an "x" after the count: a count of 2 gives "2x "
    // followed by the name.
    val prizeText = if (config.prizeCount > 1) "${config.prizeCount}x ${config.prizeName}" else config.prizeName

    Column {
        Text(
            title,
            color = if (isDark) Color.White else Color.Black,
            fontSize = 20.sp,
            fontWeight = FontWeight.Bold,
        )

        Spacer(Modifier.height(16.dp))

        // Gradient border around the prize card
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .shadow(8.dp, RoundedCornerShape(20.dp))
                .clip(RoundedCornerShape(20.dp))
                .background(Brush.linearGradient(borderColors))
                .padding(3.dp),
        ) {
            // The outer box's 3dp padding leaves the gradient visible as a ring. This inner corner
            // radius of 17dp is 20dp minus 3dp, so the inner curve stays concentric with the outer
            // one.
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .clip(RoundedCornerShape(17.dp))
                    .background(cardBg)
                    .padding(24.dp),
            ) {
                Column(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalAlignment = Alignment.CenterHorizontally,
                ) {
                    // Unlike the hero glow, this halo has a fixed 0.3 alpha and no animation.
                    Box(modifier = Modifier.size(100.dp), contentAlignment = Alignment.Center) {
                        Box(
                            modifier = Modifier
                                .size(100.dp)
                                .background(
                                    Brush.radialGradient(listOf(accentColor.copy(alpha = 0.3f), Color.Transparent)),
                                    CircleShape,
                                ),
                        )
                        Text("📱", fontSize = 64.sp)
                    }

                    Spacer(Modifier.height(16.dp))
                    Text(
                        text = prizeText,
                        color = if (isDark) Color.White else Color.Black,
                        fontSize = 22.sp,
                        fontWeight = FontWeight.Bold,
                    )

                    // Null and empty details are treated alike: nothing is shown, including the
                    // spacer above it.
                    config.prizeDetails?.takeIf { it.isNotEmpty() }?.let { details ->
                        Spacer(Modifier.height(8.dp))
                        Text(
                            details,
                            color = if (isDark) Color(0xFFAAAAAA) else Color.Gray,
                            fontSize = 15.sp,
                        )
                    }
                }
            }
        }
    }
}
