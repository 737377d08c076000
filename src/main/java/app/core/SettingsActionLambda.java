/*
 * Runs one of nine settings-screen actions for a SettingsFragment when invoked as a no-argument
 * function. The action is chosen by the code fixed at construction. Codes 0 and 3 put fragments
 * into the activity's detail container. Codes 1 and 2 hide the smart mode alert. Codes 4 and 7
 * open the account and device sections. Codes 5, 6 and 8 start PaymentFlow. Each call acts on the
 * fragment's current activity, so the fragment must be attached when it runs.
 */
package app.core;

import kotlin.jvm.internal.Lambda;

import androidx.fragment.app.BackStackRecord;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import ru.telviren.android.R;

public final class SettingsActionLambda extends Lambda implements Function0 {
    public final SettingsFragment fragment;
    public final int action;

    public SettingsActionLambda(SettingsFragment fragment, int action) {
        super(0);
        this.action = action;
        this.fragment = fragment;
    }

    @Override
    public final Object invoke() {
        BackStackRecord transaction;
        Unit unit = Unit.INSTANCE;
        final SettingsFragment fragment = this.fragment;
        // Every listed code returns Unit. Any other code returns a new SettingsFragmentCallback
        // built with code 2, so callers can't assume the result is Unit.
        switch (this.action) {
            case 0:
                // Code 0 does nothing when the fragment has no detail container.
                if (SettingsFragment.hasDetailContainer(fragment)) {
                    FragmentManager fragmentManager = fragment.requireActivity().getSupportFragmentManager();
                    Intrinsics.checkNotNullExpressionValue(fragmentManager, "getSupportFragmentManager(...)");
                    // Show the default detail screen only if it is not already there
                    if (!(fragmentManager.B(R.id.detail_container) instanceof DetailPlaceholderFragment)) {
                        // The placeholder is built on the activity's manager and applied through
                        // e, then c, then g(false). Code 3 uses the same call order.
                        transaction = new BackStackRecord(fragmentManager);
                        transaction.e(R.id.detail_container, new DetailPlaceholderFragment(), null);
                        transaction.c();
                        transaction.g(false);
                    }
                }
                return unit;
            case 1:
                try {
                    // The "keep" choice is logged first. Any Throwable from logging is caught, so
                    // the alert is still hidden below.
                    TelemetryClient telemetry = Telemetry.EMPTY;
                    Telemetry.logEventParams("smart_mode_alert", MapFactory.mapOf(new ValuePair("choice", "keep")));
                } catch (Throwable error) {
                    TelemetryClient telemetry = Telemetry.EMPTY;
                    if (error.getMessage() != null) {
                    }
                }
                fragment.smartModeAlertVisible.setValue(Boolean.FALSE);
                return unit;
            // Unlike code 1, this path logs nothing. The alert is hidden before
            // setSmartModeEnabled(false) runs.
            case 2:
                fragment.smartModeAlertVisible.setValue(Boolean.FALSE);
                fragment.setSmartModeEnabled(false);
                return unit;
            case 3:
                try {
                    TelemetryClient telemetry = Telemetry.EMPTY;
                    Telemetry.logEventParams("settings_transfer_opened", EventParams.NONE);
                } catch (Throwable error) {
                    TelemetryClient telemetry = Telemetry.EMPTY;
                    if (error.getMessage() != null) {
                    }
                }
                FragmentManager supportFragmentManager = fragment.requireActivity().getSupportFragmentManager();
                Intrinsics.checkNotNullExpressionValue(supportFragmentManager, "getSupportFragmentManager(...)");
                // Opening is skipped when M() returns true or a fragment tagged
                // transfer_subscription already exists. This keeps repeated taps from stacking
                // duplicate transfer screens.
                if (!supportFragmentManager.M() && supportFragmentManager.C("transfer_subscription") == null) {
                        transaction = new BackStackRecord(supportFragmentManager);
                        // The slide-in animation goes in b and the slide-out animation in e, with
                        // c and d set to zero.
                        transaction.b = R.anim.slide_in_right;
                        transaction.c = 0;
                        transaction.d = 0;
                        transaction.e = R.anim.slide_out_right;
                        // The screen is added under the same tag the check above looks for, which
                        // is what lets that check find it next time.
                        transaction.d(R.id.detail_container, new TransferSubscriptionFragment(), "transfer_subscription", 1);
                        transaction.c();
                        transaction.g(false);
                }
                return unit;
            case 4:
                SettingsFragment.openAccountSection(fragment);
                return unit;
            case 5:
                // Codes 5 and 6 differ only in the PaymentMode they pass: LINK here, RESTORE in
                // code 6.
                PaymentFlow flow = PaymentFlow.INSTANCE;
                FragmentActivity requireActivity = fragment.requireActivity();
                Intrinsics.checkNotNullExpressionValue(requireActivity, "requireActivity(...)");
                PaymentFlow.start(requireActivity, PaymentMode.LINK);
                return unit;
            case 6:
                PaymentFlow flow2 = PaymentFlow.INSTANCE;
                FragmentActivity requireActivity2 = fragment.requireActivity();
                Intrinsics.checkNotNullExpressionValue(requireActivity2, "requireActivity(...)");
                PaymentFlow.start(requireActivity2, PaymentMode.RESTORE);
                return unit;
            case 7:
                SettingsFragment.openDeviceSection(fragment);
                return unit;
            case 8:
                PaymentFlow flow3 = PaymentFlow.INSTANCE;
                FragmentActivity requireActivity3 = fragment.requireActivity();
                Intrinsics.checkNotNullExpressionValue(requireActivity3, "requireActivity(...)");
                // Also uses RESTORE, but through startWithDefaults with "settings", false, null
                // and 24 as the remaining arguments.
                PaymentFlow.startWithDefaults(flow3, requireActivity3, "settings", PaymentMode.RESTORE, false, null, 24);
                return unit;
            default:
                return new SettingsFragmentCallback(fragment, 2);
        }
    }
}
