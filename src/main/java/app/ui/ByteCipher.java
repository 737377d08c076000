/*
 * Contract for ciphers that encrypt and decrypt byte arrays with associated data, failing with
 * GeneralSecurityException.
 */
package app.ui;

import java.security.GeneralSecurityException;

public interface ByteCipher {
    byte[] encrypt(byte[] input, byte[] associatedData) throws GeneralSecurityException;

    byte[] decrypt(byte[] input, byte[] associatedData) throws GeneralSecurityException;
}
