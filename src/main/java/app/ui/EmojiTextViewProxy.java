/*
 * Forwards emoji handling for one TextView to a delegate only while EmojiSupport.isAvailable() is
 * true. Otherwise the transformation method and input filters come back unchanged and setFlagOne
 * does nothing.
 */
package app.ui;

import android.text.InputFilter;
import android.text.method.TransformationMethod;
import android.widget.TextView;

public final class EmojiTextViewProxy extends VpnUtils {
    public final EmojiTextViewDelegate delegate;

    public EmojiTextViewProxy(TextView textView) {
        this.delegate = new EmojiTextViewDelegate(textView);
    }

    @Override
    public final boolean isFlagTwoSet() {
        return this.delegate.flagTwo;
    }

    @Override
    public final void setFlagOne(boolean z) {
        if (!EmojiSupport.isAvailable()) {
            return;
        }
        this.delegate.setFlagOne(z);
    }

    @Override
    public final void setFlagTwo(boolean z) {
        EmojiTextViewDelegate delegateRef = this.delegate;
        if (!EmojiSupport.isAvailable()) {
            // Without support the value is still stored on the delegate, so isFlagTwoSet reports
            // it either way.
            delegateRef.flagTwo = z;
        } else {
            delegateRef.setFlagTwo(z);
        }
    }

    @Override
    public final TransformationMethod wrapTransformationMethod(TransformationMethod transformationMethod) {
        return !EmojiSupport.isAvailable() ? transformationMethod : this.delegate.wrapTransformationMethod(transformationMethod);
    }

    @Override
    public final InputFilter[] applyInputFilters(InputFilter[] inputFilterArr) {
        return !EmojiSupport.isAvailable() ? inputFilterArr : this.delegate.applyInputFilters(inputFilterArr);
    }
}
