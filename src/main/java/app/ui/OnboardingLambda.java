/*
 * A no-argument callback that stores six untyped slots and runs one of four actions chosen by
 * stateKind. It either computes a square crop region from a bitmap plus pan and zoom state,
 * completes an email address with a chosen domain, toggles a demo connection state, or advances or
 * finishes the onboarding pages. Each constructor fills the slots with different types, and each
 * branch of invoke casts them back to those types, so a mismatch throws ClassCastException.
 */
package app.ui;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlinx.coroutines.CoroutineScope;

import android.content.Context;
import android.graphics.Bitmap;

import androidx.compose.foundation.pager.PagerState;
import androidx.compose.runtime.MutableFloatState;
import androidx.compose.runtime.MutableIntState;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.State;
import androidx.compose.ui.focus.FocusRequester;
import androidx.compose.ui.geometry.Offset;
import androidx.compose.ui.platform.SoftwareKeyboardController;

import java.io.Serializable;

import ru.telviren.android.email.EmailLinkViewModel;

public final class OnboardingLambda extends Lambda implements Function0 {
    public final Object context;
    public final Object counter;
    public final Object onAction;
    public final Object pagerState;
    /**
     * 2 and 3 are set by the typed constructors. Values 0 and 1 come through the generic
     * constructor. Any value other than 0, 1 or 2 runs the paging branch.
     */
    public final int stateKind;
    public final Object state;

    /**
     * For kind 0, pagerState holds the Bitmap, onAction a fallback Function0, context a Function1
     * that takes the CropRequest, state the offset, scope the crop size and counter the zoom. For
     * kind 1, pagerState holds the haptics helper, onAction the view model, context the domain,
     * counter a FocusRequester and scope a keyboard controller, which may be null.
     */
    public OnboardingLambda(Object obj, Object obj2, Serializable serializable, Object obj3, Object obj4, Object obj5, int i) {
        super(0);
        this.stateKind = i;
        this.pagerState = obj;
        this.onAction = obj2;
        this.context = serializable;
        this.state = obj3;
        this.scope = obj4;
        this.counter = obj5;
    }

    public OnboardingLambda(PagerState pagerState, HapticHelper hapticHelper, Context context, CoroutineScope coroutineScope, MutableIntState mutableIntState, MutableState mutableState) {
        super(0);
        this.stateKind = 3;
        this.pagerState = pagerState;
        this.onAction = hapticHelper;
        this.context = context;
        this.scope = coroutineScope;
        this.counter = mutableIntState;
        this.state = mutableState;
    }

    public final Object scope;

