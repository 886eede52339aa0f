/*
 * Top-level API for one Telink lamp connection. It owns a BleManager for the GATT link and a
 * TelinkCommandBuilder that builds and encrypts command bytes for a destination address. connect
 * creates the builder from the device address and starts the login chain (ConnectStepOne,
 * EnableNotifyStep, LoginResultCallback), while setMeshName starts a separate chain of
 * pair-characteristic writes that ends in a read. Most lamp commands are one-shot writes to the
 * command characteristic with no completion callback; rename, group, factory reset and user-view
 * writes attach task objects that report back. Received notification bytes can be decoded with
 * decrypt, which uses the same builder.
 */
package com.belretor.oden.dxyled_telink.core.task;

import android.content.Context;

import com.common.lib.ble.callback.BooleanCallback;
import com.common.lib.util.log.TagLogger;
import com.belretor.oden.dxyled_telink.core.TelinkCommandBuilder;
import com.belretor.oden.dxyled_telink.core.task.callback.ConnectCallback;
import com.belretor.oden.dxyled_telink.core.task.callback.FactoryResetCallback;
import com.belretor.oden.dxyled_telink.core.task.callback.GroupCallback;
import com.belretor.oden.dxyled_telink.core.task.callback.ReceiveCallback;
import com.belretor.oden.dxyled_telink.core.task.callback.RenameCallback;
import com.belretor.oden.dxyled_telink.core.task.callback.ResultCallback;
import com.belretor.oden.dxyled_telink.core.task.callback.StatusCallback;
import com.belretor.oden.dxyled_telink.core.task.callback.MeshNameCallback;
import com.belretor.oden.dxyled_telink.core.task.callback.NotifyCallback;

/**
 * ble连接总控制类
 */
public class TelinkBleController {
    /**
     * commandBuilder is created in connect. Every send method dereferences it, so connect must run
     * first.
     */
    BleManager bleManager;
    TelinkCommandBuilder commandBuilder;
    TagLogger logger = new TagLogger("[TelinkBle] ");
    private Context context;


    public TelinkBleController(Context context) {
        logger.info("Create");
        this.context = context;
        // Passes -1 as the connect mode and leaves autoConnect false.
        bleManager = new BleManager(context, -1);
    }

    public TelinkBleController(Context context, boolean autoConnect) {
        logger.info("Create");
        this.context = context;
        // This variant leaves the connect mode at -1 and sets autoConnect instead.
        bleManager = new BleManager(context, autoConnect);
    }

    public void disconnect() {

        bleManager.disconnect();

    }

    public void connect(final String meshName, final String bleName, String bleAddr, final ConnectCallback listener) {
        logger.debug(bleName + ":");
        // Each connect builds a new command builder from this lamp's address, replacing the
        // previous one.
        commandBuilder = new TelinkCommandBuilder(bleAddr);

        // The login command is built before connecting so that ConnectStepOne can write it as soon
        // as services are found.
        commandBuilder.buildLoginCommand(meshName);

        // Chain: ConnectStepOne writes the login command, EnableNotifyStep reads the reply, and
        // LoginResultCallback computes the session key and calls onConnect once the lamp accepts.
        bleManager.connect(bleName, bleAddr, new ConnectStepOne(this, listener));
    }


    public void setLampName(String name, byte[] dst, RenameCallback listener) {
        // The name is converted with the platform default charset, and RenameTask receives the
        // write completion.
        bleManager.writeData(commandBuilder.buildTelinkCommand(commandBuilder.setLedName(name.getBytes()), dst),
                bleManager.commandCharacteristic, new RenameTask(this, listener));
    }

    /**
     * Chain: the index 4 write, then SetStatusStep (index 5), SetModeStep (index 6), ConfirmStep
     * (read), and finally RenameResultCallback calls onMeshNameSet.
     */
    public void setMeshName(String meshName, MeshNameCallback listener) {
        byte[] result = {0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};
        // Copies the name's bytes into a 16-byte buffer padded with zeros. For example, "abc"
        // fills 3 bytes and leaves 13 zeros. A name longer than 16 bytes throws
        // ArrayIndexOutOfBoundsException.
        System.arraycopy(meshName.getBytes(), 0, result, 0, meshName.getBytes().length);
        // The index 4 write starts the chain on the pair characteristic; SetStatusStep runs only
        // if this write succeeds.
        bleManager.writeData(commandBuilder.encryptByIndex((byte) 4, result), bleManager.pairCharacteristic,
                new SetStatusStep(this, listener));

    }

