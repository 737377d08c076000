/*
 * Fills a new array of the requested length from the SecureRandom that SECURE_RANDOM hands out;
 * zero yields an empty array and a negative length throws NegativeArraySizeException.
 */
package app.ui;

import java.security.SecureRandom;

public abstract class RandomBytesUtil {

  public static final ObjectPool SECURE_RANDOM = new ObjectPool(7);

  /**
   * Returns the given number of random bytes.
   */
  public static byte[] randomBytes(int number) {
    byte[] nonce = new byte[number];
    ((SecureRandom) SECURE_RANDOM.get()).nextBytes(nonce);
    return nonce;
  }
}
