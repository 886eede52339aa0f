package com.belretor.oden.dxyled_telink.app.fragment;

import com.belretor.oden.dxyled_telink.app.Service.BleManagerService;
import com.belretor.oden.dxyled_telink.app.adapter.FieldViewAdapter;
import com.belretor.oden.dxyled_telink.app.util.LogUtil;
import com.belretor.oden.dxyled_telink.model.ConnectStatue;
import com.belretor.oden.dxyled_telink.model.sqltab.FieldViewTab;
import com.belretor.oden.dxyled_telink.model.sqltab.UserViewTab;

import java.util.List;

/**
 * Adapter callbacks for applying a preset, applying a saved user view, and showing the options
 * dialog.
 */
class FieldViewActionListener implements FieldViewAdapter.OnFieldTabListener {
    final FieldViewFragment fragment;

    FieldViewActionListener(FieldViewFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSystemTabClick(int position, FieldViewTab fieldViewTab) {
        byte nbLight = fieldViewTab.getNbLight();
        byte lbLight = fieldViewTab.getLbLight();
        byte strongLight = fieldViewTab.getLightStrong();
        LogUtil.log("onClick");

        // Sent to ConnectStatue.controlAddr in the argument order strong, lb, nb.
        BleManagerService.meshConnector.sendFieldView(strongLight, lbLight, nbLight, ConnectStatue.controlAddr);
        // Packs lbLight into bits 16 and up and adds strongLight. For example, lb 0x10 and strong
        // 0x20 give 0x100020. Both are masked to 0..255 before packing.
        fragment.controller.onLampSceneResult("场景模式" + position, position, ((lbLight & 0xFF) << 16) + (strongLight & 0xFF));
    }

    @Override
    public void onUserTabClick(int position, FieldViewTab fieldViewTab) {
        LogUtil.log("onUserViewClick");
        // Read all user view settings from DB by viewId;
        List<UserViewTab> list = UserViewTab.getByViewId(fieldViewTab.getId());
        int count = list.size();
        // Sends entry 0 here and registers the callback first, so each status reply sends the next
        // entry.
        fragment.sendIndex = 0;
        if (count > 0) {
            fragment.sceneData = fragment.buildSceneData(list, fragment.sendIndex);
            // Send the remaining user views one by one after each successful write
            BleManagerService.meshConnector.setStateListener(new UserViewWriteCallback(this, count, list));
            BleManagerService.meshConnector.sendUserView(list.get(fragment.sendIndex).getSw(), fragment.lightStrength, fragment.lbLight, fragment.nbLight, fragment.sceneData);
            fragment.sendIndex++;

        }
        // Runs even when no user views are stored.
        UserViewTab.showAllById(fieldViewTab.getId());
    }


    @Override
    public void onTabLongClick(int position, List<FieldViewTab> list, int style) {
        fragment.showOptionsDialog(position,list,style);
    }
}
