/*
 * Keeps the per-connection state of one light (mesh key, session key, send and receive nonces,
 * rolling sequence number) and turns byte templates into encrypted frames with TelinkCrypto. The
 * order is: construct with the device MAC to seed both nonces, buildLoginCommand to derive meshKey
 * and the login frame, computeSessionKey with the device's reply, then any builder method.
 * Builders write the sequence number and destination into a shared template, encrypt everything
 * after the first three bytes with sessionKeys and sendNonce, and advance the sequence. The set*
 * and alarm methods only fill template bytes in place; they encrypt nothing.
 */
package com.belretor.oden.dxyled_telink.core;

import android.util.Log;

import com.belretor.oden.dxyled_telink.app.util.BleUtils;
import com.belretor.oden.dxyled_telink.app.util.LogUtil;

import java.util.Calendar;

/**
 * Builds the proprietary Telink BLE command frame.
 */
public class TelinkCommandBuilder {

    /**
     * The first 8 bytes are the client random used in both buildLoginCommand and
     * computeSessionKey; the whole 16-byte array is the block encrypted during login.
     */
    public byte[] randomPrefix = {-96, -95, -94, -93, -92, -91, -90, -89,
            0, 0, 0, 0, 0, 0, 0, 0};
    /**
     * Template layout as the builders use it: byte 2 takes the sequence number, bytes 5 and 6 take
     * dst[1] and dst[0], and the first three bytes stay in clear and feed sendNonce[5..7]. The
     * arrays are public and mutated in place, so values from an earlier call remain until
     * overwritten.
     */
    public byte[] lightOnTemplate = {17, 17, 17, 0, 0, 0, 0, -48, 17, 2, 1, 1, 0};
    public byte[] lightOffTemplate = {17, 17, 18, 0, 0, 0, 0, -48, 17, 2, 0, 1, 0};
    public byte[] groupAddTemplate = {17, 17, 32, 0, 0, 0, 0, -41, 17, 2, 1, 0, -128};
    public byte[] groupRemoveTemplate = {17, 17, 64, 0, 0, 0, 0, -41, 17, 2, 0, 0, -128};
    public byte[] groupOnTemplate = {17, 17, 49, 0, 0, 0, -128, -48, 17, 2, 1, 1, 0};
    public byte[] groupOffTemplate = {17, 17, 50, 0, 0, 0, -128, -48, 17, 2, 0, 1, 0};
    public byte[] luminanceTemplate = {17, 17, 18, 0, 0, 0, 0, -46, 17, 2, 10};
    public byte[] colorTempTemplate = {17, 17, -124, 0, 0, 0, 0, -30, 17, 2, 4, 0, 0, 0};
    public byte[] groupTemplate = {17, 17, -124, 0, 0, 0, 0, -38, 17, 2, 16};
    public byte[] statusQueryTemplate = {17, 17, -124, 0, 0, 0, 0, -22, 17, 2, 16};
    public byte[] brightnessTemplate = {17, 17, -124, 0, 0, 0, 0, -30, 17, 2, 2, 0};
    public byte[] modeTemplate = {17, 17, 87, 0, 0, 0, 0, -24, 17, 2, 16};
    /**
     * Bytes 10 to 16 are overwritten by setTime.
     */
    public byte[] setTimeCommand = {17, 17, 90, 0, 0, -1, -1, -28, 17, 2, -33, 7, 1, 2, 3, 4, 5};
    public byte[] alarmQueryTemplate = {17, 17, 91, 0, 0, 0, 0, -26, 17, 2, 96};
    /**
     * Bytes 12 to 17 are filled by addAlarm; changeAlarm fills bytes 11 to 17 of the next array.
     */
    public byte[] addAlarmCommand = {17, 17, 92, 0, 0, 0, 0, -27, 17, 2, 0, 0, -112, 0, 2, 1, 2, 0, 0};
    public byte[] changeAlarmCommand = {17, 17, 100, 0, 0, 0, 0, -27, 17, 2, 2, 2, -112, 1, 2, 1, 2, 0, 0};
    /**
     * deleteAlarmCommand takes its index at byte 11, and alarmEnableCommand takes the
     * enable/disable value at byte 10 and the index at byte 11.
     */
    public byte[] deleteAlarmCommand = {17, 17, 93, 0, 0, 0, 0, -27, 17, 2, 1, 0, 0, 0, 0, 0, 0, 0};
    public byte[] alarmEnableCommand = {17, 17, 6, 0, 0, 0, 0, -27, 17, 2, 3, 0, 0, 0, 0, 0, 0, 0};
    public byte[] resetCommand = {17, 17, 114, 0, 0, 1, -128, -32, 17, 2, -1, -1};
    public byte[] factoryResetCommand = {17, 17, 20, 0, 0, 0, 0, -12, 17, 2};
    /**
     * Bytes 10 to 13 are filled by setSceneCommand.
     */
    public byte[] sceneCommand = {17, 17, -124, 0, 0, 0, 0, -13, 17, 2, 2, 0, 0, 0};

