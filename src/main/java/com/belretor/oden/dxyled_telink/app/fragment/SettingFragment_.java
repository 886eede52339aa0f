/*
 * Wires the settings fragment to its view, its preferences and five broadcasts, and moves its UI
 * calls onto the main thread. Each receiver forwards its broadcast to a callback on this fragment.
 * Their filters get their actions in initState; all five receivers are registered in onCreate
 * after the parent's onCreate and unregistered in onDestroy before the parent's. The overridden
 * toast, dialog and progress methods post to a main-looper handler, so other threads may call
 * them.
 */
package com.belretor.oden.dxyled_telink.app.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.belretor.oden.dxyled_telink.core.AppPrefs;
import com.belretor.oden.leoled.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SettingFragment_
    extends SettingFragment
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier viewChangedNotifier = new OnViewChangedNotifier();
    private View rootView;
    /**
     * Each filter starts empty and gets its action in initState. Each receiver holds this fragment
     * so it can call back into it.
     */
    private final IntentFilter startOtaFilter = new IntentFilter();
    private final BroadcastReceiver startOtaReceiver = new OtaStartReceiver(this);
    private final IntentFilter disconnectFilter = new IntentFilter();
    private final BroadcastReceiver disconnectReceiver = new BleDisconnectReceiver(this);
    private final IntentFilter otaInitFilter = new IntentFilter();
    private final BroadcastReceiver otaInitReceiver = new OtaInitReceiver(this);
    private final IntentFilter otaShowFilter = new IntentFilter();
    private final BroadcastReceiver otaShowReceiver = new OtaShowReceiver(this);
    private final IntentFilter otaSuccessFilter = new IntentFilter();
    private final BroadcastReceiver otaSuccessReceiver = new OtaSuccessReceiver(this);
    /**
     * Bound to the main looper, so posted runnables run on the UI thread whichever thread posts
     * them.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());

    public SettingFragment_() {
    }

    private void registerAppReceiver(BroadcastReceiver receiver, IntentFilter filter)
    {
        // The export flag exists only from API 33 (TIRAMISU). RECEIVER_NOT_EXPORTED keeps
        // broadcasts from other apps out; older versions use the call without flags.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
            getActivity().registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        else
            getActivity().registerReceiver(receiver, filter);
    }

    public void onCreate(Bundle bundle)
    {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(viewChangedNotifier);
        initState(bundle);
        super.onCreate(bundle);
        // Registered after initState has given each filter its action, because a filter with no
        // action matches no broadcast.
        registerAppReceiver(startOtaReceiver, startOtaFilter);
        registerAppReceiver(disconnectReceiver, disconnectFilter);
        registerAppReceiver(otaInitReceiver, otaInitFilter);
        registerAppReceiver(otaShowReceiver, otaShowFilter);
        registerAppReceiver(otaSuccessReceiver, otaSuccessFilter);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public View findViewById(int id)
    {
        View view;
        if (rootView == null)
            view = null;
        else
            view = rootView.findViewById(id);
        return view;
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle)
    {
        rootView = super.onCreateView(inflater, container, bundle);
        if(rootView == null)
            rootView = inflater.inflate(R.layout.fragment_setting, container, false);
        return rootView;
    }

    public void onDestroyView()
    {
        rootView = null;
        super.onDestroyView();
    }

    private void initState(Bundle bundle)
    {
        // prefs is set before super.onCreate runs, so the parent's onCreate and the later view
        // setup can read it.
        prefs = new AppPrefs(getActivity());
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        startOtaFilter.addAction("ACTION_START_OTA");
        disconnectFilter.addAction("com.odenble.ACTION_BLE_DISCONNECT");
        otaInitFilter.addAction("ACTION_START_OTA_INIT");
        otaShowFilter.addAction("ACTION_OTA_SHOW");
        otaSuccessFilter.addAction("ACTION_OTA_SUCCESS");
    }

    public void onViewCreated(View view, Bundle bundle)
    {
        super.onViewCreated(view, bundle);
        viewChangedNotifier.notifyViewChanged(this);
    }

    public void onViewChanged(HasViews hasViews)
    {
        // recyclerView is bound first so it is already set when the parent's initViews runs.
        recyclerView = (RecyclerView)hasViews.findViewById(R.id.mRecyclerView);
        initViews();
    }

    public void onDestroy()
    {
        // Pairs one to one with the registrations in onCreate. Unregistering a receiver that is
        // not registered throws, and the activity is still attached while onDestroy runs.
        getActivity().unregisterReceiver(startOtaReceiver);
        getActivity().unregisterReceiver(disconnectReceiver);
        getActivity().unregisterReceiver(otaInitReceiver);
        getActivity().unregisterReceiver(otaShowReceiver);
        getActivity().unregisterReceiver(otaSuccessReceiver);
        super.onDestroy();
    }

    @Override
    public void showToast(final String message) {
        // The message is final so the runnable can read it later on the main thread. Calling super
        // reaches the parent's toast, not this override, so the post does not repeat itself.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                SettingFragment_.super.showToast(message);
            }
        });
    }

    @Override
    public void showAppUpdateDialog(final String url, final String description, final String version) {
        // Same handoff for the app update dialog: the three values are captured, and the parent
        // shows the dialog on the UI thread.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                SettingFragment_.super.showAppUpdateDialog(url, description, version);
            }
        });
    }

    @Override
    public void showFirmwareUpdateDialog(final String url, final String description) {
        // The post is asynchronous, so the caller returns before the firmware dialog appears.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                SettingFragment_.super.showFirmwareUpdateDialog(url, description);
            }
        });
    }

    @Override
    public void updateProgressMessage(final String message) {
        // One looper runs the posted updates, so they apply in the order they were posted.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                SettingFragment_.super.updateProgressMessage(message);
            }
        });
    }
}
