/*
 * Marker interface with no members; types declare it only so they can be recognized by type.
 */
package app.ui;

public interface Tagged {
}
