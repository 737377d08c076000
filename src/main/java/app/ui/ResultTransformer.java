/*
 * Single-method contract that maps one ValueWrapper to another ValueWrapper.
 */
package app.ui;

public interface ResultTransformer {
   ValueWrapper transform(ValueWrapper value);
}
