/*
 * Runs one of several two-argument bodies picked by caseIndex, each casting captured to the type
 * that body needs, so a caseIndex paired with the wrong captured object fails with
 * ClassCastException. Most bodies are composable content. Given a Composer and change flags, they
 * skip when nothing changed; otherwise they open an optional trace span, read fragment state,
 * build callbacks and call the screen composables. One body stores a measured keyboard height in
 * SharedPreferences. Another is a counting step that checks that flow emissions run in the
 * collecting coroutine.
 */
package app.ui;

import kotlin.jvm.internal.Intrinsics;

import kotlin.Unit;
import kotlin.jvm.internal.Lambda;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;

import androidx.compose.foundation.DarkThemeKt;
import androidx.compose.foundation.ScrollState;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.MutableState;

import ru.telviren.android.api.models.EmailConfig;
import ru.telviren.android.api.models.MainConfig;

// Several two-argument lambdas merged into one class; caseIndex selects the body to run.
public final class UiLambda extends Lambda implements CoroutineBlock {

    /**
     * Values 0 to 6 select the matching case; every other value runs the default transfer
     * subscription body.
     */
    public final int caseIndex;
    /**
     * The object the chosen body works on; its runtime type must match what that case casts it to.
     */
    public final Object captured;

    public UiLambda(Object captured, int caseIndex) {
        // Arity 2 matches the two parameters that invoke takes.
        super(2);
        this.caseIndex = caseIndex;
        this.captured = captured;
    }

