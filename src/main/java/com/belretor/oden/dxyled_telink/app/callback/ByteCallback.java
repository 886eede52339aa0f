package com.belretor.oden.dxyled_telink.app.callback;

/**
 * Receives one byte value, e.g. the voice level computed by AmplitudeTask.
 */
public interface ByteCallback {
    void onByte(byte data);
}
