/*
 * Copies each value from a flow into one piece of SettingsFragment state, chosen by caseIndex.
 * Cases 0 and 1 copy booleans into showDialog and isSaving. Case 2 turns a mode number into a
 * display label. Case 3 stores whether a number equals zero. Any other index starts loading the
 * routing config when it receives true. emit never suspends and returns Unit on every path.
 */
package app.ui;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import android.content.Context;

import java.lang.ref.WeakReference;

import ru.telviren.android.Application;

public final class VpnModeCollector implements FlowCollector2 {

    public final int caseIndex;

    public final SettingsFragment viewModel;

    public VpnModeCollector(SettingsFragment viewModel, int i) {
        this.viewModel = viewModel;
        this.caseIndex = i;
    }

    @Override
    public final Object emit(Object obj, Continuation continuation) {
        boolean isZero = true;
        Unit unit = Unit.INSTANCE;
        final SettingsFragment settingsFragment = this.viewModel;
        switch (this.caseIndex) {
            case 0:
                Boolean state = (Boolean) obj;
                state.booleanValue();
                settingsFragment.showDialog.setValue(state);
                return unit;
            case 1:
                Boolean state2 = (Boolean) obj;
                state2.booleanValue();
                settingsFragment.isSaving.setValue(state2);
                return unit;
            case 2:
                // Modes 1 and 2 get their own labels; 0 and any other number keep this default, so
                // 2 shows "По сайтам" and 7 shows "Умный".
                String modeLabel = "Умный";
                switch (((Number) obj).intValue()) {
                    case 1:
                        modeLabel = "Обычный VPN";
                        break;
                    case 2:
                        modeLabel = "По сайтам";
                        break;
                }
                settingsFragment.emailInput.setValue(modeLabel);
                return unit;
            case 3:
                // emailEnabled becomes true only for 0; 1 or any other number stores false.
                if (((Number) obj).intValue() != 0) {
                    isZero = false;
                }
                settingsFragment.emailEnabled.setValue(Boolean.valueOf(isZero));
                return unit;
            default:
                Boolean checked = (Boolean) obj;
                // false is ignored. Each true launches a new LoadRoutingConfigCoroutine in the
                // scope AvatarParser.scopeOf returns for the app context, so repeated true values
                // start repeated loads.
                if (checked.booleanValue()) {
                    WeakReference appRef = Application.instanceRef;
                    Context applicationContext = AppContext.get().getApplicationContext();
                    final IScope scope = AvatarParser.scopeOf(AppContext.get());
                    CoroutineLauncher.launch(scope, null, 0, new LoadRoutingConfigCoroutine(0, applicationContext, settingsFragment, null), 3);
                }
                return unit;
        }
    }
}
