package app.ui;

/**
 * Has no state or members, so instances differ only by identity.
 */
public final class EmptyHolder3 {}
