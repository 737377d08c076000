/*
 * Static pass-throughs that read and set an AbsListView's selected-child-view-enabled flag by
 * calling the view's own methods.
 */
package app.ui;

import android.widget.AbsListView;

public abstract class AbsListViewHelper
{
    public static boolean isSelectedChildViewEnabled(AbsListView abslistview)
    {
        return abslistview.isSelectedChildViewEnabled();
    }

    public static void setSelectedChildViewEnabled(AbsListView abslistview, boolean flag)
    {
        abslistview.setSelectedChildViewEnabled(flag);
    }
}
