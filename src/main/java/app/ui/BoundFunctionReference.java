/*
 * Abstract base that forwards its five constructor arguments unchanged to BoundReferenceBase.
 */
package app.ui;

public abstract class BoundFunctionReference extends BoundReferenceBase {
    public BoundFunctionReference(Object obj, Class cls, String str, String str2, int i) {
        super(obj, cls, str, str2, i);
    }
}
