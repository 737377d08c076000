/*
 * One Kotlin function object runs one of six actions on a ModeFragment, chosen by a caseIndex
 * fixed at construction. Cases 0 and 4 store an int on the fragment. Case 1 switches the routing
 * mode under the rules of the current RoutingConfig. Cases 2 and 3 add or remove a site in the
 * fragment's extraSites and excludedSites states and then recalculate. Any other index sets
 * noticeShown from a VPN state. The argument's expected type depends on the case, so an argument
 * of the wrong type fails its cast.
 */
package app.ui;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;
import kotlin.text.StringsKt;
import kotlin.jvm.internal.Lambda;

import android.content.Context;
import android.view.View;

import androidx.compose.runtime.MutableState;

import java.util.List;
import java.util.Set;

import ru.telviren.android.api.models.RoutingConfig;
import ru.telviren.android.model.VPNState;

public final class ModeSwitchLambda extends Lambda<Object> implements Function1<Object, Object> {
    /**
     * Selects the branch in invoke; 0 to 4 are distinct cases and every other value falls to
     * default.
     */
    public final int caseIndex;
    public final ModeFragment owner;

    public ModeSwitchLambda(ModeFragment modeFragment, int i) {
        // Arity 1, matching Function1.
        super(1);
        this.caseIndex = i;
        this.owner = modeFragment;
    }

    @Override
    public final Object invoke(Object obj) {
        List allowedModes;
        String title;
        String message;
        String confirm;
        String cancel;
        switch (this.caseIndex) {
            case 0:
                int intValue = ((Number) obj).intValue();
                this.owner.modeIndexCache.setIntValue(intValue);
                return Unit.INSTANCE;
            case 1:
                int newMode = ((Number) obj).intValue();
                ModeFragment fragment = this.owner;
                RoutingConfig routingConfig = (RoutingConfig) fragment.routingConfig.getValue();
                // A forced mode or an active kill switch blocks any change; a null config blocks
                // nothing.
                if (!((routingConfig == null ? null : routingConfig.forcedMode) != null || (routingConfig != null && (routingConfig.killSwitch)))) {
                    if (routingConfig == null || (allowedModes = (List) routingConfig.allowedModes) == null || allowedModes.isEmpty()) {
                        // With no config, or a missing or empty allowedModes list, modes 0, 1 and
                        // 2 are all allowed.
                        allowedModes = CollectionsKt.listOf(new Integer[]{Integer.valueOf((int) 0), Integer.valueOf((int) 1), Integer.valueOf((int) 2)});
                    }
                    // A requested mode outside the allowed list is ignored, and the call still
                    // returns Unit.
                    if (allowedModes.contains(newMode)) {
                        int currentMode = ((Number) fragment.modeState.getValue()).intValue();
                        // Only a switch into mode 1 from another mode needs confirmation. For
                        // example, current 2 and new 1 shows the dialog, while current 1 and new 1
                        // calls changeMode directly.
                        if (newMode != 1 || currentMode == 1) {
                            ModeFragment.changeMode(fragment, currentMode, newMode);
                        } else {
                            final ModeFragment target0 = fragment;
                            final int fromMode = currentMode;
                            // The switch is wrapped in handler, which captures the modes read now
                            // and goes to the dialog beside the confirm label, so it runs only if
                            // the dialog invokes it.
                            kotlin.jvm.functions.Function0<Unit> handler = () -> { ModeFragment.changeMode(target0, fromMode, newMode); return Unit.INSTANCE; };
                            // Any failure in analytics logging is swallowed so that it cannot stop
                            // the dialog.
                            try {
                                String eventName = "full_mode_alert_shown";
                                AnalyticsLogger.logEvent(eventName, kotlin.collections.MapsKt.emptyMap());
                            } catch (Throwable ignored) {
                            }
                            // Each dialog text comes from the config when set and not blank,
                            // otherwise from a built-in Russian default.
                            if (routingConfig == null || (title = routingConfig.fullModeAlertTitle) == null || StringsKt.isBlank(title)) {
                                title = "Точно переключить на Обычный режим?";
                            }
                            if (routingConfig == null || (message = routingConfig.fullModeAlertMessage) == null || StringsKt.isBlank(message)) {
                                message = new StringBuilder().append("В этом режиме весь трафик идёт через VPN. Российские сервисы — Ozon, Wildberries, банки, Госуслуги и большинство других — могут перестать открываться: они видят зарубежный IP и блокируют доступ.").append("\n\n").append("Чтобы они работали напрямую, а через VPN шли только зарубежные сайты, используйте Умный режим.").toString();
                            }
                            Context context = fragment.requireContext();
                            if (routingConfig == null || (confirm = routingConfig.fullModeAlertConfirm) == null || StringsKt.isBlank(confirm)) {
                                confirm = "Всё равно переключить";
                            }
                            if (routingConfig == null || (cancel = routingConfig.fullModeAlertCancel) == null || StringsKt.isBlank(cancel)) {
                                cancel = "Не переключать";
                            }
                            AlertDialogs.showAlert(title, message, null, confirm, handler, cancel, null, true, AlertLevel.CONFIRM, null);
                        }
                    }
                }
                return Unit.INSTANCE;
            case 2:
                String domain = (String) obj;
                ModeFragment owner = this.owner;
                View view = owner.getView();
                // Haptic feedback plays only while the fragment still has a view.
                if (view != null) {
                    new HapticHelper(view).performLightClick();
                }
                ModeFragment.markHintLearned(owner);
                MutableState extraSites = owner.extraSites;
                // Each set is copied, changed and written back as a new value rather than edited
                // in place.
                Set extra = CollectionsKt.toMutableSet((Iterable) extraSites.getValue());
                extra.add(domain);
                extraSites.setValue(extra);
                MutableState excludedSites = owner.excludedSites;
                Set excluded = CollectionsKt.toMutableSet((Iterable) excludedSites.getValue());
                // While private DNS is active the added domain also goes into excludedSites;
                // otherwise it is taken out, so adding a domain again clears an earlier exclusion.
                if (((Boolean) owner.privateDnsActive.getValue()).booleanValue()) {
                    excluded.add(domain);
                } else {
                    excluded.remove(domain);
                }
                excludedSites.setValue(excluded);
                // recalculate runs after both states are written, so it sees the new sets.
                owner.recalculate();
                return Unit.INSTANCE;
            case 3:
                String removedDomain = (String) obj;
                ModeFragment target = this.owner;
                MutableState extraState = target.extraSites;
                Set remainingExtra = CollectionsKt.toMutableSet((Iterable) extraState.getValue());
                // The domain is dropped from both sets; a domain in neither leaves them unchanged.
                remainingExtra.remove(removedDomain);
                extraState.setValue(remainingExtra);
                MutableState excludedState = target.excludedSites;
                Set remainingExcluded = CollectionsKt.toMutableSet((Iterable) excludedState.getValue());
                remainingExcluded.remove(removedDomain);
                excludedState.setValue(remainingExcluded);
                target.maybeShowEmptyNotice(true);
                target.recalculate();
                return Unit.INSTANCE;
            case 4:
                int offset = ((Number) obj).intValue();
                // Stored as a plain field, not as observable state.
                this.owner.scrollOffset = offset;
                return Unit.INSTANCE;
            default:
                // The notice shows only when the argument is DISCONNECTED; null or any other state
                // hides it.
                this.owner.noticeShown.setValue(Boolean.valueOf((VPNState) obj == VPNState.DISCONNECTED));
                return Unit.INSTANCE;
        }
    }
}
