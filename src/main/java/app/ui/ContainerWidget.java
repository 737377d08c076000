/*
 * Layout container that first registers each child in a LayoutSet and then hands each child to
 * VpnUtils.assignLayoutGroup with a group number and a list.
 */
package app.ui;

import java.util.ArrayList;

public abstract class ContainerWidget extends LayoutElement {
    /**
     * Only the first childCount slots are live; the array starts with room for four.
     */
    public LayoutElement[] children = new LayoutElement[4];
    public int childCount = 0;

    public void reset() {}

    /**
     * The two passes run in this order so that every child is in set.elements, without duplicates,
     * before any child is grouped.
     */
    public final void layoutChildren(final int n, final LayoutSet set, final ArrayList list) {
        for (int i = 0; i < this.childCount; ++i) {
            final LayoutElement layoutElement = this.children[i];
            final ArrayList elements = set.elements;
            if (!elements.contains(layoutElement)) {
                elements.add(layoutElement);
            }
        }
        for (int j = 0; j < this.childCount; ++j) {
            VpnUtils.assignLayoutGroup(this.children[j], n, (ArrayList)list, set);
        }
    }
}
