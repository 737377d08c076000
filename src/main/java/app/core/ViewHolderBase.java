/*
 * Declares a final subclass of AbstractBase that adds no members.
 */
package app.core;

public final class ViewHolderBase extends AbstractBase {
}
