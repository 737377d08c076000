package app.ui;

import ru.telviren.android.fragment.TunnelListFragment;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import ru.telviren.android.databinding.TunnelListFragmentBinding;
import ru.telviren.android.viewmodel.VPNViewModel;
import ru.telviren.android.widget.ToggleSwitch;

/**
 * actionId selects the fragment action. Ids 0, 1 and 2 all do the same reconnect.
 */
public final class BindingAction extends Lambda implements Function0 {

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
                // The event is logged before the verified flag is cleared and the check is
                // launched in the background.
                LogManager.logEvent(vpnViewModel.appContext, "sub_verify", "start", 8);
                vpnViewModel.setVerified(false);
                CoreUtils.launch(ExternalLinkHandler.scopeOf(vpnViewModel), DispatcherHolder.background, 0, new SubscriptionVerifyCoroutine(vpnViewModel, null), 2);
                return Unit.INSTANCE;
            }
            case 4: {
                fragment.getVpnViewModel().uiEvents.emit(ActivateTap.INSTANCE);
                return Unit.INSTANCE;
            }
            case 5: {
                TunnelListFragmentBinding binding = fragment.binding;
                if (binding != null) {
                    // With no binding, toggleSwitch stays null and nothing happens.
                    toggleSwitch = binding.startSwitch;
                }
                // Turns the switch on only if it is enabled and off, so repeated calls do nothing.
                if (toggleSwitch != null && toggleSwitch.isEnabled() && !toggleSwitch.isChecked()) {
                    toggleSwitch.setChecked(true);
                }
                return Unit.INSTANCE;
            }
            case 6: {
                VPNViewModel vm = fragment.getVpnViewModel();
                // Set before the launch, so the coroutine already sees it.
                vm.subVtlessPending = true;
                CoreUtils.launch(ExternalLinkHandler.scopeOf(vm), DispatcherHolder.background, 0, new PendingSubscriptionCoroutine(vm, null), 2);
                return Unit.INSTANCE;
            }
            default: {
                // Other ids return a new task object instead of running anything here.
                return new FragmentTask(fragment, 6);
            }
        }
    }
}
