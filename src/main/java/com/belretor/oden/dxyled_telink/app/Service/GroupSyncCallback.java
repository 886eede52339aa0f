/*
 * Handles the group sync reply. When the JSON sets needDoSync, its items are parsed into GroupInfo
 * objects and written through GroupSqlSync with the user's stored rights. The returned handle
 * count is then stored for the next request.
 */
package com.belretor.oden.dxyled_telink.app.Service;

import com.belretor.oden.dxyled_telink.app.util.LogUtil;
import com.belretor.oden.dxyled_telink.core.DeviceController;
import com.belretor.oden.dxyled_telink.core.GroupSqlSync;
import com.belretor.oden.dxyled_telink.model.freeCloud.GroupInfo;
import com.google.gson.Gson;

import java.lang.reflect.Type;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

class GroupSyncCallback implements DeviceController.SyncCallback {

    final BleManagerService service;

    GroupSyncCallback(BleManagerService service) {
        this.service = service;
    }

    @Override
    public void onSync(String result) {
        LogUtil.log("syncGroupInfo: " + result);
        // The handle count is stored last, so any JSONException leaves the previous count in place
        // and the next sync sends it again.
        try {
            JSONObject obj = new JSONObject(result);
            if (obj.getBoolean("needDoSync")) {
                LogUtil.log("[BleManagerService] syncGroupInfo needDoSync");
                Gson gson = new Gson();
                Type listGroupInfoType = new GroupInfoListType(this).getType();
                // getString returns the items value as text, which Gson parses with the list type.
                List<GroupInfo> groupInfos = gson.fromJson(obj.getString("items"), listGroupInfoType);
                GroupSqlSync.syncGroupInfo(service, groupInfos, service.prefs.userRight().get(), service.prefs.userRightDetail().get());
                service.prefs.handleCount().put(obj.getInt("handle_count"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

}
