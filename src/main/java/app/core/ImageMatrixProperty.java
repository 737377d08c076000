/*
 * A Property for animating two kinds of target, set by the constructor. The no-argument
 * constructor makes kind 1, which reads and writes an ImageView's image matrix. The (type, name)
 * constructor makes kind 0, which reads and moves a Drawable's top-left corner as a PointF.
 */
package app.core;

import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.Property;
import android.widget.ImageView;

public final class ImageMatrixProperty extends Property {
    public final int kind;
    /**
     * A reusable object: a Matrix created by the no-argument constructor, and cast to Rect for
     * kind 0.
     */
    public Object scratch;

    public ImageMatrixProperty() {
        super(Matrix.class, "imageMatrixProperty");
        this.kind = 1;
        this.scratch = new Matrix();
    }

    @Override
    public final Object get(Object object) {
        switch (this.kind) {
            case 0:
                Drawable drawable = (Drawable) object;
                Rect rect = (Rect) this.scratch;
                drawable.copyBounds(rect);
                return new PointF(rect.left, rect.top);
            default:
                ImageView imageView = (ImageView) object;
                Matrix matrix = (Matrix) this.scratch;
                // Returns the shared scratch Matrix, so a caller that keeps the result sees it
                // overwritten by the next get.
                matrix.set(imageView.getImageMatrix());
                return matrix;
        }
    }

    @Override
    public final void set(Object object, Object object2) {
        switch (this.kind) {
            case 0:
                Drawable drawable = (Drawable) object;
                PointF pointF = (PointF) object2;
                Rect rect = (Rect) this.scratch;
                drawable.copyBounds(rect);
                // The bounds keep their size and shift so that the top-left lands on the rounded
                // point. For example, (10.6, 3.2) moves it to (11, 3).
                rect.offsetTo(Math.round(pointF.x), Math.round(pointF.y));
                drawable.setBounds(rect);
                break;
            default:
                ((ImageView) object).setImageMatrix((Matrix) object2);
                break;
        }
    }

    public ImageMatrixProperty(Class type, String name) {
        super(type, name);
        this.kind = 0;
        this.scratch = new Rect();
    }
}
