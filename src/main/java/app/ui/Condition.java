/*
 * Declares a single boolean check, letting callers pass a test around as an object.
 */
package app.ui;

public interface Condition {
    boolean check();
}
