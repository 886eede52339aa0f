package com.belretor.oden.dxyled_telink.core;

import android.content.Context;
import android.os.Handler;

import com.belretor.oden.dxyled_telink.app.util.BleUtils;
import com.belretor.oden.dxyled_telink.app.util.LogUtil;
import com.belretor.oden.dxyled_telink.model.ConnectStatue;

public class OtaManager {
    Context context;
    private Handler handler;

    byte[] otaBuffer = new byte[20];
    byte[] ackBuffer = new byte[4];

    int packetOffset = 0;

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
        }else{
            LogUtil.log("OtaManager: connectBle");
        }
    }
}
