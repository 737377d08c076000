/*
 * Holds the raw fields of a configured UI action and turns them into a typed ActionTarget. Its
 * equals, hashCode and toString cover all six fields, so two instances with the same values are
 * interchangeable as map keys. toAction reads function to choose the kind of action and then
 * checks only the fields that kind needs. Any unknown function, missing field or rejected value
 * yields null rather than an exception.
 */
package app.ui;

import kotlin.jvm.internal.Intrinsics;

import java.util.List;
import java.util.Locale;
import java.util.Set;

public final class ActionFields {
    public final List alt;
    public final String command;
    public final String function;
    public final String link;
    public final String screen;
    public final String webStyle;

    /**
     * Parameter order is function, link, webStyle, screen, command, alt, which differs from the
     * order the fields are declared in.
     */
    public ActionFields(String str, String str2, String str3, String str4, String str5, List list) {
        this.function = str;
        this.link = str2;
        this.webStyle = str3;
        this.screen = str4;
        this.command = str5;
        this.alt = list;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ActionFields)) {
            return false;
        }
        ActionFields actionFields = (ActionFields) obj;
        return Intrinsics.areEqual(this.function, actionFields.function) && Intrinsics.areEqual(this.link, actionFields.link) && Intrinsics.areEqual(this.webStyle, actionFields.webStyle) && Intrinsics.areEqual(this.screen, actionFields.screen) && Intrinsics.areEqual(this.command, actionFields.command) && Intrinsics.areEqual(this.alt, actionFields.alt);
    }

    /**
     * Folds each field in declaration-independent equals order with a factor of 31 and counts null
     * as 0, so it agrees with equals for null fields too.
     */
    public final int hashCode() {
        String str = this.function;
        int hashCode = (str == null ? 0 : str.hashCode()) * 31;
        String str2 = this.link;
        int hashCode2 = (hashCode + (str2 == null ? 0 : str2.hashCode())) * 31;
        String str3 = this.webStyle;
        int hashCode3 = (hashCode2 + (str3 == null ? 0 : str3.hashCode())) * 31;
        String str4 = this.screen;
        int hashCode4 = (hashCode3 + (str4 == null ? 0 : str4.hashCode())) * 31;
        String str5 = this.command;
        int hashCode5 = (hashCode4 + (str5 == null ? 0 : str5.hashCode())) * 31;
        List list = this.alt;
        return hashCode5 + (list != null ? list.hashCode() : 0);
    }

    public final String toString() {
        return "ActionFields(function=" + this.function + ", link=" + this.link + ", webStyle=" + this.webStyle + ", screen=" + this.screen + ", command=" + this.command + ", alt=" + this.alt + ")";
    }

    /**
     * Each set bit in i discards its argument: bit 1 function, 2 link, 4 webStyle, 8 screen;
     * command and alt are always null. Example: i = 3 gives null function and link, with str3 as
     * webStyle and str4 as screen.
     */
    public ActionFields(int i, String str, String str2, String str3, String str4) {
        this((i & 1) != 0 ? null : str, (i & 2) != 0 ? null : str2, (i & 4) != 0 ? null : str3, (i & 8) != 0 ? null : str4, null, null);
    }

    /**
     * Returns null when function is null, unknown, or when the field that function requires is
     * missing or rejected.
     */
    public final ActionTarget toAction() {
        UiAction uiAction = null;
        String str = this.function;
        if (str == null) {
            return null;
        }
        // Branches first on the string's hash and then confirms with equals, so a hash match alone
        // never selects a branch.
        int hashCode = str.hashCode();
        String str2 = this.link;
        if (hashCode != -907689876) {
            if (hashCode != -803644926) {
                if (hashCode != 3321850) {
                    if (hashCode == 950394699 && str.equals("command")) {
                        String str3 = this.command;
                        if (str3 != null) {
                            // Lower-casing with Locale.ROOT lets a command such as "SHARE" match
                            // "share" whatever the device locale is.
                            str3 = str3.toLowerCase(Locale.ROOT);
                            Intrinsics.checkNotNullExpressionValue(str3, "toLowerCase(...)");
                        }
                        if (str3 == null) {
                            return null;
                        }
                        if (str3.equals("share")) {
                            // A share command shares the link field, not the command text, and is
                            // dropped when DeepLinkParser.sanitizeUrl returns null.
                            String sanitizeUrl = DeepLinkParser.sanitizeUrl(str2);
                            if (sanitizeUrl != null) {
                                ShareContent shareContent = new ShareContent(null, sanitizeUrl);
                                return new CommandAction(shareContent);
                            }
                            return null;
                        }
                        Set set = UiAction.screenNames;
                        // Any other command is looked up with UiAction.findSettingsCommand; a name
                        // it does not know gives a null result.
                        UiAction findSettingsCommand = UiAction.findSettingsCommand(str3);
                        if (findSettingsCommand != null) {
                            uiAction = findSettingsCommand;
                        }
                        if (uiAction != null) {
                            return new CommandAction(uiAction);
                        }
                        return null;
                    }
                } else if (str.equals("link")) {
                    String sanitizeUrl2 = DeepLinkParser.sanitizeUrl(str2);
                    if (sanitizeUrl2 != null) {
                        return new LinkAction(sanitizeUrl2);
                    }
                    return null;
                }
            } else if (str.equals("web_modal")) {
                String sanitizeUrl3 = DeepLinkParser.sanitizeUrl(str2);
                if (sanitizeUrl3 == null) {
                    return null;
                }
                String str4 = this.webStyle;
                // The URL must pass sanitizeUrl, while webStyle is handed to LinkType.parse as it
                // stands, even when it is null.
                return new WebModalAction(sanitizeUrl3, LinkType.parse(str4));
            }
        } else if (str.equals("screen")) {
            String str5 = this.screen;
            if (str5 != null) {
                // Only screen names contained in UiAction.screenNames produce a ScreenAction; any
                // other name is turned into null.
                if (!UiAction.screenNames.contains(str5)) {
                    str5 = null;
                }
                if (str5 != null) {
                    return new ScreenAction(str5);
                }
            }
            return null;
        }
        return null;
    }
}
