package app.ui;

import android.view.Window;

public final class TranslucentNavWindowImpl extends LegacyStatusBarStyle {
    @Override
    public final void setNavBarTranslucent(boolean enabled) {
        if (enabled) {
            // Drop the translucent navigation flag and let the window draw the system bar background.
            Window win = this.window;
            win.clearFlags(134217728);
            win.addFlags(Integer.MIN_VALUE);
            addSystemUiFlags(16);
            return;
        }
        // Disabling clears only system UI flag 16; the window flags set above are left as they
        // are.
        clearSystemUiFlags(16);
    }

    public TranslucentNavWindowImpl(Window window, DecorViewHolder decorViewHolder) {
        super(window, decorViewHolder);
    }
}
