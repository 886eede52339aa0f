/*
 * Reacts to a tap in the drawer's device tree by making the tapped group or light the current
 * control target in ConnectStatue, then requests that target's alarms and closes the drawer. Taps
 * on the root and on the nearby-lamp entry do nothing.
 */
package com.belretor.oden.dxyled_telink.app.Activity;

import com.belretor.oden.dxyled_telink.app.util.LogUtil;
import com.belretor.oden.dxyled_telink.app.util.TreeNode;
import com.belretor.oden.dxyled_telink.app.tree.adapter.TreeAdapter;
import com.belretor.oden.dxyled_telink.model.ConnectStatue;
import com.belretor.oden.leoled.R;

class AlarmNodeSelectListener implements TreeAdapter.ItemClickListener {
    private final AlarmSetActivity activity;

    AlarmNodeSelectListener(AlarmSetActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClicked(TreeNode node, int position) {
        if (!node.isRoot()){
            if (!node.getName().equals(activity.getString(R.string.nearby_lamp))){
                activity.titleText.setText(node.getName());
                ConnectStatue.controlName = node.getName();
                LogUtil.log("node.getGroupIndex(): " + node.getGroupIndex());
                LogUtil.log("node.getAddr(): " + node.getAddr());
                // Group nodes carry their group index and single lights carry 255 (see
                // loadBleList). A group target is addressed as 0x80 followed by the index, so
                // group 3 becomes {0x80, 0x03}, and loadGroup sets the groupAddr that
                // RequestAlarmTask sends for groups.
                if (node.getGroupIndex() != 0xff) {//群组
                    ConnectStatue.isConnectGroup = true;
                    ConnectStatue.controlAddr[0] = (byte) 0x80;
                    ConnectStatue.controlAddr[1] = (byte) node.getGroupIndex();
                    activity.loadGroup(node.getGroupIndex(),node.getName());
                } else {//单灯
                    ConnectStatue.setControlAddr(node.getAddr());
                    ConnectStatue.controlOriginalAddr = node.getAddr();
                    ConnectStatue.isConnectGroup = false;
                }
                activity.requestAlarms();
                activity.drawerLayout.closeDrawer(activity.rightDrawer);
            }
        }
    }
}
