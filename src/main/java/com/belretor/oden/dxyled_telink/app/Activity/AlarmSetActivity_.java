/*
 * Subclass of AlarmSetActivity that sets up its window, its connect and disconnect broadcasts and
 * its views, and moves adapter refreshes onto the main thread. This instance's
 * OnViewChangedNotifier is current while init_ and the superclass onCreate run. Setting the layout
 * then binds the title, the buttons and the RecyclerView in onViewChanged before initAfterViews is
 * called. refreshAdapter does not refresh directly; it posts AlarmRefreshRunnable to a main-looper
 * Handler, and superRefreshAdapter is the private path back to the superclass refresh.
 */
package com.belretor.oden.dxyled_telink.app.Activity;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.TextView;

import com.belretor.oden.dxyled_telink.app.view.LoadingDialog_;
import com.belretor.oden.leoled.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class AlarmSetActivity_
        extends AlarmSetActivity
        implements HasViews, OnViewChangedListener
{
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private final IntentFilter connect_action_filter = new IntentFilter();
    private final BroadcastReceiver connect_action_receiver = new ConnectSuccessReceiver(this);
    private final IntentFilter disconnect_action_filter = new IntentFilter();
    private final BroadcastReceiver disconnect_action_receiver = new AlarmSetDisconnectReceiver(this);
    /**
     * Bound to the main looper, so anything posted runs on the UI thread whichever thread posts
     * it.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    // lets the posted runnable call the superclass implementation
    static void callSuperRefreshAdapter(AlarmSetActivity_ activity) {
        activity.superRefreshAdapter();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout fires the notifier, which calls onViewChanged; until then every view
        // field is unassigned.
        setContentView(R.layout.activity_alarm_set);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        connectionHelper = LoadingDialog_.getInstance_(this);
        // Requested before super.onCreate and setContentView, since a window feature cannot be
        // requested after content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        connect_action_filter.addAction("com.belretor.oden.ACTION_CONNECT_SUCCESS");
        registerReceiver(connect_action_receiver, connect_action_filter);
        disconnect_action_filter.addAction("com.odenble.ACTION_BLE_DISCONNECT");
        registerReceiver(disconnect_action_receiver, disconnect_action_filter);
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
        // Views missing from the layout come back null, so listeners are attached only to views
        // that were found; initAfterViews runs only after all five fields have been assigned.
        titleText = ((TextView) hasViews.findViewById(R.id.tv_title));
        drawerButton = ((ImageButton) hasViews.findViewById(R.id.img_add));
        addButton = ((ImageButton) hasViews.findViewById(R.id.img_menu));
        alarmList = ((RecyclerView) hasViews.findViewById(R.id.mRecyclerView));
        backButton = ((ImageButton) hasViews.findViewById(R.id.img_back));
        if (drawerButton != null) {
            drawerButton.setOnClickListener(new AddAlarmClickListener(this));
        }
        if (addButton != null) {
            addButton.setOnClickListener(new DrawerToggleClickListener(this));
        }
        if (backButton != null) {
            backButton.setOnClickListener(new BackClickListener(this));
        }
        initAfterViews();
    }

    @Override
    public void onDestroy() {
        // Unregisters the two receivers registered in init_; both must be released here or they
        // stay registered after the activity is gone.
        unregisterReceiver(connect_action_receiver);
        unregisterReceiver(disconnect_action_receiver);
        super.onDestroy();
    }

    @Override
    public void refreshAdapter() {
        // Posting returns at once and the refresh happens on a later pass of the main loop, so the
        // caller does not wait for it and may be on any thread.
        handler.post(new AlarmRefreshRunnable(this));
    }

    private void superRefreshAdapter() {
        // Calls the superclass refresh directly; calling refreshAdapter here would only post
        // another runnable instead of refreshing.
        super.refreshAdapter();
    }

}
