/*
 * Compose content that draws one row of a server-change chip, chosen by the state. Disconnected
 * shows a refresh icon and a fixed label. Progress shows a small spinner and the state's message.
 * Done shows a check icon and a label built from the formatted server id. Any other state leaves
 * the row empty. Every colour is read from tintState during composition, so a tint change
 * recomposes the row. The row node is emitted by hand: its measure policy, composition locals, key
 * hash and modifier are set on a reusable layout node before the children are added.
 */
package app.ui;

import kotlin.jvm.internal.Intrinsics;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.Lambda;

import androidx.compose.foundation.layout.Arrangement;
import androidx.compose.foundation.layout.RowKt;
import androidx.compose.foundation.layout.RowScopeInstance;
import androidx.compose.foundation.layout.SizeKt;
import androidx.compose.material.IconKt;
import androidx.compose.material.TextKt;
import androidx.compose.material3.ProgressIndicatorKt;
import androidx.compose.runtime.Applier;
import androidx.compose.runtime.ComposablesKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.CompositionLocalMap;
import androidx.compose.runtime.State;
import androidx.compose.runtime.Updater;
import androidx.compose.ui.Alignment;
import androidx.compose.ui.ComposedModifierKt;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.graphics.Color;
import androidx.compose.ui.graphics.painter.Painter;
import androidx.compose.ui.layout.MeasurePolicy;
import androidx.compose.ui.node.ComposeUiNode;
import androidx.compose.ui.res.PainterResources_androidKt;
import androidx.compose.ui.text.font.FontWeight;
import androidx.compose.ui.unit.TextUnitKt;

import ru.telviren.android.R;

public final class ServerChangeChipRow extends Lambda implements Function3 {
    public final OneArgFunction serverIdFormatter;
    public final State tintState;

    public ServerChangeChipRow(ServerIdFormatter serverIdFormatter, State tintState) {
        super(3);
        this.serverIdFormatter = serverIdFormatter;
        this.tintState = tintState;
    }

