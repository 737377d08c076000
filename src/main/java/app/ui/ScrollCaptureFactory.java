/*
 * Static wrappers around two Android graphics APIs. One builds a ScrollCaptureTarget from a view,
 * a rectangle, a point and a callback; the other sets a RenderEffect on a RenderNode. Each works
 * only on Android versions that provide these classes.
 */
package app.ui;

import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RenderEffect;
import android.graphics.RenderNode;
import android.view.ScrollCaptureCallback;
import android.view.ScrollCaptureTarget;
import android.view.View;

public abstract class ScrollCaptureFactory {
    public static ScrollCaptureTarget createScrollCaptureTarget(View view, Rect rect, Point point, ScrollCaptureCallback callback) {
        return new ScrollCaptureTarget(view, rect, point, callback);
    }

    public static void setRenderEffectOn(RenderNode renderNode, RenderEffect renderEffect) {
        renderNode.setRenderEffect(renderEffect);
    }
}
