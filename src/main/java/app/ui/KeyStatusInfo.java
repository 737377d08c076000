/*
 * Immutable value pairing a key's status with its numeric id, type and prefix, compared field by
 * field.
 */
package app.ui;

import java.util.Objects;

public final class KeyStatusInfo {
    public final KeyStatus status;
    public final int keyId;
    public final String keyType;
    public final String keyPrefix;

    public KeyStatusInfo(KeyStatus keyStatus, int i, String keyType, String keyPrefix) {
        this.status = keyStatus;
        this.keyId = i;
        this.keyType = keyType;
        this.keyPrefix = keyPrefix;
    }

    public final boolean equals(Object obj) {
        if (!(obj instanceof KeyStatusInfo)) {
            return false;
        }
        KeyStatusInfo keyStatusInfo = (KeyStatusInfo) obj;
        // Status is compared by reference and the strings with equals, so a null keyType or
        // keyPrefix on this side throws NullPointerException.
        return this.status == keyStatusInfo.status && this.keyId == keyStatusInfo.keyId && this.keyType.equals(keyStatusInfo.keyType) && this.keyPrefix.equals(keyStatusInfo.keyPrefix);
    }

    public final int hashCode() {
        // Objects.hash covers the same four fields equals compares, so equal instances get equal
        // hashes, and it tolerates nulls.
        return Objects.hash(this.status, Integer.valueOf(this.keyId), this.keyType, this.keyPrefix);
    }

    public final String toString() {
        // Type and prefix are quoted so empty values stay visible, e.g. keyId=7, keyType='',
        // keyPrefix='ab'.
        return "(status=" + this.status + ", keyId=" + this.keyId + ", keyType='" + this.keyType + "', keyPrefix='" + this.keyPrefix + "')";
    }
}
