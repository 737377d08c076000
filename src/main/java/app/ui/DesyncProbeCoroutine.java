/*
 * Pushes a desync profile, rendered as JSON text, into the Xray backend and logs the integer the
 * backend returns under the "desync_probe" event. create copies the captured profile and view
 * model into a fresh instance and binds it to the scope. invoke runs invokeSuspend at once and
 * returns Unit, because the body never suspends. A throw from the backend call, or from the
 * logging, is caught and kept as a failure value rather than propagated.
 */
package app.ui;

import kotlin.coroutines.jvm.internal.SuspendLambda;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.serialization.json.JsonObject;

import ru.telviren.android.backend.XrayBackend;
import ru.telviren.android.viewmodel.VPNViewModel;

public final class DesyncProbeCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
   public final JsonObject desyncProfile;
   public final VPNViewModel viewModel;
   public Object scope;

   public DesyncProbeCoroutine(JsonObject desyncProfile, VPNViewModel viewModel, Continuation cont) {
      super(2, cont);
      this.desyncProfile = desyncProfile;
      this.viewModel = viewModel;
   }

   @Override
   public final Continuation create(Object value, Continuation cont) {
      DesyncProbeCoroutine sseRunHandler = new DesyncProbeCoroutine(this.desyncProfile, this.viewModel, cont);
      sseRunHandler.scope = value;
      return sseRunHandler;
   }

   @Override
   public final Object invoke(Object coroutineScope, Object cont) {
      // Each run gets its own instance, so the profile and view model are shared across runs but
      // scope is set per call.
      DesyncProbeCoroutine probe = (DesyncProbeCoroutine) create((CoroutineScope) coroutineScope, (Continuation) cont);
      Unit unit = Unit.INSTANCE;
      probe.invokeSuspend(unit);
      return unit;
   }

   @Override
   public final Object invokeSuspend(Object loggerBase) {
      CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
      ResultKt.throwOnFailure(loggerBase);
      CoroutineScope coroutineScope = (CoroutineScope) this.scope;

      Object outcome;
      try {
         // toString gives the JsonObject's JSON text; if this call throws, the log entry is still
         // written, with -1.
         int updateDesyncProfileData = XrayBackend.updateDesyncProfileData(this.desyncProfile.toString());
         outcome = new Integer(updateDesyncProfileData);
      } catch (Throwable e) {
         outcome = ResultKt.createFailure(e);
      }

      // a failed update is reported as -1
      int rc = outcome instanceof Integer ? (Integer) outcome : -1;
      VPNViewModel vm = this.viewModel;

      try {
         // Logging errors are caught too, so the body returns Unit on every path.
         LogManager.logEvent(vm.getContext(), "desync_probe", "backend desync apply rc=" + rc, null);
      } catch (Throwable e) {
         ResultKt.createFailure(e);
      }

      return Unit.INSTANCE;
   }
}
