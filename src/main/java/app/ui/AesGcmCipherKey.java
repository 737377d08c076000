/*
 * Wraps a raw AES key for GCM use after an availability check and a key-length check, and picks
 * the parameter spec for an IV based on the runtime. The constructor either finishes with
 * available set to true or throws, so no half-built key exists. getParams is static and needs no
 * instance.
 */
package app.ui;

import android.os.Build;

import java.security.GeneralSecurityException;
import java.security.spec.AlgorithmParameterSpec;
import java.util.Objects;

import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public final class AesGcmCipherKey {
    public static final ObjectPool POOL = new ObjectPool(6);
    public final boolean available;
    public final SecretKeySpec secretKey;

    public AesGcmCipherKey(byte[] key) throws GeneralSecurityException {
        // Runs before the key bytes are used: when this check fails, construction stops with a
        // GeneralSecurityException and no SecretKeySpec is made.
        if (!BooleanHashCombiner.isAvailable(2)) {
            throw new GeneralSecurityException("Can not use AES-GCM in FIPS-mode, as BoringCrypto module is not available.");
        }
        KeySizeValidator.validateKeySize(key.length);
        this.secretKey = new SecretKeySpec(key, "AES");
        this.available = true;
    }

    // Android API level 19 and below gets a plain IvParameterSpec instead of a GCMParameterSpec
    public static AlgorithmParameterSpec getParams(byte[] iv) {
        int ivSize = iv.length;
        if ("The Android Project".equals(System.getProperty("java.vendor"))) {
            int version = PlatformInfo.SDK_LEVEL;
            Integer androidVersion = null;
            if (Objects.equals(System.getProperty("java.vendor"), "The Android Project")) {
                androidVersion = Build.VERSION.SDK_INT;
            }
            if ((androidVersion != null ? androidVersion.intValue() : -1) <= 19) {
                return new IvParameterSpec(iv, 0, ivSize);
            }
        }
        // Reached on non-Android runtimes and on Android above API 19; 128 is the tag length in
        // bits, and the whole IV array is used.
        return new GCMParameterSpec(128, iv, 0, ivSize);
    }
}
