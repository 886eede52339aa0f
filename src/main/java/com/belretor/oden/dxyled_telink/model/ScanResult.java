/*
 * Holds the three values given to the constructor; there are getters and no setters. getScanRecord
 * returns the same array it was given, so changes to it are shared.
 */
package com.belretor.oden.dxyled_telink.model;

import android.bluetooth.BluetoothDevice;

/**
 * One scan callback: the device, its signal strength and its advertisement record.
 */
public class ScanResult {
    private BluetoothDevice device;
    private int rssi;
    private byte[] scanRecord;

    public ScanResult(BluetoothDevice device, int rssi, byte[] scanRecord) {
        this.device = device;
        this.rssi = rssi;
        this.scanRecord = scanRecord;
    }

    public BluetoothDevice getDevice() {
        return device;
    }

    public int getRssi() {
        return rssi;
    }

    public byte[] getScanRecord() {
        return scanRecord;
    }
}
