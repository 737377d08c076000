/*
 * Runs about thirty unrelated single-argument functions through one class that picks its behaviour
 * by id. Each companion instance fixes an id, and invoke branches on that id, casting p1 to
 * whatever that branch expects. The branches format map entries, parse key=value lines, compute
 * pixel offsets, build Compose enter/exit transitions and set semantics. Ids with no branch, and
 * ids 2 and 18, return Unit.
 */
package app.ui

import androidx.compose.animation.SizeTransform
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.scaleIn
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.animation.togetherWith
import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.spring
import androidx.compose.animation.core.tween
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.heading
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp

class FunctionSwitch(arity: Int, val id: Int) : LambdaBase(arity), Function1<Any?, Any?> {

    companion object {
        val entryFormatter = FunctionSwitch(1, 0)
        val liquidButtonConfig = FunctionSwitch(1, 1)
        val errorIgnorer = FunctionSwitch(1, 2)
        val errorHandler = FunctionSwitch(1, 3)
        val keyValueParser = FunctionSwitch(1, 4)
        val keyValueSplitter = FunctionSwitch(1, 5)
        val clearSemanticsA = FunctionSwitch(1, 6)
        val offsetProvider = FunctionSwitch(1, 7)
        val fadeTransition = FunctionSwitch(1, 8)
        val heightSixthFunction = FunctionSwitch(1, 9)
        val slideFadeTransition = FunctionSwitch(1, 10)
        val clearSemanticsB = FunctionSwitch(1, 11)
        val fadeTransitionSlow = FunctionSwitch(1, 12)
        val directionalTransition = FunctionSwitch(1, 13)
        val headingSemantics = FunctionSwitch(1, 14)
        val longIgnorer = FunctionSwitch(1, 15)
        val longIgnorerTwo = FunctionSwitch(1, 16)
        val longIgnorerThree = FunctionSwitch(1, 17)
        val clearSemanticsC = FunctionSwitch(1, 18)
        val offsetProviderTwo = FunctionSwitch(1, 19)
        val heightSixthFunctionTwo = FunctionSwitch(1, 20)
        val slideFadeTransitionTwo = FunctionSwitch(1, 21)
        val fadeTransitionShort = FunctionSwitch(1, 22)
        val clearSemanticsD = FunctionSwitch(1, 23)
        val heightThirdFunction = FunctionSwitch(1, 24)
        val clearSemanticsE = FunctionSwitch(1, 25)
        val clearSemanticsF = FunctionSwitch(1, 26)
        val clearSemanticsG = FunctionSwitch(1, 27)
        val contextProvider = FunctionSwitch(1, 28)
        val clearSemanticsH = FunctionSwitch(1, 29)
    }

    /**
     * A p1 of the wrong type for an id throws ClassCastException at the cast.
     */
    override fun invoke(p1: Any?): Any? = when (id) {
        0 -> {
            // Formats an entry as two-space-indented "  name = value".
            val (key, value) = p1 as Map.Entry<NamedValue, Any?>
            "  ${key.name} = $value"
        }
        2 -> {}
        4 -> {
            val line = p1 as String
            val key = line.substringBefore('=').trim()
            // "a=1" gives "a". " =x" has a blank key and gives null. "abc" has no '=', so
            // substringBefore returns "abc"; the contains check is what rejects it.
            if (key.isBlank() || !line.contains('=')) null else key
        }
        5 -> {
            val line = (p1 as String).trim()
            val separator = line.indexOf('=')
            // An index of -1 (no '=') or 0 (leading '=') gives null. " k = v=w " trims to "k =
            // v=w", splits at index 2, and gives ("k", "v=w"), because only the first '=' splits.
            if (separator <= 0) null
            else Pair(line.substring(0, separator).trim(), line.substring(separator + 1).trim())
        }
        // 4 + (64 − 36) = 32 dp, converted to whole pixels for the current density, as an x offset
        // with y = 0.
        7 -> with(p1 as Density) { IntOffset((4.dp + (64.dp - 36.dp)).roundToPx(), 0) }
        8 -> fadeIn(animationSpec = tween(220)) togetherWith fadeOut(animationSpec = tween(220))
        // Integer division, so 125 gives 20. Branch 10 uses this as the slide's initial offset, so
        // content enters from a sixth of its height.
        9 -> (p1 as Number).toInt() / 6
        10 -> fadeIn(animationSpec = tween(160)) + slideInVertically(animationSpec = tween(200, easing = FastOutSlowInEasing), heightSixthFunction as (Int) -> Int) togetherWith fadeOut(animationSpec = tween(120))
        12 -> fadeIn(animationSpec = tween(220)) togetherWith fadeOut(animationSpec = tween(140))
        13 -> {
            val scope = p1 as AnimatedContentTransitionScope<AnimationPhase>
            // Moving to a later phase gives 1. An earlier or equal phase gives -1.
            val direction = if (scope.targetState.ordinal > scope.initialState.ordinal) 1 else -1
            with(scope) {
                fadeIn(animationSpec = tween(160, delayMillis = 40)) +
                    slideInVertically(animationSpec = tween(220, easing = FastOutSlowInEasing), SlideDirection(direction, 0)) +
                    (if (targetState == AnimationPhase.DONE) scaleIn(initialScale = 0.6f, animationSpec = spring(dampingRatio = 0.55f)) else fadeIn(tween(1))) togetherWith
                    fadeOut(animationSpec = tween(120)) +
                    slideOutVertically(animationSpec = tween(220, easing = FastOutSlowInEasing), SlideDirection(direction, 1)) using SizeTransform(clip = false)
            }
        }
        14 -> {
            (p1 as SemanticsPropertyReceiver).heading()
        }
        18 -> {}
        19 -> with(p1 as Density) { IntOffset((4.dp + (64.dp - 36.dp)).roundToPx(), 0) }
        20 -> (p1 as Number).toInt() / 6
        21 -> fadeIn(animationSpec = tween(160)) + slideInVertically(animationSpec = tween(200, easing = FastOutSlowInEasing), heightSixthFunctionTwo as (Int) -> Int) togetherWith fadeOut(animationSpec = tween(120))
        22 -> fadeIn(animationSpec = tween(160)) togetherWith fadeOut(animationSpec = tween(100))
        // A third instead of a sixth, e.g. 90 gives 30.
        24 -> (p1 as Number).toInt() / 3
        // Ignores p1 and returns the shared ContextDefaults value.
        28 -> ContextDefaults.value

        else -> Unit
    }
}
