/*
 * Holds an integer status code together with a byte array payload, both fixed at construction.
 */
package app.ui;

public final class StatusPayload {
    public final int code;
    public final byte[] payload;
    public StatusPayload(final int status, final byte[] payload) {
        this.code = status;
        this.payload = payload;
    }

}
