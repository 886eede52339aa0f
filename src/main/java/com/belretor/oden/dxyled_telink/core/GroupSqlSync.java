/*
 * Keeps the local group tables in step with group edits: BleGroupTab rows hold a group's name,
 * index, mesh name and member count num, and BleMemberTab rows point at their group through
 * memberId, set to the group row's database id. Adding, removing and renaming act on the one row
 * getByGroupName returns, while device-wide edits walk every group. Cloud sync, device removal,
 * device rename and clearing all also update the BleInMeshManager singleton. syncGroupInfo wipes
 * and rebuilds both tables from cloud data, and offline edits wait in GroupInfoOfflineTab keyed by
 * freshTime.
 */
package com.belretor.oden.dxyled_telink.core;

import android.content.Context;

import com.activeandroid.query.Delete;
import com.belretor.oden.dxyled_telink.app.util.BleUtils;
import com.belretor.oden.dxyled_telink.app.util.LogUtil;
import com.belretor.oden.dxyled_telink.model.ConnectStatue;
import com.belretor.oden.dxyled_telink.model.freeCloud.GroupInfo;
import com.belretor.oden.dxyled_telink.model.sqltab.BleGroupTab;
import com.belretor.oden.dxyled_telink.model.sqltab.BleMemberTab;
import com.belretor.oden.dxyled_telink.model.sqltab.BleUserGroupTab;
import com.belretor.oden.dxyled_telink.model.sqltab.FieldViewTab;
import com.belretor.oden.dxyled_telink.model.sqltab.GroupInfoOfflineTab;
import com.belretor.oden.dxyled_telink.model.sqltab.UserViewTab;

import java.util.ArrayList;
import java.util.List;

public class GroupSqlSync {

    //1：新创建分组并加入第一个设备
    public static void addGroupWithMember(String macAddress,String bleName, String groupName,
                                                 int groupIndex, String controlMeshName){
        //修正控制的地址
        String bleAddr = BleUtils.formatMacAddress(macAddress);
        BleGroupTab  bleGroupTab  = new BleGroupTab(groupName, groupIndex, controlMeshName);
        BleMemberTab bleMemberTab = new BleMemberTab(bleAddr, bleName);
        // The group is saved first because an ActiveAndroid row has no id until save(); the
        // member's memberId comes from that id, so reversing the steps would link the member to no
        // group.
        bleGroupTab.save();

        LogUtil.log("[MySql] firstAddToSql: bleGroupTab.getId(): "+bleGroupTab.getId());
        bleMemberTab.setMemberId(bleGroupTab.getId());
        bleMemberTab.save();
    }

    //2:往已建立的分组,添加设备
    public static void addMemberToGroup(String macAddress,String bleName, String groupName){
        // Precondition: a group with this name exists; the lookup result is used without a null
        // check.
        BleGroupTab bleGroupTab = BleGroupTab.getByGroupName(groupName);
        LogUtil.log("[addToSql] : "+bleGroupTab.groupName+",bleGroupTab.groupIndex: "+bleGroupTab.groupIndex+", bleGroupTab.num: "+bleGroupTab.num);
        //修正控制的地址
        String bleAddr = BleUtils.formatMacAddress(macAddress);
        LogUtil.log("[MySql] addToSql: bleGroupTab.getId(): "+bleGroupTab.getId());
        BleMemberTab bleMemberTab = new BleMemberTab(bleAddr, bleName);

        bleMemberTab.setMemberId(bleGroupTab.getId());
        bleMemberTab.save();
        Integer num = Integer.valueOf(bleGroupTab.num);
        // The member count rises by one per added device, for example num 3 becomes 4, and the
        // group is saved after the member row.
        bleGroupTab.num = ++num;
        bleGroupTab.save();
    }

    //3:删除指定的分组
    public static void removeGroupFromSql(String groupName){
        LogUtil.log("[deleteFromSql] : "+groupName);
        BleGroupTab.deletByGroupName(groupName);
    }