    @Override
    public final Object invoke(Object param1, Object param2) {
        switch (caseIndex) {
            case 0: { // advanced mode bottom sheet content
                Composer composer = (Composer) param1;
                int flags = ((Number) param2).intValue();
                // These are the Compose change flags: when the masked bits equal 2, no argument
                // changed, so if the composer allows skipping, the whole body is skipped and the
                // earlier output is kept.
                if ((flags & 11) == 2 && composer.getSkipping()) {
                    composer.skipToGroupEnd();
                } else {
                    // The tracing hooks run only while a trace is being recorded; each start here
                    // is matched by the traceEventEnd below.
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventStart(-718236395, flags, -1, "ru.telviren.android.fragment.AdvancedModeFragment.onCreateView.<anonymous>.<anonymous> (AdvancedModeBottomSheet.kt:56)");
                    }
                    // Each replace group brackets one remembered value; the start and end calls
                    // must stay paired or the composer's group structure breaks.
                    composer.startReplaceGroup(1114909318);
                    AdvancedModeFragment fragment = (AdvancedModeFragment) captured;
                    boolean changed = composer.changed(fragment);
                    Object firstRemembered = composer.rememberedValue();
                    // The callback is rebuilt only when the fragment instance changed or nothing
                    // was stored yet, so recompositions hand the same object to the sheet.
                    if (changed || firstRemembered == Composer.Companion.getEmpty()) {
                        firstRemembered = new AdvancedModeCallback(fragment, 0);
                        composer.updateRememberedValue(firstRemembered);
                    }
                    Callback firstCallback = (Callback) firstRemembered;
                    composer.endReplaceGroup();
                    composer.startReplaceGroup(1114920714);
                    boolean changedAgain = composer.changed(fragment);
                    Object secondRemembered = composer.rememberedValue();
                    if (changedAgain || secondRemembered == Composer.Companion.getEmpty()) {
                        // The second callback uses variant 1 of the same class and is cached in
                        // its own group.
                        secondRemembered = new AdvancedModeCallback(fragment, 1);
                        composer.updateRememberedValue(secondRemembered);
                    }
                    Callback secondCallback = (Callback) secondRemembered;
                    composer.endReplaceGroup();
                    AdvancedModeBottomSheetContent.show(firstCallback, secondCallback, composer, 0);
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventEnd();
                    }
                }
                return Unit.INSTANCE;
            }
            case 1: { // stores the measured keyboard height per input type
                // param1 is the measured height in pixels, and param2 says whether the numeric
                // input type was active, which picks the preference key.
                int height = ((Number) param1).intValue();
                String keyboard_height_px = ((Boolean) param2).booleanValue()
                        ? "ime_height_num_px" : "ime_height_text_px";
                EmailSheetFragment fragment = (EmailSheetFragment) captured;
                // Nothing is stored when the fragment is not added, since requireContext would
                // throw, or when the height is zero or negative.
                if (fragment.isAdded() && height > 0) {
                    // Writes only when the value differs from the stored one; for example, storing
                    // 840 when 840 is already saved does nothing.
                    if (height != fragment.requireContext().getSharedPreferences("ui_metrics", 0).getInt(keyboard_height_px, 0)) {
                        // apply commits the edit asynchronously, so this call does not block on
                        // disk.
                        fragment.requireContext().getSharedPreferences("ui_metrics", 0).edit().putInt(keyboard_height_px, height).apply();
                    }
                }
                return Unit.INSTANCE;
            }
            case 2: { // migration promo sheet content
                Composer composer = (Composer) param1;
                int flags = ((Number) param2).intValue();
                // This uses the same skip rule as case 0: unchanged flags with a skipping composer
                // reuse the sheet's earlier output.
                if ((flags & 11) == 2 && composer.getSkipping()) {
                    composer.skipToGroupEnd();
                } else {
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventStart(308490431, flags, -1, "ru.telviren.android.fragment.MigrationPromoSheet.onCreateView.<anonymous>.<anonymous> (MigrationPromoSheet.kt:125)");
                    }
                    boolean isSystemInDarkTheme = DarkThemeKt.isSystemInDarkTheme(composer, 0);
                    EmailMigrationSheet sheet = (EmailMigrationSheet) captured;
                    // Passes whether the sheet is in email mode, its parsed arguments and three
                    // callbacks built on the sheet; the callbacks are created anew each time this
                    // body runs rather than remembered.
                    MigrationPromoSheetKt.MigrationPromoContent(isSystemInDarkTheme, sheet.isByEmail(), sheet.readSheetArgs(), new QuickReplyChoice(sheet, 13), new PromoAction(sheet, 0), new PromoAction(sheet, 1), composer, 512);
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventEnd();
                    }
                }
                return Unit.INSTANCE;
            }
            // A fold step over the emitting coroutine's context: param1 is the running count and
            // param2 the current element. The result is the count plus one for each element
            // matching the collector's context, or Integer.MIN_VALUE on a mismatch.
            case 3: { // checks that an emission happens in the collector's own coroutine
                int count = ((Number) param1).intValue();
                CoroutineElement coroutineElement = (CoroutineElement) param2;
                ElementKey key = coroutineElement.getKey();
                CoroutineElement collectElement = ((SafeFlowCollector) captured).collectContext.get(key);
                // Job elements are matched by ancestry rather than identity, because an emission
                // may run inside a nested scope job of the collecting coroutine.
                if (key == JobKey.KEY) {
                    Job collectJob = (Job) collectElement;
                    Job emissionJob = (Job) coroutineElement;
                    // Walks up the parents while the job is a ScopeJob that is not the collector's
                    // job; the loop stops at the collector's job, at a non-scope job, or at null.
                    while (true) {
                        if (emissionJob == null) {
                            emissionJob = null;
                            break;
                        }
                        if (emissionJob == collectJob || !(emissionJob instanceof ScopeJob)) {
                            break;
                        }
                        emissionJob = emissionJob.getParent();
                    }
                    // If the walk did not reach the collector's job, the emission comes from
                    // another coroutine and is rejected with this exception.
                    if (emissionJob != collectJob) {
                        throw new IllegalStateException(("Flow invariant is violated:\n\t\tEmission from another coroutine is detected.\n\t\tChild of " + emissionJob + ", expected child of " + collectJob + ".\n\t\tFlowCollector is not thread-safe and concurrent emissions are prohibited.\n\t\tTo mitigate this restriction please use 'channelFlow' builder instead of 'flow'").toString());
                    }
                    // When the collector has no job, a passing check returns the count unchanged;
                    // otherwise it adds one.
                    return collectJob != null ? count + 1 : count;
                }
                // Any other element must be the same instance as the collector's element for that
                // key; for example, count 2 with a matching element gives 3, while a mismatch
                // gives Integer.MIN_VALUE.
                return coroutineElement != collectElement ? Integer.MIN_VALUE : count + 1;
            }
            case 4: { // server page sheet content
                Composer composer = (Composer) param1;
                int flags = ((Number) param2).intValue();
                if ((flags & 11) == 2 && composer.getSkipping()) {
                    composer.skipToGroupEnd();
                } else {
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventStart(-1412183053, flags, -1, "ru.telviren.android.serverui.ServerPageSheet.onCreateView.<anonymous>.<anonymous> (ServerPageSheet.kt:324)");
                    }
                    // All of the sheet's content comes from drawOverlay on the captured sheet.
                    WebPageSheet.drawOverlay((WebPageSheet) captured, composer, 8);
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventEnd();
                    }
                }
                return Unit.INSTANCE;
            }
            case 5: { // settings screen
                Composer composer = (Composer) param1;
                int flags = ((Number) param2).intValue();
                if ((flags & 11) == 2 && composer.getSkipping()) {
                    composer.skipToGroupEnd();
                } else {
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventStart(-1895819961, flags, -1, "ru.telviren.android.fragment.SettingsFragment.onCreateView.<anonymous> (SettingsFragment.kt:351)");
                    }
                    boolean isSystemInDarkTheme = DarkThemeKt.isSystemInDarkTheme(composer, 0);
                    // The values are read once into locals and passed to settingsScreen; several
                    // of them are read again below while deriving the visibility flags.
                    SettingsFragment fragment = (SettingsFragment) captured;
                    boolean showDialog = ((Boolean) fragment.showDialog.getValue()).booleanValue();
                    boolean emailEnabled = ((Boolean) fragment.emailEnabled.getValue()).booleanValue();
                    boolean isSaving = ((Boolean) fragment.isSaving.getValue()).booleanValue();
                    String emailInput = (String) fragment.emailInput.getValue();
                    boolean isVisible = ((Boolean) fragment.isVisible.getValue()).booleanValue();
                    ProfileState profileState = (ProfileState) fragment.profileState.getValue();
                    Callback pendingAction = (Callback) fragment.pendingAction.getValue();
                    // The subscription click action exists only while a pending action is set;
                    // otherwise the screen gets null.
                    SubscriptionClickAction subscriptionClickAction = pendingAction != null ? new SubscriptionClickAction(14, fragment, pendingAction) : null;
                    boolean isContentVisible = ((Boolean) fragment.isContentVisible.getValue()).booleanValue();

                    boolean emailRestoreVisible;
                    // For restore row visibility, no active subscription hides the row in both
                    // branches. For a user who is neither logged in nor restoring, visibility
                    // depends on isEmailRestoreAllowed only when the email check is not skipped
                    // and the config's email setting is in restore mode; otherwise the row is
                    // shown.
                    if (!((ProfileState) fragment.profileState.getValue()).isLoggedIn && !((ProfileState) fragment.profileState.getValue()).isRestoring) {
                        if (!((Boolean) fragment.hasActiveSubscription.getValue()).booleanValue()) {
                            emailRestoreVisible = false;
                        } else {
                            // config may be null; getEmailConfig receives it as is, and a null
                            // result shows the row.
                            MainConfig config = (MainConfig) fragment.getVpnViewModel().configLiveData.getValue();
                            EmailConfig emailConfig;
                            if (!((Boolean) fragment.skipEmailCheck.getValue()).booleanValue()
                                    && (emailConfig = AvatarParser.getEmailConfig(config)) != null && emailConfig.isEmailRestoreMode()) {
                                emailRestoreVisible = AvatarParser.isEmailRestoreAllowed(config);
                            } else {
                                emailRestoreVisible = true;
                            }
                        }
                    } else if (!((Boolean) fragment.hasActiveSubscription.getValue()).booleanValue()) {
                        emailRestoreVisible = false;
                    } else {
                        // For a logged-in or restoring user, the row is hidden only in restore
                        // mode; for example, an active subscription with the email check on and an
                        // enabled config in restore mode gives restoreMode true and hides the row.
                        boolean restoreMode;
                        if (!((Boolean) fragment.skipEmailCheck.getValue()).booleanValue()) {
                            MainConfig config = (MainConfig) fragment.getVpnViewModel().configLiveData.getValue();
                            EmailConfig emailConfig = config != null ? config.emailConfig : null;
                            // An email config whose enabled flag is false or null counts as
                            // absent, so it cannot switch on restore mode.
                            if (emailConfig != null && !Intrinsics.areEqual(emailConfig.enabled, Boolean.TRUE)) {
                                emailConfig = null;
                            }
                            restoreMode = emailConfig != null && emailConfig.isEmailRestoreMode();
                        } else {
                            restoreMode = false;
                        }
                        emailRestoreVisible = !restoreMode;
                    }

                    boolean emailAccountRowVisible;
                    // The account row stays hidden while the profile is saving, when email is off
                    // or already linked, or when the prompt was dismissed.
                    if (!((ProfileState) fragment.profileState.getValue()).isSaving) {
                        EmailFeatureState emailState = SettingsFragment.buildEmailModel(fragment);
                        // dismissed is read from the shared EmailPromptState, not from this
                        // fragment.
                        if (emailState.enabled && !emailState.linked && !((Boolean) EmailPromptState.dismissed.getValue()).booleanValue()) {
                            EmailConfig emailConfig = (EmailConfig) fragment.emailConfig.getValue();
                            Boolean showSave;
                            // The config's showSettingsSave decides visibility; when the config or
                            // that field is null, the current autoRenew value is used instead.
                            if (emailConfig == null || (showSave = emailConfig.showSettingsSave) == null) {
                                showSave = (Boolean) fragment.autoRenew.getValue();
                            }
                            emailAccountRowVisible = showSave.booleanValue();
                        } else {
                            emailAccountRowVisible = false;
                        }
                    } else {
                        emailAccountRowVisible = false;
                    }

                    boolean emailChangeVisible;
                    // Changing the email needs an avatar URL, an enabled and linked email,
                    // showSettingsLinked not explicitly false, and changeEnabled explicitly true;
                    // a null changeEnabled counts as false.
                    if (((ProfileState) fragment.profileState.getValue()).avatarUrl != null) {
                        EmailFeatureState emailState = SettingsFragment.buildEmailModel(fragment);
                        if (emailState.enabled && emailState.linked) {
                            EmailConfig emailConfig = (EmailConfig) fragment.emailConfig.getValue();
                            if (emailConfig == null || !Intrinsics.areEqual(emailConfig.showSettingsLinked, Boolean.FALSE)) {
                                EmailConfig currentConfig = (EmailConfig) fragment.emailConfig.getValue();
                                emailChangeVisible = currentConfig != null && Intrinsics.areEqual(currentConfig.changeEnabled, Boolean.TRUE);
                            } else {
                                emailChangeVisible = false;
                            }
                        } else {
                            emailChangeVisible = false;
                        }
                    } else {
                        emailChangeVisible = false;
                    }

                    String maskedEmailTail;
                    // The linked email text is filled only when the avatar URL is null, which is
                    // the opposite condition to emailChangeVisible above.
                    if (((ProfileState) fragment.profileState.getValue()).avatarUrl != null) {
                        maskedEmailTail = null;
                    } else {
                        EmailFeatureState emailState = SettingsFragment.buildEmailModel(fragment);
                        maskedEmailTail = null;
                        if (emailState.enabled && emailState.linked) {
                            EmailConfig emailConfig = (EmailConfig) fragment.emailConfig.getValue();
                            if (emailConfig == null || !Intrinsics.areEqual(emailConfig.showSettingsLinked, Boolean.FALSE)) {
                                EmailConfig currentConfig = (EmailConfig) fragment.emailConfig.getValue();
                                String email = currentConfig != null ? currentConfig.email : null;
                                // The fallback order is the config's email if it is not blank,
                                // then the model's masked tail if it is not blank, then the
                                // configured string under linked_value with a fixed default.
                                if (email != null && !StringUtils.isBlank(email)) {
                                    maskedEmailTail = email;
                                } else {
                                    String tail = emailState.maskedEmailTail;
                                    maskedEmailTail = tail != null && !StringUtils.isBlank(tail) ? tail : null;
                                    if (maskedEmailTail == null) {
                                        maskedEmailTail = ConfigStore.getString("linked_value", "\u0443\u043a\u0430\u0437\u0430\u043d\u0430");
                                    }
                                }
                            }
                        }
                    }

                    boolean isNotificationsEnabled = ((Boolean) fragment.isNotificationsEnabled.getValue()).booleanValue();
                    String userName = (String) fragment.userName.getValue();
                    boolean isLinking = ((Boolean) fragment.isLinking.getValue()).booleanValue();
                    boolean isDevAccess = ((Boolean) fragment.isDevAccess.getValue()).booleanValue();
                    String appVersion = (String) fragment.appVersion.getValue();
                    boolean isRegistering = ((Boolean) fragment.isRegistering.getValue()).booleanValue();
                    boolean isRestoring = ((Boolean) fragment.isRestoring.getValue()).booleanValue();
                    String themeMode = (String) fragment.themeMode.getValue();
                    boolean autoRenewEnabled = ((Boolean) fragment.autoRenewEnabled.getValue()).booleanValue();
                    Context requireContext = fragment.requireContext();
                    Intrinsics.checkNotNullExpressionValue(requireContext, "requireContext(...)");
                    // LogShipper is initialized here with the fragment's context if it has no app
                    // context yet, so that it is initialized before its config is read below.
                    LogShipper instance = LogShipper.INSTANCE;
                    if (LogShipper.appContext == null) {
                        LogShipper.initialize(requireContext);
                    }
                    // The handler is passed only when subActive is set; otherwise the screen gets
                    // null for it.
                    SettingsActionHandler settingsActionHandler = LogShipper.config.subActive ? new SettingsActionHandler(fragment, 29) : null;
                    boolean devInfoVisible = ((Boolean) fragment.devInfoVisible.getValue()).booleanValue();
                    String devInfo = (String) fragment.devInfo.getValue();
                    ScrollState scrollState = fragment.scrollState;
                    // The arguments are positional and must keep the order of the settingsScreen
                    // parameter list; each SettingsActionHandler or SettingsActionLambda number
                    // selects a variant of that class bound to the fragment.
                    SettingsComposablesKt.settingsScreen(isSystemInDarkTheme, showDialog, emailEnabled, new SettingsActionLambda(fragment, 16), isVisible, new SettingsClickAction(fragment, 0), new SettingsClickAction(fragment, 1), new SettingsActionHandler(fragment, 2), isSaving, emailInput, new SettingsActionHandler(fragment, 3), isContentVisible, new SettingsActionHandler(fragment, 4), emailRestoreVisible, new SettingsActionHandler(fragment, 5), emailAccountRowVisible, isNotificationsEnabled, null, new SettingsActionLambda(fragment, 9), null, new SettingsActionLambda(fragment, 10), maskedEmailTail, emailChangeVisible, new SettingsActionHandler(fragment, 6), new SettingsActionHandler(fragment, 7), new SettingsActionHandler(fragment, 8), new SettingsActionHandler(fragment, 9), userName, isLinking, new SettingsActionHandler(fragment, 10), new SettingsActionHandler(fragment, 11), isDevAccess, new SettingsActionHandler(fragment, 13), appVersion, new IconSetC(0, 21), new SettingsActionHandler(fragment, 14), isRegistering, isRestoring, new SettingsActionHandler(fragment, 15), themeMode, new SettingsActionLambda(fragment, 11), autoRenewEnabled, new SettingsActionLambda(fragment, 12), settingsActionHandler, devInfoVisible, devInfo, new SettingsActionHandler(fragment, 16), null, new SettingsActionHandler(fragment, 17), profileState, subscriptionClickAction, new SettingsActionLambda(fragment, 13), null, new SettingsActionLambda(fragment, 14), new SettingsActionHandler(fragment, 18), null, new SettingsActionLambda(fragment, 15), null, new SettingsActionHandler(fragment, 19), null, new SettingsActionHandler(fragment, 20), scrollState, composer, 0, 0, 0, 0, 0, 8, 0);
                    // The share sheet is composed after the settings screen whenever this body
                    // runs, and it gets the selected tab, the resolved link and three handlers.
                    ShareAppKt.shareAppSheet((ShareStep) fragment.selectedTab.getValue(), fragment.getResolvedLink(), isSystemInDarkTheme, new SettingsActionHandler(fragment, 21), new SettingsActionHandler(fragment, 22), new SettingsActionHandler(fragment, 23), composer, 0);
                    String avatarUrl = ((ProfileState) fragment.profileState.getValue()).avatarUrl;
                    // The avatar sheet sits in its own replace group, so whether it is present
                    // does not shift the groups that follow.
                    composer.startReplaceGroup(1805225846);
                    if (avatarUrl != null) {
                        AvatarEditState avatarEditState = fragment.avatarState;
                        Context context = fragment.getContext();
                        PackageManager packageManager;
                        // Camera options are offered only when the fragment has a context and the
                        // device reports any camera feature; a fragment without a context gives
                        // false.
                        boolean hasCamera = context != null && (packageManager = context.getPackageManager()) != null
                                && packageManager.hasSystemFeature("android.hardware.camera.any");
                        AvatarEditKt.AvatarSheet(avatarEditState, avatarUrl, isSystemInDarkTheme, hasCamera, new SettingsActionHandler(fragment, 24), new SettingsActionHandler(fragment, 25), new SettingsActionHandler(fragment, 26), new SettingsActionHandler(fragment, 27), composer, 0);
                    }
                    composer.endReplaceGroup();
                    // A bitmap in the avatar state opens the crop dialog; null means nothing is
                    // waiting to be cropped.
                    Bitmap bitmap = (Bitmap) ((MutableState) fragment.avatarState.state).getValue();
                    if (bitmap != null) {
                        // The crop dialog gets the bitmap both directly and inside its
                        // CallbackFunction.
                        AvatarEditKt.AvatarCropDialog(bitmap, new SettingsActionHandler(fragment, 28), new CallbackFunction(12, fragment, bitmap), composer, 8);
                    }
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventEnd();
                    }
                }
                return Unit.INSTANCE;
            }
            case 6: { // support log screen
                Composer composer = (Composer) param1;
                int flags = ((Number) param2).intValue();
                if ((flags & 11) == 2 && composer.getSkipping()) {
                    composer.skipToGroupEnd();
                } else {
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventStart(599038101, flags, -1, "ru.telviren.android.fragment.SupportLogFragment.onCreateView.<anonymous>.<anonymous> (SupportLogFragment.kt:85)");
                    }
                    boolean isSystemInDarkTheme = DarkThemeKt.isSystemInDarkTheme(composer, 0);
                    LogFragment fragment = (LogFragment) captured;
                    String text = ((LabeledText) fragment.logState.getValue()).text;
                    int size = ((LabeledText) fragment.logState.getValue()).size;
                    // Four callbacks, variants 0 to 3 of FragmentAction, are cached one per
                    // replace group and rebuilt only when the fragment instance changes, as in the
                    // advanced mode case.
                    composer.startReplaceGroup(2144262261);
                    boolean firstChanged = composer.changed(fragment);
                    Object firstRemembered = composer.rememberedValue();
                    if (firstChanged || firstRemembered == Composer.Companion.getEmpty()) {
                        firstRemembered = new FragmentAction(fragment, 0);
                        composer.updateRememberedValue(firstRemembered);
                    }
                    Callback firstAction = (Callback) firstRemembered;
                    composer.endReplaceGroup();
                    composer.startReplaceGroup(2144265096);
                    boolean secondChanged = composer.changed(fragment);
                    Object secondRemembered = composer.rememberedValue();
                    if (secondChanged || secondRemembered == Composer.Companion.getEmpty()) {
                        secondRemembered = new FragmentAction(fragment, 1);
                        composer.updateRememberedValue(secondRemembered);
                    }
                    Callback secondAction = (Callback) secondRemembered;
                    composer.endReplaceGroup();
                    composer.startReplaceGroup(2144266569);
                    boolean thirdChanged = composer.changed(fragment);
                    Object thirdRemembered = composer.rememberedValue();
                    if (thirdChanged || thirdRemembered == Composer.Companion.getEmpty()) {
                        thirdRemembered = new FragmentAction(fragment, 2);
                        composer.updateRememberedValue(thirdRemembered);
                    }
                    Callback thirdAction = (Callback) thirdRemembered;
                    composer.endReplaceGroup();
                    composer.startReplaceGroup(2144268361);
                    boolean fourthChanged = composer.changed(fragment);
                    Object fourthRemembered = composer.rememberedValue();
                    if (fourthChanged || fourthRemembered == Composer.Companion.getEmpty()) {
                        fourthRemembered = new FragmentAction(fragment, 3);
                        composer.updateRememberedValue(fourthRemembered);
                    }
                    Callback fourthAction = (Callback) fourthRemembered;
                    composer.endReplaceGroup();
                    SupportLogScreenKt.SupportLogScreen(isSystemInDarkTheme, text, size, firstAction, secondAction, thirdAction, fourthAction, composer, 0);
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventEnd();
                    }
                }
                return Unit.INSTANCE;
            }
            // Reached by any caseIndex other than 0 to 6; captured must then be a
            // TransferFragment.
            default: { // transfer subscription screen
                Composer composer = (Composer) param1;
                int flags = ((Number) param2).intValue();
                if ((flags & 11) == 2 && composer.getSkipping()) {
                    composer.skipToGroupEnd();
                } else {
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventStart(2072552757, flags, -1, "ru.telviren.android.fragment.TransferSubscriptionFragment.onCreateView.<anonymous>.<anonymous> (TransferSubscriptionFragment.kt:81)");
                    }
                    TransferFragment fragment = (TransferFragment) captured;
                    // Passes the fragment's transfer view model, the dark theme flag and three
                    // ActionCallback variants, which are created anew each time this body runs.
                    TransferScreens.TransferSubscriptionScreen(fragment.getTransferViewModel(), DarkThemeKt.isSystemInDarkTheme(composer, 0), new ActionCallback(fragment, 0), new ActionCallback(fragment, 1), new ActionCallback(fragment, 2), composer, 8);
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventEnd();
                    }
                }
                return Unit.INSTANCE;
            }
        }
    }
}
