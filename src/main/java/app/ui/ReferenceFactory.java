/*
 * Creates a ReferenceHolder for a binding, an int and a reference queue.
 */
package app.ui;

import java.lang.ref.ReferenceQueue;

public interface ReferenceFactory {
    ReferenceHolder create(ViewBinding viewBinding, int i, ReferenceQueue referenceQueue);
}
