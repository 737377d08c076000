/*
 * Base for classes that adjust a StaticLayout.Builder for a TextView. isHorizontallyScrolling
 * calls the TextView getter by reflection and passes false as the fallback result.
 */
package app.ui;

import android.text.StaticLayout;
import android.widget.TextView;

public abstract class StaticLayoutConfigurator {

    public abstract void configureLayout(StaticLayout.Builder builder, TextView textView);

    public boolean isHorizontallyScrolling(TextView textView) {
        Boolean fallback = Boolean.FALSE;
        return ((Boolean) ReflectionUtils.invoke("getHorizontallyScrolling", textView, fallback)).booleanValue();
    }
}
