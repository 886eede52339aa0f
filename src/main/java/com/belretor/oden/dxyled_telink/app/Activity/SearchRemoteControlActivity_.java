/*
 * Builds the scan screen around the base activity in a fixed order. onCreate makes this activity's
 * notifier current, registers itself and the disconnect receiver, runs the base onCreate, restores
 * the old notifier and then sets the layout, whose notify step calls onViewChanged to fill the
 * view fields. Scan results are handed to a ScanResultTask and reach the base code through
 * callSuperHandleScanResult. Progress and status updates either run at once or are posted to the
 * main-looper handler.
 */
package com.belretor.oden.dxyled_telink.app.Activity;

import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.belretor.oden.leoled.R;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Wraps SearchRemoteActivity: binds its views, keeps the disconnect receiver registered until
 * onDestroy, runs handleScanResult on BackgroundExecutor and the two UI setters on the main looper.
 */
public final class SearchRemoteControlActivity_
        extends SearchRemoteActivity
        implements HasViews, OnViewChangedListener
{
    /**
     * Holds the listener registered in init_; every setContentView overload notifies it, so
     * onViewChanged binds the views again.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private final IntentFilter disconnect_filter = new IntentFilter();
    private final BroadcastReceiver disconnect_receiver = new DisconnectReceiver(this);
    /**
     * Tied to the main looper, so posted runnables run on the UI thread whichever thread posts
     * them.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    // lets the background task call the superclass implementation
    static void callSuperHandleScanResult(SearchRemoteControlActivity_ activity, BluetoothDevice device, int rssi, byte[] scanRecord) {
        activity.superHandleScanResult(device, rssi, scanRecord);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // replaceNotifier hands back the notifier that was current, so
        // registerOnViewChangedListener in init_ lands on this activity's own notifier.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Runs after the base onCreate, so the view fields are still null while the base onCreate
        // runs; this call fills them.
        setContentView(R.layout.activity_search_remote_control);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Must come before any setContentView, because Android requires window features to be
        // requested first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        disconnect_filter.addAction("com.odenble.ACTION_BLE_DISCONNECT");
        registerReceiver(disconnect_receiver, disconnect_filter);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public View findViewById(int id) {
        return super.findViewById(id);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        backButton = ((ImageButton) hasViews.findViewById(R.id.backButton));
        progressBar = ((ProgressBar) hasViews.findViewById(R.id.progressBar));
        statusText = ((TextView) hasViews.findViewById(R.id.statusText));
        // findViewById gives null when the layout has no such id, so the click listener is set
        // only when the button exists.
        if (backButton != null) {
            backButton.setOnClickListener(new RemoteClickListener(this));
        }
    }

    @Override
    public void onDestroy() {
        // Must match the receiver registered in init_.
        unregisterReceiver(disconnect_receiver);
        super.onDestroy();
    }

    @Override
    void handleScanResult(BluetoothDevice deviceParam, int rssiParam, byte[] recordParam) {
        // The base implementation runs later on the executor; this returns at once.
        BackgroundExecutor.execute(new ScanResultTask(this, "", 0, "", deviceParam, rssiParam, recordParam));
    }

    @Override
    void setProgressVisible(boolean visible) {
        // REUSE: on the main thread the base runs at once, elsewhere it is posted.
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            super.setProgressVisible(visible);
            return;
        }
        // The base setter runs later on the UI thread; this call does not wait for it.
        handler.post(new ProgressVisibilityRunnable(this, visible));
    }

    @Override
    void setStatusText(String str) {
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            super.setStatusText(str);
            return;
        }
        handler.post(new TextUpdateRunnable(this, str));
    }

    /**
     * Calls the base method directly; going through handleScanResult would hit the override above
     * and queue the work again instead of running it.
     */
    private void superHandleScanResult(BluetoothDevice deviceParam, int rssiParam, byte[] recordParam) {
        super.handleScanResult(deviceParam, rssiParam, recordParam);
    }

}
