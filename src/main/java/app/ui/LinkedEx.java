/*
 * Passes its owner to the Base constructor and declares nothing else.
 */
package app.ui;

public final class LinkedEx extends Base {
    public LinkedEx(Owner owner) {
        super(owner);
    }
}
