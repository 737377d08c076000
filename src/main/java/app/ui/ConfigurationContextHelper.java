/*
 * Static helper that returns a new context with the given configuration overrides applied to the
 * themed context.
 */
package app.ui;

import android.content.Context;
import android.content.res.Configuration;

public abstract class ConfigurationContextHelper
{
    public static Context createConfigurationContext(ThemedContext c, Configuration overrideConfiguration)
    {
        return c.createConfigurationContext(overrideConfiguration);
    }
}
