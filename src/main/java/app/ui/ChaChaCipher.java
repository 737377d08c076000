/*
 * Produces a ChaCha-style keystream and XORs it over a buffer. Subclasses supply the starting
 * block words from chachaCore and the nonce length they accept, and this class runs the rounds and
 * the feed-forward addition. The key constructor takes exactly 32 bytes, kept as words in state,
 * plus a starting block counter. process walks the input in 64-byte blocks, using keystreamBlock
 * at counter plus the block index for each one.
 */
package app.ui;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.security.GeneralSecurityException;
import java.security.InvalidKeyException;

import app.ui.v7;

public abstract class ChaChaCipher {
    public final Object state;
    public int counter;

    public ChaChaCipher(byte[] key, int counter) throws InvalidKeyException {
        if (key.length != 32) {
            throw new InvalidKeyException("The key length in bytes must be 32.");
        }
        state = ChaChaUtil.toWords(key);
        this.counter = counter;
    }

    public ChaChaCipher() {
        state = new v7();
    }

    public abstract int[] chachaCore(int[] state, int counter);

    public abstract int getNonceLength();

    public ByteBuffer keystreamBlock(int counter, byte[] nonce) {
        int[] nonceWords = ChaChaUtil.toWords(nonce);

        int[] output = chachaCore(nonceWords, counter);
        // The rounds run on a copy so that the untouched starting words can be added back
        // afterwards. put(output, 0, 16) needs chachaCore to return at least 16 words.
        int[] working = output.clone();
        ChaChaUtil.rounds(working);

        for (int i = 0; i < output.length; i++) {
            output[i] += working[i];
        }

        ByteBuffer result = ByteBuffer.allocate(64).order(ByteOrder.LITTLE_ENDIAN);
        result.asIntBuffer().put(output, 0, 16);
        return result;
    }

    public void process(byte[] nonce, ByteBuffer output, ByteBuffer input) throws GeneralSecurityException {
        if (nonce.length != getNonceLength()) {
            throw new GeneralSecurityException("The nonce length (in bytes) must be " + getNonceLength());
        }
        int totalInputBytes = input.remaining();
        // Note that we are handling totalInputBytes = 0 in the following loop which iterates once.
        int blocks = (totalInputBytes / 64) + 1;
        for (int i = 0; i < blocks; i++) {
            ByteBuffer keystream = keystreamBlock(counter + i, nonce);
            // Only the block at index total/64 is partial. For 130 bytes, blocks is 3 with sizes
            // 64, 64 and 2. For exactly 128 bytes, the third block has size 0.
            int inputBlockSize = i == (totalInputBytes / 64) ? totalInputBytes % 64 : 64;
            VpnUtils.xorBuffersInto(output, input, keystream, inputBlockSize);
        }
    }
}
