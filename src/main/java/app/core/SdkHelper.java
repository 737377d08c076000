/*
 * Holds a shared DefaultSdkHelper and chooses the PlatformDispatcher once, when the class loads.
 */
package app.core;

public abstract class SdkHelper {
    public static final DefaultSdkHelper sdkHelper = new DefaultSdkHelper();
    public static final PlatformDispatcher dispatcher;

    public abstract int resolveCode(int i);

    static {
        Integer num = PlatformVersion.sdkInt;
        // A known SDK level below 34 gets LegacyPlatformDispatcher. A null sdkInt, or a level of
        // 34 or above, gets DefaultPlatformDispatcher.
        dispatcher = (num != null && num.intValue() < 34) ? new LegacyPlatformDispatcher() : new DefaultPlatformDispatcher();
    }
}
