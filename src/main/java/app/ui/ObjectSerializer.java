/*
 * Exposes two instances of this DescriptorKind subclass, built the same way and told apart only by
 * reference.
 */
package app.ui;

public final class ObjectSerializer extends DescriptorKind {
    public static final ObjectSerializer DEFAULT = new ObjectSerializer();

    public static final ObjectSerializer ALTERNATE = new ObjectSerializer();
}
