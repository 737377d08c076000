/*
 * Animation callback that tints the animated drawable from the owner's tint list. At start it
 * applies the single color for the owner's stateBits, falling back to the list's default color; at
 * end it applies the whole list.
 */
package app.ui;

import android.content.res.ColorStateList;
import android.graphics.drawable.Animatable2;
import android.graphics.drawable.Drawable;

public final class DrawableTintCallback extends Animatable2.AnimationCallback {

    public final OwnerRef ownerRef;

    public DrawableTintCallback(OwnerRef ownerRef) {
        this.ownerRef = ownerRef;
    }

    @Override // android.graphics.drawable.Animatable2.AnimationCallback
    public final void onAnimationEnd(Drawable drawable) {
        // The owner is read anew on each callback, and a null tint list leaves the drawable
        // untouched.
        ColorStateList colorStateList = this.ownerRef.owner.tint;
        if (colorStateList != null) {
            TintHelper.setTintList(drawable, colorStateList);
        }
    }

    @Override // android.graphics.drawable.Animatable2.AnimationCallback
    public final void onAnimationStart(Drawable drawable) {
        TintState tintState = this.ownerRef.owner;
        ColorStateList colorStateList = tintState.tint;
        if (colorStateList != null) {
            TintHelper.setTint(drawable, colorStateList.getColorForState(tintState.stateBits, colorStateList.getDefaultColor()));
        }
    }
}
