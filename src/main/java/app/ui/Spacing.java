/*
 * Marker interface that adds nothing beyond what IteratorMarker declares.
 */
package app.ui;

public interface Spacing extends IteratorMarker {
}
