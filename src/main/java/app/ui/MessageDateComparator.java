/*
 * Comparator holding several unrelated orderings, chosen by kind; each case casts both arguments
 * to the type that ordering expects.
 */
package app.ui;

import kotlin.jvm.internal.Intrinsics;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.util.Comparator;
import java.util.Map;
import java.util.WeakHashMap;

import ru.telviren.android.util.AlertManager$DismissedAlert;

public final class MessageDateComparator implements Comparator {
    public final int kind;

    public MessageDateComparator(int i) {
        this.kind = i;
    }

    @Override // java.util.Comparator
    public final int compare(Object first, Object second) {
        int result;
        switch (this.kind) {
            case 0:
                // The arguments are swapped, so alerts sort by dismissedAt in descending order.
                result = BackPressHelper.compareValues(((AlertManager$DismissedAlert) second).dismissedAt, ((AlertManager$DismissedAlert) first).dismissedAt);
                return result;
            case 1:
                // Map entries sort by their Long value in descending order.
                result = BackPressHelper.compareValues((Long) ((Map.Entry) second).getValue(), (Long) ((Map.Entry) first).getValue());
                return result;
            case 2:
                String text1 = (String) first;
                String text2 = (String) second;
                Intrinsics.checkNotNullParameter(text1, "a");
                Intrinsics.checkNotNullParameter(text2, "b");
                // Example: abcdX against zzzzA first differ at index 4, where X is above A, giving
                // 1. If the shorter string has four characters or fewer, the loop is skipped and
                // only the lengths decide, so abc and xyz compare as 0.
                int min = Math.min(text1.length(), text2.length());
                // The first four characters are not compared.
                int i = 4;
                while (i < min) {
                    char charAt = text1.charAt(i);
                    char otherCharAt = text2.charAt(i);
                    if (charAt != otherCharAt) {
                        return Intrinsics.compare(charAt, otherCharAt) < 0 ? -1 : 1;
                    }
                    i++;
                }
                int length = text1.length();
                int otherLength = text2.length();
                // When the compared span matches, the shorter string sorts first.
                if (length == otherLength) {
                    result = 0;
                    return result;
                } else if (length < otherLength) {
                    return -1;
                } else {
                    return 1;
                }
            case 3:
                View view = (View) first;
                View otherView = (View) second;
                WeakHashMap weakHashMap = ViewStateCache.viewCache;
                float z = ViewElevation.getZ(view);
                float otherZ = ViewElevation.getZ(otherView);
                // Views with the higher Z sort first.
                if (z > otherZ) {
                    return -1;
                }
                return z < otherZ ? 1 : 0;
            case 4:
                ListEntry entry1 = (ListEntry) first;
                ListEntry entry2 = (ListEntry) second;
                RecyclerView recyclerView = entry1.list;
                // Entries without a list go last, unpinned entries after pinned ones.
                if ((recyclerView == null) ^ (entry2.list == null)) {
                    if (recyclerView == null) {
                        return 1;
                    }
                    return -1;
                } else if (entry1.pinned != entry2.pinned) {
                    return !entry1.pinned ? 1 : -1;
                } else {
                    // Higher priority sorts first; ties fall back to ascending order, which is
                    // returned after the switch.
                    int priorityDiff = entry2.priority - entry1.priority;
                    if (priorityDiff != 0) {
                        return priorityDiff;
                    }
                    result = entry1.order - entry2.order;
                    break;
                }
            case 5:
                // Double values ascending, unlike the descending Long values of case 1.
                result = BackPressHelper.compareValues((Double) ((Map.Entry) first).getValue(), (Double) ((Map.Entry) second).getValue());
                return result;
            case 6:
                SortableItem sortableItem = (SortableItem) first;
                SortableItem otherSortableItem = (SortableItem) second;
                // Positions ascending, computed by subtraction.
                return sortableItem.position - otherSortableItem.position;
            case 7:
                // Long keys ascending.
                result = BackPressHelper.compareValues((Long) ((Map.Entry) first).getKey(), (Long) ((Map.Entry) second).getKey());
                return result;
            case 8:
                // File names descending; case 9 gives the ascending order.
                result = BackPressHelper.compareValues(((File) second).getName(), ((File) first).getName());
                return result;
            case 9:
                result = BackPressHelper.compareValues(((File) first).getName(), ((File) second).getName());
                return result;
            case 10:
                View topView = (View) first;
                View otherTopView = (View) second;
                // Views ascending by top edge.
                return topView.getTop() - otherTopView.getTop();
            default:
                // Any other kind orders ZipLocalHeader entries by name, ascending.
                result = BackPressHelper.compareValues(((ZipLocalHeader) first).name, ((ZipLocalHeader) second).name);
                return result;
        }
        return result;
    }
}
