/*
 * Random-access list that can return a slice starting at a given offset.
 */
package app.ui;

import java.util.List;
import java.util.RandomAccess;

public interface SliceableList extends List, RandomAccess {
    SliceableList slice(int offset);
}
