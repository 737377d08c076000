/*
 * Sets a StaticLayout.Builder's text direction to the one the TextView reports, read by getter
 * name through ReflectionHelper, with FIRSTSTRONG_LTR passed as the default.
 */
package app.ui;

import android.text.StaticLayout;
import android.text.TextDirectionHeuristic;
import android.text.TextDirectionHeuristics;
import android.widget.TextView;

public class TextDirectionStyler extends StaticLayoutConfigurator {
    @Override
    public void configureLayout(StaticLayout.Builder builder, TextView textView) {
        builder.setTextDirection((TextDirectionHeuristic) ReflectionHelper.invokeGetter("getTextDirectionHeuristic", textView, TextDirectionHeuristics.FIRSTSTRONG_LTR));
    }
}
