/*
 * Holds process-wide locale settings in static fields: the locale mode, the requested and applied
 * locale lists, and a cached auto-store flag. It also keeps weak references to every live
 * delegate. Changing the mode pushes the new setting to every delegate that is still reachable.
 * Access to the delegate list is guarded by delegateLock, so removal and broadcast never iterate
 * it at the same time.
 */
package app.core;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.os.BaseBundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppLocalesMetadataHolderService;

import java.lang.ref.WeakReference;

/* Base delegate holding the mode and locale state shared by all live delegates. */
public abstract class AppLocalesDelegate {
    /**
     * Starts at -100, outside the accepted range of -1 to 3, so the first valid call to
     * setApplicationLocalesMode always counts as a change.
     */
    public static int localeMode = -100;
    public static AppLocales requestedLocales = null;
    public static AppLocales appLocales = null;
    public static Boolean autoStoreLocales = null;
    public static boolean resourcesChecked = false;
    /**
     * Holds weak references, so a delegate that is no longer referenced elsewhere can still be
     * collected; cleared entries are pruned in removeDelegate.
     */
    public static final WeakRefList activeDelegates = new WeakRefList(0);
    public static final Object delegateLock = new Object();
    public static final Object storageLock = new Object();
    public static final AppLocalesHelper sharedHelper = new AppLocalesHelper(new HelperFactory(1));

    public abstract void onDestroy();
    public abstract void onStart();
    public abstract void onStop();
    public abstract boolean requestFeature(int i);
    public abstract void setContentView(int i);
    public abstract void setContentView(View view);
    public abstract void startActivity(View view, ViewGroup.LayoutParams layoutParams);
    public abstract void setTitle(CharSequence title);
    public abstract ActionModeHandle startActionMode(ActionModeCallback callback);

    /**
     * The result is read from the metadata of AppLocalesMetadataHolderService once and then cached
     * in autoStoreLocales; if the service cannot be found, the cache is set to false.
     */
    public static boolean readAutoStoreFlag(Context context) {

        if (autoStoreLocales == null) {
            try {
                int i = AppLocalesMetadataHolderService.f;
                int flags = PackageFlags.flags() | PackageManager.GET_META_DATA;
                ServiceInfo svc = context.getPackageManager().getServiceInfo(new ComponentName(context, AppLocalesMetadataHolderService.class), flags);

                BaseBundle meta = svc.metaData;
                if (meta != null)
                    autoStoreLocales = meta.getBoolean("autoStoreLocales");
            } catch (PackageManager.NameNotFoundException ex) {
                autoStoreLocales = false;
            }
        }
        return autoStoreLocales;
    }


    /**
     * Under delegateLock, removes the entry for the given delegate and every entry whose referent
     * is already gone, in a single pass.
     */
    public static void removeDelegate(AppLocalesDelegate activity) {
        synchronized (delegateLock) {
            WeakRefListIterator iter = new WeakRefListIterator(activeDelegates);
            while (iter.hasNext()) {
                WeakReference<AppLocalesDelegate> weakRef = (WeakReference<AppLocalesDelegate>) iter.next();
                AppLocalesDelegate api = weakRef.get();
                if (api == activity || api == null) {
                    iter.remove();
                }
            }
        }
    }

    /**
     * Values outside -1 to 3 are ignored without any effect, and a value equal to the current mode
     * does nothing.
     */
    public static void setApplicationLocalesMode(int mode) {
        switch (mode) {
            case -1:
                // fall through
            case 0:
                // fall through
            case 1:
                // fall through
            case 2:
                // fall through
            case 3:
                break;
            default:
                return;
        }
        if (localeMode != mode) {
            localeMode = mode;

            // Every still-reachable delegate is cast to AppLocalesDelegateImpl and asked to apply
            // its locales again with both flags true.
            synchronized (delegateLock) {
                WeakRefListIterator iter = new WeakRefListIterator(activeDelegates);
                while (iter.hasNext()) {
                    WeakReference<AppLocalesDelegate> weakRef = (WeakReference<AppLocalesDelegate>) iter.next();
                    final AppLocalesDelegate api = weakRef.get();
                    if (api != null)
                        ((AppLocalesDelegateImpl) api).applyLocales(true, true);
                }
            }
        }
    }
}
