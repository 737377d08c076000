/*
 * One object that serves as both a result listener and an insets listener for MainActivity,
 * forwarding each call to a static MainActivity helper.
 */
package app.ui;

import android.view.View;

import ru.telviren.android.activity.MainActivity;

public final class MainActivityCallbacks implements ResultListener, InsetsListener {
    public final MainActivity activity;

    public MainActivityCallbacks(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public void onResult(Object obj) {
        // The result arrives as a Boolean and is unboxed before it is forwarded.
        boolean granted = (Boolean) obj;
        MainActivity.pushPermissionLauncher$lambda$24(this.activity, granted);
    }

    @Override
    public InsetsCompat onApplyWindowInsets(View view, InsetsCompat insets) {
        return MainActivity.insetsApplied(this.activity, view, insets);
    }
}
