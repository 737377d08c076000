/*
 * A touch listener that reports every touch as handled, so the view's own touch handling never
 * runs; mode changes nothing.
 */
package app.core;

import android.view.MotionEvent;
import android.view.View;

public final class ConsumeTouchListener implements View.OnTouchListener {
    public final int mode;

    public ConsumeTouchListener(int i) {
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
