/*
 * Handles a successful connection started by SearchRemoteActivity.connectTo for one found remote.
 * It stops the connect timeout and the scan, hides the progress bar, marks the activity connected,
 * and replaces the activity with the remote configuration screen.
 */
package com.belretor.oden.dxyled_telink.app.Activity;

import android.content.Intent;

import com.belretor.oden.dxyled_telink.app.configremote.ConfigRemoteActivity_;
import com.belretor.oden.dxyled_telink.core.task.callback.ConnectCallback;
import com.belretor.oden.dxyled_telink.model.AutoConnectItem;
import com.belretor.oden.leoled.R;

class ConnectResultCallback implements ConnectCallback { 
    private final SearchRemoteActivity searchActivity;
    private final AutoConnectItem item;
    
    ConnectResultCallback(SearchRemoteActivity searchActivityParam, AutoConnectItem itemParam){ 
        searchActivity = searchActivityParam;
        item = itemParam;
    }
    
    @Override
    public void onConnect() {
        searchActivity.log.log("连接成功 ：" + item.getBleName() + ", : " + item.getBleName());
        searchActivity.setStatusText(searchActivity.getString(R.string.connect_success));
        // Stopping connectTimer here keeps its timeout from broadcasting a disconnect, which would
        // reset the state to idle and restart the search loop.
        searchActivity.connectTimer.stop();
        searchActivity.scanner.stopScan();
        searchActivity.setProgressVisible(false);
        // stateConnected is not idle, so scanLoop stays stopped.
        searchActivity.state = searchActivity.stateConnected;
        Intent intent = new Intent();
        intent.setClass(searchActivity, ConfigRemoteActivity_.class);
        searchActivity.startActivity(intent);
        searchActivity.overridePendingTransition(R.anim.zoom_in, R.anim.zoom_out);
        searchActivity.finish();
    }
}
