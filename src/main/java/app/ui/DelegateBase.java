/*
 * Abstract base that implements Delegate and adds no members of its own.
 */
package app.ui;

public abstract class DelegateBase implements Delegate {}