    /**
     * One firmware packet, written as it is (OTA packets are not encrypted) to the OTA
     * characteristic (…1913).
     */
    public void sendOtaPacket(byte[] packet, ResultCallback listener) {
        // Goes straight to writeData, so the packet uses whatever otaCharacteristic discovery
        // left, including null.
        bleManager.writeData(packet, bleManager.otaCharacteristic, listener);
    }

    public void setReceiveListener(ReceiveCallback listener) {
        // The listener gets each notification's raw value, which can then be passed to decrypt.
        bleManager.setReceiveListener(listener);
    }

    public void addAlarm(boolean isGroup, byte mode, byte days, byte hour, byte minute, byte[] dst) {
        // addAlarm fills addAlarmCommand in the builder, and buildTelinkCommand then wraps it for
        // dst, so the two calls must stay in this order.
        commandBuilder.addAlarm(isGroup, mode, days, hour, minute);

        bleManager.writeData(commandBuilder.buildTelinkCommand(commandBuilder.addAlarmCommand, dst),
                bleManager.commandCharacteristic, null);
    }

    public void sendGroupCommand(boolean add, byte groupIndex, byte[] dst, GroupCallback listener) {
        // The group command is built in one call, and GroupOpTask receives the write completion.
        bleManager.writeData(commandBuilder.buildGroupMemberCommand(add, groupIndex, dst), bleManager.commandCharacteristic, new GroupOpTask(this, listener));
    }

    /**
     * true sends lightOnTemplate. false sends lightOffTemplate.
     */
    public void switchLed(boolean isOn, byte[] dst) {
        logger.info("switchLed！");
        if (isOn) {
            // No completion callback is attached to either on or off write.
            bleManager.writeData(commandBuilder.buildTelinkCommand(commandBuilder.lightOnTemplate, dst),
                    bleManager.commandCharacteristic, null);
        } else {
            bleManager.writeData(commandBuilder.buildTelinkCommand(commandBuilder.lightOffTemplate, dst),
                    bleManager.commandCharacteristic, null);
        }
    }

    /**
     * setAlarmEnable fills alarmEnableCommand in place before it is encrypted.
     */
    public void setAlarmEnabled(byte alarmIndex, boolean enable, byte[] dst) {
        commandBuilder.setAlarmEnable(alarmIndex, enable);

        bleManager.writeData(commandBuilder.buildTelinkCommand(commandBuilder.alarmEnableCommand, dst),
                bleManager.commandCharacteristic, null);
    }


    /**
     * Only the low 8 bits of groupFlag are kept by the byte cast.
     */
    public void editAlarm(byte mode, byte days, byte alarmIndex, byte hour, byte minute, int groupFlag, byte[] dst) {

        // changeAlarm fills changeAlarmCommand in the builder before it is wrapped for dst.
        commandBuilder.changeAlarm(mode, days, alarmIndex, hour, minute, (byte) groupFlag);

        bleManager.writeData(commandBuilder.buildTelinkCommand(commandBuilder.changeAlarmCommand, dst),
                bleManager.commandCharacteristic, null);
    }

    public void sendFieldView(byte strongLight, byte lbLight, byte nbLight, byte[] dst) {
        // The three levels fill the builder's shared sceneCommand with mode 2, and that buffer is
        // then wrapped for dst.
        commandBuilder.setSceneCommand((byte) 2, strongLight, lbLight, nbLight);
        bleManager.writeData(commandBuilder.buildTelinkCommand(commandBuilder.sceneCommand, dst),
                bleManager.commandCharacteristic, null);
    }

    public void deleteAlarm(byte alarmIndex, byte[] dst) {

        // setDeleteAlarm updates deleteAlarmCommand before the wrap below.
        commandBuilder.setDeleteAlarm(alarmIndex);
        bleManager.writeData(commandBuilder.buildTelinkCommand(commandBuilder.deleteAlarmCommand, dst),
                bleManager.commandCharacteristic, null);


    }

