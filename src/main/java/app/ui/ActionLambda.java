/*
 * Packs three parameterless UI actions into one Function0 and picks one by lambdaKind. Each action
 * reads its inputs from the untyped slots first to fourth, filled by the constructor. Kind 0
 * clears two SheetFlag values and opens a bottom sheet. Kind 1 marks onboarding as skipped once
 * and logs how long it lasted. Any other kind switches the pending transfer id between clipboard
 * text and empty. A slot's type depends on the kind, so callers must pass objects that match that
 * kind's casts, or invoke throws ClassCastException.
 */
package app.ui;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import android.content.Context;
import android.widget.FrameLayout;

import androidx.compose.foundation.pager.PagerState;
import androidx.compose.runtime.MutableState;
import androidx.compose.ui.platform.ClipboardManager;
import androidx.compose.ui.text.AnnotatedString;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

import ru.telviren.android.compose.TransferViewModel;

public final class ActionLambda extends Lambda<Object> implements Function0<Object> {
    public final int lambdaKind;
    public final Object first;
    public final Object second;
    public final Object third;
    public final Object fourth;

    /**
     * Arguments map in order to first through fourth, with the kind last; super(0) declares that
     * the function takes no parameters.
     */
    public ActionLambda(Object obj, Object obj2, Object obj3, Object obj4, int i3) {
        super(0);
        this.lambdaKind = i3;
        this.first = obj;
        this.second = obj2;
        this.third = obj3;
        this.fourth = obj4;
    }

    @Override
    public final Object invoke() {
        switch (this.lambdaKind) {
            case 0:
                SheetFlag answerFlag = (SheetFlag) this.first;
                // This branch acts only when the first flag is set and the second is clear;
                // otherwise it just returns Unit.
                if (answerFlag.value && !((SheetFlag) this.second).value) {
                    answerFlag.value = false;
                    ((SheetFlag) this.third).value = false;
                    FrameLayout frameLayout = (FrameLayout) this.fourth;
                    BottomSheetBehavior b10 = BottomSheetBehavior.from(frameLayout);
                    Intrinsics.checkNotNullExpressionValue(b10, "from(...)");
                    b10.setHideable(true);
                    // In BottomSheetBehavior, state 4 is STATE_COLLAPSED and 3 is STATE_EXPANDED,
                    // so only a collapsed sheet is expanded; any other state is left as it is.
                    if (b10.getState() == 4) {
                        b10.setState(3);
                    }
                }
                return Unit.INSTANCE;
            case 1:
                // The MutableState in fourth is set to true before anything else, so later
                // invocations skip the haptic, the timing and the event.
                if (!((Boolean) ((MutableState) this.fourth).getValue())) {
                    ((MutableState) this.fourth).setValue(Boolean.TRUE);
                    ((HapticHelper) this.first).performLightClick();
                    int currentPage = ((PagerState) this.second).getCurrentPage();
                    long currentTimeMillis = System.currentTimeMillis();
                    Context context = (Context) this.third;
                    Intrinsics.checkNotNullParameter(context, "context");
                    Object obj;
                    // Reading the stored time is wrapped so that any failure becomes a Result
                    // failure instead of propagating; a missing key reads as 0.
                    try {
                        obj = Long.valueOf(context.getSharedPreferences("AppPreferences", 0).getLong("onboarding_shown_at", 0L));
                    } catch (Throwable th) {
                        obj = ResultKt.createFailure(th);
                    }
                    Long l = 0L;
                    // A failed read falls back to 0, so the duration becomes the whole current
                    // epoch time; with a stored 1000 and now 4000 it is 3000.
                    long longValue = currentTimeMillis - ((Number) (obj instanceof kotlin.Result.Failure ? l : obj)).longValue();
                    AvatarParser.onboardingFinished = true;
                    try {
                        // The page index and duration are sent as strings, and any Throwable from
                        // logging is caught, so the skip still completes.
                        AnalyticsLogger.logEvent("onboarding_skipped", kotlin.collections.MapsKt.mapOf(new kotlin.Pair("from", String.valueOf(currentPage)), new kotlin.Pair("duration_ms", String.valueOf(longValue))));
                    } catch (Throwable unused) {
                    }
                }
                return Unit.INSTANCE;
            default:
                ((HapticHelper) this.first).performHeavyClick();
                // An empty second string means no id is pending, so this press pastes from the
                // clipboard; a non-empty one clears the id instead.
                if (((String) this.second).length() == 0) {
                    AnnotatedString annotatedString = ((ClipboardManager) this.fourth).getText();
                    String text = annotatedString != null ? annotatedString.getText() : null;
                    TransferViewModel transferViewModel = (TransferViewModel) this.third;
                    transferViewModel.getClass();
                    if (text != null) {
                        // Clipboard text is trimmed and cut to its first 36 characters, so 40
                        // characters keep the first 36; null or blank text leaves the id
                        // unchanged.
                        String spaces = kotlin.text.StringsKt.trim((CharSequence) text).toString();
                        if (spaces != null && spaces.length() != 0) {
                            transferViewModel.getPendingId().setValue(kotlin.text.StringsKt.take(spaces, 36));
                        }
                    }
                } else {
                    ((TransferViewModel) this.third).getPendingId().setValue("");
                }
                return Unit.INSTANCE;
        }
    }
}
