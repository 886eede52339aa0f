/*
 * Finds the devices in the current control scope that have no view row yet and returns new,
 * unsaved UserViewTab rows for them, each stamped with freshTime. The scope comes from
 * ConnectStatue: both controlAddr values at -1 means every device in BleInMeshManager,
 * isConnectGroup means the members of the group named controlName, and anything else means the
 * single controlled device. Devices whose address is already in userViews are skipped.
 */
package com.belretor.oden.dxyled_telink.core;

import com.belretor.oden.dxyled_telink.app.util.BleUtils;
import com.belretor.oden.dxyled_telink.model.ConnectStatue;
import com.belretor.oden.dxyled_telink.model.sqltab.BleGroupTab;
import com.belretor.oden.dxyled_telink.model.sqltab.BleInMeshTab;
import com.belretor.oden.dxyled_telink.model.sqltab.BleMemberTab;
import com.belretor.oden.dxyled_telink.model.sqltab.BleUserGroupTab;
import com.belretor.oden.dxyled_telink.model.sqltab.UserViewTab;

import java.util.ArrayList;
import java.util.List;

public class UserViewBuilder {

    //找出当前控制范围内尚未在视图列表中的设备
    public List<UserViewTab> buildUserViewList(long freshTime, List<UserViewTab> userViews) {
        // Existing view addresses are compared as strings, so they must be in the same format as
        // the table addresses.
        List<String> tempViewGroup = new ArrayList<>();
        for (UserViewTab userViewTab : userViews) {
            tempViewGroup.add(userViewTab.bleAddr);
        }
        List<UserViewTab> userViewList = new ArrayList<>();
        BleUserGroupTab.getAll();
        //全部设备
        if (ConnectStatue.controlAddr[1] == -1 && ConnectStatue.controlAddr[0] == -1) {
            List<BleInMeshTab> bleInMeshTabs = BleInMeshManager.getInstance().getTabs();
            for (BleInMeshTab bleInMeshTab : bleInMeshTabs) {
                String address = bleInMeshTab.getBleAddr();
                if (!tempViewGroup.contains(address)) {
                    UserViewTab newUserView = new UserViewTab(freshTime, bleInMeshTab.getBleName(), address);
                    userViewList.add(newUserView);
                }
            }
        }
        //单组
        else if (ConnectStatue.isConnectGroup){
            String groupName = ConnectStatue.controlName;
            // The group named controlName must exist; its members are then read through the
            // group's id.
            BleGroupTab bleGroupTab = BleGroupTab.getByGroupName(groupName);
            List<BleMemberTab> bleMemberTabs = BleMemberTab.getByMemberId(bleGroupTab.getId());
            for (BleMemberTab bleMemberTab : bleMemberTabs) {
                String address = bleMemberTab.getBleAddr();
                if (!tempViewGroup.contains(address)) {
                    UserViewTab newUserView = new UserViewTab(freshTime, bleMemberTab.getBleName(), address);
                    userViewList.add(newUserView);
                    // Adding the address here means a device listed twice in the group yields only
                    // one row.
                    tempViewGroup.add(address);
                }
            }
        }
        //单个设备
        else{
            // Formatted to the form the member tables store before the comparison.
            String address = BleUtils.formatMacAddress(ConnectStatue.controlOriginalAddr);
            if (!tempViewGroup.contains(address)) {
                UserViewTab newUserView = new UserViewTab(freshTime, ConnectStatue.controlName, address);
                userViewList.add(newUserView);
            }
        }
        return userViewList;
    }
}
