/*
 * Adds a thumb and a tintable tick-mark drawable, both read from XML attributes, to the
 * progress-bar tint handling of a SeekBar. loadFromAttributes sets the thumb, installs the tick
 * mark and records any tick-mark tint list and mode. applyTint then applies that tint to a mutated
 * copy of the tick mark. drawTickMarks draws nothing until a tick mark is set, then paints it at
 * evenly spaced points along the track.
 */
package app.core;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.SeekBar;

import ru.telviren.android.R;

public final class SeekBarTintHelper extends ProgressBarTintHelper {
    public final SeekBar mView;
    public ColorStateList tintList = null;
    public PorterDuff.Mode tintMode = null;
    /**
     * The flags record that a tint attribute was present. When a flag is set, its tintList or
     * tintMode is applied even if the value is null.
     */
    public boolean hasTintList = false;
    public boolean hasTintMode = false;
    public Drawable tickMark;

    public SeekBarTintHelper(SeekBar seekBar) {
        super(seekBar, 0);
        this.mView = seekBar;
    }

    @Override
    public final void loadFromAttributes(AttributeSet attributeSet, int i) {
        // The i argument is never used. seekBarStyle is the default style both for the superclass
        // and for the attributes read below.
        super.loadFromAttributes(attributeSet, R.attr.seekBarStyle);
        SeekBar seekBar = this.mView;
        Context context = seekBar.getContext();
        int[] SeekBar = AppCompatStyleable.SEEK_BAR;
        TintedAttributes tintArray = TintedAttributes.obtain(context, attributeSet, SeekBar, R.attr.seekBarStyle, 0);
        ViewAttributeCompat.saveAttributeData(seekBar, seekBar.getContext(), SeekBar, attributeSet, (TypedArray) tintArray.wrapped, R.attr.seekBarStyle, 0);
        // Index 0 is read as the thumb, 1 as the tick mark, 2 as the tick-mark tint list and 3 as
        // its tint mode.
        Drawable thumb = tintArray.getDrawableIfKnown(0);
        if (thumb != null) {
            seekBar.setThumb(thumb);
        }
        Drawable newTickMark = tintArray.getDrawable(1);
        // The old tick mark's callback is cleared so that, once replaced, it no longer reports
        // invalidations to this seek bar.
        Drawable drawable = this.tickMark;
        if (drawable != null) {
            drawable.setCallback(null);
        }
        this.tickMark = newTickMark;
        if (newTickMark != null) {
            newTickMark.setCallback(seekBar);
            DrawableLayoutCompat.setLayoutDirection(newTickMark, seekBar.getLayoutDirection());
            if (newTickMark.isStateful()) {
                newTickMark.setState(seekBar.getDrawableState());
            }
            // This first applyTint uses whatever tint flags are already set. The call at the end
            // repeats it with the values read below.
            applyTint();
        }
        seekBar.invalidate();
        TypedArray typedArray = (TypedArray) tintArray.wrapped;
        if (typedArray.hasValue(3)) {
            this.tintMode = TintHelper.parseTintMode(typedArray.getInt(3, -1), this.tintMode);
            this.hasTintMode = true;
        }
        if (typedArray.hasValue(2)) {
            this.tintList = tintArray.getColorStateList(2);
            this.hasTintList = true;
        }
        tintArray.recycle();
        applyTint();
    }

    public final void applyTint() {
        Drawable drawable = this.tickMark;
        if (drawable != null && (this.hasTintList || this.hasTintMode)) {
            // mutate() gives the drawable its own state, so tinting it does not change other users
            // of the same resource. The mutated instance replaces tickMark.
            drawable = drawable.mutate();
            this.tickMark = drawable;
            if (this.hasTintList) {
                DrawableTintCompat.setTintList(drawable, this.tintList);
            }
            if (this.hasTintMode) {
                DrawableTintCompat.setTintMode(this.tickMark, this.tintMode);
            }
            if (this.tickMark.isStateful()) {
                this.tickMark.setState(this.mView.getDrawableState());
            }
        }
    }

    public final void drawTickMarks(Canvas canvas) {
        if (this.tickMark != null) {
            int max = this.mView.getMax();
            // With max 0 or 1, no ticks are drawn.
            if (max > 1) {
                int intrinsicWidth = this.tickMark.getIntrinsicWidth();
                int intrinsicHeight = this.tickMark.getIntrinsicHeight();
                int halfHeight = 1;
                // A negative intrinsic size means the drawable has none, and falls back to a
                // half-extent of 1 pixel.
                int halfWidth = intrinsicWidth >= 0 ? intrinsicWidth / 2 : 1;
                if (intrinsicHeight >= 0) {
                    halfHeight = intrinsicHeight / 2;
                }
                // Bounds are centred on the origin, so each translation below places the centre of
                // a tick.
                this.tickMark.setBounds(-halfWidth, -halfHeight, halfWidth, halfHeight);
                float width = (float) ((this.mView.getWidth() - this.mView.getPaddingLeft()) - this.mView.getPaddingRight());
                float count = max;
                // For example, width 300 with 10 px padding on each side gives 280; with max 4,
                // spacing is 70 and ticks fall at 0, 70, 140, 210 and 280 past the left padding.
                float spacing = width / count;
                int save = canvas.save();
                canvas.translate((float) this.mView.getPaddingLeft(), (float) (this.mView.getHeight() / 2));
                // The loop runs max + 1 times, so both ends get a tick. restoreToCount then undoes
                // every translation.
                for (int index = 0; index <= max; index++) {
                    this.tickMark.draw(canvas);
                    canvas.translate(spacing, 0.0f);
                }
                canvas.restoreToCount(save);
            }
        }
    }
}
