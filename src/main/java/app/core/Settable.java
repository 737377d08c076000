package app.core;

/**
 * Indicates that a property can be assigned and retrieved.
 */
public interface Settable extends PropertyRef, MutableRef {

    /**
     * Gets the object which can assign the value.
     * 
     * @return The {@link PropertySetter} of this property.
     */
    public abstract PropertySetter getSetter();

}
