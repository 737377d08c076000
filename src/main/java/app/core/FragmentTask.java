/*
 * Runs one of several deferred actions on a TunnelListFragment, chosen by kind. Kinds 0, 3, 4 and 5 show
 * the promo for the view model's current mainConfig. Kind 1 animates the start switch, kind 2
 * posts a toast, kind 6 starts a pulse animation, and every other kind refreshes the status UI.
 * Most branches first check that the fragment is added or resumed, so a task that runs late does
 * nothing.
 */
package app.core;

import ru.telviren.android.fragment.TunnelListFragment;

import kotlin.jvm.internal.Intrinsics;

import android.animation.ValueAnimator;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

import app.ui.BackPressedCallback;
import app.ui.DialogStageHub;
import app.ui.DialogState;
import ru.telviren.android.api.models.MainConfig;
import ru.telviren.android.databinding.TunnelListFragmentBinding;
import ru.telviren.android.widget.ToggleSwitch;

public final class FragmentTask implements Runnable {

    public final int kind;
    public final TunnelListFragment fragment;

    public FragmentTask(TunnelListFragment fragment, int kind) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        TunnelListFragment service = this.fragment;
        switch (this.kind) {
            case 0:
                Intrinsics.checkNotNullParameter(service, "this$0");
                MainConfig config = service.getVpnViewModel().getMainConfig().getValue();
                service.showPromo(config);
                return;
            case 1:
                Intrinsics.checkNotNullParameter(service, "this$0");
                TunnelListFragmentBinding binding = service.binding;
                // binding is null when the fragment holds no view binding, and then nothing
                // happens.
                if (binding == null) {
                    return;
                }
                ToggleSwitch toggleSwitch = binding.startSwitch;
                // Only an enabled, unchecked switch on a resumed fragment is animated, starting
                // from its current scale.
                if (toggleSwitch != null && service.isResumed() && toggleSwitch.isEnabled() && toggleSwitch.isChecked() == false) {
                    TunnelListFragment.animateToggle(toggleSwitch, toggleSwitch.getScaleX(), toggleSwitch.getScaleY(), 2, service);
                }
                return;
            case 2:
                Intrinsics.checkNotNullParameter(service, "this$0");
                // isAdded keeps the toast from being posted once the fragment is detached; the
                // text reads "Counting again from this moment".
                if (service.isAdded()) {
                    DialogState message = new DialogState("Считаю заново с этого момента", null, null, null, null, 2200L);
                    DialogStageHub.show(message);
                }
                return;
            case 3:
                Intrinsics.checkNotNullParameter(service, "this$0");
                MainConfig config3 = service.getVpnViewModel().getMainConfig().getValue();
                service.showPromo(config3);
                return;
            case 4:
                Intrinsics.checkNotNullParameter(service, "this$0");
                MainConfig config4 = service.getVpnViewModel().getMainConfig().getValue();
                service.showPromo(config4);
                return;
            case 5:
                Intrinsics.checkNotNullParameter(service, "this$0");
                MainConfig config5 = service.getVpnViewModel().getMainConfig().getValue();
                service.showPromo(config5);
                return;
            case 6:
                TunnelListFragment fragment = this.fragment;
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                View anchor = fragment.getLogoStart();
                // The pulse runs only while a hint is scheduled and the fragment is resumed,
                // visible and has a logo view.
                if (anchor != null && fragment.hintScheduled && fragment.isResumed() && !fragment.isHidden()) {
                    AccelerateDecelerateInterpolator interpolator = new AccelerateDecelerateInterpolator();
                    ValueAnimator animator = fragment.fadeAnimator;
                    if (animator != null) {
                        // Cancels the previous animator so that two animators never drive
                        // animationProgress at once.
                        animator.cancel();
                    }
                    ValueAnimator pulseIn = fragment.startAnimator(fragment.animationProgress, 1.035f, 450L, interpolator, new BackPressedCallback(fragment, 2));
                    pulseIn.addListener(new PulseAnimatorListener(fragment, interpolator));
                    // Stored so that the next run of this task can cancel it.
                    fragment.fadeAnimator = pulseIn;
                    // alertButtonsAdapter runs on the anchor after 950 + 2100 = 3050 ms.
                    anchor.postDelayed(fragment.alertButtonsAdapter, 950L + 2100L);
                }
                return;
            default:
                Intrinsics.checkNotNullParameter(service, "this$0");
                if (service.isAdded()) {
                    service.refreshStatus();
                    return;
                }
                return;
        }
    }
}
