/*
 * Abstract base type that adds no members of its own to CoreAction.
 */
package app.ui;

public abstract class BaseAction extends CoreAction {
}
