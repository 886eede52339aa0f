/*
 * Sends the remaining user views one at a time, each time the mesh connector reports a status,
 * using the fragment's sendIndex as a cursor shared with FieldViewActionListener. With three
 * views, the first goes out before this callback runs, leaving sendIndex at 1. The next two
 * callbacks send views 1 and 2. The one after finds 3 not below 3 and removes the callback.
 */
package com.belretor.oden.dxyled_telink.app.fragment;

import com.belretor.oden.dxyled_telink.app.Service.BleManagerService;
import com.belretor.oden.dxyled_telink.app.util.LogUtil;
import com.belretor.oden.dxyled_telink.core.task.callback.StatusCallback;
import com.belretor.oden.dxyled_telink.model.sqltab.UserViewTab;

import java.util.List;

class UserViewWriteCallback implements StatusCallback {
    final FieldViewActionListener listener;
    final int count;
    final List<UserViewTab> views;
    UserViewWriteCallback(FieldViewActionListener listener,int count,List<UserViewTab> views) {
        this.listener=listener;
        this.count = count;
        this.views=views;
    }

    @Override
    public void onStatus() {
        if (listener.fragment.sendIndex < count) {
            listener.fragment.sceneData = listener.fragment.buildSceneData(views, listener.fragment.sendIndex);
            BleManagerService.meshConnector.sendUserView(views.get(listener.fragment.sendIndex).getSw(),
                    listener.fragment.lightStrength, listener.fragment.lbLight, listener.fragment.nbLight, listener.fragment.sceneData);
            listener.fragment.sendIndex++;
        } else {
            LogUtil.log("FieldViewFragment [onUserViewClick] onWriteSuccess finish");
            BleManagerService.meshConnector.setStateListener(null);
        }
    }
}
