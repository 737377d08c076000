/*
 * Value object for AES-GCM-SIV parameters; equality and hashing use exactly the key size in bytes
 * and the variant, so equal instances hash alike.
 */
package app.ui;

import java.util.Objects;

public final class AesGcmSivParameters extends ViewParent2 {
    public final int keySizeBytes;
    public final KeyStatus variant;

    public AesGcmSivParameters(int keySizeBytes, KeyStatus variant) {
        this.keySizeBytes = keySizeBytes;
        this.variant = variant;
    }

    @Override
    public final boolean equals(Object o) {
        if (!(o instanceof AesGcmSivParameters)) {
            return false;
        }
        AesGcmSivParameters first = (AesGcmSivParameters) o;
        // The variant is compared by reference, so two parameter objects are equal only when they
        // hold the same KeyStatus instance.
        return first.keySizeBytes == keySizeBytes && first.variant == variant;
    }

    @Override
    public final int hashCode() {
        return Objects.hash(keySizeBytes, variant);
    }

    @Override
    public final String toString() {
        // The key size and closing text are appended after the variant by
        // ComposerHelper.appendTail.
        return ComposerHelper.appendTail(new StringBuilder("AesGcmSiv Parameters (variant: ").append(variant).append(", "),
                keySizeBytes, "-byte key)");
    }
}
