/*
 * An EmptyState subclass that adds no members or behavior of its own.
 */
package app.ui;

public final class EmptyScope extends EmptyState {}
