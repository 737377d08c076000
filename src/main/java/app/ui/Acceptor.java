/*
 * Callback contract with one method that receives a single untyped value.
 */
package app.ui;

public interface Acceptor {
    void accept(Object obj);
}
