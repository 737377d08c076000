/*
 * Builds lookup tables, each sized to an enum's constant count, that turn a constant's ordinal
 * into a case number counting up from 1; unset ordinals read as 0. The static initializer fills
 * each table once. Every entry sits in its own try block, so a NoSuchFieldError while a constant
 * is looked up skips just that entry.
 */
package app.ui;

import ru.telviren.android.model.VPNState;

public abstract class SwitchMaps {
    /**
     * Indexed by StatusType ordinal: ordinals 4, 5, 3, 2, 1, 0 map to cases 1 through 6 in that
     * order.
     */
    public static final int[] $SwitchMap$app$ui$StatusType;
    /**
     * Indexed by Side ordinal: 0 maps to 1, 1 to 2, 3 to 3 and 2 to 4.
     */
    public static final int[] $SwitchMap$app$ui$Side;
    /**
     * Indexed by ExpiryState ordinal: ordinals 0, 1, 2 map to cases 1, 2, 3.
     */
    public static final int[] $SwitchMap$app$ui$ExpiryState;

    static {
        // StatusType needs at least six constants; a shorter enum makes a fixed index throw
        // ArrayIndexOutOfBoundsException, which the catch blocks do not cover, and class
        // initialization fails.
        int[] statusMap = new int[StatusType.values().length];
        try {
            statusMap[4] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            StatusType constant = StatusType.NONE;
            statusMap[5] = 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            StatusType constant = StatusType.NONE;
            statusMap[3] = 3;
        } catch (NoSuchFieldError e) {
        }
        try {
            StatusType constant = StatusType.NONE;
            statusMap[2] = 4;
        } catch (NoSuchFieldError e) {
        }
        try {
            StatusType constant = StatusType.NONE;
            statusMap[1] = 5;
        } catch (NoSuchFieldError e) {
        }
        try {
            StatusType constant = StatusType.NONE;
            statusMap[0] = 6;
        } catch (NoSuchFieldError e) {
        }
        $SwitchMap$app$ui$StatusType = statusMap;
        int[] sideMap = new int[Side.values().length];
        try {
            sideMap[0] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            Side constant = Side.OUR_SIDE;
            sideMap[1] = 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            Side constant = Side.OUR_SIDE;
            sideMap[3] = 3;
        } catch (NoSuchFieldError e) {
        }
        try {
            Side constant = Side.OUR_SIDE;
            sideMap[2] = 4;
        } catch (NoSuchFieldError e) {
        }
        $SwitchMap$app$ui$Side = sideMap;
        int[] expiryMap = new int[ExpiryState.values().length];
        try {
            expiryMap[0] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            ExpiryState constant = ExpiryState.EXPIRED;
            expiryMap[1] = 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            ExpiryState constant = ExpiryState.EXPIRED;
            expiryMap[2] = 3;
        } catch (NoSuchFieldError e) {
        }
        // ErrorType ordinals 7, 5, 4, 6, 1, 2, 3 map to cases 1 to 7, so this table needs at least
        // eight constants.
        int[] errorMap = new int[ErrorType.values().length];
        try {
            errorMap[7] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            ErrorType constant = ErrorType.NONE;
            errorMap[5] = 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            ErrorType constant = ErrorType.NONE;
            errorMap[4] = 3;
        } catch (NoSuchFieldError e) {
        }
        try {
            ErrorType constant = ErrorType.NONE;
            errorMap[6] = 4;
        } catch (NoSuchFieldError e) {
        }
        try {
            ErrorType constant = ErrorType.NONE;
            errorMap[1] = 5;
        } catch (NoSuchFieldError e) {
        }
        try {
            ErrorType constant = ErrorType.NONE;
            errorMap[2] = 6;
        } catch (NoSuchFieldError e) {
        }
        try {
            ErrorType constant = ErrorType.NONE;
            errorMap[3] = 7;
        } catch (NoSuchFieldError e) {
        }
        // Looks up each constant's ordinal instead of using a fixed index, so CONNECTED,
        // CONNECTING and DISCONNECTING get 1, 2 and 3 wherever they sit in VPNState.
        int[] vpnStateMap = new int[VPNState.values().length];
        try {
            vpnStateMap[VPNState.CONNECTED.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            vpnStateMap[VPNState.CONNECTING.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            vpnStateMap[VPNState.DISCONNECTING.ordinal()] = 3;
        } catch (NoSuchFieldError e) {
        }
        $SwitchMap$app$ui$ExpiryState = expiryMap;
    }
}
