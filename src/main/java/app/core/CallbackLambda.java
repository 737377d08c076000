/*
 * Packs four unrelated two-argument callbacks into one class, chosen by kind; each reads its
 * inputs from the target and extra objects given at construction. Kind 0 collects elements into an
 * array, kinds 1 and 2 handle pointer drag events, and the default renders a settings section's
 * list of composable items with dividers between them. The casts in invoke require that target and
 * extra match the kind, or a ClassCastException is thrown.
 */
package app.core;

import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.ui.geometry.Offset;
import androidx.compose.ui.input.pointer.PointerInputChange;
import androidx.compose.ui.input.pointer.PointerInputScope;
import androidx.compose.ui.unit.IntSize;

import java.util.List;

public final class CallbackLambda extends BaseComposable2 implements ComposableFunction2 {
    public final int kind;
    /**
     * By kind, this is an ExecutionContext array, a DragTarget, a TouchPointHolder, or a list of
     * composable items.
     */
    public final Object target;
    /**
     * The matching partner of target: the shared IntHolder counter, the PointerInputScope, the
     * GestureSession, or the SectionStyle.
     */
    public final Object extra;

    public CallbackLambda(int i, Object obj, Object obj2) {
        super(2);
        this.kind = i;
        this.target = obj;
        this.extra = obj2;
    }

    @Override // app.core.ComposableFunction2
    public final Object invoke(Object obj, Object obj2) {
        switch (this.kind) {
            case 0:
                Unit unit = (Unit) obj;
                Element element = (Element) obj2;
                Intrinsics.checkNotNullParameter(unit, "<anonymous parameter 0>");
                Intrinsics.checkNotNullParameter(element, "element");
                // The counter persists across calls, so successive calls fill slots 0, 1, 2 and so
                // on. The array must have a slot for every element.
                IntHolder counter = (IntHolder) this.extra;
                int i = counter.value;
                counter.value = i + 1;
                ((ExecutionContext[]) this.target)[i] = element;
                return Unit.INSTANCE;
            case 1:
                PointerInputChange pointerInputChange = (PointerInputChange) obj;
                long offset = ((Offset) obj2).unbox_impl();
                Intrinsics.checkNotNullParameter(pointerInputChange, "change");
                DragTarget dragTarget = (DragTarget) this.target;
                // Passes the drag target, the current size of the pointer-input area and the drag
                // offset to the target's onDrag.
                dragTarget.onDrag.invoke(dragTarget, IntSize.box_impl(((PointerInputScope) this.extra).getSize_YbymL2g()), Offset.box_impl(offset));
                return Unit.INSTANCE;
            case 2:
                PointerInputChange change = (PointerInputChange) obj;
                long dragOffset = ((Offset) obj2).unbox_impl();
                Intrinsics.checkNotNullParameter(change, "change");
                TouchPointHolder touchPointHolder = (TouchPointHolder) this.target;
                // Adds up the length of each drag delta. For example, deltas (3,4) and then (6,8)
                // add 5 and then 10.
                touchPointHolder.value = Offset.getDistance_impl(dragOffset) + touchPointHolder.value;
                GestureSession session = (GestureSession) this.extra;
                // The change is passed to a new coroutine launched in the session's scope instead
                // of being handled inline.
                CoroutineLauncher.launch(session.scope, null, 0, new PointerChangeCoroutine(session, change, null), 3);
                return Unit.INSTANCE;
            default:
                Composer composer = (Composer) obj;
                int changedFlags = ((Number) obj2).intValue();
                if ((changedFlags & 11) != 2 || !composer.getSkipping()) {
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventStart(-816779025, changedFlags, -1, "ru.telviren.android.compose.SettingsScreen.<anonymous>.<anonymous>.Section.<anonymous> (SettingsScreen.kt:642)");
                    }
                    int index = 0;
                    for (Object next : (List) this.target) {
                        int nextIndex = index + 1;
                        // Guards against the index wrapping past Integer.MAX_VALUE.
                        if (index < 0) {
                            ArrayUtilsKt.throwIndexOverflow();
                            throw null;
                        }
                        ComposableFunction2 item = (ComposableFunction2) next;
                        // The conditional divider sits in its own replace group, so the first item
                        // (no divider) and later items keep the same group structure.
                        composer.startReplaceGroup(1571278715);
                        // Items after the first are preceded by a divider.
                        if (index > 0) {
                            SettingsDividerKt.SectionDivider(((SectionStyle) this.extra).divider, composer, 0);
                        }
                        composer.endReplaceGroup();
                        // Example with three items: item, divider, item, divider, item. Each item
                        // is invoked with changed flags 0.
                        item.invoke(composer, 0);
                        index = nextIndex;
                    }
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventEnd();
                    }
                } else {
                    composer.skipToGroupEnd();
                }
                return Unit.INSTANCE;
        }
    }
}
