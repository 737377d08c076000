package app.ui

import androidx.compose.animation.SingleValueAnimationKt
import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimateAsStateKt
import androidx.compose.animation.core.AnimationSpecKt
import androidx.compose.foundation.BackgroundKt
import androidx.compose.foundation.BorderKt
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxKt
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.BoxScopeInstance
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.OffsetKt
import androidx.compose.foundation.layout.RowKt
import androidx.compose.foundation.layout.RowScopeInstance
import androidx.compose.foundation.layout.SizeKt
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.shape.RoundedCornerShapeKt
import androidx.compose.material3.TextKt
import androidx.compose.runtime.Applier
import androidx.compose.runtime.ComposablesKt
import androidx.compose.runtime.Composer
import androidx.compose.runtime.ComposerKt
import androidx.compose.runtime.CompositionLocalMap
import androidx.compose.runtime.State
import androidx.compose.runtime.Updater
import androidx.compose.ui.Alignment
import androidx.compose.ui.ComposedModifierKt
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.AlphaKt
import androidx.compose.ui.draw.ClipKt
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorKt
import androidx.compose.ui.graphics.GraphicsLayerModifierKt
import androidx.compose.ui.layout.MeasurePolicy
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.font.GenericFontFamily
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.TextUnitKt

class OtpFieldContent(
    private val shake: Animatable<*, *>,
    private val text: String,
    private val showCursor: Boolean,
    private val isError: Boolean,
    private val colors: AppColors,
    private val content: Function2<Any?, Any?, Any?>,
) : LambdaBase(3), ThreeArgFunction {
    /**
     * The cell count; the width maths and the loop both read it, so changing it resizes every
     * cell.
     */
    val count: Int = 5

    override fun invoke(scopeArg: Any?, composerArg: Any?, flagsArg: Any?): Any? {
        val scope = scopeArg as BoxWithConstraintsScope
        val composer = composerArg as Composer
        var intValue = (flagsArg as Number).toInt()
        // When the caller left the scope bits unset, they are filled in: 4 if the scope changed, 2
        // if not.
        if ((intValue and 0xe) == 0) {
            intValue = intValue or (if (composer.changed(scope)) 4 else 2)
        }
        // If the masked flags show nothing changed and the composer is skipping, the whole group
        // is reused without recomposing.
        if ((intValue and 0x5b) == 18 && composer.getSkipping()) {
            composer.skipToGroupEnd()
        } else {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-8391004, intValue, -1, "ru.telviren.android.compose.OtpField.<anonymous>.<anonymous> (TransferSubscriptionScreen.kt:1610)")
            }
            // The same 10dp gap feeds the width maths and the Row arrangement; if they differ, the
            // cells overflow or leave slack.
            val spacing: Float = Dp.constructor_impl(10)
            val maxWidth: Float = scope.getMaxWidth_D9Ej5fM()
            val count: Int = this.count
            val lastIndex: Int = count - 1
            // Cell width: equal share of the available width, capped at 52dp
            val itemWidth: Float = minOf((Dp.box_impl(Dp.constructor_impl(Dp.constructor_impl(maxWidth - Dp.constructor_impl(lastIndex * spacing)) / count))), (Dp.box_impl(Dp.constructor_impl(52)))).unbox_impl()
            // Height keeps a 64:52 ratio with width, so 52dp gives 64dp and 42dp gives about
            // 51.7dp.
            val itemHeight: Float = Dp.constructor_impl(Dp.constructor_impl(64.0F * itemWidth) / 52.0F)
            val companion: Modifier.Companion = Modifier
            val companion2: Alignment.Companion = Alignment
            // The shake Animatable drives the offset, so the whole row moves as one block.
            val modifier: Modifier = OffsetKt.offset(scope.align(companion, companion2.getCenter()), OffsetLambda(shake, 5))
            val policy: MeasurePolicy = BoxKt.maybeCachedBoxMeasurePolicy(companion2.getTopStart(), false)
            val currentCompositeKeyHash: Int = ComposablesKt.getCurrentCompositeKeyHash(composer, 0)
            val currentCompositionLocalMap: CompositionLocalMap = composer.getCurrentCompositionLocalMap()
            val modifier2: Modifier = ComposedModifierKt.materializeModifier(composer, modifier)
            val companion3: ComposeUiNode.Companion = ComposeUiNode
            val constructor: () -> Any? = companion3.getConstructor()
            if (composer.getApplier() !is Applier<*>) {
                ComposablesKt.invalidApplier()
            }
            // A new node is created only while inserting; on recomposition the existing node is
            // reused.
            composer.startReusableNode()
            if (composer.getInserting()) {
                composer.createNode(constructor)
            } else {
                composer.useNode()
            }
            val composer2: Composer = Updater.constructor_impl(composer)
            val jx1: Function2<*, *, *> = ComposeNodeHelper.setMeasurePolicyAndLocals(companion3, composer2, policy, composer2, currentCompositionLocalMap)
            // The composite key hash is written on first insert or when it differs from the
            // remembered value.
            if (composer2.getInserting() || composer2.rememberedValue() != currentCompositeKeyHash) {
                ComposerHelper.applyCompositeKeyHash(currentCompositeKeyHash, composer2, currentCompositeKeyHash, jx1)
            }
            Updater.set_impl_2(composer2, modifier2, companion3.getSetModifier())
            val scope2: BoxScope = BoxScopeInstance
            val policy2: MeasurePolicy = RowKt.rowMeasurePolicy(Arrangement.spacedBy_0680j_4(spacing), companion2.getTop(), composer, 6)
            val currentCompositeKeyHash2: Int = ComposablesKt.getCurrentCompositeKeyHash(composer, 0)
            val currentCompositionLocalMap2: CompositionLocalMap = composer.getCurrentCompositionLocalMap()
            val modifier3: Modifier = ComposedModifierKt.materializeModifier(composer, companion)
            val constructor2: () -> Any? = companion3.getConstructor()
            if (composer.getApplier() !is Applier<*>) {
                ComposablesKt.invalidApplier()
            }
            composer.startReusableNode()
            if (composer.getInserting()) {
                composer.createNode(constructor2)
            } else {
                composer.useNode()
            }
            val composer3: Composer = Updater.constructor_impl(composer)
            val jx2: Function2<*, *, *> = ComposeNodeHelper.setMeasurePolicyAndLocals(companion3, composer3, policy2, composer3, currentCompositionLocalMap2)
            if (composer3.getInserting() || composer3.rememberedValue() != currentCompositeKeyHash2) {
                ComposerHelper.applyCompositeKeyHash(currentCompositeKeyHash2, composer3, currentCompositeKeyHash2, jx2)
            }
            Updater.set_impl_2(composer3, modifier3, companion3.getSetModifier())
            val instance: Any = RowScopeInstance
            // The replace group wraps the loop so the per-cell animation state stays keyed to its
            // position.
            composer.startReplaceGroup(-1860474335)
            var index = 0
            while (index < count) {
                // Cells past the end of the text get null, which becomes an empty string. Text
                // longer than the count is cut off at the last cell.
                val char: Char? = if (index >= 0 && index < text.length) text[index] else null
                val string: String = char?.toString() ?: ""
                // The active cell is the next one to fill, clamped to the last cell. With 5
                // characters, cell 4 stays active.
                val isActive: Boolean = showCursor && index == minOf(text.length, lastIndex)
                // Border colour priority is error, then active, then filled (onSurface at 35%),
                // then transparent for an empty cell.
                val animateColorAsState_euL9pac: State<Color> = SingleValueAnimationKt.animateColorAsState_euL9pac(
                    (if (isError) colors.error else if (isActive) TransferScreens.accentColor else if (string.length > 0) colors.onSurface.copy(alpha = 0.35F) else Color.Companion.getTransparent_0d7_KjU()),
                    AnimationSpecKt.tween(160),
                    "otp_border",
                    null,
                    composer,
                    432,
                    8,
                )
                // The background tint uses the same priority minus the filled case. The accent
                // alpha is lower in dark mode.
                val bgColor: Color = if (isError) {
                    ColorKt.compositeOver__OWjLjI(colors.error.copy(alpha = 0.12F), colors.surface)
                } else if (isActive) {
                    ColorKt.compositeOver__OWjLjI(TransferScreens.accentColor.copy(alpha = if (colors.isDark) 0.1F else 0.14F), colors.surface)
                } else {
                    colors.surface
                }
                val state5: State<Color> = SingleValueAnimationKt.animateColorAsState_euL9pac(bgColor, AnimationSpecKt.tween(160), "otp_bg", null, composer, 432, 8)
                // Target is 1.0 for a filled cell and 0.6 for an empty one, so digits animate in
                // as they are typed.
                val animateFloatAsState: State<Float> = AnimateAsStateKt.animateFloatAsState(
                    (if (string.length > 0) 1.0F else 0.6F),
                    AnimationSpecKt.tween(140),
                    0.0F,
                    "otp_digit",
                    null,
                    composer,
                    3120,
                    20,
                )
                // One shape is shared by clip and border so the fill and the outline keep the same
                // corners.
                val shape: RoundedCornerShape = RoundedCornerShapeKt.RoundedCornerShape_0680j_4(Dp.constructor_impl(14))
                // The order is size, clip, background, then border. The border is 2.5dp on error
                // and 2dp otherwise.
                val modifier4: Modifier = BorderKt.border_xT4_qwU(
                    BackgroundKt.background_bw27NRU(
                        ClipKt.clip(SizeKt.size_VpY3zN4(Modifier.Companion, itemWidth, itemHeight), shape),
                        state5.getValue().unbox_impl(),
                    ),
                    if (isError) Dp.constructor_impl(2.5F) else Dp.constructor_impl(2),
                    animateColorAsState_euL9pac.getValue().unbox_impl(),
                    shape,
                )
                val policy3: MeasurePolicy = BoxKt.maybeCachedBoxMeasurePolicy(Alignment.getCenter(), false)
                val currentCompositeKeyHash3: Int = ComposablesKt.getCurrentCompositeKeyHash(composer, 0)
                val currentCompositionLocalMap3: CompositionLocalMap = composer.getCurrentCompositionLocalMap()
                val modifier5: Modifier = ComposedModifierKt.materializeModifier(composer, modifier4)
                val companion4: ComposeUiNode.Companion = ComposeUiNode
                val constructor3: () -> Any? = companion4.getConstructor()
                if (composer.getApplier() !is Applier<*>) {
                    ComposablesKt.invalidApplier()
                }
                composer.startReusableNode()
                if (composer.getInserting()) {
                    composer.createNode(constructor3)
                } else {
                    composer.useNode()
                }
                val composer4: Composer = Updater.constructor_impl(composer)
                val jx3: Function2<*, *, *> = ComposeNodeHelper.setMeasurePolicyAndLocals(companion4, composer4, policy3, composer4, currentCompositionLocalMap3)
                if (composer4.getInserting() || composer4.rememberedValue() != currentCompositeKeyHash3) {
                    ComposerHelper.applyCompositeKeyHash(currentCompositeKeyHash3, composer4, currentCompositeKeyHash3, jx3)
                }
                Updater.set_impl_2(composer4, modifier5, companion4.getSetModifier())
                val instance2: Any = BoxScopeInstance
                // Cells narrower than 46dp use 24sp text so a digit fits, and wider cells use
                // 28sp.
                val sp: Long = TextUnitKt.getSp(if (Dp.compareTo_0680j_4_2(itemWidth, Dp.constructor_impl(46)) < 0) 24 else 28)
                val bold: FontWeight = FontWeight.Companion.getBold()
                val monospace: GenericFontFamily = FontFamily.Companion.getMonospace()
                val e: Color = colors.onSurface
                // The layer lambda is remembered and rebuilt only when the animated State object
                // changes, so no new lambda is made on every frame.
                composer.startReplaceGroup(-552710263)
                val changed: Boolean = composer.changed(animateFloatAsState)
                var o3: Any? = composer.rememberedValue()
                if (changed || o3 == Composer.Companion.getEmpty()) {
                    o3 = GraphicsLayerLambda(animateFloatAsState, 8)
                    composer.updateRememberedValue(o3)
                }
                val gx1: Function1<*, *> = o3 as Function1<*, *>
                composer.endReplaceGroup()
                TextKt.Text(
                    string,
                    GraphicsLayerModifierKt.graphicsLayer(Modifier.Companion, gx1),
                    e,
                    sp,
                    null,
                    bold,
                    monospace,
                    0L,
                    null,
                    null,
                    0L,
                    0,
                    false,
                    0,
                    0,
                    null,
                    null,
                    composer,
                    196608,
                    0,
                    130960,
                )
                // This closes the cell Box opened for this index, before the index advances.
                composer.endNode()
                ++index
            }
            // Closing the replace group and then the Row must match the order in which they were
            // opened.
            composer.endReplaceGroup()
            composer.endNode()
            // Nearly transparent overlay that hosts the supplied content
            val modifier6: Modifier = AlphaKt.alpha(scope2.matchParentSize(Modifier), 0.01F)
            val policy4: MeasurePolicy = BoxKt.maybeCachedBoxMeasurePolicy(Alignment.getTopStart(), false)
            val currentCompositeKeyHash4: Int = ComposablesKt.getCurrentCompositeKeyHash(composer, 0)
            val currentCompositionLocalMap4: CompositionLocalMap = composer.getCurrentCompositionLocalMap()
            val modifier7: Modifier = ComposedModifierKt.materializeModifier(composer, modifier6)
            val companion5: ComposeUiNode.Companion = ComposeUiNode
            val constructor4: () -> Any? = companion5.getConstructor()
            if (composer.getApplier() !is Applier<*>) {
                ComposablesKt.invalidApplier()
            }
            composer.startReusableNode()
            if (composer.getInserting()) {
                composer.createNode(constructor4)
            } else {
                composer.useNode()
            }
            val composer5: Composer = Updater.constructor_impl(composer)
            val jx4: Function2<*, *, *> = ComposeNodeHelper.setMeasurePolicyAndLocals(companion5, composer5, policy4, composer5, currentCompositionLocalMap4)
            if (composer5.getInserting() || composer5.rememberedValue() != currentCompositeKeyHash4) {
                ComposerHelper.applyCompositeKeyHash(currentCompositeKeyHash4, composer5, currentCompositeKeyHash4, jx4)
            }
            Updater.set_impl_2(composer5, modifier7, companion5.getSetModifier())
            val instance3: Any = BoxScopeInstance
            val integer: Int = 0
            // The supplied content runs inside the overlay box with flags 0.
            this.content.invoke(composer, integer)
            // The first endNode closes the overlay box and the second closes the outer Box.
            // Swapping them would unbalance the node tree.
            composer.endNode()
            composer.endNode()
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd()
            }
        }
        return Unit
    }
}