    /**
     * Cycles 0 to 113 through advanceSequence, so the signed byte never wraps negative.
     */
    public byte sequenceNumber = 0;
    /**
     * Null until buildLoginCommand runs, so computeSessionKey must come after it.
     */
    public byte[] meshKey;
    /**
     * Layout: [0..2] hold the MAC bytes in reverse order, [3] holds MAC byte 2, [4] is 1, and
     * [5..7] are rewritten on every send with the frame's first three bytes.
     */
    public int[] sendNonce = new int[8];
    /**
     * [0..2] hold the reversed MAC bytes; [3..7] are rewritten by decodeReceiveData with the first
     * five bytes of each received frame.
     */
    public int[] receiveNonce = new int[8];
    public String defaultPassword = "123";
    /**
     * All zeros until computeSessionKey; every builder and decodeReceiveData use it.
     */
    public int[] sessionKeys = new int[16];
    /**
     * After buildLoginCommand: byte 0 is 12, bytes 1 to 8 the random prefix, and bytes 9 to 16 the
     * first 8 encrypted bytes. The copy is identical except byte 0 is 8.
     */
    public byte[] loginCommand = new byte[17];
    public byte[] loginCommandCopy = new byte[17];

    /**
     * Colons are stripped and the hex decoded, so the MAC must give six bytes. For bytes b0..b5,
     * sendNonce starts b5, b4, b3, b2, 1 and receiveNonce starts b5, b4, b3.
     */
    public TelinkCommandBuilder(String mac) {
        byte[] macBytes = BleUtils.hexStringToBytes(mac.replaceAll(":", ""));
        for (int i = 0; i < 3; i++) {
            this.sendNonce[i] = macBytes[5 - i];
            this.receiveNonce[i] = macBytes[5 - i];
        }
        this.sendNonce[3] = macBytes[2];
        this.sendNonce[4] = 1;
    }

    /**
     * Derives meshKey from the mesh name and a fixed string, encrypts the 16-byte randomPrefix
     * with it, and packs the login frame.
     */
    public void buildLoginCommand(String meshName) {
        LogUtil.log("getLoginCommand meshName: "+meshName);
        this.meshKey = TelinkCrypto.makeKey(meshName,"123");
        int[] encrypted = TelinkCrypto.encrypt(this.randomPrefix, this.meshKey);
        // Copying encrypted[i] up to i+8 before overwriting slot i keeps the first 8 encrypted
        // bytes; the last 8 are dropped and slots 0 to 7 become the plaintext random bytes as 0 to
        // 255 ints.
        for (int i = 0; i < 8; i++) {
            encrypted[i + 8] = encrypted[i];
            encrypted[i] = this.randomPrefix[i] & 0xFF;
        }
        this.loginCommand[0] = 12;
        for (int i = 1; i < 17; i++) {
            this.loginCommand[i] = (byte) encrypted[i - 1];
        }
        Log.d("oden","loginCommand : "+BleUtils.bytesToHex(this.loginCommand));
        System.arraycopy(this.loginCommand,0,this.loginCommandCopy,0,17);
        this.loginCommandCopy[0] = 8;
    }

