/*
 * Packs many small callbacks into one Function1 whose selector picks the behaviour, with the
 * companion holding one shared instance for each selector from 0 to 29. The branches are cast-only
 * checks returning Unit, predicates, JSON option setters, sort keys, an enter/exit transition and
 * view lookups. Every branch casts value first, so a value of the wrong type throws
 * ClassCastException.
 */
package app.ui

import android.view.View
import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.togetherWith
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.core.tween
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import ru.telviren.android.R

class UiLambda2(
    @JvmField val selector: Int,
) : Function1<Any?, Any?> {

    override fun invoke(value: Any?): Any? = when (selector) {
        // Cast-only branches like this return Unit and only assert the argument's type.
        0 -> run { value as SemanticsPropertyReceiver; Unit }
        1 -> value == null
        2 -> run { value as ReceiverScope; Unit }
        3 -> run {
            val name = value as String
            // Accepts 1 to 40 lowercase ASCII letters, digits, underscores or hyphens: "vpn_1"
            // passes, while "Vpn" and an empty string fail.
            name.isNotEmpty() && name.length <= 40 && name.all { it in "abcdefghijklmnopqrstuvwxyz0123456789_-" }
        }
        4 -> LinkCodes.codes.contains(value as String)
        5 -> run {
            // A null Boolean turns the flag off just like false.
            LogSettings.enabled = (value as Boolean?) == true
            Unit
        }
        6, 7 -> run { (value as JsonOptions).ignoreUnknownKeys = true; Unit }
        // Both selectors produce the escaped text wrapped in double quotes.
        8, 9 -> "\"${StringEscapes.escape(value as String)}\""
        10 -> run { value as BackdropDrawScope; Unit }
        11 -> run {
            (value as JsonOptions).apply {
                ignoreUnknownKeys = true
                isLenient = true
                encodeDefaults = true
            }
            Unit
        }
        12 -> (value as ScoredItem).score.primary
        // Negating the secondary score makes an ascending sort order it descending; for example, 3
        // becomes -3.
        13 -> -(value as ScoredItem).score.secondary
        14 -> (value as Triplet<*, *, *>).first as Comparable<*>
        15 -> (value as Triplet<*, *, *>).second as Comparable<*>
        // Unlike the first two fields, the third is returned without a Comparable cast.
        16 -> (value as Triplet<*, *, *>).third
        17 -> run { (value as Number).toLong(); Unit }
        // Integer division truncates toward zero: 27 gives 1 and -27 gives -1.
        18 -> (value as Number).toInt() / 14
        19 -> run {
            // Enter is a 220 ms fade-in plus a 260 ms slide up from a fourteenth of the content
            // height; exit is a 140 ms fade-out.
            value as AnimatedContentTransitionScope<*>
            (fadeIn(animationSpec = tween(220), initialAlpha = 0f))
                .plus(slideInVertically(initialOffsetY = { it / 14 }, animationSpec = tween(260)))
                .togetherWith(fadeOut(targetAlpha = 0f, animationSpec = tween(140)))
        }
        20 -> run { value as Boolean?; Unit }
        21 -> run { value as String?; Unit }
        22, 23, 26 -> run { (value as JsonOptions).ignoreUnknownKeys = true; Unit }
        24, 25 -> run {
            (value as JsonOptions).apply {
                ignoreUnknownKeys = true
                encodeDefaults = true
            }
            Unit
        }
        // Selector 29 and any other unlisted selector fall through to the same parent lookup; a
        // parent that is not a View gives null.
        27 -> (value as View).parent as? View
        // Returns null when the tag is missing or is not a LifecycleOwner.
        28 -> (value as View).getTag(R.id.view_tree_lifecycle_owner) as? LifecycleOwner
        else -> (value as View).parent as? View
    }

    companion object {
        @JvmField val CLEAR_SEMANTICS = UiLambda2(0)
        @JvmField val IS_NULL = UiLambda2(1)
        @JvmField val NOOP_RECEIVER = UiLambda2(2)
        @JvmField val IS_VALID_NAME = UiLambda2(3)
        @JvmField val IN_KNOWN_SET = UiLambda2(4)
        @JvmField val SET_FLAG = UiLambda2(5)
        @JvmField val JSON_CONFIG_A = UiLambda2(6)
        @JvmField val JSON_CONFIG_B = UiLambda2(7)
        @JvmField val QUOTE = UiLambda2(8)
        @JvmField val QUOTE_ESCAPED = UiLambda2(9)
        @JvmField val DRAW_BACKDROP = UiLambda2(10)
        @JvmField val JSON_CONFIG_C = UiLambda2(11)
        @JvmField val SELECT_FIRST_FIELD = UiLambda2(12)
        @JvmField val NEGATE_SECOND_FIELD = UiLambda2(13)
        @JvmField val SELECT_F = UiLambda2(14)
        @JvmField val SELECT_G = UiLambda2(15)
        @JvmField val SELECT_H = UiLambda2(16)
        @JvmField val CONSUME_LONG = UiLambda2(17)
        @JvmField val DIV_BY_14 = UiLambda2(18)
        @JvmField val ANIMATED_CONTENT = UiLambda2(19)
        @JvmField val IGNORE_BOOLEAN = UiLambda2(20)
        @JvmField val IGNORE_STRING = UiLambda2(21)
        @JvmField val JSON_CONFIG_D = UiLambda2(22)
        @JvmField val JSON_CONFIG_E = UiLambda2(23)
        @JvmField val JSON_CONFIG_F = UiLambda2(24)
        @JvmField val JSON_CONFIG_G = UiLambda2(25)
        @JvmField val JSON_CONFIG_H = UiLambda2(26)
        @JvmField val VIEW_PARENT = UiLambda2(27)
        @JvmField val VIEW_LIFECYCLE_OWNER = UiLambda2(28)
        @JvmField val VIEW_PARENT_DEFAULT = UiLambda2(29)
    }
}
