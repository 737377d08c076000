/*
 * Zero-argument callback bound to a tunnel-list fragment; the actionId fixed at construction picks
 * what invoke does. Ids 0 to 2 ask the VPN view model to reconnect if needed. Ids 3 and 6 launch a
 * SubscriptionVerifyCoroutine on the view model's scope with the default dispatcher. Id 4 posts
 * ActivateTap.INSTANCE to the error event, id 5 turns on the start switch, and any other id
 * returns a new FragmentTask instead of Unit.
 */
package app.ui;

import ru.telviren.android.fragment.TunnelListFragment;

import app.core.FragmentTask;
import androidx.lifecycle.ViewModelKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import ru.telviren.android.databinding.TunnelListFragmentBinding;
import ru.telviren.android.viewmodel.VPNViewModel;
import ru.telviren.android.widget.ToggleSwitch;

public final class BindingAction extends Lambda implements Function0 {

    /**
     * Ids 0 to 6 have fixed actions; any other value falls through to the default branch.
     */
    public final int actionId;
    public final TunnelListFragment fragment;

    public BindingAction(TunnelListFragment fragment, int actionId) {
        super(0);
        this.actionId = actionId;
        this.fragment = fragment;
    }

    @Override
    public final Object invoke() {
        ToggleSwitch toggleSwitch = null;
        switch (this.actionId) {
            case 0: {
                fragment.getVpnViewModel().reconnectIfNeeded();
                return Unit.INSTANCE;
            }
            case 1: {
                fragment.getVpnViewModel().reconnectIfNeeded();
                return Unit.INSTANCE;
            }
            case 2: {
                fragment.getVpnViewModel().reconnectIfNeeded();
                return Unit.INSTANCE;
            }
            case 3: {
                VPNViewModel vpnViewModel = fragment.getVpnViewModel();
                // The event is logged and the verified flag is cleared before the coroutine is
                // launched, so the flag already reads false when the coroutine starts.
                LogManager.logEvent$default(vpnViewModel.getContext(), "sub_verify", "start", 8);
                vpnViewModel.setVerified(false);
                BuildersKt.launch(ViewModelKt.getViewModelScope(vpnViewModel), Dispatchers.getDefault(), CoroutineStart.DEFAULT, (Function2) new SubscriptionVerifyCoroutine(vpnViewModel));
                return Unit.INSTANCE;
            }
            case 4: {
                fragment.getVpnViewModel().getErrorEvent().setValue(ActivateTap.INSTANCE);
                return Unit.INSTANCE;
            }
            case 5: {
                // The binding may be null, in which case the switch stays null and this action
                // does nothing.
                TunnelListFragmentBinding binding = fragment.binding;
                if (binding != null) {
                    toggleSwitch = binding.startSwitch;
                }
                // The switch changes only when it is enabled and currently off, so repeated calls,
                // or calls on a disabled switch, have no effect.
                if (toggleSwitch != null && toggleSwitch.isEnabled() && !toggleSwitch.isChecked()) {
                    toggleSwitch.setChecked(true);
                }
                return Unit.INSTANCE;
            }
            case 6: {
                VPNViewModel vm = fragment.getVpnViewModel();
                // Unlike id 3, this sets a pending flag instead of clearing the verified flag, and
                // logs nothing before launching the same coroutine.
                vm.setSubVtlessPending(true);
                BuildersKt.launch(ViewModelKt.getViewModelScope(vm), Dispatchers.getDefault(), CoroutineStart.DEFAULT, (Function2) new SubscriptionVerifyCoroutine(vm));
                return Unit.INSTANCE;
            }
            default: {
                // Returns a FragmentTask built with 6 rather than running it, so callers of an
                // unknown id get an object back instead of Unit.
                return new FragmentTask(fragment, 6);
            }
        }
    }
}