    /**
     * The 16-byte input is the client random followed by response bytes 1 to 8, so the response
     * must hold at least 9 bytes. It is encrypted with meshKey to give sessionKeys, which every
     * later frame depends on.
     */
    public void computeSessionKey(byte[] response) {
        byte[] rand = new byte[16];
        for (int i = 0; i < 8; i++) {
            rand[i] = this.randomPrefix[i];
            rand[i + 8] = response[i + 1];
        }
        Log.d("oden","rand: "+BleUtils.bytesToHex(rand,false));
        this.sessionKeys = TelinkCrypto.encrypt(this.meshKey, rand);
    }

    /**
     * Returns 17 bytes: cmdIndex, then 16 bytes encrypted with the session key. Index 4 encrypts
     * the caller's payload and 5 and 6 encrypt fixed blocks; any other index leaves all 16 bytes
     * zero.
     */
    public byte[] encryptByIndex(byte cmdIndex, byte[] payload) {
        byte[] sk = new byte[16];
        int[] encrypted = new int[16];

        for (int i = 0; i < 16; i++) {
            sk[i] = (byte) this.sessionKeys[i];
        }

        byte[] result = new byte[17];
        result[0] = cmdIndex;

        switch (cmdIndex) {
            case 4:
                encrypted = TelinkCrypto.encrypt(sk, payload);
                break;
            case 5:
                byte[] cmd5 = {49, 50, 51, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};
                encrypted = TelinkCrypto.encrypt(sk, cmd5);
                break;
            case 6:
                byte[] cmd6 = {-64, -63, -62, -61, -60, -59, -58, -57, -40, -39, -38, -37, -36, -35, -34, -33};
                encrypted = TelinkCrypto.encrypt(sk, cmd6);
        }

        for (int i = 0; i < 16; i++) {
            result[i + 1] = (byte) encrypted[i];
        }
        return result;
    }

    /**
     * Increments until the value passes 112: 112 becomes 113, then 113 resets to 0.
     */
    private void advanceSequence() {
        if (sequenceNumber > 112) {
            sequenceNumber = 0;
        } else {
            sequenceNumber++;
        }
    }

    /**
     * Needs a 13-byte template. The 10 bytes encrypted are template[3..10] plus template[11..12],
     * with template[5..12] as the second input. The result is the three clear bytes followed by
     * those 10 encrypted bytes. Example: with sequence 5 and cmdIndex 3, template[2] and
     * sendNonce[7] both become 5 and template[11] becomes 3.
     */
    private byte[] buildIndexedCommand(byte[] template, byte cmdIndex, byte[] dst) {
        byte[] predata = new byte[10];
        byte[] da = new byte[8];
        byte[] result = new byte[13];
        template[5] = dst[1];
        template[6] = dst[0];
        template[11] = cmdIndex;
        template[2] = sequenceNumber;
        Log.d("oden", "bleCommand index: " + cmdIndex);

        for (int i = 0; i < 3; i++) {
            sendNonce[i + 5] = template[i];
        }

        for (int i = 0; i < 8; i++) {
            predata[i] = template[i + 3];
            da[i] = template[i + 5];
        }

        System.arraycopy(template, 11, predata, 8, 2);
        int[] encrypted = TelinkCrypto.encrypt(sessionKeys, sendNonce, predata, 2, da, (byte) da.length);

        System.arraycopy(template, 0, result, 0, 3);
        for (int i = 0; i < 10; i++) {
            result[i + 3] = (byte) encrypted[i];
        }

        Log.d("oden", "command: " + BleUtils.bytesToHex(result, false));
        advanceSequence();
        return result;
    }

