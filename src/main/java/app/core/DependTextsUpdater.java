/*
 * Coroutine body that refreshes four subscription-screen texts on a SettingsViewModel from the
 * dependConfig in the VPN view model's current options. Each text takes its config value when that
 * value is non-null and non-empty, and a built-in Russian default otherwise. When vpnViewModel is
 * null, all four defaults are set directly. It runs straight through once per invocation and
 * returns Unit without suspending.
 */
package app.core;

import android.util.Log;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.Boxing;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlinx.coroutines.CoroutineScope;
import ru.telviren.android.api.models.DependConfig;
import ru.telviren.android.api.models.OptionsConfig;
import ru.telviren.android.util.SettingsViewModel;
import ru.telviren.android.viewmodel.VPNViewModel;

public final class DependTextsUpdater extends SuspendLambda implements ComposableFunction {
    public Object scope;
    public final SettingsViewModel viewModel;

    public DependTextsUpdater(SettingsViewModel viewModel, Continuation continuation) {
        super(2, continuation);
        this.viewModel = viewModel;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        // Each start gets a fresh instance, and the first argument, the coroutine scope, is kept
        // in scope.
        DependTextsUpdater updater = new DependTextsUpdater(this.viewModel, continuation);
        updater.scope = obj;
        return updater;
    }

    @Override
    public final Object invoke(Object p0, Object p1) {
        // Casts both arguments, builds a new instance through create, and runs its body at once
        // with Unit as the incoming result.
        return ((DependTextsUpdater) create((CoroutineScope) p0, (Continuation) p1)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        String choose2;
        String choose1;
        String main2;
        String main1;
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        // Rethrows a failed incoming result before any text is changed.
        ResultKt.throwOnFailure(obj);
        CoroutineScope scope = (CoroutineScope) this.scope;
        OptionsConfig config = null;
        final SettingsViewModel viewModel = this.viewModel;
        VPNViewModel vpnViewModel = viewModel.vpnViewModel;
        TextLiveData _textsFlag5 = viewModel.choose2Text;
        TextLiveData _textsFlag3 = viewModel.choose1Text;
        TextLiveData _textsFlag4 = viewModel.main2Text;
        TextLiveData _textsFlag1 = viewModel.main1Text;
        if (vpnViewModel != null) {
            String title = "Оформление подписки";
            String subtitle = "Чем дольше — тем дешевле";
            String planLabel = "Выберите план:";
            String paymentLabel = "Способ оплаты:";
            // Reads a snapshot through current(). A null config leaves dependConfig null, which
            // sends every text to its default.
            config = (OptionsConfig) vpnViewModel.optionsConfig.current();
            DependConfig dependConfig = null;
            if (config != null) {
                dependConfig = config.dependConfig;
            }
            // An empty string counts as absent. For example, main1 = "" becomes null, so the title
            // stays at its default.
            if (dependConfig != null && (main1 = dependConfig.main1) != null) {
                if (!(main1.length() > 0)) {
                    main1 = null;
                }
                if (main1 != null) {
                    title = main1;
                }
            }
            _textsFlag1.update(title);
            // An empty main2 falls back to the description
            if (dependConfig == null || (main2 = dependConfig.main2) == null || main2.length() <= 0) {
                if (dependConfig == null) {
                    main2 = null;
                } else {
                    main2 = dependConfig.description;
                }
            }
            // The fallback is checked for emptiness too. If main2 is empty and description is "X",
            // the subtitle is "X"; if both are empty, the default subtitle stays.
            if (main2 != null) {
                if (!(main2.length() > 0)) {
                    main2 = null;
                }
                if (main2 != null) {
                    subtitle = main2;
                }
            }
            _textsFlag4.update(subtitle);
            if (dependConfig != null && (choose1 = dependConfig.choose1) != null) {
                if (!(choose1.length() > 0)) {
                    choose1 = null;
                }
                if (choose1 != null) {
                    planLabel = choose1;
                }
            }
            _textsFlag3.update(planLabel);
            if (dependConfig != null && (choose2 = dependConfig.choose2) != null) {
                if (!(choose2.length() > 0)) {
                    choose2 = null;
                }
                if (choose2 != null) {
                    paymentLabel = choose2;
                }
            }
            _textsFlag5.update(paymentLabel);
            // The log shows the values read back from the four texts after the updates. The int
            // returned by Log.d is boxed and discarded.
            Boxing.boxInt(Log.d("SettingsViewModel", "Updated depend texts - main1=" + _textsFlag1.current() + ", main2=" + _textsFlag4.current() + ", choose1=" + _textsFlag3.current() + ", choose2=" + _textsFlag5.current()));
        } else {
            _textsFlag1.update("Оформление подписки");
            _textsFlag4.update("Чем дольше — тем дешевле");
            _textsFlag3.update("Выберите план:");
            _textsFlag5.update("Способ оплаты:");
        }
        return Unit.INSTANCE;
    }
}
