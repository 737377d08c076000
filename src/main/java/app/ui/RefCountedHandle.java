/*
 * Closeable view of a shared HandleEntry that gives back one reference when closed. The owner
 * releases the entry only once its count reaches zero and it has been detached.
 */
package app.ui;

import java.io.Closeable;

public final class RefCountedHandle implements Closeable {
    public final HandleEntry entry;
    public boolean closed;
    public final ReferenceOwner owner;

    public RefCountedHandle(ReferenceOwner referenceOwner, HandleEntry handleEntry) {
        this.owner = referenceOwner;
        this.entry = handleEntry;
    }

    @Override
    public final void close() {
        // The closed flag makes a second close on the same handle a no-op, so it does not
        // decrement the count again.
        if (!this.closed) {
            this.closed = true;
            ReferenceOwner referenceOwner = this.owner;
            // The count and the detached flag are changed and checked under the owner's lock,
            // which keeps the decrement and the zero test together.
            synchronized (referenceOwner) {
                HandleEntry handleEntry = this.entry;
                handleEntry.refCount--;
                // The last reference to a detached entry releases it.
                if (this.entry.refCount == 0 && this.entry.detached) {
                    Object companion = ReferenceOwner.Companion;
                    this.owner.releaseEntry(this.entry);
                }
            }
        }
    }
}
