/*
 * Routes many settings-screen callbacks through one Function1, picking the behavior by the action
 * number fixed at construction and acting on the shared SettingsFragment. Each case casts the
 * argument to the type its caller supplies, updates fragment state, preferences or files, and
 * returns Unit, except action 11, which returns a Boolean telling whether a theme change was
 * accepted. Action 11 and the default case compare the clock against the fragment's
 * lastRefreshTime and the static SettingsFragment.lastActionTime, so calls that arrive too early
 * are ignored. Any throwable, including checked ones such as JSONException, leaves invoke
 * unchanged through rethrowUnchecked.
 */
package app.ui;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.VibrationAttributes;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.os.VibratorManager;
import android.view.PixelCopy;
import android.view.View;
import android.view.Window;

import androidx.compose.runtime.MutableState;
import androidx.fragment.app.FragmentActivity;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.List;

import org.json.JSONObject;

import ru.telviren.android.Application;
import ru.telviren.android.api.models.MainConfig;
import ru.telviren.android.api.models.SubPanel;
import ru.telviren.android.backend.XrayBackend;

public final class SettingsActionLambda extends Lambda implements Function1 {
    public final SettingsFragment fragment;
    /**
     * Values 0 through 15 have their own cases in invoke, and any other value, including a
     * negative one, runs the email toggle in the default case.
     */
    public final int action;

    public SettingsActionLambda(SettingsFragment settingsFragment, int i) {
        super(1);
        this.action = i;
        this.fragment = settingsFragment;
    }