    /**
     * Same framing as buildIndexedCommand, except byte 11 keeps its template value instead of
     * taking an index.
     */
    private byte[] buildGroupCommand(byte[] template, byte[] dst) {
        byte[] predata = new byte[10];
        byte[] da = new byte[8];
        byte[] result = new byte[13];
        template[5] = dst[1];
        template[6] = dst[0];
        template[2] = sequenceNumber;
        Log.d("oden", "bleCommand index: " + dst[1]);

        for (int i = 0; i < 3; i++) {
            sendNonce[i + 5] = template[i];
        }

        for (int i = 0; i < 8; i++) {
            predata[i] = template[i + 3];
            da[i] = template[i + 5];
        }

        System.arraycopy(template, 11, predata, 8, 2);
        int[] encrypted = TelinkCrypto.encrypt(sessionKeys, sendNonce, predata, 2, da, (byte) da.length);

        System.arraycopy(template, 0, result, 0, 3);
        for (int i = 0; i < 10; i++) {
            result[i + 3] = (byte) encrypted[i];
        }

        Log.d("oden", "command: " + BleUtils.bytesToHex(result, false));
        advanceSequence();
        return result;
    }

    /**
     * Inverse of the send framing, using receiveNonce. For a 20-byte frame, length is 15 and auth
     * is 13: receiveNonce[3..7] = command[0..4], da[0..12] = command[5..17], auth =
     * command[7..19], then command[13..14] fill da[13..14]. The frame needs at least 7 bytes, and
     * the returned array has command.length - 5 bytes.
     */
    public byte[] decodeReceiveData(byte[] command) {
        int length = command.length - 5;
        int[] decrypted = new int[length];
        byte[] da = new byte[length];
        byte[] auth = new byte[length - 2];
        byte[] result = new byte[length];

        // Each frame's own header bytes finish the nonce, so this must run before decrypt.
        for (int i = 0; i < 5; i++) {
            receiveNonce[i + 3] = command[i];
        }

        for (int i = 0; i < length - 2; i++) {
            da[i] = command[i + 5];
            auth[i] = command[i + 7];
        }

        System.arraycopy(command, length - 2, da, length - 2, 2);
        decrypted = TelinkCrypto.decrypt(sessionKeys, receiveNonce, da, 2, auth, (byte) auth.length);

        for (int i = 0; i < length; i++) {
            result[i] = (byte) decrypted[i];
        }

        Log.d("oden", "getReceiveData: " + BleUtils.bytesToHex(result, false));
        return result;
    }

    /**
     * Encrypts a frame of any length of at least 5 bytes with no destination change. The first
     * three bytes stay in clear and the rest is replaced by its encryption. Example: the 17-byte
     * setTimeCommand gives length 14 and auth 12, and a 17-byte result.
     */
    public byte[] buildBleCommand(byte[] command) {
        int length = command.length - 3;
        int[] encrypted = new int[length];
        byte[] da = new byte[length];
        byte[] auth = new byte[length - 2];
        byte[] result = new byte[length + 3];

        // Writes into the caller's array, so the passed template keeps the sequence number used.
        command[2] = sequenceNumber;

        for (int i = 0; i < 3; i++) {
            sendNonce[i + 5] = command[i];
        }

        for (int i = 0; i < length - 2; i++) {
            da[i] = command[i + 3];
            auth[i] = command[i + 5];
        }

        System.arraycopy(command, length - 2, da, length - 2, 2);
        encrypted = TelinkCrypto.encrypt(sessionKeys, sendNonce, da, 2, auth, (byte) auth.length);

        System.arraycopy(command, 0, result, 0, 3);
        for (int i = 0; i < length; i++) {
            result[i + 3] = (byte) encrypted[i];
        }

        Log.d("oden", "bleCommand: " + BleUtils.bytesToHex(result, false));
        advanceSequence();
        return result;
    }