    //4:在已建立的分组,删除指定的设备
    public static void removeMemberFromGroup(String groupName,String bleAddr, int handleMode){
        // The bleAddr is compared as given, so the caller must pass it in the stored, formatted
        // form; the group's num is lowered by one per call.
        BleGroupTab bleGroupTab = BleGroupTab.getByGroupName(groupName);
        Integer num = Integer.valueOf(bleGroupTab.num);
        bleGroupTab.num = --num;

        List<BleMemberTab> bleMemberTabs = BleMemberTab.getByMemberId(bleGroupTab.getId());
        for (BleMemberTab bleMemberTab: bleMemberTabs ) {
            if(bleMemberTab.getBleAddr().equals(bleAddr)){
                bleMemberTab.delete();
                bleMemberTab.save();
            }
        }
        bleGroupTab.save();
    }

    //5:在已建立的分组，修改指定的组名
    public static void renameGroup(String oldName, String newName){
        BleGroupTab bleGroupTab = BleGroupTab.getByGroupName(oldName);
        bleGroupTab.groupName = newName;
        bleGroupTab.save();
    }

    //6:根据组名查找分组是否存在
    public static boolean groupExists(String groupName){
        BleGroupTab bleGroupTab = BleGroupTab.getByGroupName(groupName);
        return bleGroupTab!=null;
    }

    //7:查找空闲的分组编号
    public static int findFreeFolderIndex(){
        // Returns the smallest index from 1 to 99 that no group uses. With group indexes {1, 2,
        // 4}: j=1 and j=2 break on a match; for j=3 the scan reaches the last group without a
        // match and returns 3. With no groups the inner loop never runs and the result stays 1, as
        // it also does when 1 through 99 are all taken.
        int freeFolderIndex = 1;
        int indexNum = 100;
        List<BleGroupTab> bleGroupTabs = BleGroupTab.getAll();
        for(int j=1;j<indexNum;j++){
            int  k = 0;
            for(k=0;k<bleGroupTabs.size();k++){
                LogUtil.log("[findToAddFloderIndex]: bleGroupTabs.get(j).groupIndex: "+bleGroupTabs.get(k).groupIndex+", comapre: "+j);
                if(bleGroupTabs.get(k).groupIndex == j){
                    LogUtil.log("[findToAddFloderIndex] isexit: "+j);
                    break;
                }else if(k == bleGroupTabs.size()-1){
                    freeFolderIndex = j;
                    LogUtil.log("[findToAddFloderIndex] find: "+j);
                    return freeFolderIndex;
                }
            }
        }

        return freeFolderIndex;
    }

    //8:设备被删除时,从所有分组中移除该设备
    public static void removeDeviceFromSql(String bleAddr){
        List<BleGroupTab> bleGroupTabs = BleGroupTab.getAll();
        for (BleGroupTab tmp:bleGroupTabs) {
            List<BleMemberTab> bleMemberTabs = BleMemberTab.getByMemberId(tmp.getId());
            for (BleMemberTab bleMemberTab: bleMemberTabs) {
                // Each matching member row is removed and its group's num drops by one, so a
                // device listed in three groups lowers three counts.
                if(bleMemberTab.getBleAddr().equals(BleUtils.formatMacAddress(bleAddr))){
                    bleMemberTab.delete();
                    bleMemberTab.save();
                    tmp.num--;
                    tmp.save();
                }
            }
        }

        String formatMac = BleUtils.formatMacAddress(bleAddr);
        // After the tables, the device is also dropped from the BleInMeshManager list under its
        // formatted address.
        BleInMeshManager.getInstance().removeBle(formatMac);
    }

    //10:重命名数据库中当前控制的设备
    public static void renameDeviceInSql(String newName){
        // The device renamed is the one currently controlled: its original address is compared as
        // is with each stored member address, in every group.
        String basicAddress = ConnectStatue.controlOriginalAddr;
        List<BleGroupTab> bleGroupTabs = BleGroupTab.getAll();
        for (BleGroupTab tmp:bleGroupTabs) {
            List<BleMemberTab> bleMemberTabs = BleMemberTab.getByMemberId(tmp.getId());
            for (BleMemberTab bleMemberTab: bleMemberTabs) {
                if(bleMemberTab.getBleAddr().equals(basicAddress)){
                    bleMemberTab.setBleName(newName);
                    bleMemberTab.save();
                }
            }
        }

        BleInMeshManager.getInstance().updateBleName(newName,basicAddress);
    }

