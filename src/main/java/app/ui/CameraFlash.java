/*
 * Picks a camera flash mode from a preference list and writes it into Camera.Parameters, so the
 * torch is switched on or off through whichever supported mode fits.
 */
package app.ui;

import android.hardware.Camera;

import java.util.Arrays;
import java.util.List;
import java.util.Objects;
import java.util.regex.Pattern;

public abstract class CameraFlash {
    public static final int DEFAULT_INDEX;

    static {
        DEFAULT_INDEX = 0;
        Pattern.compile(";");
    }

    /**
     * Returns the first entry of preferredValues found in supported, so argument order sets the
     * priority; returns null when supported is null or holds none of them.
     */
    public static String findFirstSupported(List<String> supported, String... preferredValues) {
        Arrays.toString(preferredValues);
        Objects.toString(supported);
        if (supported != null) {
            for (String value : preferredValues) {
                if (supported.contains(value)) {
                    return value;
                }
            }
        }
        return null;
    }

    public static void setFlashTorch(Camera.Parameters parameters, boolean on) {

        final List<String> supportedFlashModes = parameters.getSupportedFlashModes();
        String flashMode = on
                ?
                findFirstSupported(supportedFlashModes, Camera.Parameters.FLASH_MODE_TORCH, Camera.Parameters.FLASH_MODE_ON)
                :
                findFirstSupported(supportedFlashModes, Camera.Parameters.FLASH_MODE_OFF);

        // When no candidate is supported, or the mode already matches, the parameters stay
        // unchanged; a change takes effect only once the parameters are set on the camera.
        if (flashMode != null && !flashMode.equals(parameters.getFlashMode())) {
            parameters.setFlashMode(flashMode);
        }
    }
}
