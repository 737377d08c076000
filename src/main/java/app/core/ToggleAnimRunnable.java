/*
 * Runs one step of a repeating scale animation on a ToggleSwitch. Phase 0 starts a 420 ms scale
 * animation and sets a phase-1 instance as its end action. Phase 1 calls
 * TunnelListFragment.animateToggle with remaining reduced by one if the switch is still unchecked, and
 * that call continues the cycle. The two constructors differ only in parameter order, and that
 * order decides the phase.
 */
package app.core;

import ru.telviren.android.fragment.TunnelListFragment;

import kotlin.jvm.internal.Intrinsics;

import android.view.ViewPropertyAnimator;
import android.view.animation.PathInterpolator;

import ru.telviren.android.widget.ToggleSwitch;

public final class ToggleAnimRunnable implements Runnable {

    public final int phase;
    public final ToggleSwitch toggle;
    public final int remaining;
    public final TunnelListFragment owner;
    public final float scaleX;
    public final float scaleY;

    public ToggleAnimRunnable(ToggleSwitch toggle, float scaleX, float scaleY, int remaining, TunnelListFragment owner) {
        this.phase = 0;
        this.toggle = toggle;
        this.scaleX = scaleX;
        this.scaleY = scaleY;
        this.remaining = remaining;
        this.owner = owner;
    }

    public ToggleAnimRunnable(ToggleSwitch toggle, int remaining, TunnelListFragment owner, float scaleX, float scaleY) {
        this.phase = 1;
        this.toggle = toggle;
        this.remaining = remaining;
        this.owner = owner;
        this.scaleX = scaleX;
        this.scaleY = scaleY;
    }

    @Override
    public final void run() {
        int phase = this.phase;
        switch (phase) {
            case 0: {
                ToggleSwitch toggle = this.toggle;
                // These checks throw if the captured toggle or owner is null.
                Intrinsics.checkNotNullParameter(toggle, "$s");
                TunnelListFragment owner = this.owner;
                Intrinsics.checkNotNullParameter(owner, "this$0");
                // The end-action runnable carries the same scale and remaining values, so phase 1
                // works with what phase 0 used.
                ViewPropertyAnimator animator = toggle.animate().scaleX(this.scaleX).scaleY(this.scaleY).setDuration(420L).setInterpolator(new PathInterpolator(0.4f, 0.0f, 0.2f, 1.0f)).withEndAction(new ToggleAnimRunnable(toggle, remaining, owner, this.scaleX, this.scaleY));
                animator.start();
                return;
            }
            case 1: {
                ToggleSwitch toggle = this.toggle;
                Intrinsics.checkNotNullParameter(toggle, "$s");
                TunnelListFragment owner = this.owner;
                Intrinsics.checkNotNullParameter(owner, "this$0");
                // Once the switch is checked, animateToggle is not called again, so the cycle
                // stops here.
                if (!toggle.isChecked()) {
                    int remaining = this.remaining - 1;
                    TunnelListFragment.animateToggle(toggle, this.scaleX, this.scaleY, remaining, owner);
                }
                return;
            }
            default:
                break;
        }
    }
}
