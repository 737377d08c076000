/*
 * Adds checks for whether a property is const or lateinit to the ReflectFunction contract.
 */
package app.ui;

public interface PropertyFlags extends ReflectFunction {
    boolean isConst();

    boolean isLateinit();
}
