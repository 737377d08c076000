/*
 * Maps input in [0,1] by linear interpolation between evenly spaced sample values; values needs at
 * least two entries.
 */
package app.ui;

import android.view.animation.Interpolator;

public abstract class PiecewiseInterpolator implements Interpolator {
    public final float step;
    public final float[] values;

    public PiecewiseInterpolator(float[] values) {
        this.values = values;
        this.step = 1.0f / (values.length - 1);
    }

    @Override
    public final float getInterpolation(float input) {
        if (input >= 1.0f) {
            return 1.0f;
        }
        if (input <= 0.0f) {
            return 0.0f;
        }
        // With five values, step is 0.25. Input 0.6 gives position 2 and quantity (0.6 - 0.5) /
        // 0.25 = 0.4, between values[2] and values[3]. The min keeps position off the last entry.
        int position = Math.min((int) (input * (this.values.length - 1)), this.values.length - 2);
        float quantity = (input - (position * this.step)) / this.step;
        float[] fArr = this.values;
        return ComposerHelper.lerp(fArr[position + 1], fArr[position], quantity, fArr[position]);
    }
}
