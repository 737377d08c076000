/*
 * Checked IOException for a write into a flat byte array that runs out of room. It keeps the
 * original IndexOutOfBoundsException as its cause.
 */
package app.ui;

import java.io.IOException;

public final class OutputSpaceException extends IOException {
    private static final long serialVersionUID = -6947486886997889499L;

    public OutputSpaceException(IndexOutOfBoundsException indexOutOfBoundsException) {
        super("CodedOutputStream was writing to a flat byte array and ran out of space.", indexOutOfBoundsException);
    }
}
