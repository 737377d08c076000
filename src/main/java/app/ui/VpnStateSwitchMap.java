/*
 * The table is indexed by VPNState ordinal: CONNECTED maps to 1, DISCONNECTED maps to 2, and every
 * other state keeps 0. Each NoSuchFieldError catch leaves a 0 entry when that constant is missing
 * at run time.
 */
package app.ui;

import ru.telviren.android.model.VPNState;

/**
 * Сопоставляет порядковые номера VPNState с метками ветвей switch.
 */
public abstract class VpnStateSwitchMap {
    public static final int[] ordinalMap;
static {
        int[] iArr = new int[VPNState.values().length];
        try {
            iArr[VPNState.CONNECTED.ordinal()] = 1;
        } catch (NoSuchFieldError unused) {
        }
        try {
            iArr[VPNState.DISCONNECTED.ordinal()] = 2;
        } catch (NoSuchFieldError unused2) {
        }
        ordinalMap = iArr;
    }

}
