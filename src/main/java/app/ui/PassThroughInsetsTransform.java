/*
 * A ResultTransformer that returns the very ValueWrapper it receives.
 */
package app.ui;

public final class PassThroughInsetsTransform implements ResultTransformer {
    @Override
    public final ValueWrapper transform(ValueWrapper value) {
        return value;
    }
}
