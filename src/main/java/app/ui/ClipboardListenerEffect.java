/*
 * One lambda class whose arity field picks one of two jobs, with its four fields holding different
 * roles in each. Arity 0 is a DisposableEffect body that watches the clipboard: it builds one
 * shared handler, runs it once, hooks it to clipboard changes and to lifecycle events, and returns
 * a disposer that holds every registration. Any other arity handles a tab selection by index.
 */
package app.ui;

import androidx.lifecycle.LifecycleOwner;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import android.content.ClipboardManager;

import androidx.compose.runtime.DisposableEffectScope;
import androidx.compose.runtime.MutableState;

import java.util.List;

public final class ClipboardListenerEffect extends Lambda implements Function1 {
    public final int $arity;
    public final Object clipboard$delegate;
    public final Object lifecycleOwner;
    public final Object onTextSelected;
    public final Object state;

    public ClipboardListenerEffect(Object obj, Object obj2, Object obj3, Object obj4, int i) {
        super(1);
        this.$arity = i;
        this.clipboard$delegate = obj;
        this.lifecycleOwner = obj2;
        this.state = obj3;
        this.onTextSelected = obj4;
    }

    @Override
    public final Object invoke(Object obj) {
        int i = this.$arity;
        Object obj2 = this.clipboard$delegate;
        Object obj3 = this.onTextSelected;
        Object obj4 = this.state;
        Object obj5 = this.lifecycleOwner;
        switch (i) {
            case 0:
                DisposableEffectScope disposableEffectScope = (DisposableEffectScope) obj;
                Intrinsics.checkNotNullParameter(disposableEffectScope, "$this$DisposableEffect");
                MutableState mutableState = (MutableState) obj3;
                MutableState lastHandledState = (MutableState) obj4;
                ClipboardManager clipboardManager = (ClipboardManager) obj2;
                MultiActionLambda multiActionLambda = new MultiActionLambda(disposableEffectScope, lastHandledState, clipboardManager, mutableState);
                ClipChangeListener clipChangeListener = new ClipChangeListener(multiActionLambda, lastHandledState);
                ClipLifecycleObserver clipLifecycleObserver = new ClipLifecycleObserver(multiActionLambda, 0);
                // Runs the handler once before any listener is attached, so the clipboard content
                // present when the effect starts is handled without waiting for a change event.
                multiActionLambda.invoke();
                // With no clipboard manager only the lifecycle observer is registered, and the
                // disposer receives the null manager as well.
                if (clipboardManager != null) {
                    clipboardManager.addPrimaryClipChangedListener(clipChangeListener);
                }
                LifecycleOwner lifecycleOwner = (LifecycleOwner) obj5;
                lifecycleOwner.getLifecycle().addObserver(clipLifecycleObserver);
                return new ClipboardEffectDisposer(clipboardManager, clipChangeListener, lifecycleOwner, clipLifecycleObserver);
            default:
                // In this branch clipboard$delegate holds the tab list, lifecycleOwner holds the
                // current key, state holds the haptic helper and onTextSelected holds the key
                // callback.
                TabItem tabItem = (TabItem) CollectionUtils.getOrNull(((Number) obj).intValue(), (List) obj2);
                String strA = tabItem != null ? tabItem.key : null;
                // A missing tab does nothing, and so does reselecting the active key, for example
                // tapping "home" while "home" is current.
                if (strA != null && !strA.equals((String) obj5)) {
                    // Haptic failures are swallowed so that the selection callback still runs.
                    try {
                        ((HapticHelper) obj4).performFeedback(0, 4);
                    } catch (Throwable unused) {
                    }
                    ((Function1) obj3).invoke(strA);
                    break;
                }
                break;
        }
        return Unit.INSTANCE;
    }
}
