/*
 * Handles two kinds of result for a TunnelListFragment. kind 0 processes the result of the VPN
 * permission request. Any other kind receives a Boolean and launches a ToggleOptionBlock on the
 * view model's scope. For kind 0, a result code of -1 (Activity.RESULT_OK) resumes whichever
 * action was waiting, either a switch to another tunnel or the start of a tunnel. Any other code
 * resets the view model to disconnected and shows a dialog that offers a retry.
 */
package app.core;

import ru.telviren.android.fragment.TunnelListFragment;

import ru.telviren.android.databinding.TunnelListFragmentBinding;
import ru.telviren.android.model.VPNState;
import ru.telviren.android.viewmodel.VPNViewModel;
import ru.telviren.android.widget.ToggleSwitch;

public final class PermissionResultCallback implements ResultCallback {
    public final int kind;
    public final TunnelListFragment fragment;

    public PermissionResultCallback(TunnelListFragment homeFragment, int i) {
        this.kind = i;
        this.fragment = homeFragment;
    }

    @Override
    public final void onResult(Object result) {
        TunnelListFragment this$0 = this.fragment;
        switch (this.kind) {
            case 0:
                LaunchResult result2 = (LaunchResult) result;
                Checks.notNullParam(this$0, "this$0");
                Checks.notNullParam(result2, "result");
                TelemetryClient telemetry = Telemetry.EMPTY;
                // Builds a map in which granted is true or false, based on the result code.
                CollectionUtils.mapOfPair(new ValuePair("granted", String.valueOf(result2.resultCode == -1)));
                if (result2.resultCode == -1) {
                    // A null switchAfterPermission value counts as false, so the start path is
                    // taken.
                    Boolean switchPending = (Boolean) this$0.getViewModel().switchAfterPermission.getValue();
                    if (switchPending == null) {
                        switchPending = Boolean.FALSE;
                    }
                    if (switchPending.booleanValue()) {
                        VPNViewModel viewModel = this$0.getViewModel();
                        // permissionPending and pendingSwitchTunnel are cleared before
                        // switchTunnel runs, so a repeated callback finds nothing to switch. When
                        // no name was stored, nothing is switched.
                        viewModel.permissionPending.setValue(Boolean.FALSE);
                        String str = viewModel.pendingSwitchTunnel;
                        viewModel.pendingSwitchTunnel = null;
                        if (str != null) {
                            viewModel.switchTunnel(str);
                        }
                    } else {
                        // The start switch is set on through setCheckedInternal. A null binding or
                        // a null switch skips this step without failing.
                        TunnelListFragmentBinding tunnelListFragmentBinding = this$0.binding;
                        if (tunnelListFragmentBinding != null) {
                            ToggleSwitch startSwitch = tunnelListFragmentBinding.startSwitch;
                            if (startSwitch != null) {
                                startSwitch.setCheckedInternal(true);
                            }
                        }
                        VPNViewModel viewModel = this$0.getViewModel();
                        String str2 = viewModel.pendingStartTunnel;
                        // The pending start name is consumed once, then startTunnel runs with it.
                        // When no name is pending, nothing starts, although the switch is already
                        // on.
                        if (str2 != null) {
                            viewModel.pendingStartTunnel = null;
                            viewModel.startTunnel(str2);
                        }
                    }
                } else {
                    // On refusal the switch is turned off and the view model is reset: connecting
                    // is false, the state is DISCONNECTED, the pending start is cleared and the
                    // permission is no longer pending.
                    TunnelListFragmentBinding tunnelListFragmentBinding2 = this$0.binding;
                    if (tunnelListFragmentBinding2 != null) {
                        ToggleSwitch startSwitch2 = tunnelListFragmentBinding2.startSwitch;
                        if (startSwitch2 != null) {
                            startSwitch2.setCheckedInternal(false);
                        }
                    }
                    VPNViewModel viewModel = this$0.getViewModel();
                    Telemetry.logEvent("permission_denied");
                    viewModel.isConnecting.setValue(Boolean.FALSE);
                    viewModel.vpnState.setValue(VPNState.DISCONNECTED);
                    viewModel.pendingStartTunnel = null;
                    viewModel.permissionPending.setValue(Boolean.FALSE);
                    // requireContext is checked non-null before the dialog is shown.
                    Checks.notNullValue(this$0.requireContext(), "requireContext(...)");
                    // The dialog explains the request and has a retry button and a cancel button,
                    // wired to ActionClickListener codes 19 and 20.
                    Dialogs.show("Разрешите VPN-подключение", "Android спрашивает разрешение на VPN один раз. Нажмите «Повторить» и подтвердите в системном окне.", null, "Повторить", new ActionClickListener(this$0, 19), "Отмена", new ActionClickListener(this$0, 20), false, null, null, 1796);
                }
                break;
            default:
                boolean enabled = ((Boolean) result).booleanValue();
                Checks.notNullParam(this$0, "this$0");
                VPNViewModel viewModel = this$0.getViewModel();
                // The Boolean result is passed into ToggleOptionBlock, which is launched on the
                // scope that ActionDispatcher.scopeOf returns for the view model.
                CoroutineLauncher.launch(ActionDispatcher.scopeOf(viewModel), null, 0, new ToggleOptionBlock(null, viewModel, enabled), 3);
                break;
        }
    }
}
