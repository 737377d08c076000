/*
 * Static wrappers that pass axis velocity queries straight to a VelocityTracker.
 */
package app.ui;

import android.view.VelocityTracker;

public abstract class VelocityTrackerAxes {
    /**
     * Reads one pointer's velocity on the axis; the values come from the tracker's last
     * computeCurrentVelocity call.
     */
    public static float getAxisVelocityForPointer(VelocityTracker velocityTracker, int axis, int pointerId) {
        return velocityTracker.getAxisVelocity(axis, pointerId);
    }

    public static boolean isAxisSupported(VelocityTracker velocityTracker, int axis) {
        return velocityTracker.isAxisSupported(axis);
    }

    public static float getAxisVelocity(VelocityTracker velocityTracker, int axis) {
        return velocityTracker.getAxisVelocity(axis);
    }
}
