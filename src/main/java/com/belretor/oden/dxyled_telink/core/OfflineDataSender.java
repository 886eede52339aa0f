/*
 * Replays group edits queued in GroupInfoOfflineTab to the cloud once a network is up.
 * sendOfflineData reads every queued row, picks a DeviceController call by the row's type and
 * passes that row's fields with its freshTime; rows are not removed here. Once the queue has been
 * handed on, even an empty one, it broadcasts ACTION_START_GROUP_SYNC; with no usable network it
 * does nothing at all.
 */
package com.belretor.oden.dxyled_telink.core;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.belretor.oden.dxyled_telink.app.util.BleUtils;
import com.belretor.oden.dxyled_telink.app.util.LogUtil;
import com.belretor.oden.dxyled_telink.model.freeCloud.GroupInfo;
import com.belretor.oden.dxyled_telink.model.sqltab.GroupInfoOfflineTab;

import java.util.List;

public class OfflineDataSender {
    /**
     * Held for the connectivity service lookup and for the final broadcast.
     */
    Context context;

    public OfflineDataSender(Context context) {
        this.context = context;
    }

    public void sendOfflineData(){
        ConnectivityManager cm = (ConnectivityManager) context.
                getSystemService(Context.CONNECTIVITY_SERVICE);
        // 判断所开启网络是否可用
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();

        // getActiveNetworkInfo returns null when no network is active, so null is tested before
        // isConnected and isAvailable.
        if (activeNetwork != null && activeNetwork.isConnected()
                && activeNetwork.isAvailable()) {

            List<GroupInfoOfflineTab> groupInfoTabs = GroupInfoOfflineTab.getAll();
            if(groupInfoTabs.size() != 0){
                for(GroupInfoOfflineTab groupInfoTab : groupInfoTabs){
                    if(groupInfoTab != null){
                        LogUtil.log("[OfflineDataManager] sendOfflineData");
                        int type = groupInfoTab.getType();
                        int groupIndex = groupInfoTab.getGroupIndex();
                        long freshTime = groupInfoTab.getFreshTime();
                        String addressMac = groupInfoTab.getBleAddr();
                        String meshName = groupInfoTab.getMeshName();
                        String memberName = groupInfoTab.getBleName();
                        String folderName = groupInfoTab.getGroupName();
                        // Other type values send nothing but still wait.
                        switch (type){
                            // Only ADD_ITEM builds a GroupInfo from the row; the other types pass
                            // just the fields their call needs.
                            case GroupInfoOfflineTab.ADD_ITEM:
                                GroupInfo groupInfo = new GroupInfo(addressMac ,meshName, memberName,groupIndex,folderName,freshTime);
                                DeviceController.syncGroup(groupInfo);
                                break;
                            case GroupInfoOfflineTab.DELET_ITEM:
                                DeviceController.deleteBleFromGroup(meshName,addressMac,groupIndex,freshTime);
                                break;
                            case GroupInfoOfflineTab.RENAME_GROUP:
                                DeviceController.renameGroup(meshName,folderName,groupIndex,freshTime);
                                break;
                            case GroupInfoOfflineTab.RENAME_BLE:
                                DeviceController.renameBle(meshName,memberName,addressMac,freshTime);
                                break;
                            case GroupInfoOfflineTab.RESET_BLE:
                                DeviceController.resetBle(addressMac,freshTime);
                                break;
                        }
                        // The 500 ms pause follows every row, whatever its type, so n rows add n ×
                        // 500 ms; ten rows take five seconds.
                        BleUtils.sleep(500L);
                    }
                }
                LogUtil.log("[OfflineDataManager] sendOfflineData finish all");
            }else {
                LogUtil.log("[OfflineDataManager] sendOfflineData no data");
            }
            BleUtils.sendAction(context, "com.belretor.oden.ACTION_START_GROUP_SYNC");
        }
    }
}
