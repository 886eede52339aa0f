/*
 * Parses the server time reply and, when status is true, stores the server time minus the local
 * clock in prefs as timeDelayFromService.
 */
package com.belretor.oden.dxyled_telink.app.Activity;

import com.belretor.oden.dxyled_telink.app.util.LogUtil;
import com.belretor.oden.dxyled_telink.core.DeviceController;

import org.json.JSONException;
import org.json.JSONObject;

class SyncTimeListener implements DeviceController.ResultCallback {
    private final FlashActivity flashActivity;
    
    SyncTimeListener(FlashActivity flashActivityParam) { 
        this.flashActivity = flashActivityParam;
    }
    
    @Override
    public void onResult(String dataParam) { 
        LogUtil.log("[FlashActivity] syncTime: " + dataParam);
        LogUtil.log("[FlashActivity] syncTime: System.currentTimeMillis()" + System.currentTimeMillis());
        JSONObject json;
        try {
            json = new JSONObject(dataParam);
            // Both keys are read before status is checked, so a reply without server_time throws
            // and stores nothing. Any parse error is only printed.
            boolean status = json.getBoolean("status");
            long serviceTime = json.getLong("server_time");
            // Example: a server_time of 1000 and a local clock of 400 store 600, so a positive
            // value means the server is ahead.
            if (status) {
                // update time
                flashActivity.prefs.timeDelayFromService().put(serviceTime - System.currentTimeMillis());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
