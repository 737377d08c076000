/*
 * Status event carrying one integer code, with equality, hashing and text based only on that code.
 */
package app.ui;

public final class MainDocumentStatus extends StatusEvent {
    public final int status;

    public MainDocumentStatus(int status) {
        this.status = status;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof MainDocumentStatus)) {
            return false;
        }
        // Example: two events built with 3 are equal and both hash to 3, since Integer.hashCode
        // returns the value itself.
        return this.status == ((MainDocumentStatus) obj).status;
    }

    public final int hashCode() {
        return Integer.hashCode(this.status);
    }

    public final String toString() {
        return "MainDocumentStatus(status=" + this.status + ")";
    }
}
