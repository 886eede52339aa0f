package com.belretor.oden.dxyled_telink.core.task;

import android.content.Context;

import com.common.lib.ble.callback.BooleanCallback;
import com.common.lib.util.log.TagLogger;
import com.belretor.oden.dxyled_telink.core.TelinkCommandBuilder;
import com.belretor.oden.dxyled_telink.core.task.callback.ConnectCallback;
import com.belretor.oden.dxyled_telink.core.task.callback.FactoryResetCallback;
import com.belretor.oden.dxyled_telink.core.task.callback.GroupCallback;
import com.belretor.oden.dxyled_telink.core.task.callback.ReadCallback;
import com.belretor.oden.dxyled_telink.core.task.callback.RenameCallback;
import com.belretor.oden.dxyled_telink.core.task.callback.ResultCallback;
import com.belretor.oden.dxyled_telink.core.task.callback.StatusCallback;
import com.belretor.oden.dxyled_telink.core.task.callback.TimeoutCallback;
import com.belretor.oden.dxyled_telink.core.task.callback.WriteCallback;

/**
 * ble连接总控制类
 */
public class TelinkBleController {
    /**
     * deviceInfo is created in connect. Every send method dereferences it, so connect must run
     * first.
     */
    BleManager bleManager;
    TelinkCommandBuilder deviceInfo;
    TagLogger logger = new TagLogger("[TelinkBle] ");
    private Context context;


    /**
     * Leaves autoConnect false and uses connect mode -1.
     */
    public TelinkBleController(Context context) {
        logger.info("Create");
        this.context = context;
        bleManager = new BleManager(context, -1);
    }

    /**
     * Leaves the connect mode at its default of -1.
     */
    public TelinkBleController(Context context, boolean autoConnect) {
        logger.info("Create");
        this.context = context;
        bleManager = new BleManager(context, autoConnect);
    }

    public void disconnect() {

        bleManager.disconnect();

    }

    public void connect(final String loginName, final String meshKey, String password, final ConnectCallback listener) {
        logger.debug(meshKey + ":");
        // A new builder replaces any earlier one. The login command is built before connecting
        // because ConnectStepOne writes it once services are ready.
        deviceInfo = new TelinkCommandBuilder(password);

        deviceInfo.buildLoginCommand(loginName);

        // Chain: ConnectStepOne writes the login command, EnableNotifyStep reads the reply, and
        // LoginResultCallback computes the session key and calls onConnect once the lamp accepts.
        bleManager.connect(meshKey, password, new ConnectStepOne(this, listener));
    }


    /**
     * name.getBytes() uses the platform default charset.
     */
    public void sendEncrypted(String name, byte[] sessionKey, RenameCallback listener) {
        bleManager.writeData(deviceInfo.buildTelinkCommand(deviceInfo.setLedName(name.getBytes()), sessionKey),
                bleManager.commandCharacteristic, new RenameTask(this, listener));
    }

    /**
     * Chain: the index 4 write, then SetStatusStep (index 5), SetModeStep (index 6), ConfirmStep
     * (read), and finally RenameResultCallback calls onTimeout.
     */
    public void login(String sessionKey, TimeoutCallback listener) {
        byte[] result = {0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};
        // Copies the name's bytes into a 16-byte buffer padded with zeros. For example, "abc"
        // fills 3 bytes and leaves 13 zeros. A name longer than 16 bytes throws
        // ArrayIndexOutOfBoundsException.
        System.arraycopy(sessionKey.getBytes(), 0, result, 0, sessionKey.getBytes().length);
        bleManager.writeData(deviceInfo.encryptByIndex((byte) 4, result), bleManager.notifyCharacteristic,
                new SetStatusStep(this, listener));

    }

    /**
     * One firmware packet, written as it is (OTA packets are not encrypted) to the OTA
     * characteristic (…1913).
     */
    public void sendOtaPacket(byte[] packet, ResultCallback listener) {
        bleManager.writeData(packet, bleManager.otaCharacteristic, listener);
    }

    public void setReceiveListener(ReadCallback listener) {
        bleManager.setReceiveListener(listener);
    }

    /**
     * addAlarm fills addAlarmCommand in place, so it must run before that field is encrypted.
     */
    public void sendConfig(boolean pump_up, byte res1, byte res2, byte res3, byte res4, byte[] sessionKey) {
        deviceInfo.addAlarm(pump_up, res1, res2, res3, res4);

        bleManager.writeData(deviceInfo.buildTelinkCommand(deviceInfo.addAlarmCommand, sessionKey),
                bleManager.commandCharacteristic, null);
    }

    public void sendModeCommand(boolean pump_up, byte mode, byte[] sessionKey, GroupCallback listener) {
        bleManager.writeData(deviceInfo.buildCommand(pump_up, mode, sessionKey), bleManager.commandCharacteristic, new GroupOpTask(this, listener));
    }

    /**
     * true sends onOffCommandTemplate. false sends statusCommandTemplate.
     */
    public void switchLed(boolean isOn, byte[] sessionKey) {
        logger.info("switchLed！");
        if (isOn) {
            bleManager.writeData(deviceInfo.buildTelinkCommand(deviceInfo.onOffCommandTemplate, sessionKey),
                    bleManager.commandCharacteristic, null);
        } else {
            bleManager.writeData(deviceInfo.buildTelinkCommand(deviceInfo.statusCommandTemplate, sessionKey),
                    bleManager.commandCharacteristic, null);
        }
    }

