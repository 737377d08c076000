/*
 * Coroutine body that brings the view model's VPN state in line with a reported tunnel state,
 * matched by the state's ordinal. Ordinal 0 moves a connected model that is not reconnecting to
 * disconnected. Ordinal 2 moves a model that is not connected, and has no stop requested, to
 * connected, then evicts pooled connections in two HTTP clients. Ordinal 1 only logs. create
 * copies the three captured values into a new instance, and invoke runs that copy without
 * suspending.
 */
package app.ui;

import okhttp3.OkHttpClient;
import ru.telviren.android.api.service.ApiService;
import kotlin.coroutines.jvm.internal.SuspendLambda;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

import android.util.Log;

import ru.telviren.android.backend.Tunnel;
import ru.telviren.android.model.VPNState;
import ru.telviren.android.viewmodel.VPNViewModel;

/**
 * Coroutine that observes tunnel state changes.
 *
 * When the tunnel reports an up/down transition, this keeps
 * [VPNViewModel.vpnState] and [VPNViewModel.isConnected] in sync.
 */
public final class TunnelStateObserver extends SuspendLambda implements Function2<Object, Object, Object> {
    /**
     * Passed to onTunnelConnected when the connected branch runs; the disconnect branch passes the
     * fixed reason "tunnel_down" instead.
     */
    public final String reason;
    public final Tunnel.State tunnelState;
    public final VPNViewModel viewModel;

    public TunnelStateObserver(VPNViewModel vPNViewModel, Tunnel.State state, String reason, Continuation continuation) {
        super(2, continuation);
        this.viewModel = vPNViewModel;
        this.tunnelState = state;
        this.reason = reason;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new TunnelStateObserver(this.viewModel, this.tunnelState, this.reason, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((TunnelStateObserver) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        // The VPN state is read once, before the switch, so each branch decides on the state as it
        // was when this body started.
        VPNState vPNStateD = (VPNState) this.viewModel.getVpnState().getValue();
        int ordinal = this.tunnelState.ordinal();
        Unit unit = Unit.INSTANCE;
        switch (ordinal) {
            case 0:
                // The stop request is cleared on every ordinal 0 report, even when the checks
                // below leave the state unchanged.
                this.viewModel.setStopRequested(false);
                // A model that is not connected, or is reconnecting, keeps its state; the
                // disconnect steps run only for a connected model that is not reconnecting.
                if (vPNStateD == VPNState.CONNECTED && !this.viewModel.getReconnecting()) {
                    this.viewModel.getVpnState().setValue(VPNState.DISCONNECTED);
                    this.viewModel.isConnected().setValue(Boolean.FALSE);
                    this.viewModel.cancelConnectJob();
                    VPNViewModel.onTunnelDisconnected(this.viewModel, "tunnel_down");
                    // The connection state is reset last, after the disconnect callback has run.
                    this.viewModel.resetConnectionState();
                }
                return unit;
            case 1:
                // Returns the boxed result of Log.d rather than Unit, and changes no state.
                return new Integer(Log.d("VPNViewModel", "[Observer] Tunnel in TOGGLE state, maintaining current VPNState"));
            case 2:
                // A model that is already connected is left alone, so repeated reports do not run
                // the connect callbacks again; a pending stop request also blocks the switch.
                if (vPNStateD != VPNState.CONNECTED && !this.viewModel.getStopRequested()) {
                    this.viewModel.getVpnState().setValue(VPNState.CONNECTED);
                    this.viewModel.isConnected().setValue(Boolean.TRUE);
                    this.viewModel.cancelConnectJob();
                    VPNViewModel.onTunnelConnected(this.viewModel, this.reason);
                    // Evicting pooled connections makes later requests open new connections
                    // instead of reusing ones opened before the tunnel came up.
                    OkHttpClient httpClient = this.viewModel.getApiClient().httpClient;
                    // Each pool has its own try block, so an exception from the first client does
                    // not stop eviction in the second; caught exceptions are not rethrown.
                    try {
                        httpClient.connectionPool().evictAll();
                        httpClient.connectionPool().connectionCount();
                    } catch (Exception e) {
                        e.getMessage();
                    }
                    // The second client comes from the ApiService instance obtained with the view
                    // model's context.
                    OkHttpClient httpClient2 = ApiService.Companion.getInstance(this.viewModel.getContext()).okHttpClient;
                    try {
                        httpClient2.connectionPool().evictAll();
                        httpClient2.connectionPool().connectionCount();
                    } catch (Exception e2) {
                        e2.getMessage();
                    }
                }
                return unit;
            default:
                // Any ordinal beyond 2 throws.
                throw new kotlin.NoWhenBranchMatchedException();
        }
    }
}
