/*
 * Combines ListInterface with the RandomAccess marker and ReadOnlyList without adding any members.
 */
package app.ui;

import java.util.RandomAccess;

public abstract class AbstractRandomList extends ListInterface implements RandomAccess, ReadOnlyList {
}
