package com.belretor.oden.dxyled_telink.app.Activity;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.belretor.oden.dxyled_telink.app.adapter.GroupEditAdapter;
import com.belretor.oden.dxyled_telink.app.adapter.GroupGridAdapter;
import com.belretor.oden.dxyled_telink.app.view.LoadingDialog_;
import com.belretor.oden.dxyled_telink.core.AppPrefs;
import com.belretor.oden.dxyled_telink.core.GroupSqlSync;
import com.belretor.oden.dxyled_telink.core.MyGrideView;
import com.belretor.oden.dxyled_telink.model.BlesItem;
import com.belretor.oden.dxyled_telink.push.PushThreadImpl;
import com.belretor.oden.leoled.R;

import java.util.ArrayList;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Wraps BlesDeviceActivity: binds views, keeps four broadcast receivers registered, and routes UI
 * work to the main looper and group or connection work to BackgroundExecutor.
 */
public final class BlesDeviceActivity_
        extends BlesDeviceActivity
        implements HasViews, OnViewChangedListener
{
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private final IntentFilter dialog_filter = new IntentFilter();
    private final BroadcastReceiver dialog_receiver = new DialogCancelReceiver(this);
    private final IntentFilter folder_filter = new IntentFilter();
    private final BroadcastReceiver folder_receiver = new LocationReceiver(this);
    private final IntentFilter sync_filter = new IntentFilter();
    private final BroadcastReceiver sync_receiver = new ActivityFinishReceiver(this);
    private final IntentFilter location_filter = new IntentFilter();
    private final BroadcastReceiver location_receiver = new DeviceAddressReceiver(this);
    private Handler handler = new Handler(Looper.getMainLooper());

    // accessors that let the posted runnables and background tasks call the superclass implementations
    static void access$1000(BlesDeviceActivity_ activity) {
        activity.superShowLampListTitle();
    }

    static void access$1100(BlesDeviceActivity_ activity, int resId) {
        activity.superShowToast(resId);
    }

    static void access$1200(BlesDeviceActivity_ activity, GroupSqlSync sqlSync,
            GroupGridAdapter adapter, int position, GroupEditAdapter editAdapter, String address, int count) {
        activity.superDeleteBle(sqlSync, adapter, position, editAdapter, address, count);
    }

    static void access$1300(BlesDeviceActivity_ activity, String address, String groupId, byte mode,
            GroupGridAdapter adapter, int position, GroupEditAdapter editAdapter, int count) {
        activity.superOnGroupEdit(address, groupId, mode, adapter, position, editAdapter, count);
    }

    static void access$1400(BlesDeviceActivity_ activity, String groupId, String name, String uuid) {
        activity.superRenameGroup(groupId, name, uuid);
    }

    static void access$1500(BlesDeviceActivity_ activity, String jsonData, String fileId, String deviceType, byte mode, String encryptedKey, boolean synced) {
        activity.superOnGroupUpdated(jsonData, fileId, deviceType, mode, encryptedKey, synced);
    }

    static void access$1600(BlesDeviceActivity_ activity, String uuid, String peerId, String group, int mode, String deviceId) {
        activity.superAddGroup(uuid, peerId, group, mode, deviceId);
    }

    static void access$1700(BlesDeviceActivity_ activity, String address, String groupName, String location, String fileId, String jsonData, byte mode,
            String encryptedKey, int timestamp) {
        activity.superOnGroupCreated(address, groupName, location, fileId, jsonData, mode, encryptedKey, timestamp);
    }

    static void access$1800(BlesDeviceActivity_ activity, ArrayList devices, int index) {
        activity.superConnectItem(devices, index);
    }

    static void access$1900(BlesDeviceActivity_ activity) {
        activity.superStartScanUi();
    }

    static void access$2000(BlesDeviceActivity_ activity, String device, String firmware, String fileId) {
        activity.superShowUpgradeDialog(device, firmware, fileId);
    }

    static void access$2100(BlesDeviceActivity_ activity) {
        activity.superRefreshAdapter();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The notifier swap must surround init_ so the listener registers with this activity's
        // notifier. The previous notifier is restored after super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        setContentView(R.layout.device_grid_list);
    }

    private void init_(Bundle savedInstanceState) {
        // prefs, dataManager and loadingDialog are set before super.onCreate, so the base class
        // finds them assigned.
        prefs = new AppPrefs(this);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        dataManager = PushThreadImpl.create(this);
        loadingDialog = LoadingDialog_.getInstance_(this);
        // Must come before any setContentView call, which is why init_ runs ahead of
        // super.onCreate.
        requestWindowFeature(1);
        dialog_filter.addAction("ACTION_DIALOG_CANCEL");
        registerReceiver(dialog_receiver, dialog_filter);
        folder_filter.addAction("com.oden.ACTION_FOLDER_INIT");
        registerReceiver(folder_receiver, folder_filter);
        sync_filter.addAction("com.oden.ACTION_GROUP_SYNC");
        registerReceiver(sync_receiver, sync_filter);
        location_filter.addAction("com.oden.GET_LOCATION");
        // These receivers are invoked on the main thread, so none can run before onCreate,
        // including view binding, has returned.
        registerReceiver(location_receiver, location_filter);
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
        titleText = ((TextView) hasViews.findViewById(R.id.tv_title));
        // rightImage is bound to img_share and leftImage to img_search, and each gets the listener
        // for its own id.
        rightImage = ((ImageView) hasViews.findViewById(R.id.img_share));
        progressBar = ((ProgressBar) hasViews.findViewById(R.id.pro_search));
        leftImage = ((ImageView) hasViews.findViewById(R.id.img_search));
        gridView = ((MyGrideView) hasViews.findViewById(R.id.gride));
        if (rightImage != null) {
            rightImage.setOnClickListener(new FirstButtonClickListener(this));
        }
        if (titleText != null) {
            titleText.setOnClickListener(new SecondButtonClickListener(this));
        }
        if (leftImage != null) {
            leftImage.setOnClickListener(new ThirdButtonClickListener(this));
        }
        // Runs only after all view fields are assigned.
        initViews();
    }

    @Override
    public void onDestroy() {
        // Must match the four registrations in init_, one for one. Unregistering a receiver that
        // was never registered throws.
        unregisterReceiver(dialog_receiver);
        unregisterReceiver(folder_receiver);
        unregisterReceiver(sync_receiver);
        unregisterReceiver(location_receiver);
        super.onDestroy();
    }

    @Override
    public void addGroup(String uuid, String peerId, String group, int mode, String deviceId) {
        // The UI overrides from here to refreshAdapter only post to the main looper and return at
        // once. The base implementation runs later on the main thread with the references passed
        // in here, so callers may use them from any thread.
        handler.post(new BleCommandRunnable(this, uuid, peerId, group, mode, deviceId));
    }

    @Override
    public void showToast(int resId) {
        handler.post(new BleStateRunnable(this, resId));
    }

    @Override
    public void showTitle() {
        handler.post(new DeferredRunnable(this));
    }

    @Override
    public void deleteBle(GroupSqlSync sqlSync, GroupGridAdapter adapter, int position, GroupEditAdapter editAdapter, String address, int count) {
        handler.post(new DeleteBleRunnable(this, sqlSync, adapter, position, editAdapter, address, count));
    }

    @Override
    public void renameGroup(String groupId, String name, String uuid) {
        handler.post(new StringArgsRunnable(this, groupId, name, uuid));
    }

    @Override
    public void showUpgradeDialog(String device, String firmware, String fileId) {
        handler.post(new OtherStringArgsRunnable(this, device, firmware, fileId));
    }

    @Override
    public void clickStartButton() {
        handler.post(new ResetRunnable(this));
    }

    @Override
    public void refreshAdapter() {
        handler.post(new RefreshRunnable(this));
    }

    @Override
    public void onGroupCreated(String address, String groupName, String location, String fileId, String jsonData, byte mode, String encryptedKey, int timestamp) {
        // These four overrides hand the base implementation to BackgroundExecutor, so it runs off
        // the main thread. View updates from there must go through the posted methods above.
        BackgroundExecutor.execute(new OnGroupCreatedTask(this, "", 0, "", address, groupName, location, fileId, jsonData, mode, encryptedKey, timestamp));
    }

    @Override
    public void onGroupEdit(String address, String groupId, byte mode, GroupGridAdapter adapter, int position, GroupEditAdapter editAdapter, int count) {
        BackgroundExecutor.execute(new GroupEditTask(this, "", 0, "", address, groupId, mode, adapter, position, editAdapter, count));
    }

    @Override
    public void onGroupUpdated(String jsonData, String fileId, String deviceType, byte mode, String encryptedKey, boolean synced) {
        BackgroundExecutor.execute(new BleConnectTask(this, "", 0, "", jsonData, fileId, deviceType, mode, encryptedKey, synced));
    }

    @Override
    public void connectBle(ArrayList<BlesItem> devices, int index) {
        BackgroundExecutor.execute(new BleListUpdateTask(this, "", 0, "", devices, index));
    }

    /**
     * The super* methods let the static accessors reach the base implementations directly. Calling
     * the overridden method from a runnable or task would post or schedule the work again instead
     * of running it.
     */
    private void superShowLampListTitle() {
        super.showTitle();
    }

    private void superShowToast(int resId) {
        super.showToast(resId);
    }

    private void superDeleteBle(GroupSqlSync sqlSync, GroupGridAdapter adapter, int position,
            GroupEditAdapter editAdapter, String address, int count) {
        super.deleteBle(sqlSync, adapter, position, editAdapter, address, count);
    }

    private void superOnGroupEdit(String address, String groupId, byte mode, GroupGridAdapter adapter, int position,
            GroupEditAdapter editAdapter, int count) {
        super.onGroupEdit(address, groupId, mode, adapter, position, editAdapter, count);
    }

    private void superRenameGroup(String groupId, String name, String uuid) {
        super.renameGroup(groupId, name, uuid);
    }

    private void superOnGroupUpdated(String jsonData, String fileId, String deviceType, byte mode, String encryptedKey, boolean synced) {
        super.onGroupUpdated(jsonData, fileId, deviceType, mode, encryptedKey, synced);
    }

    private void superAddGroup(String uuid, String peerId, String group, int mode, String deviceId) {
        super.addGroup(uuid, peerId, group, mode, deviceId);
    }

    private void superOnGroupCreated(String address, String groupName, String location, String fileId, String jsonData, byte mode, String encryptedKey, int timestamp) {
        super.onGroupCreated(address, groupName, location, fileId, jsonData, mode, encryptedKey, timestamp);
    }

    private void superConnectItem(ArrayList devices, int index) {
        super.connectBle(devices, index);
    }

    private void superStartScanUi() {
        super.clickStartButton();
    }

    private void superShowUpgradeDialog(String device, String firmware, String fileId) {
        super.showUpgradeDialog(device, firmware, fileId);
    }

    private void superRefreshAdapter() {
        super.refreshAdapter();
    }

}
