/*
 * Singleton subclass of LinkEvent with no members, reached through INSTANCE.
 */
package app.ui;

public final class ObjectJsonSerializer extends LinkEvent {

    public static final ObjectJsonSerializer INSTANCE = new ObjectJsonSerializer();

}
