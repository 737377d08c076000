/*
 * Base type for UI actions. It holds static name sets and three classifiers that test the runtime
 * subtype or compare against singleton instances: opensExternally, describe (a short label) and
 * isInlineAction. The static findSettingsCommand maps an action string to a singleton route, a
 * HomeRoute for reconnect names, or null.
 */
package app.ui;

import java.util.Set;

import kotlin.collections.SetsKt;

public abstract class UiAction {
    public static final Set screenNames = SetsKt.setOf(new String[]{"service", "paywall", "email", "transfer", "support", "faq",
            "mode", "profile", "home", "logs"});
    public static final Set serviceScreen = SetsKt.setOf("service");
    public static final Set serviceFlows = SetsKt.setOf(new String[]{"service", "email", "transfer"});
    /**
     * The only set that this class's methods consult; findSettingsCommand uses it to accept
     * reconnect names.
     */
    public static final Set reconnectActions = SetsKt.setOf(new String[]{"server_change", "reconnect"});
    public static final Set hapticTypes = SetsKt.setOf(new String[]{"light", "medium", "success", "warning", "error", "selection"});

    public final boolean opensExternally() {
        // True for LinkRoute, ShareContent and the Settings and Push singletons. Singletons are
        // matched with equals and subtypes with instanceof.
        return this instanceof LinkRoute ? true : this instanceof ShareContent ? true : equals(SettingsRoute.INSTANCE) ? true : equals(PushRoute.INSTANCE);
    }

    /**
     * Checks run in order and the first match wins. A ScreenRoute prefixes its screen name, giving
     * for example "screen home", and a HomeRoute returns its own name instead of a fixed label.
     */
    public final String describe() {
        String s;
        if (this instanceof ScreenRoute) {
            s = "screen " + ((ScreenRoute) this).screenName;
        } else if (this instanceof WebRoute) {
            s = "web";
        } else if (this instanceof LinkRoute) {
            s = "link";
        } else if (equals(RefreshRoute.INSTANCE)) {
            s = "refresh";
        } else if (this instanceof CopyText) {
            s = "copy";
        } else if (this instanceof ToastMessage) {
            s = "toast";
        } else if (equals(PushRoute.INSTANCE)) {
            s = "push";
        } else if (this instanceof ShareContent) {
            s = "share";
        } else if (equals(SettingsRoute.INSTANCE)) {
            s = "settings";
        } else if (this instanceof HomeRoute) {
            s = ((HomeRoute) this).name;
        } else if (equals(CloseCheckout.INSTANCE)) {
            s = "paid";
        } else if (this instanceof HapticEffect) {
            s = "haptic";
        } else {
            // Any subtype that no branch covers throws NoWhenBranchMatchedException instead of
            // returning a label.
            if (!(this instanceof ReportCommand)) {
                throw new kotlin.NoWhenBranchMatchedException();
            }
            s = "guard";
        }
        return s;
    }

    public final boolean isInlineAction() {
        // Inline means the action is not a ScreenRoute, WebRoute or HomeRoute, and is not the
        // CloseCheckout singleton; a CopyText or a ToastMessage, for example, counts as inline.
        return !((this instanceof ScreenRoute) || (this instanceof WebRoute) || (this instanceof HomeRoute) || equals(CloseCheckout.INSTANCE));
    }

    public static UiAction findSettingsCommand(final String action) {
        return switch (action) {
            case "push" -> PushRoute.INSTANCE;
            case "settings" -> SettingsRoute.INSTANCE;
            case "refresh" -> RefreshRoute.INSTANCE;
            // Example: "reconnect" gives a new HomeRoute named "reconnect", while "home" returns
            // null because it is not in reconnectActions. A null action throws
            // NullPointerException at the switch.
            default -> UiAction.reconnectActions.contains(action) ? (UiAction) new HomeRoute(action) : null;
        };
    }
}
