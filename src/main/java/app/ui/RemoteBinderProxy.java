/*
 * Returns whatever IBinder has been assigned to binder, null until set.
 */
package app.ui;

import android.os.IBinder;

public final class RemoteBinderProxy implements RemoteInterface {

    public IBinder binder;

    @Override
    public final IBinder asBinder() {
        return this.binder;
    }
}
