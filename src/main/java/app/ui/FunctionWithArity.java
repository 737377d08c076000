/*
 * A ContentCallback that also reports its arity through getArity.
 */
package app.ui;

public interface FunctionWithArity extends ContentCallback {
    int getArity();
}
