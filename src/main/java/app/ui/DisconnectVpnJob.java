/*
 * Coroutine body that sets the view model's VPN state to DISCONNECTING and finishes without
 * suspending. invoke uses create to build a fresh copy bound to the given continuation and runs
 * its body once; the scope argument is only cast.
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

public final class DisconnectVpnJob extends SuspendLambda implements Function2<Object, Object, Object> {
   public final VPNViewModel viewModel;

   public DisconnectVpnJob(VPNViewModel viewModel, Continuation completion) {
      super(2, completion);
      this.viewModel = viewModel;
   }

   @Override
   public final Continuation create(Object value, Continuation completion) {
      return new DisconnectVpnJob(viewModel, completion);
   }

   @Override
   public final Object invoke(Object scope, Object completion) {
      DisconnectVpnJob job = (DisconnectVpnJob)this.create((CoroutineScope)scope, (Continuation)completion);
      Unit unit = Unit.INSTANCE;
      job.invokeSuspend(unit);
      return unit;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      Object suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
      // Rethrows if the coroutine was resumed with a failure, before any state is changed.
      ResultKt.throwOnFailure(result);
      viewModel.getVpnState().setValue((VPNState)VPNState.DISCONNECTING);
      return Unit.INSTANCE;
   }
}
