/*
 * Reads the signing signatures of a named package through PackageManager.
 */
package app.ui;

import android.content.pm.PackageManager;
import android.content.pm.Signature;

public final class SignatureLookup extends SignatureReader {
    @Override
    public final Signature[] getSignatures(PackageManager packageManager, String str) throws PackageManager.NameNotFoundException {
        // Flag 64 is GET_SIGNATURES; an unknown package name throws NameNotFoundException.
        return packageManager.getPackageInfo(str, 64).signatures;
    }

    public SignatureLookup(int i) {
        super(i);
    }
}