    /**
     * Same as buildBleCommand, but first writes the destination into bytes 5 and 6 (dst[1], then
     * dst[0]).
     */
    public byte[] buildTelinkCommand(byte[] command, byte[] dst) {
        int length = command.length - 3;
        int[] encrypted = new int[length];
        byte[] da = new byte[length];
        byte[] auth = new byte[length - 2];
        byte[] result = new byte[length + 3];

        command[5] = dst[1];
        command[6] = dst[0];
        command[2] = sequenceNumber;

        for (int i = 0; i < 3; i++) {
            sendNonce[i + 5] = command[i];
        }

        for (int i = 0; i < length - 2; i++) {
            da[i] = command[i + 3];
            auth[i] = command[i + 5];
        }

        System.arraycopy(command, length - 2, da, length - 2, 2);
        encrypted = TelinkCrypto.encrypt(sessionKeys, sendNonce, da, 2, auth, (byte) auth.length);

        System.arraycopy(command, 0, result, 0, 3);
        for (int i = 0; i < length; i++) {
            result[i + 3] = (byte) encrypted[i];
        }

        LogUtil.log("TelinkBleClass command: " + BleUtils.bytesToHex(result, false));
        advanceSequence();
        return result;
    }

    /**
     * Picks the add or remove template; groupIndex ends up in byte 11 of the chosen template.
     */
    public byte[] buildGroupMemberCommand(boolean add, byte groupIndex, byte[] dst) {
        return add ? buildIndexedCommand(groupAddTemplate, groupIndex, dst)
                : buildIndexedCommand(groupRemoveTemplate, groupIndex, dst);
    }

    public byte[] buildGroupOnOffCommand(boolean isOn, byte[] dst) {
        return isOn ? buildGroupCommand(groupOnTemplate, dst)
                : buildGroupCommand(groupOffTemplate, dst);
    }

    /**
     * Needs an 11-byte layout: brightness at byte 10, 8 encrypted bytes built from template[3..8]
     * plus template[9..10], with template[5..10] as the second input. The result is 3 clear bytes
     * plus 8 encrypted bytes.
     */
    public byte[] buildBrightnessCommand(byte brightness, byte[] dst) {
        byte[] predata = new byte[8];
        byte[] da = new byte[6];
        byte[] result = new byte[11];
        luminanceTemplate[2] = sequenceNumber;
        luminanceTemplate[10] = brightness;
        luminanceTemplate[6] = dst[0];
        luminanceTemplate[5] = dst[1];

        for (int i = 0; i < 3; i++) {
            sendNonce[i + 5] = luminanceTemplate[i];
        }

        for (int i = 0; i < 6; i++) {
            predata[i] = luminanceTemplate[i + 3];
            da[i] = luminanceTemplate[i + 5];
        }

        System.arraycopy(luminanceTemplate, 9, predata, 6, 2);
        int[] encrypted = TelinkCrypto.encrypt(sessionKeys, sendNonce, predata, 2, da, (byte) da.length);

        System.arraycopy(luminanceTemplate, 0, result, 0, 3);
        for (int i = 0; i < 8; i++) {
            result[i + 3] = (byte) encrypted[i];
        }

        advanceSequence();
        Log.d("oden", "command: " + BleUtils.bytesToHex(result, false));
        return result;
    }

    /**
     * Uses the 14-byte template: the two values go in bytes 12 and 13. The 11 bytes encrypted are
     * template[3..11] with template[9..10] copied into the last two slots, and template[5..13] is
     * the second input. The result is 3 clear bytes plus 11 encrypted bytes.
     */
    public byte[] buildColorTempCommand(byte colorTemp, byte colorTempComplement, byte[] dst) {
        byte[] predata = new byte[11];
        byte[] da = new byte[9];
        byte[] result = new byte[14];
        colorTempTemplate[2] = sequenceNumber;
        colorTempTemplate[12] = colorTemp;
        colorTempTemplate[13] = colorTempComplement;
        colorTempTemplate[6] = dst[0];
        colorTempTemplate[5] = dst[1];

        for (int i = 0; i < 3; i++) {
            sendNonce[i + 5] = colorTempTemplate[i];
        }

        for (int i = 0; i < 9; i++) {
            predata[i] = colorTempTemplate[i + 3];
            da[i] = colorTempTemplate[i + 5];
        }

        System.arraycopy(colorTempTemplate, 9, predata, 9, 2);
        int[] encrypted = TelinkCrypto.encrypt(sessionKeys, sendNonce, predata, 2, da, (byte) da.length);

        System.arraycopy(colorTempTemplate, 0, result, 0, 3);
        for (int i = 0; i < 11; i++) {
            result[i + 3] = (byte) encrypted[i];
        }

        Log.d("oden", "command: " + BleUtils.bytesToHex(result, false));
        advanceSequence();
        return result;
    }

