/*
 * Coroutine body that calls tryAcquireVerifyLock(false) on the VPN view model, sets the connection
 * waiting hint and the trusted-network message to false, and clears the stop reason, all without
 * suspending. invoke uses create to make a copy bound to the completion and runs it once.
 */
package app.ui;

import kotlin.coroutines.jvm.internal.SuspendLambda;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

import ru.telviren.android.viewmodel.VPNViewModel;

public final class ResetVpnStateJob extends SuspendLambda implements Function2<Object, Object, Object> {
   public final VPNViewModel viewModel;

   public ResetVpnStateJob(VPNViewModel viewModel, Continuation completion) {
      super(2, completion);
      this.viewModel = viewModel;
   }

   @Override
   public final Continuation create(Object value, Continuation completion) {
      return new ResetVpnStateJob(viewModel, completion);
   }

   @Override
   public final Object invoke(Object scope, Object completion) {
      ResetVpnStateJob job = (ResetVpnStateJob)this.create((CoroutineScope)scope, (Continuation)completion);
      Unit unit = Unit.INSTANCE;
      job.invokeSuspend(unit);
      return unit;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      Object suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
      ResultKt.throwOnFailure(result);
      VPNViewModelCompanion companion = VPNViewModel.Companion;
      VPNViewModel viewModel = this.viewModel;
      viewModel.tryAcquireVerifyLock(false);
      LiveValue waitingHint = viewModel.showConnectionWaitingHintLive;
      Boolean hidden = Boolean.FALSE;
      // The same Boolean.FALSE is written to both live values.
      waitingHint.setValue(hidden);
      viewModel.trustedNetworkAutoMessageLive.setValue(hidden);
      // Setting the stop reason to null clears any reason shown before.
      viewModel.vpnStopReasonLive.setValue(null);
      return Unit.INSTANCE;
   }
}
