/*
 * Wraps another drawable's ConstantState so that every drawable it creates comes back inside a
 * WrappedVectorDrawableImpl instead of as the bare platform drawable. Theme support and changing
 * configurations are answered directly by the delegate.
 */
package app.ui;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.VectorDrawable;

public final class VectorDrawableConstantState extends Drawable.ConstantState {
    public final Drawable.ConstantState delegateState;

    public VectorDrawableConstantState(Drawable.ConstantState constantState) {
        this.delegateState = constantState;
    }

    @Override // android.graphics.drawable.Drawable.ConstantState
    public final boolean canApplyTheme() {
        return this.delegateState.canApplyTheme();
    }

    @Override // android.graphics.drawable.Drawable.ConstantState
    public int getChangingConfigurations() {
        return this.delegateState.getChangingConfigurations();
    }

    @Override // android.graphics.drawable.Drawable.ConstantState
    public final Drawable newDrawable() {
        // Each call builds a fresh wrapper around a fresh delegate drawable. The cast throws
        // ClassCastException if the delegate yields anything other than a VectorDrawable.
        WrappedVectorDrawable wrappedVectorDrawable = new WrappedVectorDrawableImpl();
        wrappedVectorDrawable.vectorDrawable = (VectorDrawable) this.delegateState.newDrawable();
        return wrappedVectorDrawable;
    }

    @Override // android.graphics.drawable.Drawable.ConstantState
    public final Drawable newDrawable(Resources resources) {
        // This works like the no-argument form, except that the resources are handed to the
        // delegate for it to use.
        WrappedVectorDrawable wrappedVectorDrawable = new WrappedVectorDrawableImpl();
        wrappedVectorDrawable.vectorDrawable = (VectorDrawable) this.delegateState.newDrawable(resources);
        return wrappedVectorDrawable;
    }

    @Override // android.graphics.drawable.Drawable.ConstantState
    public final Drawable newDrawable(Resources resources, Resources.Theme theme) {
        // The theme is passed along with the resources, so the delegate can apply it when it
        // creates the inner drawable.
        WrappedVectorDrawable wrappedVectorDrawable = new WrappedVectorDrawableImpl();
        wrappedVectorDrawable.vectorDrawable = (VectorDrawable) this.delegateState.newDrawable(resources, theme);
        return wrappedVectorDrawable;
    }
}
