/*
 * Packs thirty one-argument callbacks into a single class: each companion instance fixes a
 * variant, and invoke switches on it to cast the argument and run that body. Variants set boolean
 * fields on a DD argument, halve or scale integers, filter text lines, build JSON key and value
 * text, configure builders, or assemble an animated content transition that reuses variants 18 and
 * 19 as offset functions. Each branch casts its argument first, so a value of the wrong type
 * throws ClassCastException.
 */
package app.ui

import app.ui.DD
import app.ui.LD
import app.ui.gK
import android.security.keystore.KeyGenParameterSpec
import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.SizeTransform
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.animation.togetherWith
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.LinearOutSlowInEasing
import androidx.compose.animation.core.tween
import androidx.compose.ui.graphics.drawscope.ContentDrawScope
import androidx.compose.ui.semantics.SemanticsPropertyReceiver

/**
 * arity goes to LambdaBase; variant is fixed at construction and picks the branch in invoke.
 */
internal class ConfigLambda(
    arity: Int,
    val variant: Int,
) : LambdaBase(arity), Function1<Any?, Any?> {

    override fun invoke(p1: Any?): Any? {
        // Only variant 13 reaches the final return; every other branch returns on its own.
        val res: Any? = p1
        when (variant) {
            0 -> {
                val json = p1 as DD
                json.c = true
                json.a = true
                return kotlin.Unit
            }
            1 -> {
                val json = p1 as DD
                json.c = true
                json.d = true
                json.a = true
                json.h = true
                return kotlin.Unit
            }
            2 -> return p1 as JsonHolder
            3 -> {
                // The first cast throws for a non-CoroutineElement; the second is a safe cast, so
                // an element that is not a CoroutineDispatcher2 yields null.
                val element = p1 as CoroutineElement
                return element as? CoroutineDispatcher2
            }
            4 -> {
                val value = p1 as Number
                return kotlin.Unit
            }
            5 -> {
                // Integer division truncates toward zero: 7 gives 3 and -7 gives -3; variant 6
                // computes the same.
                return (p1 as Number).toInt() / 2
            }
            6 -> {
                return (p1 as Number).toInt() / 2
            }
            7 -> {
                val sep = p1 as String
                return kotlin.Unit
            }
            8 -> {
                val json = p1 as DD
                json.c = true
                json.d = true
                return kotlin.Unit
            }
            9 -> {
                val param = p1 as String
                return kotlin.Unit
            }
            10 -> {
                val slot = p1 as BaseSlot
                // A subclass instance yields the subclass's KClass, not BaseSlot.
                return slot::class
            }
            11 -> {
                val ms = p1 as Number
                return kotlin.Unit
            }
            12 -> {
                val value = p1 as Number
                return kotlin.Unit
            }
            // Returns the argument unchanged.
            13 -> {}
            14 -> {
                val line = p1 as String
                // Both checks run on the raw line: "   " and "#x" give false, but " #x" gives true
                // because its first character is a space.
                return !line.isBlank() && !line.startsWith("#")
            }
            15 -> {
                val scope = p1 as DrawScope2
                return kotlin.Unit
            }
            16 -> {
                val scope = p1 as DrawScope2
                return kotlin.Unit
            }
            17 -> {
                val scope = p1 as AnimatedContentTransitionScope<Any?>
                // Infix + binds tighter than togetherWith, so enter is fadeIn plus slideIn and
                // exit is fadeOut plus slideOut, with a clipping SizeTransform over both. Enter
                // fades for 280 ms after a 60 ms delay and slides for 300 ms; exit fades for 180
                // ms and slides for 220 ms. VARIANT_18 and VARIANT_19 pass the erased cast to
                // (Int) -> Int and map a height of 300 to -100, one third upward.
                return with(scope) {
                    (fadeIn(
                        tween(
                            280, 60, FastOutSlowInEasing
                        )
                    ) + slideInVertically(
                        tween(
                            300,
                            easing = FastOutSlowInEasing
                        ),
                        VARIANT_18 as (Int) -> Int
                    ) togetherWith fadeOut(
                        animationSpec = tween(
                            180, easing = LinearOutSlowInEasing
                        )
                    ) + slideOutVertically(
                        tween(
                            220, easing = LinearOutSlowInEasing
                        ),
                        VARIANT_19 as (Int) -> Int
                    )) using SizeTransform(clip = true)
                }
            }
            18 -> {
                // Unary minus applies before dividing: 300 gives -100, and 10 gives -3 since
                // division truncates toward zero; variant 19 computes the same.
                return -(p1 as Number).toInt() / 3
            }
            19 -> {
                return -(p1 as Number).toInt() / 3
            }
            20 -> {
                val builder = p1 as SerialDescriptorBuilder
                builder.element("JsonPrimitive", LazyDescriptor(JsonElementDescriptors.PRIMITIVE))
                builder.element("JsonNull", LazyDescriptor(JsonElementDescriptors.NULL))
                builder.element("JsonLiteral", LazyDescriptor(JsonElementDescriptors.LITERAL))
                builder.element("JsonObject", LazyDescriptor(JsonElementDescriptors.OBJECT))
                builder.element("JsonArray", LazyDescriptor(JsonElementDescriptors.ARRAY))
                return kotlin.Unit
            }
            21 -> {
                val entry = p1 as Map.Entry<*, *>
                val key = entry.key as String
                val value = entry.value as LD
                // The key text passes through JsonStringEncoder.appendEscaped, then a colon and
                // value.toString() follow; the builder's final toString is the block's result.
                val res: String = run {
                    val builder = StringBuilder()
                    JsonStringEncoder.appendEscaped(builder, key)
                    builder.append(':')
                    builder.append(value.toString()).toString()
                }
                return res
            }
            22 -> {
                val b = p1 as KeyGenParameterSpec.Builder
                // Configures the builder in place; the result is Unit.
                KeyStoreHelper.configure(b)
                return kotlin.Unit
            }
            23 -> {
                val builder = p1 as KeyGenParameterSpec.Builder
                return kotlin.Unit
            }
            24 -> {
                val scope = p1 as ContentDrawScope
                // Draws only the layout's own content, adding nothing before or after it.
                scope.drawContent()
                return kotlin.Unit
            }
            25 -> {
                val receiver = p1 as SemanticsPropertyReceiver
                return kotlin.Unit
            }
            26 -> {
                val json = p1 as DD
                json.c = true
                json.a = true
                return kotlin.Unit
            }
            27 -> {
                val m = p1 as MatchSource
                // Throws if the MatchSource is not a gK. Only the element at index 1 of a() is
                // kept, with "=<hid>" appended: an element value name gives name=<hid>.
                return (m as gK).a()[1] + "=<hid>"
            }
            28 -> {
                val json = p1 as DD
                json.c = true
                json.a = true
                json.f = false
                return kotlin.Unit
            }
            else -> {
                // Variant 29 and any other unlisted variant land here.
                val json = p1 as DD
                json.c = true
                return kotlin.Unit
            }
        }
        return res
    }

    /**
     * Shared instances for variants 0 through 29, all with arity 1; ConfigLambda itself keeps no
     * state beyond variant.
     */
    companion object {
        val VARIANT_0 = ConfigLambda(1, 0)
        val VARIANT_1 = ConfigLambda(1, 1)
        val VARIANT_2 = ConfigLambda(1, 2)
        val VARIANT_3 = ConfigLambda(1, 3)
        val VARIANT_4 = ConfigLambda(1, 4)
        val VARIANT_5 = ConfigLambda(1, 5)
        val VARIANT_6 = ConfigLambda(1, 6)
        val VARIANT_7 = ConfigLambda(1, 7)
        val VARIANT_8 = ConfigLambda(1, 8)
        val VARIANT_9 = ConfigLambda(1, 9)
        val VARIANT_10 = ConfigLambda(1, 10)
        val VARIANT_11 = ConfigLambda(1, 11)
        val VARIANT_12 = ConfigLambda(1, 12)
        val VARIANT_13 = ConfigLambda(1, 13)
        val VARIANT_14 = ConfigLambda(1, 14)
        val VARIANT_15 = ConfigLambda(1, 15)
        val VARIANT_16 = ConfigLambda(1, 16)
        val VARIANT_17 = ConfigLambda(1, 17)
        val VARIANT_18 = ConfigLambda(1, 18)
        val VARIANT_19 = ConfigLambda(1, 19)
        val VARIANT_20 = ConfigLambda(1, 20)
        val VARIANT_21 = ConfigLambda(1, 21)
        val VARIANT_22 = ConfigLambda(1, 22)
        val VARIANT_23 = ConfigLambda(1, 23)
        val VARIANT_24 = ConfigLambda(1, 24)
        val VARIANT_25 = ConfigLambda(1, 25)
        val VARIANT_26 = ConfigLambda(1, 26)
        val VARIANT_27 = ConfigLambda(1, 27)
        val VARIANT_28 = ConfigLambda(1, 28)
        val VARIANT_29 = ConfigLambda(1, 29)
    }
}
