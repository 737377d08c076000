/*
 * Mutable holder for one Compose pointer id, null until it is assigned.
 */
package app.ui;

import androidx.compose.ui.input.pointer.PointerId;

public final class PointerHolder {
    public PointerId pointerId;
}
