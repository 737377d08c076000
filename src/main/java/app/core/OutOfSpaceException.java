/*
 * Exception for a full flat output array; the constructor keeps the IndexOutOfBoundsException as
 * its cause and uses a fixed message.
 */
package app.core;

import java.io.IOException;

/**
 * Thrown when attempting to write bytes using a {@code CodedOutputStream} that was created with a flat byte array and
 * the capacity of the array is exceeded.
 */
public final class OutOfSpaceException extends IOException {
    private static final long serialVersionUID = -6947486886997889499L;

    public OutOfSpaceException(final IndexOutOfBoundsException e) {
        super("CodedOutputStream was writing to a flat byte array and ran out of space.", e);
    }
}
