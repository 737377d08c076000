/*
 * Init callback that holds its target view weakly and acts according to variant, which only the
 * constructor sets. The EditText constructor sets variant 0 and the SwitchCompat constructor sets
 * 1. For an EditText, success restores the selection and failure does nothing. For a SwitchCompat,
 * both outcomes call c() on it if it still exists.
 */
package app.ui;

import android.widget.EditText;

import androidx.appcompat.widget.SwitchCompat;

import java.lang.ref.WeakReference;

public final class EmojiInitCallback extends InitCallback {
    public final int variant;
    /**
     * The reference is weak, so the callback does not keep the view alive; get() can return null
     * once the view is collected, which the SwitchCompat branches check.
     */
    public final WeakReference ref;

    public EmojiInitCallback(EditText editText) {
        this.variant = 0;
        this.ref = new WeakReference(editText);
    }

    @Override
    public void onFailed(Throwable th) {
        switch (this.variant) {
            case 0:
                return;
            default:
                SwitchCompat switchCompat = (SwitchCompat) this.ref.get();
                if (switchCompat != null) {
                    switchCompat.c();
                    return;
                }
                return;
        }
    }

    @Override
    public final void onInitialized() {
        switch (this.variant) {
            case 0:
                // The EditText is passed without a null check, so restoreSelection receives null
                // if the view has already been collected.
                EditTextSpanWatcher.restoreSelection((EditText) this.ref.get(), 1);
                return;
            default:
                SwitchCompat switchCompat = (SwitchCompat) this.ref.get();
                if (switchCompat != null) {
                    switchCompat.c();
                    return;
                }
                return;
        }
    }

    public EmojiInitCallback(SwitchCompat switchCompat) {
        this.variant = 1;
        this.ref = new WeakReference(switchCompat);
    }
}
