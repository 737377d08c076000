/*
 * Measures the Android view behind one constraint-layout widget and reports the size back through
 * a MeasureResult. The caller sets the padding fields and the parent's width and height specs
 * first. measure then turns each axis's behaviour into a child MeasureSpec and reuses the widget's
 * earlier size when the cached specs still fit. Otherwise it measures the view, clamps the result
 * to the widget's minimum and maximum, applies a dimension ratio, and measures again at an exact
 * size if the size changed. The specs used are written back onto the widget for the next pass.
 */
package app.ui;

import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;

public final class WidgetMeasurer {
    public int paddingTop;
    public int paddingBottom;
    public int paddingWidth;
    public int paddingHeight;
    /**
     * These are the parent's width and height specs. measure derives every child spec from them,
     * so they must hold the current pass's values before it is called.
     */
    public int layoutWidthSpec;
    public int layoutHeightSpec;
    public final ConstraintLayout layout;
    public final ConstraintLayout parentLayout;

    public WidgetMeasurer(ConstraintLayout layout, ConstraintLayout parentLayout) {
        this.layout = layout;
        this.parentLayout = parentLayout;
    }

    /**
     * Decides whether a size measured under oldSpec still holds for newSpec. Identical specs
     * always qualify. Otherwise the new spec must be EXACTLY at the expected size while the old
     * one was AT_MOST or UNSPECIFIED. For example, old AT_MOST 500 and new EXACTLY 120 with
     * expected size 120 gives true, while new EXACTLY 130 gives false.
     */
    public static boolean canReuseMeasureSpec(int oldSpec, int newSpec, int expectedSize) {
        if (oldSpec == newSpec) {
            return true;
        }
        int oldMode = View.MeasureSpec.getMode(oldSpec);
        View.MeasureSpec.getSize(oldSpec);
        int newMode = View.MeasureSpec.getMode(newSpec);
        int newSize = View.MeasureSpec.getSize(newSpec);
        return newMode == View.MeasureSpec.EXACTLY && (oldMode == View.MeasureSpec.AT_MOST || oldMode == View.MeasureSpec.UNSPECIFIED) && expectedSize == newSize;
    }

