/*
 * Wraps a BleConnection for one lamp. connect clears the remembered characteristics, opens a fresh
 * connection and, when services are discovered, picks out the pair, command, notify and OTA
 * characteristics by UUID. Once pair, command and notify are all present, it takes the
 * connection's GattClient, enables notifications on the notify characteristic and calls the
 * caller's ActionCallback; if any of them is absent, it reports through the connection listener
 * instead. writeData, readData and enableNotify all go through that GattClient, so they depend on
 * a completed discovery. Incoming notifications reach the notify and receive listeners through
 * NotifyCharacteristicCallback.
 */
package com.belretor.oden.dxyled_telink.core.task;

import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.content.Context;

import com.common.lib.ble.BleConnection;
import com.common.lib.ble.GattClient;
import com.common.lib.ble.callback.BooleanCallback;
import com.common.lib.util.log.TagLogger;
import com.belretor.oden.dxyled_telink.core.task.callback.ActionCallback;
import com.belretor.oden.dxyled_telink.core.task.callback.ReadCallback;
import com.belretor.oden.dxyled_telink.core.task.callback.ReceiveCallback;
import com.belretor.oden.dxyled_telink.core.task.callback.ResultCallback;
import com.belretor.oden.dxyled_telink.core.task.callback.NotifyCallback;

import java.util.List;

/**
 * ble通讯管理类
 * 对底层蓝牙连接进行封装
 */
public class BleManager {
    /**
     * Assigned only when discovery finds the required characteristics, and null until then.
     */
    private GattClient gattClient;
    private BleConnection connection;

    //读
    public BluetoothGattCharacteristic pairCharacteristic;
    //写
    public BluetoothGattCharacteristic commandCharacteristic;
    public BluetoothGattCharacteristic notifyCharacteristic;
    //OTA
    public BluetoothGattCharacteristic otaCharacteristic;

    /**
     * These are matched against UUID.toString(), which produces lower-case hex, so they must stay
     * lower-case.
     */
    private final String notifyUuid = "00010203-0405-0607-0809-0a0b0c0d1911";
    private final String commandUuid = "00010203-0405-0607-0809-0a0b0c0d1912";
    private final String otaUuid = "00010203-0405-0607-0809-0a0b0c0d1913";
    private final String pairUuid = "00010203-0405-0607-0809-0a0b0c0d1914";
    private final String firmwareRevisionUuid = "00002a26-0000-1000-8000-00805f9b34fb";

    private Context context;

    TagLogger logger = new TagLogger("[BleManager] ");

    private BooleanCallback connectionListener = null;
    /**
     * Both values are handed to each new BleConnection; each constructor sets only one of them and
     * leaves the other at its default.
     */
    private int connectMode = -1;
    private boolean autoConnect = false;

    /**
     * Set once a discovery has found the required characteristics and reset by connect, so the
     * ActionCallback fires at most once per connect.
     */
    private boolean serviceFound = false;

    public BleManager(Context context, int connectMode) {
        this.context = context;
        this.connectMode = connectMode;
    }

    public BleManager(Context context, boolean autoConnect) {
        this.context = context;
        this.autoConnect = autoConnect;
    }

    private void createConnection() {
        // A new BleConnection is made on every connect. The listener is attached only if
        // setConnectionListener ran before connect; setting it later does not reach the current
        // connection.
        connection = new BleConnection(context, connectMode, autoConnect);
        if (connectionListener != null)
            connection.setConnectionListener(connectionListener);
    }

    public void setConnectionListener(BooleanCallback connectionListener) {
        this.connectionListener = connectionListener;
    }

    public void disconnect() {
        // Does nothing before the first connect.
        if (connection != null)
            connection.disconnect();
    }

    public void connect(String bleName, String bleAddr, ActionCallback listener) {
        serviceFound = false;
        // Clearing these makes the completeness check depend only on what this connection
        // discovers.
        pairCharacteristic = commandCharacteristic = notifyCharacteristic = otaCharacteristic = null;
        createConnection();
        connection.connect(bleName, bleAddr, ServiceDiscoveryListener.create(this, listener));

    }

    /**
     * A null list is ignored and no callback fires. A later match overwrites an earlier one.
     * Characteristics from a previous connection were cleared by connect.
     */
    void onServicesDiscovered(ActionCallback listener, List<BluetoothGattService> services) {
        if (services == null) return;

        for (BluetoothGattService service : services) {
            for (BluetoothGattCharacteristic characteristic : service.getCharacteristics()) {
                if (characteristic.getUuid().toString().equals(pairUuid))
                    pairCharacteristic = characteristic;
                if (characteristic.getUuid().toString().equals(commandUuid))
                    commandCharacteristic = characteristic;
                if (characteristic.getUuid().toString().equals(notifyUuid))
                    notifyCharacteristic = characteristic;
                if (characteristic.getUuid().toString().equals(otaUuid))
                    otaCharacteristic = characteristic;

            }
        }

        // A discovery after success only logs, then skips both branches below, so neither callback
        // fires again.
        if (serviceFound)
            logger.error("connect: 第二次进入服务！");

        // OTA is not required. For example, a lamp that exposes …1911, …1912 and …1914 but not
        // …1913 still completes, leaving otaCharacteristic null.
        if (commandCharacteristic != null && pairCharacteristic != null && notifyCharacteristic != null
                && !serviceFound) {
            serviceFound = true;
            // The GattClient is taken only here, so writeData, readData and enableNotify need this
            // branch to have run first.
            gattClient = connection.getGattClient();
            enableNotify(notifyCharacteristic);
            gattClient.setOperationTimeout(connection.getOperationTimeout());
            // With TelinkBleController, this listener is ConnectStepOne, which starts the login
            // write.
            listener.onDone();
        } else if (!serviceFound) {
            logger.info("connect: 发现的服务不全");
            // Reports true to the connection listener if one is set; the ActionCallback is not
            // called in this case.
            if (connectionListener != null)
                connectionListener.onResult(true);
        }
    }

    /**
     * 写命令
     */
    public void writeData(byte[] command, BluetoothGattCharacteristic characteristic, final ResultCallback listener) {
        // With a listener, WriteCharacteristicCallback calls onComplete only when the write
        // succeeds; without one, nothing observes completion.
        if (listener != null)
            gattClient.write(command, characteristic, new WriteCharacteristicCallback(this, listener));
        else
            gattClient.write(command, characteristic, null);
    }

    /**
     * 读命令
     */
    public void readData(BluetoothGattCharacteristic characteristic, final ReadCallback listener) {
        // The listener receives the value only when the read succeeds; a failed read is only
        // logged.
        gattClient.read(characteristic, new ReadCharacteristicCallback(this, listener));
    }


    /**
     * 使能notify
     */
    public void enableNotify(BluetoothGattCharacteristic characteristic) {
        // Each change on this characteristic is forwarded to notifyListener and then to
        // receiveListener.
        gattClient.enableNotification(characteristic, new NotifyCharacteristicCallback(this, characteristic));
    }


    /**
     * Read by NotifyCharacteristicCallback on each notification, so replacing it takes effect from
     * the next one.
     */
    NotifyCallback notifyListener = null;


    public void setNotifyListener(NotifyCallback listener) {
        this.notifyListener = listener;
    }




    /**
     * Receives the same raw value as notifyListener, after it, for each notification.
     */
    ReceiveCallback receiveListener = null;

    public void setReceiveListener(ReceiveCallback receiveListener){
        this.receiveListener = receiveListener;
    }

}
