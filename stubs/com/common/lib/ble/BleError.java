// This project's small replacement for the outside helper library (com.common.lib), written
// from its callers: the error a GATT operation of com.common.lib.ble.GattClient reports to its
// callback. code is the GATT status the stack answered, or one of the negative codes here.
package com.common.lib.ble;

public class BleError {
    /** The device did not answer within the operation timeout. */
    public static final int TIMEOUT = -1;
    /** There is no connected GATT (never connected, disconnected or link lost). */
    public static final int NOT_CONNECTED = -2;
    /** The Bluetooth stack refused to start the operation. */
    public static final int NOT_STARTED = -3;

    public final int code;
    public final String message;

    public BleError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    @Override
    public String toString() {
        return "BleError{code=" + code + ", " + message + "}";
    }
}
