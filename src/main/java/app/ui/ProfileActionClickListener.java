/*
 * Handles a dialog click by passing the activity and a menu item to
 * EmailSaveSheet.INSTANCE.onItemClick. When caseId is 0, the payload is treated as a List and its
 * first element is used. For any other caseId, the payload is cast directly to MenuItem2. The
 * clicked position i is ignored in both cases.
 */
package app.ui;

import kotlin.jvm.internal.Intrinsics;

import android.content.DialogInterface;

import androidx.fragment.app.FragmentActivity;

import java.util.List;

public final class ProfileActionClickListener implements DialogInterface.OnClickListener {
    public final int caseId;
    public final FragmentActivity activity;
    public final String source;
    public final Object payload;

    public ProfileActionClickListener(FragmentActivity fragmentActivity, Object obj, int i) {
        this.caseId = i;
        this.activity = fragmentActivity;
        this.payload = obj;
        // source is always "profile" and is only null-checked, never passed on.
        this.source = "profile";
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        Object items;
        // Every caseId other than 0 expects the payload to be a single MenuItem2.
        if (this.caseId != 0) {
            FragmentActivity fragmentActivity = this.activity;
            // A null activity or payload fails right away, before onItemClick runs.
            Intrinsics.checkNotNullParameter(fragmentActivity, "$activity");
            MenuItem2 menuItem2 = (MenuItem2) this.payload;
            Intrinsics.checkNotNullParameter(menuItem2, "$second");
            Intrinsics.checkNotNullParameter(this.source, "$source");
            EmailSaveSheet.INSTANCE.onItemClick(fragmentActivity, menuItem2);
            return;
        }
        FragmentActivity fragmentActivity2 = this.activity;
        Intrinsics.checkNotNullParameter(fragmentActivity2, "$activity");
        List items2 = (List) this.payload;
        Intrinsics.checkNotNullParameter(items2, "$items");
        Intrinsics.checkNotNullParameter(this.source, "$source");
        // Index 0 is used whatever row was clicked; an empty list makes get throw.
        items = items2.get(0);
        EmailSaveSheet.INSTANCE.onItemClick(fragmentActivity2, (MenuItem2) items);
    }
}
