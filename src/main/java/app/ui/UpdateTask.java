/*
 * A Runnable that applies one boolean to one target, with kind choosing both the target's type and
 * the action. The actions are setting a toggle's checked state, pausing a receiver controller's
 * delayed callback, updating a fragment's private DNS state, switching a subscription button
 * between ready and loading, or showing the soft keyboard for a view. target and flag are fixed at
 * construction and only read in run, so each instance performs one fixed update.
 */
package app.ui;

import kotlin.jvm.internal.Intrinsics;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;

import androidx.compose.runtime.MutableState;

import java.util.WeakHashMap;

public final class UpdateTask implements Runnable {
    public final int kind;
    public final Object target;

    public final boolean flag;

    // Shows the soft keyboard for the given view without the insets controller.
    public UpdateTask(View view) {
        // Kind 5 has no case of its own, so run handles it in the default branch.
        this.kind = 5;
        this.target = view;
        this.flag = false;
    }

    /**
     * kind must match target's type: 0 ToggleHolder, 1 CameraSettings, 2 BatteryReceiver, 3
     * ModeFragment, 4 SubscriptionFragment, and any other value a View. A mismatch throws
     * ClassCastException in run.
     */
    public UpdateTask(Object obj, boolean z, int kind) {
        this.kind = kind;
        this.target = obj;
        this.flag = z;
    }

    @Override
    public final void run() {
        // Stays null unless the default branch finds a controller; null sends the keyboard request
        // to InputMethodManager.
        KeyboardInsetsController insetsController = null;
        Object obj = this.target;
        boolean z = this.flag;
        switch (this.kind) {
            case 0:
                ((ToggleHolder) obj).toggle.setChecked(z);
                return;
            case 1:
                ((CameraSettings) obj).toggle.setChecked(z);
                return;
            case 2:
                BatteryReceiver batteryReceiver = (BatteryReceiver) obj;
                ReceiverController receiverController = (ReceiverController) batteryReceiver.target;
                receiverController.paused = z;
                // Pending posts are cleared only while the receiver is registered. When paused,
                // the callback is reposted to run after 300000 ms, which is five minutes, so
                // unpausing leaves nothing scheduled.
                if (receiverController.receiverRegistered) {
                    receiverController.handler.removeCallbacksAndMessages(null);
                    if (receiverController.paused) {
                        receiverController.handler.postDelayed(receiverController.callback, 300000L);
                    }
                    break;
                }
                break;
            case 3:
                ModeFragment modeFragment = (ModeFragment) obj;
                CoroutineScope4 coroutineScope4 = ModeFragment.scope;
                Intrinsics.checkNotNullParameter(modeFragment, "this$0");
                MutableState privateDnsActive = modeFragment.privateDnsActive;
                Boolean valueOf = Boolean.valueOf(z);
                // Only a real change writes the state and schedules an immediate recalculation, so
                // repeating the same value does no work.
                if (((Boolean) privateDnsActive.getValue()).booleanValue() != z) {
                    privateDnsActive.setValue(valueOf);
                    modeFragment.scheduleRecalc(0L);
                    break;
                }
                break;
            case 4:
                SubscriptionFragment subscriptionFragment = (SubscriptionFragment) obj;
                Intrinsics.checkNotNullParameter(subscriptionFragment, "this$0");
                // A detached fragment or a cleared binding is left untouched.
                if (subscriptionFragment.isAdded()) {
                    if (subscriptionFragment.binding == null) return;
                    // When not loading, the button is enabled and fully opaque only while the
                    // agreement box is checked, and half transparent otherwise.
                    if (!z) {
                        Button button = subscriptionFragment.binding.mainButton;
                        button.setText("Продолжить");
                        subscriptionFragment.binding.mainButton.setEnabled(subscriptionFragment.binding.agreementCheckBox.isChecked());
                        subscriptionFragment.binding.mainButton.setAlpha(subscriptionFragment.binding.agreementCheckBox.isChecked() ? 1.0f : 0.5f);
                        break;
                    } else {
                        // While loading, the button is disabled and shown at 0.8 alpha with a
                        // loading label.
                        Button button2 = subscriptionFragment.binding.mainButton;
                        button2.setEnabled(false);
                        Button button3 = subscriptionFragment.binding.mainButton;
                        button3.setText("Загрузка...");
                        subscriptionFragment.binding.mainButton.setAlpha(0.8f);
                        break;
                    }
                }
                break;
            default:
                View view = (View) obj;
                // With flag false the insets path is skipped and the keyboard request goes
                // straight through InputMethodManager.
                if (z) {
                    WeakHashMap weakHashMap = ViewStateCache.viewStates;
                    // From API 30 a helper supplies the controller; below that, one is built from
                    // the hosting activity's window.
                    if (Build.VERSION.SDK_INT >= 30) {
                        insetsController = WindowInsetsHelper.getInsetsController(view);
                    } else {
                        // Walk the context wrappers up to the hosting activity.
                        Context context = view.getContext();
                        while (true) {
                            if (!(context instanceof ContextWrapper)) {
                                // Running out of wrappers without meeting an Activity leaves no
                                // window, so the fallback below is used.
                                context = null;
                                break;
                            } else if (context instanceof Activity) {
                                break;
                            } else {
                                context = ((ContextWrapper) context).getBaseContext();
                            }
                        }
                        Activity activity = (Activity) context;
                        if (activity != null) {
                            Window window = activity.getWindow();
                            if (window != null) {
                                insetsController = new KeyboardInsetsController(window, view);
                            }
                        }
                    }
                    if (insetsController != null) {
                        insetsController.impl.show();
                        return;
                    }
                }
                InputMethodManager inputMethodManager = ContextColors.getSystemService(view.getContext(), InputMethodManager.class);
                // The flag value 1 is InputMethodManager.SHOW_IMPLICIT, which asks to show the
                // keyboard as not explicitly requested by the user.
                inputMethodManager.showSoftInput(view, 1);
                return;
        }
    }
}
