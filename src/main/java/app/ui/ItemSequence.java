/*
 * Marks an Iterable as an item sequence; it adds no members of its own.
 */
package app.ui;

public interface ItemSequence extends Iterable {
}
