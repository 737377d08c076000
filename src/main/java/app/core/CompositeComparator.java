/*
 * One Comparator class that serves several orderings, chosen by kind. Kinds 0, 1, 3, 4 and the
 * default delegate to static methods on the compared types, while kind 2 orders byte arrays
 * itself.
 */
package app.core;

import androidx.compose.ui.node.LayoutNode;
import androidx.compose.ui.text.android.LayoutIntrinsics_androidKt;

import com.google.firebase.crashlytics.internal.common.SessionReportingCoordinator;
import com.google.firebase.crashlytics.internal.model.CrashlyticsReport;
import com.google.firebase.crashlytics.internal.persistence.CrashlyticsReportPersistence;

import java.io.File;
import java.util.Comparator;

public final class CompositeComparator implements Comparator {
    public final int kind;

    public CompositeComparator(int i) {
        this.kind = i;
    }

    @Override // java.util.Comparator
    public final int compare(Object obj, Object obj2) {
        switch (this.kind) {
            case 0:
                // The arguments must have the types the kind expects, or the cast throws
                // ClassCastException.
                return CrashlyticsReportPersistence.d((File) obj, (File) obj2);
            case 1:
                return CrashlyticsReportPersistence.c((File) obj, (File) obj2);
            case 2:
                byte[] first = (byte[]) obj;
                byte[] second = (byte[]) obj2;
                // Shorter arrays sort first; equal lengths compare byte by byte.
                if (first.length != second.length) {
                    // Example: {1, 2} against {1, 2, 0} gives -1 by length alone. Bytes compare as
                    // signed, so {1, -1} sorts before {1, 1} and the result is -2.
                    return first.length - second.length;
                }
                for (int i = 0; i < first.length; i++) {
                    byte b = first[i];
                    byte b2 = second[i];
                    if (b != b2) {
                        return b - b2;
                    }
                }
                return 0;
            case 3:
                return LayoutIntrinsics_androidKt.a((ValuePair) obj, (ValuePair) obj2);
            case 4:
                return LayoutNode.a((LayoutNode) obj, (LayoutNode) obj2);
            default:
                return SessionReportingCoordinator.a((CrashlyticsReport.CustomAttribute) obj, (CrashlyticsReport.CustomAttribute) obj2);
        }
    }
}
