/*
 * Puts the view model into the disconnected state. It sets the VPN state to DISCONNECTED, clears
 * the busy flag and calls onTunnelDisconnected with the reason "no_tunnels". create rebuilds the
 * lambda around the same view model, and invoke runs the body at once and returns Unit, since
 * nothing in it suspends.
 */
package app.ui;

import kotlin.coroutines.jvm.internal.SuspendLambda;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

import ru.telviren.android.model.VPNState;
import ru.telviren.android.viewmodel.VPNViewModel;

public final class NoTunnelsCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
   public final VPNViewModel viewModel;

   public NoTunnelsCoroutine(VPNViewModel model, Continuation cont) {
      super(2, cont);
      this.viewModel = model;
   }

   @Override
   public final Continuation create(Object value, Continuation cont) {
      return new NoTunnelsCoroutine(this.viewModel, cont);
   }

   @Override
   public final Object invoke(Object coroutineScope, Object cont) {
      NoTunnelsCoroutine coroutine = (NoTunnelsCoroutine) create((CoroutineScope) coroutineScope, (Continuation) cont);
      Unit unit = Unit.INSTANCE;
      coroutine.invokeSuspend(unit);
      return unit;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
      ResultKt.throwOnFailure(result);
      VPNViewModel model = this.viewModel;
      // State and busy flag are set before onTunnelDisconnected runs, so that call already sees
      // DISCONNECTED and busy false.
      model.getVpnState().setValue(VPNState.DISCONNECTED);
      model.getBusy().setValue(Boolean.FALSE);
      VPNViewModel.onTunnelDisconnected(model, "no_tunnels");
      return Unit.INSTANCE;
   }
}
