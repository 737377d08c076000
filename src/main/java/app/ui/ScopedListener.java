package app.ui;

/**
 * Interface that extends Job and adds no members of its own.
 */
public interface ScopedListener extends Job {}
