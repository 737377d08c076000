/*
 * Plays short haptic effects through the device vibrator and falls back to
 * View.performHapticFeedback when no vibration is played. The constructor resolves the vibrator
 * once: through VibratorManager from API 31, and through VIBRATOR_SERVICE below that. It builds
 * touch-usage attributes only from API 33. The click, tick and heavy-click methods each pair a
 * predefined effect with a fallback feedback constant and go through performFeedback. The static
 * enabled flag turns every instance off at once.
 */
package app.ui;

import kotlin.jvm.internal.Intrinsics;

import android.content.Context;
import android.os.Build;
import android.os.VibrationAttributes;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.os.VibratorManager;
import android.view.HapticFeedbackConstants;
import android.view.View;

public final class HapticHelper {
    /**
     * Shared by all instances and volatile, so a change made on one thread is seen by others. When
     * false, performFeedback and vibrateCustomPattern do nothing.
     */
    public static volatile boolean enabled = true;
    /**
     * Null below API 33; in that case vibrate is called without attributes.
     */
    public final VibrationAttributes attributes;
    public final View view;
    public final Vibrator vibrator;

    /**
     * With no view, the fallback paths have nothing to call, so feedback comes only from the
     * vibrator.
     */
    public HapticHelper(Context context) {
        this(context, (View) null);
        Intrinsics.checkNotNullParameter(context, "context");
    }

    public HapticHelper(View view2) {
        this(view2.getContext(), view2);
    }

    public HapticHelper(Context context, View view2) {
        Vibrator vibrator2;
        this.view = view2;
        int i = Build.VERSION.SDK_INT;
        VibrationAttributes vibrationAttributes = null;
        if (i >= 31) {
            Object systemService = context.getSystemService(Context.VIBRATOR_MANAGER_SERVICE);
            // A service of another type, or null, is treated as having no vibrator instead of
            // failing the cast.
            if (!(systemService instanceof VibratorManager)) {
                systemService = null;
            }
            VibratorManager vibratorManager = (VibratorManager) systemService;
            if (vibratorManager != null) {
                vibrator2 = vibratorManager.getDefaultVibrator();
            } else {
                vibrator2 = null;
            }
        } else {
            Object systemService2 = context.getSystemService(Context.VIBRATOR_SERVICE);
            vibrator2 = systemService2 instanceof Vibrator ? (Vibrator) systemService2 : null;
        }
        this.vibrator = vibrator2;
        if (i >= 33) {
            vibrationAttributes = new VibrationAttributes.Builder().setUsage(VibrationAttributes.USAGE_TOUCH).build();
        }
        this.attributes = vibrationAttributes;
    }

    public final void performFeedback(int effectId, int fallbackFeedback) {
        // The view fallback runs only when the predefined vibration was not played. A successful
        // vibration skips it.
        if (enabled && !performPredefinedVibration(effectId)) {
            View view2 = this.view;
            if (view2 != null) {
                view2.performHapticFeedback(fallbackFeedback, HapticFeedbackConstants.FLAG_IGNORE_VIEW_SETTING);
            }
        }
    }

    public final boolean performPredefinedVibration(int effectId) {
        Vibrator vibrator2;
        // Returns false, which triggers the caller's fallback, below API 29, when no vibrator was
        // resolved, or when the hardware reports none.
        if (Build.VERSION.SDK_INT < 29 || (vibrator2 = this.vibrator) == null || !vibrator2.hasVibrator()) {
            return false;
        }
        try {
            VibrationEffect createPredefined = VibrationEffect.createPredefined(effectId);
            Intrinsics.checkNotNullExpressionValue(createPredefined, "createPredefined(...)");
            VibrationAttributes vibrationAttributes = this.attributes;
            if (Build.VERSION.SDK_INT < 33 || vibrationAttributes == null) {
                vibrator2.vibrate(createPredefined);
            } else {
                vibrator2.vibrate(createPredefined, vibrationAttributes);
            }
            return true;
        } catch (Exception unused) {
            return false;
        }
    }

    public final void performLightClick() {
        performFeedback(VibrationEffect.EFFECT_CLICK, HapticFeedbackConstants.CLOCK_TICK);
    }

    public final void performTick() {
        performFeedback(VibrationEffect.EFFECT_TICK, HapticFeedbackConstants.LONG_PRESS);
    }

    public final void performHeavyClick() {
        performFeedback(VibrationEffect.EFFECT_HEAVY_CLICK, HapticFeedbackConstants.KEYBOARD_TAP);
    }

    public final void vibrateCustomPattern() {
        if (!enabled) {
            return;
        }
        Vibrator vibrator2 = this.vibrator;
        int i = Build.VERSION.SDK_INT;
        if (i >= 26 && vibrator2 != null && vibrator2.hasVibrator()) {
            try {
                // Timings alternate off and on in milliseconds: start at once, buzz 35, pause 55,
                // buzz 35, pause 55, buzz 45, about 225 ms in all. A repeat index of -1 plays the
                // pattern once.
                VibrationEffect createWaveform = VibrationEffect.createWaveform(new long[]{0L, 35L, 55L, 35L, 55L, 45L}, -1);
                VibrationAttributes vibrationAttributes = this.attributes;
                if (i < 33 || vibrationAttributes == null) {
                    vibrator2.vibrate(createWaveform);
                } else {
                    vibrator2.vibrate(createWaveform, vibrationAttributes);
                }
                return;
            } catch (Exception unused) {
            }
        }
        // Falls back to the view's haptics when no vibrator pattern could be played.
        View view2 = this.view;
        if (view2 != null) {
            view2.performHapticFeedback(0, 1);
        }
    }
}
