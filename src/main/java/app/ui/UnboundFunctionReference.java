/*
 * Abstract function-reference base with no receiver; it passes Receivers.NO_RECEIVER in place of a
 * bound object.
 */
package app.ui;

public abstract class UnboundFunctionReference extends ReferenceBase {
    public UnboundFunctionReference(Class cls, String str, String str2, int i) {
        super(Receivers.NO_RECEIVER, cls, str, str2, i);
    }
}
