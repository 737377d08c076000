/*
 * Builds a StaticLayout over the whole text, copying spacing, padding, break and hyphenation
 * settings from a TextView. A configurator can then adjust the builder before it is built.
 */
package app.ui;

import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.widget.TextView;

public abstract class StaticLayoutCompat {
    public static StaticLayout createStaticLayout(CharSequence source, Layout.Alignment alignment, int width, int maxLine, TextView textView, TextPaint paint, StaticLayoutConfigurator staticLayoutBuilderConfigurer) {
        StaticLayout.Builder builder = StaticLayout.Builder.obtain(source, 0, source.length(), paint, width);
        // A maxLine of -1 means no limit and is mapped to Integer.MAX_VALUE; other values pass
        // through unchanged.
        builder.setAlignment(alignment).setLineSpacing(textView.getLineSpacingExtra(), textView.getLineSpacingMultiplier()).setIncludePad(textView.getIncludeFontPadding()).setBreakStrategy(textView.getBreakStrategy()).setHyphenationFrequency(textView.getHyphenationFrequency()).setMaxLines(maxLine == -1 ? Integer.MAX_VALUE : maxLine);
        try {
            staticLayoutBuilderConfigurer.configureLayout(builder, textView);
        } catch (ClassCastException e) {
            // The layout is built without the extra configuration.
        }
        return builder.build();
    }
}
