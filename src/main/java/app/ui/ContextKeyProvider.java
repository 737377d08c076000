/*
 * Supplies a value on demand for a stored context and key, with the kind fixed at construction
 * choosing which of two static factories is called.
 */
package app.ui;

import android.content.Context;

import com.google.firebase.appcheck.internal.StorageHelper;
import com.google.firebase.heartbeatinfo.DefaultHeartBeatController;
import com.google.firebase.inject.Provider;

public final class ContextKeyProvider implements Provider {
    public final int kind;
    public final Context context;
    public final String key;

    public ContextKeyProvider(Context context, int i, String str) {
        this.kind = i;
        this.context = context;
        this.key = str;
    }

    @Override // com.google.firebase.inject.Provider
    public final Object get() {
        // Kind 0 goes to DefaultHeartBeatController; any other kind, not only 1, falls through to
        // StorageHelper.
        switch (this.kind) {
            case 0:
                return DefaultHeartBeatController.b(this.context, this.key);
            default:
                return StorageHelper.a(this.context, this.key);
        }
    }
}