    //100:按云端分组信息重建本地分组表
    //syncByFlag: 0 全部同步, 1 只同步groupIndexList中("|"分隔)的分组
    public static void syncGroupInfo(Context context, List<GroupInfo> groupInfoList, int syncByFlag
            , String groupIndexList) {
        // Both tables are emptied first, so they end up holding only the cloud entries taken
        // below, and saveGroupInfo can find each group again by index.
        new Delete().from(BleGroupTab.class).execute();
        new Delete().from(BleMemberTab.class).execute();

        List<Integer> groupIndexes = new ArrayList<>();
        if (syncByFlag == 1) {
            // Example: "1|3" gives [1, 3]. An empty list ("" or "null") or a part that is not a
            // number names no group.
            String[] groupIndexArr = groupIndexList.split("\\|");
            for (String groupIndex : groupIndexArr) {
                if (!groupIndex.matches("\\d+")) continue;
                int groupIndexInt = Integer.valueOf(groupIndex);
                groupIndexes.add(groupIndexInt);
            }
        }

        for (GroupInfo groupInfo : groupInfoList) {
            LogUtil.log("syncGroupInfo groupInfo: " + groupInfo);
            int groupIndex = groupInfo.getGroup_index();
            boolean indexhas = groupIndexes.contains(groupIndex);
            // A syncByFlag other than 0 or 1 matches no case, so the tables stay empty and only
            // the broadcast follows.
            switch (syncByFlag) {
                case 0:
                    saveGroupInfo(groupInfo);
                    break;
                case 1:
                    if (indexhas) {
                        saveGroupInfo(groupInfo);
                        LogUtil.log("syncGroupInfo groupInfo add to sql: " + groupInfo);
                    }
                    break;
            }
        }

        // Sent after the rebuild so that receivers read the new tables.
        BleUtils.sendAction(context, "com.oden.ACTION_GROUP_SYNC");
    }

    private static void saveGroupInfo(GroupInfo groupInfo) {
        // Each GroupInfo carries one group and one lamp; entries sharing a group index reuse the
        // group row, so three entries with index 2 make one group and three members.
        BleGroupTab bleGroupTab = BleGroupTab.getByGroupIndex(groupInfo.getGroup_index());
        if (bleGroupTab == null) {
            bleGroupTab = new BleGroupTab(groupInfo.getGroup_name(), groupInfo.getGroup_index(), groupInfo.getMesh_name());
            bleGroupTab.save();
        }

        // The MAC is stored as the cloud sends it, without formatMacAddress.
        BleMemberTab bleMemberTab = new BleMemberTab(groupInfo.getBlue_mac(), groupInfo.getLamp_name());
        bleMemberTab.setMemberId(bleGroupTab.getId());
        bleMemberTab.save();

        BleInMeshManager.getInstance().addOrUpdateBle(groupInfo.getLamp_name(), groupInfo.getBlue_mac());
    }

    // Queued for OfflineDataSender until the cloud accepts it; a replay (same freshTime) is not
    // queued twice.
    public static void saveOfflineData(GroupInfoOfflineTab groupInfoOfflineTab) {
        if (GroupInfoOfflineTab.getByFreshTime(groupInfoOfflineTab.getFreshTime()) == null) {
            groupInfoOfflineTab.save();
        }
    }

    //删除数据库中此条离线数据
    public static void deleteOfflineData(GroupInfoOfflineTab groupInfoOfflineTab){
        long freshTime = groupInfoOfflineTab.getFreshTime();
        // Does nothing when no row has this freshTime.
        if(GroupInfoOfflineTab.getByFreshTime(freshTime)!=null){
            GroupInfoOfflineTab.deletByFreshTime(freshTime);
            LogUtil.log("[MySql] deleteOfflineData");
        }

    }

    //清空所有数据库数据
    public static void clearAllTables(){
        new Delete().from(BleGroupTab.class).execute();
        new Delete().from(BleMemberTab.class).execute();
        new Delete().from(BleUserGroupTab.class).execute();
        new Delete().from(FieldViewTab.class).execute();
        new Delete().from(GroupInfoOfflineTab.class).execute();
        new Delete().from(UserViewTab.class).execute();
        // The BleInMeshManager list is cleared too, so it matches the emptied tables.
        BleInMeshManager.getInstance().clearAll();
    }

}
