/*
 * Immutable snapshot of a profile screen: header texts, hub and share visibility, several flags, a
 * map of server rows and a nested ProfileUiState. equals, hashCode and toString all cover the same
 * thirteen fields in declaration order, so snapshots built from equal inputs compare equal and
 * hash alike. Only a few fields have getters; the rest are read directly as public final fields.
 */
package app.core;

import kotlin.jvm.internal.Intrinsics;

import java.util.Map;


public final class ProfileState {
    /**
     * hashCode guards headerEmail, headerSubtitle, headerAvatar and hubSubtitle against null, and
     * toString prints a null one as "null". headerTitle goes through HashHelper.mixString instead.
     */
    public final String headerEmail;
    public final String headerTitle;
    public final String headerSubtitle;
    public final String headerAvatar;
    public final String hubSubtitle;
    public final boolean hubVisible;
    public final boolean shareVisible;
    public final boolean emailDescribed;
    public final boolean headerSaves;
    public final boolean headerRestores;
    public final boolean keyRowAllowed;
    /**
     * Hashed through Map.hashCode with no null guard, so hashCode needs a non-null map.
     */
    public final Map serverRows;
    /**
     * May be null; hashCode counts a null ui as 0.
     */
    public final ProfileUiState ui;

    public ProfileState(
            String headerEmail,
            String headerTitle,
            String headerSubtitle,
            String headerAvatar,
            String hubSubtitle,
            boolean hubVisible,
            boolean shareVisible,
            boolean emailDescribed,
            boolean headerSaves,
            boolean headerRestores,
            boolean keyRowAllowed,
            Map serverRows,
            ProfileUiState ui) {
        // Only headerTitle and serverRows are passed to CC.n; every other argument is stored as
        // given.
        Intrinsics.checkNotNullParameter(headerTitle, "headerTitle");
        Intrinsics.checkNotNullParameter(serverRows, "serverRows");
        this.headerEmail = headerEmail;
        this.headerTitle = headerTitle;
        this.headerSubtitle = headerSubtitle;
        this.headerAvatar = headerAvatar;
        this.hubSubtitle = hubSubtitle;
        this.hubVisible = hubVisible;
        this.shareVisible = shareVisible;
        this.emailDescribed = emailDescribed;
        this.headerSaves = headerSaves;
        this.headerRestores = headerRestores;
        this.keyRowAllowed = keyRowAllowed;
        this.serverRows = serverRows;
        this.ui = ui;
    }

    public final boolean isHubVisible() {
        return hubVisible;
    }

    public final boolean isKeyRowAllowed() {
        return keyRowAllowed;
    }

    public final boolean isShareVisible() {
        return shareVisible;
    }

    public final ProfileUiState getUi() {
        return ui;
    }

    @Override
    public final boolean equals(Object obj) {
        // The same reference returns true at once. Anything that isn't a ProfileState, including
        // null, is unequal because instanceof is false for null.
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ProfileState)) {
            return false;
        }
        ProfileState profileState = (ProfileState) obj;
        // Fields are checked in declaration order and the first difference returns false. Object
        // fields go through CC.g, and booleans are compared with !=.
        if (!Intrinsics.areEqual(headerEmail, profileState.headerEmail)) {
            return false;
        }
        if (!Intrinsics.areEqual(headerTitle, profileState.headerTitle)) {
            return false;
        }
        if (!Intrinsics.areEqual(headerSubtitle, profileState.headerSubtitle)) {
            return false;
        }
        if (!Intrinsics.areEqual(headerAvatar, profileState.headerAvatar)) {
            return false;
        }
        if (!Intrinsics.areEqual(hubSubtitle, profileState.hubSubtitle)) {
            return false;
        }
        if (hubVisible != profileState.hubVisible) {
            return false;
        }
        if (shareVisible != profileState.shareVisible) {
            return false;
        }
        if (emailDescribed != profileState.emailDescribed) {
            return false;
        }
        if (headerSaves != profileState.headerSaves) {
            return false;
        }
        if (headerRestores != profileState.headerRestores) {
            return false;
        }
        if (keyRowAllowed != profileState.keyRowAllowed) {
            return false;
        }
        if (!Intrinsics.areEqual(serverRows, profileState.serverRows)) {
            return false;
        }
        if (!Intrinsics.areEqual(ui, profileState.ui)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // The direct steps add a field's hash to the running value and multiply by 31.
        // HashHelper.mixString and mixBoolean take the running value and 31 for the other fields.
        // Null strings and a null ui add 0.
        int h;
        String str = headerEmail;
        if (str == null) {
            h = 0;
        } else {
            h = str.hashCode();
        }
        int iC = HashHelper.mixString(h * 31, 31, this.headerTitle);
        String str2 = this.headerSubtitle;
        int iHashCode = (iC + (str2 == null ? 0 : str2.hashCode())) * 31;
        String str3 = this.headerAvatar;
        int iHashCode2 = (iHashCode + (str3 == null ? 0 : str3.hashCode())) * 31;
        String str4 = this.hubSubtitle;
        // Six mixBoolean calls fold in the flags in declaration order. Reordering them changes
        // every hash value but not equality.
        int iD = HashHelper.mixBoolean(HashHelper.mixBoolean(HashHelper.mixBoolean(HashHelper.mixBoolean(
                HashHelper.mixBoolean(HashHelper.mixBoolean((iHashCode2 + (str4 == null ? 0 : str4.hashCode())) * 31,
                        31, this.hubVisible), 31, this.shareVisible), 31, this.emailDescribed),
                31, this.headerSaves), 31,
                this.headerRestores), 31, this.keyRowAllowed);
        // serverRows' hash is added and multiplied by 31, then ui's hash is added with no final
        // multiply.
        int iHashCode3 = (this.serverRows.hashCode() + iD) * 31;
        ProfileUiState iw = this.ui;
        return iHashCode3 + (iw != null ? iw.hashCode() : 0);
    }

    @Override
    public final String toString() {
        // Lists every field in declaration order; serverRows and ui print through their own
        // toString.
        return "ProfileState(headerEmail=" + headerEmail + ", headerTitle=" + headerTitle + ", headerSubtitle="
                + headerSubtitle + ", headerAvatar=" + headerAvatar + ", hubSubtitle=" + hubSubtitle
                + ", hubVisible=" + hubVisible + ", shareVisible=" + shareVisible + ", emailDescribed="
                + emailDescribed + ", headerSaves=" + headerSaves + ", headerRestores=" + headerRestores
                + ", keyRowAllowed=" + keyRowAllowed + ", serverRows=" + serverRows + ", ui=" + ui + ")";
    }
}