    public final void measure(Layer widget, MeasureResult measure) {
        if (widget == null) {
            return;
        }
        int visibility = widget.visibility;
        int baseline = 0;
        // Visibility 8 is View.GONE: a gone widget reports a zero size and a zero baseline, and no
        // view is measured.
        if (visibility == 8) {
            measure.measuredWidth = 0;
            measure.measuredHeight = 0;
        } else {
            // A widget without a parent returns here before anything is written, so the result
            // keeps whatever values it already held.
            if (widget.parent == null) {
                return;
            }
            int horizontalBehavior = measure.horizontalBehavior;
            int verticalBehavior = measure.verticalBehavior;
            int horizontalDimension = measure.horizontalDimension;
            int verticalDimension = measure.verticalDimension;
            // Vertical padding adds the top and bottom values, while the horizontal side takes
            // paddingWidth as a single total.
            int verticalPadding = this.paddingTop + this.paddingBottom;
            int horizontalPadding = this.paddingWidth;
            View child = (View) widget.companionView;
            // Index 0 uses the supplied dimension as an EXACTLY spec, and 1 asks for WRAP_CONTENT
            // (-2). Index 3 asks for MATCH_PARENT (-1) with the margins deducted. Index 2 starts
            // from WRAP_CONTENT but may switch to the widget's current width. Any other index
            // gives a spec of 0.
            int horizontalIndex = Ordinals.of(horizontalBehavior);
            Anchor right = widget.right;
            Anchor left = widget.left;
            int horizontalSpec;
            if (horizontalIndex != 0) {
                if (horizontalIndex == 1) {
                    horizontalSpec = ViewGroup.getChildMeasureSpec(this.layoutWidthSpec, horizontalPadding, -2);
                } else if (horizontalIndex != 2) {
                    if (horizontalIndex != 3) {
                        horizontalSpec = 0;
                    } else {
                        // match parent: margins count together with padding
                        int horizontalMargin = left != null ? left.margin : 0;
                        if (right != null) {
                            horizontalMargin += right.margin;
                        }
                        horizontalSpec = ViewGroup.getChildMeasureSpec(this.layoutWidthSpec, horizontalPadding + horizontalMargin, -1);
                    }
                } else {
                    horizontalSpec = ViewGroup.getChildMeasureSpec(this.layoutWidthSpec, horizontalPadding, -2);
                    boolean wrapWidth = widget.matchWidthDefault == 1;
                    int strategy = measure.measureStrategy;
                    // Under strategy 1 or 2, the widget's current width is forced as an EXACTLY
                    // spec. Strategy 1 skips this only when the widget wraps by default, the
                    // view's height differs from the widget's and the width is unresolved;
                    // strategy 2 always forces it.
                    if (strategy == 1 || strategy == 2) {
                        boolean sameHeight = child.getMeasuredHeight() == widget.getHeight();
                        if (measure.measureStrategy == 2 || !wrapWidth || (wrapWidth && sameHeight) || widget.isWidthResolved()) {
                            horizontalDimension = widget.getWidth();
                            horizontalSpec = View.MeasureSpec.makeMeasureSpec(horizontalDimension, View.MeasureSpec.EXACTLY);
                        }
                    }
                }
            } else {
                horizontalSpec = View.MeasureSpec.makeMeasureSpec(horizontalDimension, View.MeasureSpec.EXACTLY);
            }
            // The vertical axis follows the same four cases, using the vertical padding, the top
            // and bottom margins and the height.
            int verticalIndex = Ordinals.of(verticalBehavior);
            int verticalSpec;
            if (verticalIndex != 0) {
                if (verticalIndex == 1) {
                    verticalSpec = ViewGroup.getChildMeasureSpec(this.layoutHeightSpec, verticalPadding, -2);
                } else if (verticalIndex != 2) {
                    if (verticalIndex != 3) {
                        verticalSpec = 0;
                    } else {
                        int verticalMargin = widget.top != null ? widget.top.margin : 0;
                        if (widget.bottom != null) {
                            verticalMargin += widget.bottom.margin;
                        }
                        verticalSpec = ViewGroup.getChildMeasureSpec(this.layoutHeightSpec, verticalPadding + verticalMargin, -1);
                    }
                } else {
                    verticalSpec = ViewGroup.getChildMeasureSpec(this.layoutHeightSpec, verticalPadding, -2);
                    boolean wrapHeight = widget.matchHeightDefault == 1;
                    int strategy = measure.measureStrategy;
                    if (strategy == 1 || strategy == 2) {
                        boolean sameWidth = child.getMeasuredWidth() == widget.getWidth();
                        if (measure.measureStrategy == 2 || !wrapHeight || (wrapHeight && sameWidth) || widget.isHeightResolved()) {
                            verticalDimension = widget.getHeight();
                            verticalSpec = View.MeasureSpec.makeMeasureSpec(verticalDimension, View.MeasureSpec.EXACTLY);
                        }
                    }
                }
            } else {
                verticalSpec = View.MeasureSpec.makeMeasureSpec(verticalDimension, View.MeasureSpec.EXACTLY);
            }
            // The cached size is kept only when all of these hold. Flag 256 is set in layout.n.
            // The view already matches the widget's size and baseline and is smaller than the
            // container on both axes. The widget is outside a virtual layout. Both new specs pass
            // canReuseMeasureSpec against the last ones.
            Layer container = (WidgetContainer) widget.parent;
            ConstraintLayout layout = this.layout;
            // the previous measurement is still valid, skip measuring the child again
            if (container != null && Flags.has(layout.n, 256) && child.getMeasuredWidth() == widget.getWidth() && child.getMeasuredWidth() < container.getWidth()
                    && child.getMeasuredHeight() == widget.getHeight() && child.getMeasuredHeight() < container.getHeight() && child.getBaseline() == widget.baseline
                    && !widget.isInVirtualLayout() && canReuseMeasureSpec(widget.lastWidthSpec, horizontalSpec, widget.getWidth()) && canReuseMeasureSpec(widget.lastHeightSpec, verticalSpec, widget.getHeight())) {
                measure.measuredWidth = widget.getWidth();
                measure.measuredHeight = widget.getHeight();
                measure.measuredBaseline = widget.baseline;
                return;
            }
            boolean horizontalMatchConstraint = horizontalBehavior == 3;
            boolean verticalMatchConstraint = verticalBehavior == 3;
            boolean verticalWrapOrFixed = verticalBehavior == 4 || verticalBehavior == 1;
            boolean horizontalWrapOrFixed = horizontalBehavior == 4 || horizontalBehavior == 1;
            // A ratio applies on an axis only when that axis's behaviour is 3 and dimensionRatio
            // is positive.
            boolean horizontalUseRatio = horizontalMatchConstraint && widget.dimensionRatio > 0.0F;
            boolean verticalUseRatio = verticalMatchConstraint && widget.dimensionRatio > 0.0F;
            if (child == null) {
                return;
            }
            ConstraintParams params = (ConstraintParams) child.getLayoutParams();
            int strategy = measure.measureStrategy;
            int width;
            int height;
            // When both behaviours are 3, both match defaults are 0 and the strategy is neither 1
            // nor 2, the view is skipped and the width, height and baseline are all 0.
            if (strategy != 1 && strategy != 2 && horizontalMatchConstraint && widget.matchWidthDefault == 0 && verticalMatchConstraint && widget.matchHeightDefault == 0) {
                width = 0;
                baseline = 0;
                height = 0;
            } else {
                // A virtual layout view paired with a VirtualWidget is measured through
                // measureVirtual with the widget and both specs; every other view gets a plain
                // measure.
                if (child instanceof VirtualLayoutView && widget instanceof VirtualWidget) {
                    VirtualWidget virtualWidget = (VirtualWidget) widget;
                    ((VirtualLayoutView) child).measureVirtual(virtualWidget, horizontalSpec, verticalSpec);
                } else {
                    child.measure(horizontalSpec, verticalSpec);
                }
                // The specs are stored on the widget so that the next pass can compare them in
                // canReuseMeasureSpec.
                widget.lastWidthSpec = horizontalSpec;
                widget.lastHeightSpec = verticalSpec;
                widget.measureRequested = false;
                int measuredWidth = child.getMeasuredWidth();
                int measuredHeight = child.getMeasuredHeight();
                baseline = child.getBaseline();
                // The minimum is applied before the maximum, so the maximum wins when they
                // conflict: measured 30 with a minimum of 48 and a maximum of 40 gives 40. A bound
                // of 0 or less is ignored.
                int minWidth = widget.minWidth;
                if (minWidth > 0) {
                    width = Math.max(minWidth, measuredWidth);
                } else {
                    width = measuredWidth;
                }
                int maxWidth = widget.maxWidth;
                if (maxWidth > 0) {
                    width = Math.min(maxWidth, width);
                }
                int minHeight = widget.minHeight;
                if (minHeight > 0) {
                    height = Math.max(minHeight, measuredHeight);
                } else {
                    height = measuredHeight;
                }
                int maxHeight = widget.maxHeight;
                if (maxHeight > 0) {
                    height = Math.min(maxHeight, height);
                }
                // Unless flag 1 is set in layout.n, a ratio on one axis derives that axis from the
                // other when the other axis has behaviour 1 or 4. The result is rounded by adding
                // 0.5 and truncating: a height of 100 with ratio 1.5 gives a width of 150, and a
                // width of 200 gives a height of 133.
                if (!Flags.has(layout.n, 1)) {
                    if (horizontalUseRatio && verticalWrapOrFixed) {
                        width = (int) (height * widget.dimensionRatio + 0.5F);
                    } else if (verticalUseRatio && horizontalWrapOrFixed) {
                        height = (int) (width / widget.dimensionRatio + 0.5F);
                    }
                }
                // If clamping or the ratio changed either size, the view is measured once more
                // with EXACTLY specs for the changed axes. Its new size and baseline then replace
                // the computed ones.
                if (measuredWidth != width || measuredHeight != height) {
                    if (measuredWidth != width) {
                        horizontalSpec = View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY);
                    }
                    if (measuredHeight != height) {
                        verticalSpec = View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY);
                    }
                    child.measure(horizontalSpec, verticalSpec);
                    widget.lastWidthSpec = horizontalSpec;
                    widget.lastHeightSpec = verticalSpec;
                    widget.measureRequested = false;
                    width = child.getMeasuredWidth();
                    height = child.getMeasuredHeight();
                    baseline = child.getBaseline();
                }
            }
            // A baseline of -1 means the view has none, but forceBaseline still marks a baseline
            // as present.
            boolean hasBaseline = baseline != -1;
            // Another solver pass is requested when the final size differs from the supplied
            // dimensions, or when a real baseline differs from the widget's stored one.
            measure.measuredNeedsSolverPass = width != measure.horizontalDimension || height != measure.verticalDimension;
            if (params.forceBaseline) {
                hasBaseline = true;
            }
            if (hasBaseline && baseline != -1 && widget.baseline != baseline) {
                measure.measuredNeedsSolverPass = true;
            }
            measure.measuredWidth = width;
            measure.measuredHeight = height;
            measure.measuredHasBaseline = hasBaseline;
        }
        // Both the gone path and the measured path reach this line; the cached path has already
        // set the baseline and returned.
        measure.measuredBaseline = baseline;
    }
}
