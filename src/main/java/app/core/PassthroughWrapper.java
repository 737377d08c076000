/*
 * BaseDelegate subclass that only passes a ChipDelegate to its superclass.
 */
package app.core;

public final class PassthroughWrapper extends BaseDelegate {

    public PassthroughWrapper(ChipDelegate chipDelegate) {
        super(chipDelegate);
    }

}