    @Override // app.ui.Function0
    public final Object invoke() {
        switch (this.stateKind) {
            case 0:
                MutableState mutableState = (MutableState) this.state;
                long offset = CropScreenLambda.readOffset(mutableState);
                float x = Offset.getX_impl(offset);
                float y = Offset.getY_impl(((Offset) mutableState.getValue()).unbox_impl());
                Bitmap bitmap = (Bitmap) this.pagerState;
                int width = bitmap.getWidth();
                int height = bitmap.getHeight();
                float cropPx = ((MutableFloatState) this.scope).getFloatValue();
                float zoom = ((MutableFloatState) this.counter).getFloatValue();
                CropRequest cropRequestComputeCropRequest;
                // A bitmap with zero width or height, or a crop size of zero or less, yields a
                // zero-size request, which later routes to the fallback action.
                if (width > 0 && height > 0 && !(cropPx <= 0.0f)) {
                    float scaledZoom = Intrinsics.coerceIn(zoom, 1.0f, 5.0f);
                    // base is screen pixels per bitmap pixel, scaled so the crop side spans the
                    // shorter bitmap side at zoom 1. For example, a 200x100 bitmap with crop 300
                    // and zoom 1 gives base 3.
                    float base = cropPx / ((float) Math.min(width, height)) * scaledZoom;
                    float maxX = Math.max(0.0f, ((((float) width) * base) - cropPx) / 2.0f);
                    float maxY = Math.max(0.0f, ((((float) height) * base) - cropPx) / 2.0f);
                    // The pan is clamped so the scaled bitmap still covers the crop square. In the
                    // 200x100 example, maxX is (600-300)/2 = 150 and maxY is 0.
                    float fCoerceIn = ((Number) Intrinsics.coerceIn(x, -maxX, maxX)).floatValue();
                    float floatValue = ((Number) Intrinsics.coerceIn(y, -maxY, maxY)).floatValue();
                    float fMin = Math.min(cropPx / base, Math.min(width, height));
                    float f = fMin / 2.0f;
                    // The square of side fMin is centred on the bitmap centre, shifted against the
                    // pan by pan/base, and clamped to stay inside the bitmap. In the example with
                    // pan x = 0, fMin = 100 gives left 100-0-50 = 50 and top 0. With pan x = 150,
                    // left becomes 0.
                    cropRequestComputeCropRequest = new CropRequest(Intrinsics.coerceIn(((((float) width) / 2.0f) - (fCoerceIn / base)) - f, 0.0f, ((float) width) - fMin), Intrinsics.coerceIn(((((float) height) / 2.0f) - (floatValue / base)) - f, 0.0f, ((float) height) - fMin), fMin);
                } else {
                    cropRequestComputeCropRequest = new CropRequest(0.0f, 0.0f, 0.0f);
                }
                // A zero-size request calls the fallback action instead of passing an empty crop
                // to the Function1.
                if (cropRequestComputeCropRequest.size <= 0.0f) {
                    ((Function0) this.onAction).invoke();
                } else {
                    ((Function1) this.context).invoke(cropRequestComputeCropRequest);
                }
                return Unit.INSTANCE;
            case 1:
                ((HapticHelper) this.pagerState).performHeavyClick();
                EmailLinkViewModel emailLinkViewModel = (EmailLinkViewModel) this.onAction;
                emailLinkViewModel.getClass();
                String str = (String) this.context;
                Intrinsics.checkNotNullParameter(str, "domain");
                String strStripSpaces = emailLinkViewModel.getEmail();
                TextPattern textPattern = EmailValidator.emailPattern;
                Intrinsics.checkNotNullParameter(strStripSpaces, "input");
                // Everything from the first '@' onward is dropped and replaced with '@' plus the
                // chosen domain. Text without any '@' is kept whole in front of the new domain.
                int iIndexOf$default = StringUtils.indexOf(strStripSpaces, '@', 0, false, 6);
                if (iIndexOf$default >= 0) {
                    strStripSpaces = strStripSpaces.substring(0, iIndexOf$default);
                    Intrinsics.checkNotNullExpressionValue(strStripSpaces, "substring(...)");
                }
                emailLinkViewModel.onEmailChanged(strStripSpaces + "@" + str);
                FocusRequester focusRequester = (FocusRequester) this.counter;
                // A focus failure is caught and wrapped into a failure value that is discarded, so
                // the keyboard step still runs. The keyboard is shown only when a controller is
                // present.
                try {
                    focusRequester.requestFocus();
                } catch (Throwable th) {
                    ResultKt.createFailure(th);
                }
                SoftwareKeyboardController softwareKeyboardController2 = (SoftwareKeyboardController) this.scope;
                if (softwareKeyboardController2 != null) {
                    softwareKeyboardController2.show();
                }
                return Unit.INSTANCE;
            case 2:
                ((MutableState) this.state).setValue(Boolean.TRUE);
                MutableState mutableState2 = (MutableState) this.pagerState;
                // Only OFF moves to CONNECTING and increments the onAction counter. Every other
                // state goes back to OFF without touching that counter.
                if (mutableState2.getValue() == ConnectionState2.OFF) {
                    mutableState2.setValue(ConnectionState2.CONNECTING);
                    MutableIntState mutableIntState = (MutableIntState) this.onAction;
                    mutableIntState.setIntValue(mutableIntState.getIntValue() + 1);
                } else {
                    mutableState2.setValue(ConnectionState2.OFF);
                }
                ((HapticHelper) this.context).performLightClick();
                MutableIntState mutableIntState2 = (MutableIntState) this.scope;
                // The counter in scope counts every tap, in both directions.
                mutableIntState2.setIntValue(mutableIntState2.getIntValue() + 1);
                try {
                    TextPattern eventPattern = AnalyticsLogger.pattern;
                    // Analytics errors are swallowed, so logging cannot interrupt the toggle.
                    AnalyticsLogger.logEvent("onboarding_demo_toggle_tapped", kotlin.collections.MapsKt.emptyMap());
                } catch (Throwable unused) {
                }
                ((Function0) ((State) this.counter).getValue()).invoke();
                return Unit.INSTANCE;
            default:
                MutableIntState mutableIntState3 = (MutableIntState) this.counter;
                int intValue = mutableIntState3.getIntValue();
                // counter is incremented on every call, including after onboarding has already
                // finished.
                mutableIntState3.setIntValue(intValue + 1);
                if (!OnboardingScreenKt.booleanStateValue((MutableState) this.state)) {
                    int targetPage = ((PagerState) this.pagerState).getTargetPage();
                    // A target page of 2 or more takes the finishing path: it sets the flag, ticks
                    // the haptics and logs the event once. Later calls skip all of this because
                    // the flag is now true.
                    if (targetPage >= 2) {
                        ((MutableState) this.state).setValue(Boolean.TRUE);
                        ((HapticHelper) this.onAction).performTick();
                        long jCurrentTimeMillis = System.currentTimeMillis();
                        Context context = (Context) this.context;
                        Intrinsics.checkNotNullParameter(context, "context");
                        Object shownAt;
                        try {
                            // A missing key, or any exception while reading it, gives a start time
                            // of 0. In that case duration_ms equals the current epoch time in
                            // milliseconds.
                            shownAt = context.getSharedPreferences("AppPreferences", 0).getLong("onboarding_shown_at", 0L);
                        } catch (Throwable th2) {
                            shownAt = ResultKt.createFailure(th2);
                        }
                        if (shownAt instanceof Failure) {
                            shownAt = 0L;
                        }
                        Number number = (Number) shownAt;
                        long jLongValue = jCurrentTimeMillis - number.longValue();
                        // A static flag is set before logging, so it takes effect even if
                        // analytics fails.
                        AvatarParser.onboardingFinished = true;
                        try {
                            TextPattern eventPattern = AnalyticsLogger.pattern;
                            AnalyticsLogger.logEvent("onboarding_finished", MapUtils.mapOf(new Pair("last_index", String.valueOf(targetPage)), new Pair("duration_ms", String.valueOf(jLongValue))));
                        } catch (Throwable unused2) {
                        }
                    } else {
                        ((HapticHelper) this.onAction).performLightClick();
                        // Below the finishing page, a coroutine is launched in the stored scope to
                        // scroll the pager on from targetPage.
                        CoroutineLauncher.launch((CoroutineScope) this.scope, null, 0, new ScrollToNextPage((PagerState) this.pagerState, targetPage, null), 3);
                    }
                }
                return Unit.INSTANCE;
        }
    }

    public OnboardingLambda(MutableState mutableState, MutableState mutableState2, MutableIntState mutableIntState, HapticHelper hapticHelper, MutableIntState mutableIntState2, State state) {
        super(0);
        this.stateKind = 2;
        this.state = mutableState;
        this.pagerState = mutableState2;
        this.onAction = mutableIntState;
        this.context = hapticHelper;
        this.scope = mutableIntState2;
        this.counter = state;
    }
}
