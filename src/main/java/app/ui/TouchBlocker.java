/*
 * Touch listener that returns true for every event in every mode, so it always consumes the touch
 * and the view's own onTouchEvent is not called.
 */
package app.ui;

import android.view.MotionEvent;
import android.view.View;

public final class TouchBlocker implements View.OnTouchListener {
    public final int mode;

    public TouchBlocker(int i) {
        this.mode = i;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        switch (this.mode) {
            case 0:
                return true;
            default:
                return true;
        }
    }
}
