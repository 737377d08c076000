package app.ui;

import java.util.Set;

public abstract class UiAction {
    /**
     * Fixed name sets. Each set holds its names exactly as written here.
     */
    public static final Set screenNames = SetFactory.setOf(new String[]{"service", "paywall", "email", "transfer", "support", "faq",
            "mode", "profile", "home", "logs"});
    public static final Set serviceScreen = SingleSets.setOf("service");
    public static final Set serviceFlows = SetFactory.setOf(new String[]{"service", "email", "transfer"});
    public static final Set reconnectActions = SetFactory.setOf(new String[]{"server_change", "reconnect"});
    public static final Set hapticTypes = SetFactory.setOf(new String[]{"light", "medium", "success", "warning", "error", "selection"});

    /**
     * True only for links, shares, the settings route and the push route.
     */
    public final boolean opensExternally() {
        return this instanceof LinkRoute ? true : this instanceof ShareContent ? true : equals(SettingsRoute.INSTANCE) ? true : equals(PushRoute.INSTANCE);
    }

    /**
     * Every subtype needs a branch here. An unlisted one throws UnmatchedBranchException.
     * HomeRoute returns its own label, not a fixed word.
     */
    public final String describe() {
        String s;
        if (this instanceof ScreenRoute) {
            s = "screen " + ((ScreenRoute) this).screen;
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
            s = ((HomeRoute) this).label;
        } else if (equals(CloseCheckout.INSTANCE)) {
            s = "paid";
        } else if (this instanceof HapticEffect) {
            s = "haptic";
        } else {
            if (!(this instanceof ReportCommand)) {
                throw new UnmatchedBranchException(0);
            }
            s = "guard";
        }
        return s;
    }

    /**
     * False for screen, web and home routes and for the checkout close. Every other action counts
     * as inline.
     */
    public final boolean isInlineAction() {
        return !((this instanceof ScreenRoute) || (this instanceof WebRoute) || (this instanceof HomeRoute) || equals(CloseCheckout.INSTANCE));
    }
}
