/*
 * An abstract ContextWrapper built with no base context, plus a static check on the type of a
 * context's resources.
 */
package app.core;

import android.content.Context;
import android.content.ContextWrapper;

public abstract class BaseContextWrapper extends ContextWrapper {
    public static final Object placeholder = null;

    protected BaseContextWrapper() {
        super(null);
    }

    public static void checkResources(Context context) {
        // When the resources are not TintAwareResources, the code fetches them again and reads
        // ResourceConfig.flag, discarding both values.
        if (!(context.getResources() instanceof TintAwareResources)) {
            context.getResources();
            int i = ResourceConfig.flag;
        }
    }
}
