/*
 * Runs one of three actions on an app update from the home fragment, chosen by kind. Kind 0
 * installs the update or opens its page, kind 1 dismisses it, and any other kind logs a fallback
 * tap and opens its page. Every branch returns Unit, so the object works as a no-argument
 * callback.
 */
package app.core;

import ru.telviren.android.fragment.TunnelListFragment;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import android.content.Context;

import java.util.Collections;

import app.ui.AnalyticsLogger;
import app.ui.UpdateInstaller;
import kotlin.text.StringsKt;

import ru.telviren.android.api.models.AppUpdate;

public final class UpdateAction extends Lambda implements Function0 {
    public final int kind;
    public final TunnelListFragment fragment;
    public final AppUpdate update;

    public UpdateAction(TunnelListFragment homeFragment, AppUpdate appUpdate, int i) {
        super(0);
        this.kind = i;
        this.fragment = homeFragment;
        this.update = appUpdate;
    }

    @Override
    public final Object invoke() {
        Unit unit = Unit.INSTANCE;
        switch (this.kind) {
            case 0:
                TunnelListFragment homeFragment = this.fragment;
                AppUpdate appUpdate = this.update;
                homeFragment.getClass();
                // Only an installType equal to "native" installs in-app, using the download URL,
                // version code and size; any other value, null included, opens a page instead.
                boolean isNative = Intrinsics.areEqual(appUpdate.getMode(), "native");
                String str = appUpdate.getApkUrl();
                if (isNative) {
                    Context requireContext = homeFragment.requireContext();
                    Intrinsics.checkNotNullExpressionValue(requireContext, "requireContext(...)");
                    UpdateInstaller.startDownload(requireContext, str, appUpdate.getVersionCode(), appUpdate.getSize());
                } else {
                    String str2 = appUpdate.getFallbackUrl();
                    // A blank page URL falls back to the download URL.
                    if (StringsKt.isBlank(str2)) {
                        str2 = str;
                    }
                    homeFragment.openUrl(str2);
                }
                return unit;
            case 1:
                AppUpdate appUpdate2 = this.update;
                UpdateChecker updateChecker = UpdateChecker.INSTANCE;
                Context requireContext2 = this.fragment.requireContext();
                Intrinsics.checkNotNullExpressionValue(requireContext2, "requireContext(...)");
                String updateId = appUpdate2.getUpdateId();
                Intrinsics.checkNotNullParameter(updateId, "updateId");
                // The dismissed id is written to the app_update_manager preferences, so it
                // outlasts the process; apply() commits the write asynchronously.
                requireContext2.getApplicationContext().getSharedPreferences("app_update_manager", 0).edit().putString("dismissed_update_id", updateId).apply();
                AppUpdate appUpdate3 = UpdateChecker.INSTANCE.getAppUpdate();
                // The cached update is cleared only when its id matches the dismissed one, so a
                // different update cached meanwhile is kept.
                if (Intrinsics.areEqual(appUpdate3 != null ? appUpdate3.getUpdateId() : null, updateId)) {
                    UpdateChecker.INSTANCE.setAppUpdate(null);
                }
                // UpdateChecker.logger is reset to null on every dismissal, whichever update was
                // cached.
                UpdateChecker.INSTANCE.getLogger().setValue(null);
                return unit;
            default:
                TunnelListFragment homeFragment2 = this.fragment;
                AppUpdate appUpdate4 = this.update;
                // Unlike kind 0, this path never installs in-app, even for a native update; the
                // event records the banner as its surface.
                AnalyticsLogger.logEvent("update_fallback_tapped", Collections.singletonMap("surface", "banner"));
                String str3 = appUpdate4.getFallbackUrl();
                if (StringsKt.isBlank(str3)) {
                    str3 = appUpdate4.getApkUrl();
                }
                homeFragment2.openUrl(str3);
                return unit;
        }
    }
}
