/*
 * Holds one EMPTY_SET property reference, created once when the class loads.
 */
package app.ui;

public abstract class EmptyCollections {
    public static final ScriptHandlerHolder EMPTY_SET = RegexReference.createKotlinInstanceProperty(SerializableMultimap.class, "emptySet");
}