    @Override
    public final Object invoke(Object state, Object composerArg, Object changedArg) {
        ServerState chipState = (ServerState) state;
        Composer composer = (Composer) composerArg;
        int flags = ((Number) changedArg).intValue();
        Intrinsics.checkNotNullParameter(chipState, "s");
        // When the caller gave no change information for the state argument, the composer is asked
        // and the answer is stored in flags.
        if ((flags & 0xe) == 0) {
            flags |= composer.changed(chipState) ? 4 : 2;
        }
        // When the flags show no relevant change and the composer may skip, the whole row is
        // skipped and its previous output kept.
        if ((flags & 0x5b) == 18 && composer.getSkipping()) {
            composer.skipToGroupEnd();
        } else {
            // Tracing runs only while a trace is in progress; this start is paired with the end
            // call after the node closes.
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-815744801, flags, -1,
                        "ru.telviren.android.compose.ServerChangeChip.<anonymous>.<anonymous>.<anonymous> (ServerChangeChip.kt:89)");
            }
            Alignment.Vertical centerVertically = Alignment.Companion.getCenterVertically();
            Modifier.Companion companion = Modifier.Companion;
            // Children are laid out from the start edge and centred vertically.
            MeasurePolicy policy = RowKt.rowMeasurePolicy(Arrangement.INSTANCE.getStart(), centerVertically, composer,
                    48);
            int currentCompositeKeyHash = ComposablesKt.getCurrentCompositeKeyHash(composer, 0);
            CompositionLocalMap currentCompositionLocalMap = composer.getCurrentCompositionLocalMap();
            Modifier modifier = ComposedModifierKt.materializeModifier(composer, companion);
            ComposeUiNode.Companion nodeCompanion = ComposeUiNode.Companion;
            Function0 constructor = nodeCompanion.getConstructor();
            // Stops through invalidApplier when the composer has no Applier to build nodes with.
            if (!(composer.getApplier() instanceof Applier)) {
                ComposablesKt.invalidApplier();
            }
            // Opens a reusable node that must be closed by endNode below; the node is created on
            // first composition and reused afterwards.
            composer.startReusableNode();
            if (composer.getInserting()) {
                composer.createNode(constructor);
            } else {
                composer.useNode();
            }
            Composer updaterComposer = Updater.constructor_impl(composer);
            Function2 updateBlock = ComposeNodeHelper.createSetBlock(nodeCompanion, updaterComposer, policy,
                    updaterComposer, currentCompositionLocalMap);
            // The key hash is written only when inserting or when the remembered hash differs, so
            // an unchanged node skips this update.
            if (updaterComposer.getInserting() || !Intrinsics.areEqual(updaterComposer.rememberedValue(),
                    currentCompositeKeyHash)) {
                ComposerHelper.applyKeyBlock(currentCompositeKeyHash, updaterComposer, currentCompositeKeyHash,
                        updateBlock);
            }
            Updater.set_impl_2(updaterComposer, modifier, nodeCompanion.getSetModifier());
            RowScopeInstance rowScope = RowScopeInstance.INSTANCE;
            boolean isDisconnected = chipState instanceof DisconnectedState;
            State tintState = this.tintState;
            // This labelled block lets the unknown-state branch open its group and break out,
            // skipping the shared Text call but still reaching endReplaceGroup.
            contentBlock: {
                long fontSize;
                FontWeight fontWeight;
                long color;
                String text;
                int textFlags;
                if (isDisconnected) {
                    // Each branch opens a replace group with its own key, so a state change
                    // replaces the old children instead of reusing them.
                    composer.startReplaceGroup(2085846095);
                    Painter painter = PainterResources_androidKt.painterResource(R.drawable.ic_update_refresh, composer,
                            0);
                    long iconColor = ((Color) tintState.getValue()).unbox_impl();
                    IconKt.Icon_ww6aTOc_2(painter, null,
                            SizeKt.size_3ABfNKs(companion, androidx.compose.ui.unit.Dp.constructor_impl(15)),
                            iconColor, composer, 440, 0);
                    // Only this branch gets its font size from resolveTextSize; the other two use
                    // 14 sp.
                    fontSize = ComposeNodeHelper.resolveTextSize(7, companion, composer, 6, 14);
                    fontWeight = FontWeight.Companion.getMedium();
                    color = ((Color) tintState.getValue()).unbox_impl();
                    text = "\u0421\u043c\u0435\u043d\u0438\u0442\u044c \u0441\u0435\u0440\u0432\u0435\u0440";
                    // This branch sets its own textFlags; the other two share the value assigned
                    // after the inner if.
                    textFlags = 199686;
                } else {
                    if (chipState instanceof ProgressState) {
                        composer.startReplaceGroup(2086648065);
                        // The spinner is 14 dp wide with a 1.8 dp stroke, and an 8 dp spacer
                        // follows it.
                        ProgressIndicatorKt.CircularProgressIndicator_LxG7B9w(SizeKt.size_3ABfNKs(companion,
                                androidx.compose.ui.unit.Dp.constructor_impl(14)), ((Color) tintState.getValue()).unbox_impl(),
                                androidx.compose.ui.unit.Dp.constructor_impl((float) 1.8), 0L, 0, composer, 390, 24);
                        VectorPathUtils.addSpacerWidth(8, companion, composer, 6);
                        ProgressState progress = (ProgressState) chipState;
                        fontSize = TextUnitKt.getSp(14);
                        fontWeight = FontWeight.Companion.getMedium();
                        color = ((Color) tintState.getValue()).unbox_impl();
                        text = progress.message;
                    } else {
                        // Any state other than the three handled ones opens an empty group and
                        // breaks out, so nothing is drawn.
                        if (!(chipState instanceof DoneState)) {
                            composer.startReplaceGroup(2088218618);
                            break contentBlock;
                        }
                        composer.startReplaceGroup(2087379944);
                        Painter painter = PainterResources_androidKt.painterResource(R.drawable.ic_mark_check, composer,
                                0);
                        long iconColor = ((Color) tintState.getValue()).unbox_impl();
                        IconKt.Icon_ww6aTOc_2(painter, null,
                                SizeKt.size_3ABfNKs(companion, androidx.compose.ui.unit.Dp.constructor_impl(15)),
                                iconColor, composer, 440, 0);
                        VectorPathUtils.addSpacerWidth(7, companion, composer, 6);
                        DoneState done = (DoneState) chipState;
                        // The formatter may return null, which selects the fixed fallback label;
                        // otherwise the formatted id, for example 12, is appended to the fixed
                        // prefix.
                        String formatted = (String) serverIdFormatter.invoke(done.serverId);
                        text = formatted != null ? "\u0421\u0435\u0440\u0432\u0435\u0440 #".concat(formatted)
                                : "\u0421\u0435\u0440\u0432\u0435\u0440 \u0441\u043c\u0435\u043d\u0451\u043d";
                        fontSize = TextUnitKt.getSp(14);
                        fontWeight = FontWeight.Companion.getSemiBold();
                        color = ((Color) tintState.getValue()).unbox_impl();
                    }
                    textFlags = 199680;
                }
                // A single Text call shared by all three branches, using the text, colour, size
                // and weight picked above.
                TextKt.Text__4IGK_g_2(text, null, color, fontSize, null, fontWeight, null, 0L, null, null, 0L, 0, false,
                        1, 0, null, null, composer, textFlags, 3072, 122834);
            }
            // Closes whichever replace group the chosen branch opened, including the empty one.
            composer.endReplaceGroup();
            // Closes the row node opened by startReusableNode.
            composer.endNode();
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        }
        return Unit.INSTANCE;
    }
}