    @Override
    public final Object invoke(Object obj) {
        // A wrong argument type throws ClassCastException at the cast, and a null argument to a
        // case that calls booleanValue throws NullPointerException; both pass out through the
        // catch below unchanged.
        try {
            switch (this.action) {
                case 0:
                    // The Long is not used; each call re-reads whether notifications may be posted
                    // and stores the answer in the fragment's state.
                    Long l = (Long) obj;
                    SettingsFragment settingsFragment = this.fragment;
                    Context contextRequireContext = settingsFragment.requireContext();
                    Intrinsics.checkNotNullExpressionValue(contextRequireContext, "requireContext(...)");
                    settingsFragment.canSendNotifications.setValue(AppContext.canPostNotifications(contextRequireContext));
                    return Unit.INSTANCE;
                case 1:
                    // Cases 1 and 2 treat their argument only as a change signal and ignore its
                    // value, refreshing the config state in both.
                    MainConfig mainConfig = (MainConfig) obj;
                    SettingsFragment.updateConfigState(this.fragment);
                    return Unit.INSTANCE;
                case 2:
                    Boolean bool = (Boolean) obj;
                    SettingsFragment.updateConfigState(this.fragment);
                    return Unit.INSTANCE;
                case 3:
                    // Cases 3 to 6 likewise ignore the new config, panel, flag or timestamp and
                    // only rebuild the UI state.
                    MainConfig mainConfig2 = (MainConfig) obj;
                    this.fragment.updateUiState();
                    return Unit.INSTANCE;
                case 4:
                    SubPanel subPanel = (SubPanel) obj;
                    this.fragment.updateUiState();
                    return Unit.INSTANCE;
                case 5:
                    Boolean bool2 = (Boolean) obj;
                    this.fragment.updateUiState();
                    return Unit.INSTANCE;
                case 6:
                    Long l2 = (Long) obj;
                    this.fragment.updateUiState();
                    return Unit.INSTANCE;
                case 7:
                    final MainConfig mainConfig3 = (MainConfig) obj;
                    SettingsFragment settingsFragment2 = this.fragment;
                    // The flag is cached only when both the config and its moveButton are
                    // non-null; a null in either writes nothing, but updateMoveButton still runs,
                    // leaving any earlier cached value in place.
                    if (mainConfig3 != null) {
                        Boolean bool3 = mainConfig3.moveButton;
                        if (bool3 != null) {
                            boolean zBooleanValue = bool3.booleanValue();
                            settingsFragment2.requireActivity().getSharedPreferences("AppPreferences", 0).edit().putBoolean("move_button_cached", zBooleanValue).apply();
                        }
                    }
                    SettingsFragment.updateMoveButton(settingsFragment2);
                    return Unit.INSTANCE;
                case 8:
                    Boolean bool4 = (Boolean) obj;
                    SettingsFragment.updateMoveButton(this.fragment);
                    return Unit.INSTANCE;
                case 9:
                    final boolean zBooleanValue2 = ((Boolean) obj).booleanValue();
                    final SettingsFragment settingsFragment3 = this.fragment;
                    Context contextRequireContext2 = settingsFragment3.requireContext();
                    Intrinsics.checkNotNullExpressionValue(contextRequireContext2, "requireContext(...)");
                    // apply updates the in-memory preferences at once and writes to disk later, so
                    // the activity recreated below already sees the new flag.
                    contextRequireContext2.getSharedPreferences("debug_panels", 0).edit().putBoolean("visible", zBooleanValue2).apply();
                    ((MutableState) settingsFragment3.headerIcon.getValue()).setValue(Boolean.valueOf(zBooleanValue2));
                    settingsFragment3.requireActivity().recreate();
                    return Unit.INSTANCE;
                case 10:
                    final boolean zBooleanValue3 = ((Boolean) obj).booleanValue();
                    final SettingsFragment settingsFragment4 = this.fragment;
                    ((MutableState) settingsFragment4.footerIcon.getValue()).setValue(Boolean.valueOf(zBooleanValue3));
                    Context contextRequireContext3 = settingsFragment4.requireContext();
                    Intrinsics.checkNotNullExpressionValue(contextRequireContext3, "requireContext(...)");
                    contextRequireContext3.getSharedPreferences("debug_bypass", 0).edit().putBoolean("api_stay_direct", zBooleanValue3).apply();
                    JSONObject jSONObjectX;
                    // The profile is rewritten only when the desync_pin_local marker exists and
                    // readDesyncProfile returns a profile; otherwise the else branch forces a VPN
                    // view-model refresh instead.
                    if (new File(contextRequireContext3.getFilesDir(), "desync_pin_local").exists()
                            && (jSONObjectX = SideSheetDelegate.readDesyncProfile(contextRequireContext3)) != null) {
                        jSONObjectX.put("api_stay_direct", zBooleanValue3);
                        final String str = "api_stay_direct=" + zBooleanValue3;
                        // A missing generation counts as 0, so the first toggle stores 1, and a
                        // profile at generation 4 is saved with 5.
                        jSONObjectX.put("generation", jSONObjectX.optLong("generation", 0L) + 1);
                        String string = jSONObjectX.toString();
                        Intrinsics.checkNotNullExpressionValue(string, "toString(...)");
                        File profileFile = new File(contextRequireContext3.getFilesDir(), "desync_profile.json");
                        File tempFile = new File(contextRequireContext3.getFilesDir(), "desync_profile.json.tmp");
                        // Write to a temp file and rename it; write directly if the rename fails
                        FileUtils.writeText(tempFile, string);
                        // renameTo reports failure by returning false rather than throwing, and
                        // that false is what triggers the direct write.
                        if (!tempFile.renameTo(profileFile)) {
                            FileUtils.writeText(profileFile, string);
                        }
                        try {
                            // createNewFile returns false when the marker already exists, which
                            // the branch condition has just checked; any failure is wrapped by
                            // Failures.create and dropped.
                            new File(contextRequireContext3.getFilesDir(), "desync_pin_local").createNewFile();
                        } catch (Throwable th) {
                            Failures.create(th);
                        }
                        Object updateResult;
                        try {
                            // The same JSON text that was saved to disk is pushed to the backend,
                            // so both hold identical content.
                            updateResult = XrayBackend.updateDesyncProfileData(string);
                        } catch (Throwable th) {
                            updateResult = Failures.create(th);
                        }
                        // rc is -1 when ResultHelper.exceptionOrNull reports a failure for the
                        // backend call, and otherwise the number it returned; a return of 0 with
                        // the flag on logs "debug toggle api_stay_direct=true rc=0".
                        int rc = ((Number) (ResultHelper.exceptionOrNull(updateResult) != null ? Integer.valueOf(-1) : updateResult)).intValue();
                        try {
                            // A logging failure is swallowed, so it cannot turn a toggle that
                            // already took effect into an error.
                            LogManager.append(contextRequireContext3, "desync_probe", "debug toggle " + str + " rc=" + rc, 8);
                        } catch (Throwable th) {
                            Failures.create(th);
                        }
                    } else {
                        settingsFragment4.getVpnViewModel().refresh(true);
                    }
                    return Unit.INSTANCE;
                case 11:
                    Boolean bool5 = (Boolean) obj;
                    SettingsFragment settingsFragment5 = this.fragment;
                    settingsFragment5.getClass();
                    long jCurrentTimeMillis = System.currentTimeMillis();
                    boolean accepted = true;
                    themeChange:
                    {
                        // A change is refused, returning false, while the clock is before this
                        // fragment's lastRefreshTime or the shared lastActionTime; a mode equal to
                        // the current one is accepted with true but changes nothing.
                        if (jCurrentTimeMillis >= settingsFragment5.lastRefreshTime && jCurrentTimeMillis >= SettingsFragment.lastActionTime) {
                            String mode;
                            // A null argument means follow the system, TRUE means dark and FALSE
                            // means light.
                            if (bool5 == null) {
                                mode = "system";
                            } else if (bool5.equals(Boolean.TRUE)) {
                                mode = "dark";
                            } else {
                                if (!bool5.equals(Boolean.FALSE)) {
                                    throw new UnmatchedBranchException(0);
                                }
                                mode = "light";
                            }
                            if (!mode.equals(settingsFragment5.themeMode.getValue())) {
                                // Blocks further changes for one second: a change at 5000 ms sets
                                // lastRefreshTime to 6000, so a call at 5500 returns false and one
                                // at 6000 goes through.
                                settingsFragment5.lastRefreshTime = jCurrentTimeMillis + 1000;
                                settingsFragment5.themeMode.setValue(mode);
                                // Analytics errors are ignored so they cannot stop the theme
                                // switch.
                                try {
                                    AnalyticsLogger.logEvent("theme_changed", MapUtils.mapOf(new KeyValuePair("theme", mode)));
                                } catch (Throwable th) {
                                    th.getMessage();
                                }
                                Activity activity = settingsFragment5.getActivity();
                                // With no activity attached nothing is saved, and the theme is not
                                // applied either, since the same null check guards that step
                                // below.
                                SharedPreferences preferences = activity != null ? activity.getPreferences(0) : null;
                                if (preferences != null) {
                                    SharedPreferences.Editor editor = preferences.edit();
                                    editor.putString("theme_mode", mode);
                                    editor.apply();
                                }
                                // Night mode: 1 = light, 2 = dark, -1 = follow system
                                int nightMode;
                                switch (mode) {
                                    case "light":
                                        nightMode = 1;
                                        break;
                                    case "dark":
                                        nightMode = 2;
                                        break;
                                    default:
                                        nightMode = -1;
                                        break;
                                }
                                FragmentActivity fragmentActivity = settingsFragment5.getActivity();
                                if (fragmentActivity != null) {
                                    // The applier carries the night mode and the activity; it runs
                                    // either right away below or is handed to SnapshotCopyListener
                                    // together with the copied bitmap.
                                    ThemeApplier applier = new ThemeApplier(nightMode, fragmentActivity);
                                    Window window = fragmentActivity.getWindow();
                                    View decorView = window.getDecorView();
                                    Intrinsics.checkNotNullExpressionValue(decorView, "getDecorView(...)");
                                    // Bitmap.createBitmap rejects a zero width or height, so a
                                    // view that has not been laid out skips the snapshot and the
                                    // theme is applied at once.
                                    if (decorView.getWidth() != 0 && decorView.getHeight() != 0) {
                                        // Capture the current screen before the theme is applied
                                        try {
                                            Bitmap bitmap = Bitmap.createBitmap(decorView.getWidth(), decorView.getHeight(), Bitmap.Config.ARGB_8888);
                                            Intrinsics.checkNotNullExpressionValue(bitmap, "createBitmap(...)");
                                            // The copy result is delivered on the main looper, and
                                            // the break leaves the block so the theme is not
                                            // applied here a second time.
                                            PixelCopy.request(window, bitmap, new SnapshotCopyListener(bitmap, applier), new Handler(Looper.getMainLooper()));
                                            break themeChange;
                                        } catch (Throwable ignored) {
                                        }
                                    }
                                    // Reached when there is no size to copy or when creating the
                                    // bitmap or the request threw; clearing pendingSnapshot first
                                    // means no earlier capture stays in ThemeTransition.
                                    ThemeTransition.pendingSnapshot = null;
                                    applier.invoke();
                                }
                            }
                        } else {
                            accepted = false;
                        }
                    }
                    return Boolean.valueOf(accepted);
                case 12:
                    final boolean zBooleanValue4 = ((Boolean) obj).booleanValue();
                    SettingsFragment settingsFragment6 = this.fragment;
                    // Every call marks the haptic request and updates both the switch state and
                    // the process-wide HapticHelper flag before SyncHapticSettingJob saves the
                    // setting on the IO dispatcher.
                    settingsFragment6.hapticRequested = true;
                    settingsFragment6.isNotificationsEnabled.setValue(Boolean.valueOf(zBooleanValue4));
                    HapticHelper.enabled = zBooleanValue4;
                    WeakReference weakReference = Application.instanceRef;
                    CoroutineLauncher.launch(CoroutineScopes.create(SideSheetDelegate.ioDispatcher()), null, 0, new SyncHapticSettingJob(zBooleanValue4, null), 3);
                    // Only enabling plays a vibration, and only while the fragment has a view.
                    if (zBooleanValue4) {
                        View view = settingsFragment6.getView();
                        if (view != null) {
                            Context contextRequireContext4 = view.getContext();
                            Intrinsics.checkNotNullExpressionValue(contextRequireContext4, "getContext(...)");
                            Vibrator vibrator;
                            // API 31 and above get the default vibrator from VibratorManager, and
                            // older releases use the vibrator service directly; a service of an
                            // unexpected type leaves vibrator null.
                            if (Build.VERSION.SDK_INT >= 31) {
                                Object managerService = contextRequireContext4.getSystemService("vibrator_manager");
                                VibratorManager vibratorManager = managerService instanceof VibratorManager ? (VibratorManager) managerService : null;
                                vibrator = vibratorManager != null ? vibratorManager.getDefaultVibrator() : null;
                            } else {
                                Object vibratorService = contextRequireContext4.getSystemService("vibrator");
                                vibrator = vibratorService instanceof Vibrator ? (Vibrator) vibratorService : null;
                            }
                            // Touch-usage attributes are built only on API 33 and above, the same
                            // level at which they are passed to vibrate.
                            VibrationAttributes vibrationAttributesBuild = Build.VERSION.SDK_INT >= 33 ? VibrationCompat.applyTouchUsage(VibrationCompat.newAttributesBuilder()).build() : null;
                            // VibrationEffect.createPredefined needs API 29, so older devices, a
                            // null vibrator or one without hardware fall back to the view's own
                            // haptic feedback, as does any exception while vibrating.
                            if (Build.VERSION.SDK_INT < 29 || vibrator == null || !vibrator.hasVibrator()) {
                                view.performHapticFeedback(4, 1);
                            } else {
                                try {
                                    VibrationEffect vibrationEffectCreatePredefined = VibrationEffect.createPredefined(0);
                                    Intrinsics.checkNotNullExpressionValue(vibrationEffectCreatePredefined, "createPredefined(...)");
                                    if (Build.VERSION.SDK_INT >= 33 && vibrationAttributesBuild != null) {
                                        vibrator.vibrate(vibrationEffectCreatePredefined, vibrationAttributesBuild);
                                    } else {
                                        vibrator.vibrate(vibrationEffectCreatePredefined);
                                    }
                                } catch (Exception unused) {
                                    view.performHapticFeedback(4, 1);
                                }
                            }
                        }
                    }
                    return Unit.INSTANCE;
                case 13:
                    ServerRow serverRow = (ServerRow) obj;
                    Intrinsics.checkNotNullParameter(serverRow, "row");
                    SettingsFragment settingsFragment8 = this.fragment;
                    // isClickAllowed gates both the analytics event and the navigation, so a
                    // refused tap does neither.
                    if (SettingsFragment.isClickAllowed(settingsFragment8)) {
                        try {
                            AnalyticsLogger.logEvent("profile_row_tapped", MapUtils.mapOf(new KeyValuePair("id", serverRow.rowId)));
                        } catch (Throwable th) {
                            th.getMessage();
                        }
                        MainNavigator serverUi = settingsFragment8.getServerUi();
                        if (serverUi != null) {
                            // With a null navigator the tap is logged but goes nowhere.
                            serverUi.onRowClick(serverRow, false);
                        }
                    }
                    return Unit.INSTANCE;
                case 14:
                    boolean zBooleanValue5 = ((Boolean) obj).booleanValue();
                    SettingsFragment settingsFragment9 = this.fragment;
                    // requireContext throws if the fragment is detached, which ends the case
                    // before any state changes; the context is not used afterwards.
                    Context contextRequireContext5 = settingsFragment9.requireContext();
                    Intrinsics.checkNotNullExpressionValue(contextRequireContext5, "requireContext(...)");
                    settingsFragment9.isDialogOpen.setValue(Boolean.valueOf(zBooleanValue5));
                    settingsFragment9.updateUiState();
                    // The dialog flag is stored before updateUiState, so the rebuilt state
                    // includes it, and only then is the VPN view model refreshed.
                    settingsFragment9.getVpnViewModel().refresh(true);
                    return Unit.INSTANCE;
                case 15:
                    boolean zBooleanValue6 = ((Boolean) obj).booleanValue();
                    SettingsFragment settingsFragment10 = this.fragment;
                    // As in case 14, a detached fragment throws here before the flag is stored.
                    Context contextRequireContext6 = settingsFragment10.requireContext();
                    Intrinsics.checkNotNullExpressionValue(contextRequireContext6, "requireContext(...)");
                    settingsFragment10.isRequestingPermission.setValue(Boolean.valueOf(zBooleanValue6));
                    AvatarManager avatarManager = AvatarManager.INSTANCE;
                    // Pending avatar work is retried only after the permission flag is stored.
                    AvatarManager.retryPending();
                    return Unit.INSTANCE;
                default:
                    boolean zBooleanValue7 = ((Boolean) obj).booleanValue();
                    final SettingsFragment settingsFragment11 = this.fragment;
                    settingsFragment11.getClass();
                    // Calls made before lastActionTime are dropped and change nothing.
                    if (System.currentTimeMillis() >= SettingsFragment.lastActionTime) {
                        if (!zBooleanValue7) {
                            // Turning email off runs DisableEmailJob as a coroutine in the
                            // fragment's lifecycle scope, while turning it on calls
                            // setEmailEnabled directly on the calling thread.
                            CoroutineLauncher.launch(LifecycleScopes.forOwner(settingsFragment11), null, 0, new DisableEmailJob(settingsFragment11, null), 3);
                        } else {
                            settingsFragment11.setEmailEnabled(true);
                        }
                    }
                    return Unit.INSTANCE;
            }
        } catch (Throwable thrown) {
            throw rethrowUnchecked(thrown);
        }
    }

    // Rethrows checked exceptions (such as JSONException) without declaring them
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        // The cast to T is unchecked and erased, so the original throwable, checked or not, is
        // thrown as is; the RuntimeException return type only lets callers write throw, and no
        // value is ever returned.
        throw (T) thrown;
    }
}