    /**
     * Fills setTimeCommand from the device's local clock without encrypting or advancing the
     * sequence.
     */
    public void setTime() {
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        // Calendar.MONTH counts from 0, so one is added to get months 1 to 12.
        int month = calendar.get(Calendar.MONTH) + 1;
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);
        int second = calendar.get(Calendar.SECOND);

        // The year goes low byte first: a value 0x0ABC stores 0xBC in byte 10 and 0x0A in byte 11.
        // The mask keeps the high byte within 0 to 127.
        setTimeCommand[10] = (byte) (year & 0xFF);
        setTimeCommand[11] = (byte) ((year >> 8) & 0x7F);
        setTimeCommand[12] = (byte) month;
        setTimeCommand[13] = (byte) day;
        setTimeCommand[14] = (byte) hour;
        setTimeCommand[15] = (byte) minute;
        setTimeCommand[16] = (byte) second;

        LogUtil.log("setTime: comSetTime[10]" + setTimeCommand[10]);
        String str = "ST," + setTimeCommand[10];
        LogUtil.log("setTime: String[10]" + str);
        LogUtil.log("setTime: comSetTime[11]" + setTimeCommand[11]);
        LogUtil.log("setTime: comSetTime[12]" + setTimeCommand[12]);
        LogUtil.log("setTime: comSetTime[13]" + setTimeCommand[13]);
        LogUtil.log("setTime: comSetTime[14]" + setTimeCommand[14]);
        LogUtil.log("setTime: comSetTime[15]" + setTimeCommand[15]);
        LogUtil.log("setTime: comSetTime[16]" + setTimeCommand[16]);
        LogUtil.log("setTime: " + BleUtils.bytesToHex(setTimeCommand));
    }

    /**
     * Fills addAlarmCommand only. When days is -128, a calendar date is stored instead of the days
     * byte. The date moves to tomorrow if the alarm's minute of the day has already passed: 07:30
     * is 450 and a current 09:00 is 540, so the date advances, while an equal minute keeps today.
     */
    public void addAlarm(boolean isGroup, byte mode, byte days, byte hour, byte minute) {
        if (days == -128) {
            Calendar calendar = Calendar.getInstance();
            int targetMinutes = (hour * 60) + minute;
            int currentMinutes = (calendar.get(Calendar.HOUR_OF_DAY) * 60) + calendar.get(Calendar.MINUTE);
            if (targetMinutes < currentMinutes) {
                LogUtil.log("往后推一天");
                calendar.add(Calendar.DATE, 1);
            }
            // The two branches differ in the flag ORed onto mode (0x80 with a date, 0x90 with the
            // days byte in byte 14 and byte 13 zeroed).
            addAlarmCommand[12] = (byte)(mode | 0x80);
            addAlarmCommand[13] = (byte)(calendar.get(Calendar.MONTH) + 1);
            addAlarmCommand[14] = (byte)calendar.get(Calendar.DAY_OF_MONTH);
        } else {
            addAlarmCommand[12] = (byte)(mode | 0x90);
            addAlarmCommand[13] = 0;
            addAlarmCommand[14] = days;
        }
        addAlarmCommand[15] = hour;
        addAlarmCommand[16] = minute;
        // Byte 17 is 1 for a group target and 0 otherwise.
        if (isGroup) {
            addAlarmCommand[17] = 1;
        } else {
            addAlarmCommand[17] = 0;
        }
        LogUtil.log("comAddAlarm[12]: " + addAlarmCommand[12]);
        LogUtil.log("comAddAlarm[13]: " + addAlarmCommand[13]);
        LogUtil.log("comAddAlarm[14]: " + addAlarmCommand[14]);
        LogUtil.log("comAddAlarm[15]: " + addAlarmCommand[15]);
        LogUtil.log("comAddAlarm[16]: " + addAlarmCommand[16]);
        LogUtil.log("comAddAlarm[17]: " + addAlarmCommand[17]);
    }

    /**
     * Same date rule and mode flags as addAlarm, plus the alarm index in byte 11 and the caller's
     * groupFlag stored unchanged in byte 17.
     */
    public void changeAlarm(byte mode, byte days, byte alarmIndex, byte hour, byte minute, byte groupFlag) {
        changeAlarmCommand[11] = alarmIndex;
        if (days == -128) {
            Calendar calendar = Calendar.getInstance();
            int targetMinutes = (hour * 60) + minute;
            int currentMinutes = (calendar.get(Calendar.HOUR_OF_DAY) * 60) + calendar.get(Calendar.MINUTE);
            if (targetMinutes < currentMinutes) {
                LogUtil.log("往后推一天");
                calendar.add(Calendar.DATE, 1);
            }
            changeAlarmCommand[12] = (byte)(mode | 0x80);
            changeAlarmCommand[13] = (byte)(calendar.get(Calendar.MONTH) + 1);
            changeAlarmCommand[14] = (byte)calendar.get(Calendar.DAY_OF_MONTH);
        } else {
            changeAlarmCommand[12] = (byte)(mode | 0x90);
            changeAlarmCommand[13] = 0;
            changeAlarmCommand[14] = days;
        }
        changeAlarmCommand[15] = hour;
        changeAlarmCommand[16] = minute;
        changeAlarmCommand[17] = groupFlag;
        LogUtil.log("comChangeAlarm[11]: " + changeAlarmCommand[11]);
        LogUtil.log("comChangeAlarm[12]: " + changeAlarmCommand[12]);
        LogUtil.log("comChangeAlarm[13]: " + changeAlarmCommand[13]);
        LogUtil.log("comChangeAlarm[14]: " + changeAlarmCommand[14]);
        LogUtil.log("comChangeAlarm[15]: " + changeAlarmCommand[15]);
        LogUtil.log("comChangeAlarm[16]: " + changeAlarmCommand[16]);
    }

    public void setDeleteAlarm(byte alarmIndex) {
        deleteAlarmCommand[11] = alarmIndex;
    }

    /**
     * Byte 10 is 3 to enable and 4 to disable.
     */
    public void setAlarmEnable(byte alarmIndex, boolean enable) {
        if (enable) {
            alarmEnableCommand[10] = 3;
        } else {
            alarmEnableCommand[10] = 4;
        }
        alarmEnableCommand[11] = alarmIndex;
    }

    /**
     * Returns a new plaintext frame: a fixed 10-byte header followed by the name bytes, so an
     * n-byte name gives n + 10 bytes. Byte 2 is fixed at 6 rather than the sequence number, and
     * nothing here encrypts or advances the sequence.
     */
    public byte[] setLedName(byte[] nameBytes) {
        LogUtil.log("setLedName: " + BleUtils.bytesToHex(nameBytes));
        int length = nameBytes.length;
        byte[] command = new byte[length + 10];
        command[0] = 17;
        command[1] = 17;
        command[2] = 6;
        command[3] = 0;
        command[4] = 0;
        command[5] = 0;
        command[6] = 0;
        command[7] = (byte)240;
        command[8] = 17;
        command[9] = 2;
        System.arraycopy(nameBytes, 0, command, 10, length);
        return command;
    }

    /**
     * Only stores the four values in sceneCommand bytes 10 to 13; the frame is encrypted
     * elsewhere.
     */
    public void setSceneCommand(byte subCommand, byte strongLight, byte lbLight, byte nbLight) {
        sceneCommand[10] = subCommand;
        sceneCommand[11] = strongLight;
        sceneCommand[12] = lbLight;
        sceneCommand[13] = nbLight;
    }
}
