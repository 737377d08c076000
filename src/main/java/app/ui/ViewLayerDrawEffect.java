/*
 * Mirrors the bottom strip of an Android view into a Compose graphics layer and draws that layer
 * where the view sits. draw records the layer again only when the scroll offset, view width or
 * strip height has changed since the last successful recording. It then shifts by the gap between
 * the view's window position and the drawing node's before painting. attach and detach manage a
 * draw listener on the view's tree observer.
 */
package app.ui;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

import android.view.View;
import android.view.ViewTreeObserver;

import androidx.compose.runtime.MutableIntState;
import androidx.compose.runtime.SnapshotIntStateKt;
import androidx.compose.ui.geometry.Offset;
import androidx.compose.ui.graphics.drawscope.DrawContext;
import androidx.compose.ui.graphics.drawscope.DrawScope;
import androidx.compose.ui.graphics.drawscope.DrawTransform;
import androidx.compose.ui.graphics.layer.GraphicsLayer;
import androidx.compose.ui.graphics.layer.GraphicsLayerKt;
import androidx.compose.ui.layout.LayoutCoordinates;
import androidx.compose.ui.layout.LayoutCoordinatesKt;
import androidx.compose.ui.unit.Density;
import androidx.compose.ui.unit.IntSizeKt;

public final class ViewLayerDrawEffect implements CanvasDrawer {
    /**
     * lastOffset, lastWidth and lastHeight start at -1, so the first draw of a laid-out view
     * always records.
     */
    public int lastHeight;
    public final GraphicsLayer layer;
    public final int[] locationInWindow;
    /**
     * Reused across draws and reset whenever a function is passed, rather than allocated for each
     * frame.
     */
    public MutableLayerScope pathCache;
    public final MutableIntState scrollOffsetState;
    public final View view;
    public ViewTreeObserver observer;
    public int lastOffset;
    public int lastWidth;
    public final LayerDrawListener drawListener;
    public final IndexedTask invalidateRunnable;

    public ViewLayerDrawEffect(View view, GraphicsLayer graphicsLayer) {
        Intrinsics.checkNotNullParameter(view, "contentView");
        Intrinsics.checkNotNullParameter(graphicsLayer, "layer");
        this.view = view;
        this.layer = graphicsLayer;
        this.locationInWindow = new int[2];
        this.scrollOffsetState = SnapshotIntStateKt.mutableIntStateOf(0);
        this.lastOffset = -1;
        this.lastWidth = -1;
        this.lastHeight = -1;
        this.drawListener = new LayerDrawListener(this);
        this.invalidateRunnable = new IndexedTask(this, 4);
    }

    @Override
    public final void draw(DrawScope drawScope, Density density, LayoutCoordinates layoutCoordinates, Function1 function1) {
        Offset offset;
        Intrinsics.checkNotNullParameter(drawScope, "<this>");
        Intrinsics.checkNotNullParameter(density, "density");
        int intValue = this.scrollOffsetState.getIntValue();
        int width = this.view.getWidth();
        int height = this.view.getHeight();
        // Before layout the view has no size, so nothing is recorded or drawn.
        if (width == 0 || height == 0) {
            return;
        }
        // The strip is 140 dp converted to pixels and capped at the view height. For example,
        // density 2.75 gives 385 px: in a 2000 px view the strip starts at 1615, and in a 300 px
        // view it is 300 px tall and starts at 0.
        int layerHeight = BackdropRenderer.roundToInt(140.0f * density.getDensity());
        if (layerHeight > height) {
            layerHeight = height;
        }
        // The layer covers only the bottom part of the view
        int i = height - layerHeight;
        if (this.lastOffset != intValue || this.lastWidth != width || this.lastHeight != layerHeight) {
            Object result;
            try {
                this.layer.record_mL_hObY(density, drawScope.getLayoutDirection(), IntSizeKt.IntSize(width, layerHeight),
                        new LayerContentRecorder(i, this));
                result = Unit.INSTANCE;
            } catch (Throwable th) {
                result = ResultKt.createFailure(th);
            }
            // The cached keys change only after a successful recording, so a failed one is tried
            // again on the next draw.
            if (!(result instanceof Failure)) {
                this.lastOffset = intValue;
                this.lastWidth = width;
                this.lastHeight = layerHeight;
                // If the view is still dirty after recording, a follow-up runnable is posted to
                // it.
                if (this.view.isDirty()) {
                    this.view.post(new DelayedRunnable2(this, 23));
                }
            }
        }
        if (layoutCoordinates != null) {
            offset = Offset.box_impl(LayoutCoordinatesKt.positionInWindow(layoutCoordinates));
        } else {
            offset = null;
        }
        float x_impl = offset != null ? Offset.getX_impl(offset.unbox_impl()) : 0.0f;
        float y_impl = offset != null ? Offset.getY_impl(offset.unbox_impl()) : 0.0f;
        this.view.getLocationInWindow(this.locationInWindow);
        // Example: a view at (0, 200) in the window and a node at (0, 50) give a shift of 150 in
        // y.
        float f = this.locationInWindow[0] - x_impl;
        float f2 = this.locationInWindow[1] - y_impl;
        DrawContext drawContext = drawScope.getDrawContext();
        long size_NH_jbRc2 = drawContext.getSize_NH_jbRc();
        // The canvas is saved before the transforms, and the restore call sits in finally, so it
        // runs even if drawing throws.
        drawContext.getCanvas().save();
        try {
            DrawTransform transform = drawContext.getTransform();
            if (function1 != null) {
                MutableLayerScope mutableLayerScope = this.pathCache;
                if (mutableLayerScope != null) {
                    mutableLayerScope.reset();
                } else {
                    mutableLayerScope = new MutableLayerScope();
                    this.pathCache = mutableLayerScope;
                }
                mutableLayerScope.drawLayer(transform, density, function1);
            }
            // Adding the strip start moves the layer down to the bottom part it was recorded from.
            transform.translate(f, f2 + i);
            GraphicsLayerKt.drawLayer(drawScope, this.layer);
        } finally {
            DrawContextUtils.restoreCanvas(drawContext, size_NH_jbRc2);
        }
    }

    @Override
    public final boolean isVisible() {
        return true;
    }

    public final void attach() {
        // Detaching first means repeated attach calls leave only one listener registered.
        detach();
        try {
            ViewTreeObserver viewTreeObserver = this.view.getViewTreeObserver();
            // An observer that is no longer alive is not stored, and any failure here is ignored.
            if (viewTreeObserver.isAlive()) {
                viewTreeObserver.addOnDrawListener(this.drawListener);
                this.observer = viewTreeObserver;
            }
        } catch (Throwable th) {
        }
    }

    public final void detach() {
        try {
            ViewTreeObserver viewTreeObserver = this.observer;
            if (viewTreeObserver != null) {
                // Removal is tried only on an observer that is still alive; the field is cleared
                // either way.
                ViewTreeObserver viewTreeObserver2 = viewTreeObserver.isAlive() ? viewTreeObserver : null;
                if (viewTreeObserver2 != null) {
                    viewTreeObserver2.removeOnDrawListener(this.drawListener);
                }
            }
        } catch (Throwable th) {
        }
        this.observer = null;
    }
}