    public void queryStatus(byte[] dst) {


        // Sends the fixed status query template for dst, with no completion callback.
        bleManager.writeData(commandBuilder.buildTelinkCommand(commandBuilder.statusQueryTemplate, dst),
                bleManager.commandCharacteristic, null);

    }

    public void setConnectionListener(BooleanCallback connectionListener) {
        bleManager.setConnectionListener(connectionListener);
    }

    public void setNotifyListener(NotifyCallback listener) {
        bleManager.setNotifyListener(listener);
    }

    public void factoryReset(FactoryResetCallback listener) {

        // buildBleCommand takes no destination, unlike the per-lamp commands; FactoryResetTask
        // gets the write completion.
        bleManager.writeData(commandBuilder.buildBleCommand(commandBuilder.factoryResetCommand),
                bleManager.commandCharacteristic, new FactoryResetTask(this, listener));
    }


    /**
     * 发送带Callback的命令(带回调接口)
     */
    public void sendUserView(int sw, byte strongLight, byte lbLight, byte nbLight, byte[] dst){

        // Sw 0 sends the light-off template with UserViewOffTask. Any other value sends the scene
        // command with UserViewSceneTask.
        if(sw == 0){

            bleManager.writeData(commandBuilder.buildTelinkCommand(commandBuilder.lightOffTemplate, dst),
                    bleManager.commandCharacteristic, new UserViewOffTask(this));

        }else{

            //构建扩展命令
            commandBuilder.setSceneCommand((byte) 2,strongLight,lbLight,nbLight);

            // sceneCommand is shared with sendFieldView, so the levels set by the most recent call
            // are the ones that get wrapped.
            bleManager.writeData(commandBuilder.buildTelinkCommand(commandBuilder.sceneCommand, dst),
                    bleManager.commandCharacteristic, new UserViewSceneTask(this));

        }


    }

    /**
     * The byte cast keeps only the low 8 bits of brightness.
     */
    public void setBrightness(int brightness, byte[] dst){

        // For example, 300 becomes byte 44, and -1 becomes 255 (byte -1).
        bleManager.writeData(commandBuilder.buildBrightnessCommand((byte) brightness,dst),
                bleManager.commandCharacteristic, null);
    }

    StatusCallback stateListener;

    public void setStateListener(StatusCallback listener) {
        this.stateListener = listener;
    }

    public void syncTime() {
        // setTime fills setTimeCommand, which buildBleCommand then wraps without a destination.
        commandBuilder.setTime();
        bleManager.writeData(commandBuilder.buildBleCommand(commandBuilder.setTimeCommand),
                bleManager.commandCharacteristic, null);
    }

    public void switchGroupLed(boolean isOn, byte[] dst) {

        if (isOn) {
            // Group on/off uses its own builder method rather than the on/off templates that
            // switchLed uses.
            bleManager.writeData(commandBuilder.buildGroupOnOffCommand(true, dst), bleManager.commandCharacteristic, null);
        } else {
            bleManager.writeData(commandBuilder.buildGroupOnOffCommand(false, dst), bleManager.commandCharacteristic, null);
        }
    }

    public void requestAlarms(byte[] dst) {

        // Sends the alarm query template for dst, with no completion callback.
        bleManager.writeData(commandBuilder.buildTelinkCommand(commandBuilder.alarmQueryTemplate, dst),
                bleManager.commandCharacteristic, null);
    }

    public void setColorTemp(int colorTemp, byte[] dst) {

        // The two bytes always sum to 255 mod 256. For example, colorTemp 3 gives 252 (byte -4),
        // and colorTemp 300 gives bytes 44 and 211.
        byte colorTempComplement = (byte) (255 - colorTemp);
        bleManager.writeData(commandBuilder.buildColorTempCommand((byte) colorTemp, colorTempComplement, dst),
                bleManager.commandCharacteristic, null);
    }

    public byte[] decrypt(byte[] notifyData) {


        // Decodes with the builder from the latest connect, so the data should come from that same
        // connection.
        return commandBuilder.decodeReceiveData(notifyData);


    }

}