    /**
     * setStatusReport fills statusReportCommand in place before it is encrypted.
     */
    public void sendFlagCommand(byte type, boolean isCheck, byte[] sessionKey) {
        deviceInfo.setStatusReport(type, isCheck);

        bleManager.writeData(deviceInfo.buildTelinkCommand(deviceInfo.statusReportCommand, sessionKey),
                bleManager.commandCharacteristic, null);
    }


    /**
     * Only the low 8 bits of changeAlarmNum are kept by the byte cast.
     */
    public void sendTimedConfig(byte res1, byte res2, byte res3, byte res4, byte res5, int changeAlarmNum, byte[] sessionKey) {

        deviceInfo.changeAlarm(res1, res2, res3, res4, res5, (byte) changeAlarmNum);

        bleManager.writeData(deviceInfo.buildTelinkCommand(deviceInfo.changeAlarmCommand, sessionKey),
                bleManager.commandCharacteristic, null);
    }

    public void sendTripleCommand(byte h1, byte h2, byte h3, byte[] sessionKey) {
        deviceInfo.setExtraCommand((byte) 2, h1, h2, h3);
        bleManager.writeData(deviceInfo.buildTelinkCommand(deviceInfo.extraCommand, sessionKey),
                bleManager.commandCharacteristic, null);
    }

    public void sendByteCommand(byte deleteAlarmNum, byte[] sessionKey) {

        deviceInfo.setDeleteAlarm(deleteAlarmNum);
        bleManager.writeData(deviceInfo.buildTelinkCommand(deviceInfo.deleteAlarmCommand, sessionKey),
                bleManager.commandCharacteristic, null);


    }

    public void sendCommand(byte[] sessionKey) {


        bleManager.writeData(deviceInfo.buildTelinkCommand(deviceInfo.colorTemplate, sessionKey),
                bleManager.commandCharacteristic, null);

    }

    public void setConnectionListener(BooleanCallback connectionListener) {
        bleManager.setConnectionListener(connectionListener);
    }

    public void setNotifyListener(WriteCallback listener) {
        bleManager.setNotifyListener(listener);
    }

    /**
     * Built with buildBleCommand and without a session key.
     */
    public void readDeviceStatus(FactoryResetCallback listener) {

        bleManager.writeData(deviceInfo.buildBleCommand(deviceInfo.versionQueryCommand),
                bleManager.commandCharacteristic, new FactoryResetTask(this, listener));
    }


    /**
     * 发送带Callback的命令(带回调接口)
     */
    public void sendCommandWithCallback(int type, byte operation, byte result, byte result1, byte[] sessionKey){

        // Type 0 sends the status template with DisconnectTask. Any other value sends the extra
        // command with ConnectTask.
        if(type == 0){

            bleManager.writeData(deviceInfo.buildTelinkCommand(deviceInfo.statusCommandTemplate, sessionKey),
                    bleManager.commandCharacteristic, new DisconnectTask(this));

        }else{

            //构建扩展命令
            deviceInfo.setExtraCommand((byte) 2,operation,result,result1);

            bleManager.writeData(deviceInfo.buildTelinkCommand(deviceInfo.extraCommand, sessionKey),
                    bleManager.commandCharacteristic, new ConnectTask(this));

        }


    }

    /**
     * The byte cast keeps only the low 8 bits of index.
     */
    public void sendSceneCommand(int index, byte[] sessionKey){

        bleManager.writeData(deviceInfo.buildHeaderCommand((byte) index,sessionKey),
                bleManager.commandCharacteristic, null);
    }

    StatusCallback stateListener;

    public void setStateListener(StatusCallback listener) {
        this.stateListener = listener;
    }

    /**
     * setTime must fill setTimeCommand before it is built. No session key is used.
     */
    public void resetDevice() {
        deviceInfo.setTime();
        bleManager.writeData(deviceInfo.buildBleCommand(deviceInfo.setTimeCommand),
                bleManager.commandCharacteristic, null);
    }

    public void sendPower(boolean isPumpUp, byte[] sessionKey) {

        if (isPumpUp) {
            bleManager.writeData(deviceInfo.buildSecureCommand(true, sessionKey), bleManager.commandCharacteristic, null);
        } else {
            bleManager.writeData(deviceInfo.buildSecureCommand(false, sessionKey), bleManager.commandCharacteristic, null);
        }
    }

    public void sendRawCommand(byte[] sessionKey) {

        bleManager.writeData(deviceInfo.buildTelinkCommand(deviceInfo.delayTemplate, sessionKey),
                bleManager.commandCharacteristic, null);
    }

    public void sendChecksumCommand(int sceneNum, byte[] sessionKey) {

        // The two bytes always sum to 255 mod 256. For example, sceneNum 3 gives 252 (byte -4),
        // and sceneNum 300 gives bytes 44 and 211.
        byte scene_end = (byte) (255 - sceneNum);
        bleManager.writeData(deviceInfo.buildSceneCommand((byte) sceneNum, scene_end, sessionKey),
                bleManager.commandCharacteristic, null);
    }

    public byte[] decrypt(byte[] notifyData) {


        return deviceInfo.decodeReceiveData(notifyData);


    }

}
