package com.belretor.oden.dxyled_telink.core;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import com.belretor.oden.dxyled_telink.app.Service.BleManagerService;
import com.belretor.oden.dxyled_telink.app.util.BleUtils;
import com.belretor.oden.dxyled_telink.app.util.LogUtil;
import com.belretor.oden.dxyled_telink.core.task.callback.ResultCallback;
import com.belretor.oden.dxyled_telink.model.ConnectStatue;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Firmware upgrade of the directly connected lamp over the OTA characteristic (…1913). Each packet
 * is otaBuffer: 2-byte packet index (little endian), 16 firmware bytes (the last packet padded with
 * 0xFF) and the CRC-16 (poly 0xA001, init 0xFFFF, little endian) of those 18 bytes. The next packet
 * goes when the lamp has taken the previous one. The transfer ends with ackBuffer: the index of the
 * last packet and its complement. Progress goes out as ACTION_OTA_SHOW {packets sent, packets},
 * the end as ACTION_OTA_SUCCESS.
 */
public class OtaManager implements ResultCallback {
    Context context;
    private Handler handler;

    byte[] otaBuffer = new byte[20];
    byte[] ackBuffer = new byte[4];

    int packetOffset = 0;

    private byte[] firmware;
    private int packetCount;

    /**
     * buffer needs at least 2 bytes; byte 1 is compared with a byte derived from the connected
     * device's address.
     */
    public OtaManager(Context context, byte[] buffer, String keyAddress) {
        this.context = context;
        // Bound to the looper of the constructing thread, which must have one.
        handler = new Handler();

        if(buffer[1] == BleUtils.parseMacByte(true, ConnectStatue.bleOriginalAddr)){
            LogUtil.log("OtaManager: mBle = BleManagerService.mBle;");
            // Only a match starts OTA; otherwise the call only logs.
            BleUtils.sendStringExtra(context, "ACTION_START_OTA", "ValueAddress", keyAddress);
            handler.post(new OtaStartRunnable(this, keyAddress));
        }else{
            LogUtil.log("OtaManager: connectBle");
        }
    }

    /**
     * Reads the downloaded firmware file and sends its first packet.
     */
    void start(String path) {
        File file = new File(path);
        firmware = new byte[(int) file.length()];
        try {
            InputStream in = new FileInputStream(file);
            int read = 0;
            while (read < firmware.length) {
                int len = in.read(firmware, read, firmware.length - read);
                if (len < 0) break;
                read += len;
            }
            in.close();
        } catch (IOException e) {
            LogUtil.log("OtaManager: cannot read " + path);
            return;
        }
        packetCount = (firmware.length + 15) / 16;
        packetOffset = 0;
        sendPacket();
    }

    private void sendPacket() {
        if (packetOffset < packetCount) {
            otaBuffer[0] = (byte) packetOffset;
            otaBuffer[1] = (byte) (packetOffset >> 8);
            for (int i = 0; i < 16; i++) {
                int pos = packetOffset * 16 + i;
                otaBuffer[2 + i] = pos < firmware.length ? firmware[pos] : (byte) 0xFF;
            }
            int crc = crc16(otaBuffer, 18);
            otaBuffer[18] = (byte) crc;
            otaBuffer[19] = (byte) (crc >> 8);
            BleManagerService.meshConnector.sendOtaPacket(otaBuffer, this);
        } else {
            int last = packetCount - 1;
            ackBuffer[0] = (byte) last;
            ackBuffer[1] = (byte) (last >> 8);
            ackBuffer[2] = (byte) ~last;
            ackBuffer[3] = (byte) (~last >> 8);
            BleManagerService.meshConnector.sendOtaPacket(ackBuffer, this);
        }
    }

    /**
     * The lamp has taken the packet last written.
     */
    @Override
    public void onComplete() {
        if (packetOffset < packetCount) {
            packetOffset++;
            // Progress after every 8 packets (128 bytes) and after the last one.
            if (packetOffset % 8 == 0 || packetOffset == packetCount) {
                Intent intent = new Intent("ACTION_OTA_SHOW");
                intent.putExtra("ValueAddress", new int[]{packetOffset, packetCount});
                context.sendBroadcast(intent);
            }
            sendPacket();
        } else {
            LogUtil.log("OtaManager: " + packetCount + " packets sent");
            BleUtils.sendAction(context, "ACTION_OTA_SUCCESS");
        }
    }

    public static int crc16(byte[] data, int length) {
        int crc = 0xFFFF;
        for (int i = 0; i < length; i++) {
            crc ^= data[i] & 0xFF;
            for (int bit = 0; bit < 8; bit++) {
                crc = (crc & 1) != 0 ? (crc >>> 1) ^ 0xA001 : crc >>> 1;
            }
        }
        return crc;
    }
}
