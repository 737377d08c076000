/*
 * Compose slot body with two uses, picked by kind. Kind 0 draws a toast capsule inside an
 * AnimatedVisibility scope, and kind 1 draws quick-reply chips inside a lazy list item. Each
 * constructor fixes kind and fills the three shared fields, whose meaning depends on kind. Compose
 * calls invoke with the scope, the Composer and the change-flags int. Each branch wraps its work
 * in trace start and end calls when tracing is running, and returns Unit.
 */
package app.ui;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import androidx.compose.animation.AnimatedVisibilityScope;
import androidx.compose.foundation.lazy.LazyItemScope;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.State;

import ru.telviren.android.viewmodel.SupportChatViewModel;

public final class ComposeSlotLambda2 extends Lambda implements Function3 {
    /**
     * Set to 0 by the MutableState constructor and to 1 by the view-model constructor; invoke
     * treats any value other than 0 as the quick-reply branch.
     */
    public final int kind;
    /**
     * Kind 0: a MutableState holding the current DedToast or null. Kind 1: a State holding the
     * ChatState whose quickReplies are shown.
     */
    public final State toastState;
    /**
     * Kind 0: a MutableState handed to the click action. Kind 1: the SupportChatViewModel wrapped
     * in the chip callback. Each branch casts it, so a value that does not fit the kind throws
     * ClassCastException.
     */
    public final Object viewModelOrState;
    /**
     * Passed as the visibility flag to DedToastCapsule for kind 0 and to QuickReplyChips for kind
     * 1.
     */
    public final boolean visible;

    /**
     * Kind 0 constructor: the toast state comes first, then the flag, then the state given to the
     * click action.
     */
    public ComposeSlotLambda2(MutableState mutableState, boolean z, MutableState mutableState2) {
        super(3);
        this.kind = 0;
        this.toastState = mutableState;
        this.visible = z;
        this.viewModelOrState = mutableState2;
    }

    @Override
    public final Object invoke(Object obj, Object obj2, Object obj3) {
        switch (this.kind) {
            case 0:
                AnimatedVisibilityScope animatedVisibilityScope = (AnimatedVisibilityScope) obj;
                Composer composer = (Composer) obj2;
                int iIntValue = ((Number) obj3).intValue();
                Intrinsics.checkNotNullParameter(animatedVisibilityScope, "$this$AnimatedVisibility");
                if (ComposerKt.isTraceInProgress()) {
                    ComposerKt.traceEventStart(1922745323, iIntValue, -1, "ru.telviren.android.dedui.DedToastHost.<anonymous> (DedToast.kt:115)");
                }
                // When the state holds no toast nothing is drawn, and the replace group is opened
                // only inside this block, so its start and end calls stay paired.
                DedToast dedToast = (DedToast) ((MutableState) this.toastState).getValue();
                if (dedToast != null) {
                    composer.startReplaceGroup(-298781483);
                    // The click action is rebuilt only when the toast has changed or nothing has
                    // been remembered yet. Recompositions with the same toast therefore reuse one
                    // Function0 instance.
                    boolean zChanged = composer.changed(dedToast);
                    Object objRememberedValue = composer.rememberedValue();
                    if (zChanged || objRememberedValue == Composer.Companion.getEmpty()) {
                        objRememberedValue = new SubscriptionClickAction(0, dedToast, (MutableState) this.viewModelOrState);
                        composer.updateRememberedValue(objRememberedValue);
                    }
                    composer.endReplaceGroup();
                    // The remembered click action is passed along with the toast and the
                    // visibility flag.
                    DedToastKt.DedToastCapsule(dedToast, this.visible, (Function0) objRememberedValue, composer, 0);
                }
                if (ComposerKt.isTraceInProgress()) {
                    ComposerKt.traceEventEnd();
                }
                return Unit.INSTANCE;
            default:
                LazyItemScope lazyItemScope = (LazyItemScope) obj;
                Composer composer2 = (Composer) obj2;
                int iIntValue2 = ((Number) obj3).intValue();
                Intrinsics.checkNotNullParameter(lazyItemScope, "$this$item");
                // The body is skipped only when the change flags masked by 81 equal 16 and the
                // composer reports it may skip. In any other case the chips are composed.
                if ((iIntValue2 & 81) != 16 || !composer2.getSkipping()) {
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventStart(-783304666, iIntValue2, -1, "ru.telviren.android.compose.SupportChatScreen.<anonymous>.<anonymous>.<anonymous>.<anonymous> (SupportChatScreen.kt:212)");
                    }
                    // The current ChatState is read on each pass, so the chips follow state
                    // updates. A new SorterBackground callback wrapping the view model is built on
                    // each pass.
                    SupportChatScreenKt.QuickReplyChips(this.visible, ((ChatState) this.toastState.getValue()).quickReplies, new SorterBackground((SupportChatViewModel) this.viewModelOrState, 26), composer2, 64);
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventEnd();
                    }
                } else {
                    // Skipping keeps the chips from the previous composition in place.
                    composer2.skipToGroupEnd();
                }
                return Unit.INSTANCE;
        }
    }

    /**
     * Kind 1 constructor. Its argument order differs from the kind 0 constructor: the flag comes
     * first, then the chat state, then the view model.
     */
    public ComposeSlotLambda2(boolean z, State state, SupportChatViewModel supportChatViewModel) {
        super(3);
        this.kind = 1;
        this.visible = z;
        this.toastState = state;
        this.viewModelOrState = supportChatViewModel;
    }
}
