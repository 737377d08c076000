/*
 * Contract for a state that reports whether it is active and whether it accepts a given
 * TransformOptions.
 */
package app.ui;

public interface TrackedState {

    boolean isActive();

    boolean accepts(TransformOptions result);

}
