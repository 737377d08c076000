/*
 * Holds one fl0 value and renders it as WaiterEB(value) in toString.
 */
package app.ui;

import app.ui.fl0;

public final class WaiterEventWrapper {
    public final fl0 event;

    public WaiterEventWrapper(fl0 waiter) {
        this.event = waiter;
    }

    @Override
    public final String toString() {
        return "WaiterEB(" + this.event + ')';
    }
}
