/*
 * Drawer click handler that makes the chosen row the current control target and then refreshes its
 * status. It writes the name and address into the static ConnectStatue and DeviceController fields
 * that the alarm and light screens read. It then calls queryStatuses on the activity and closes
 * the drawer.
 */
package com.belretor.oden.dxyled_telink.app.Activity;

import com.belretor.oden.dxyled_telink.app.util.LogUtil;
import com.belretor.oden.dxyled_telink.app.util.TreeNode;
import com.belretor.oden.dxyled_telink.app.tree.adapter.TreeAdapter;
import com.belretor.oden.dxyled_telink.core.DeviceController;
import com.belretor.oden.dxyled_telink.model.ConnectStatue;
import com.belretor.oden.leoled.R;

class NodeSelectListener implements TreeAdapter.ItemClickListener {
    final BleLightsActivity activity;

    NodeSelectListener(BleLightsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClicked(TreeNode node, int position) {
        // Root rows and the nearby-lamp row, matched by its display text, change nothing.
        if (!node.isRoot()
                && !node.getName().equals(
                        activity.getString(R.string.nearby_lamp))) {
            activity.titleView.setText(node.getName());
            ConnectStatue.controlName = node.getName();
            LogUtil.log("node.getGroupIndex(): " + node.getGroupIndex());
            LogUtil.log("node.getAddr(): " + node.getAddr());
            // A group row is addressed as 0x80 plus its group index, so index 3 becomes 0x80 0x03;
            // lamp rows carry 0xFF and use their own address string.
            if (node.getGroupIndex() != 0xFF) {
                ConnectStatue.controlAddr[0] = (byte) 0x80;
                ConnectStatue.controlAddr[1] = (byte) node
                        .getGroupIndex();
                ConnectStatue.isConnectGroup = true;
                DeviceController.deviceAddress = "group";
                DeviceController.deviceName = ConnectStatue.controlName;
            } else {
                String addr = node.getAddr();
                ConnectStatue.setControlAddr(addr);
                ConnectStatue.controlOriginalAddr = addr;
                ConnectStatue.isConnectGroup = false;
                DeviceController.deviceAddress = addr;
                DeviceController.deviceName = ConnectStatue.controlName;
            }
            activity.queryStatuses();
            activity.drawerLayout.closeDrawer(activity.drawerList);
        }

    }
}
