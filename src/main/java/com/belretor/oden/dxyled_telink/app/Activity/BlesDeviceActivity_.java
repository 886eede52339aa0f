/*
 * Subclass of BlesDeviceActivity that creates its helpers, registers four broadcast receivers,
 * binds its grid screen views and decides which thread each overridden operation runs on. onCreate
 * makes this instance's OnViewChangedNotifier current while init_ and the superclass onCreate run,
 * and setContentView fires it so onViewChanged binds views before initViews. Eight UI operations
 * are posted as runnables to a main-looper Handler. Four group and connection operations are
 * handed to BackgroundExecutor as tasks. The static callSuper* methods and the private super*
 * methods give those runnables and tasks a way back to the superclass code.
 */
package com.belretor.oden.dxyled_telink.app.Activity;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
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

public final class BlesDeviceActivity_
        extends BlesDeviceActivity
        implements HasViews, OnViewChangedListener
{
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private final IntentFilter dialog_filter = new IntentFilter();
    private final BroadcastReceiver dialog_receiver = new DialogCancelReceiver(this);
    private final IntentFilter folder_filter = new IntentFilter();
    private final BroadcastReceiver folder_receiver = new FolderInitReceiver(this);
    private final IntentFilter sync_filter = new IntentFilter();
    private final BroadcastReceiver sync_receiver = new GroupSyncActionReceiver(this);
    private final IntentFilter location_filter = new IntentFilter();
    private final BroadcastReceiver location_receiver = new GetLocationReceiver(this);
    /**
     * Bound to the main looper, so the runnables posted below run on the UI thread even when the
     * caller is a background thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    // accessors that let the posted runnables and background tasks call the superclass implementations
    static void callSuperShowTitle(BlesDeviceActivity_ activity) {
        activity.superShowTitle();
    }

    static void callSuperShowToast(BlesDeviceActivity_ activity, int resId) {
        activity.superShowToast(resId);
    }

    static void callSuperDeleteBle(BlesDeviceActivity_ activity, GroupSqlSync sqlSync,
            GroupGridAdapter adapter, int position, GroupEditAdapter editAdapter, String address, int count) {
        activity.superDeleteBle(sqlSync, adapter, position, editAdapter, address, count);
    }

    static void callSuperOnGroupEdit(BlesDeviceActivity_ activity, String address, String name, byte groupIndex,
            GroupGridAdapter adapter, int position, GroupEditAdapter editAdapter, int childPosition) {
        activity.superOnGroupEdit(address, name, groupIndex, adapter, position, editAdapter, childPosition);
    }

    static void callSuperAddMemberToGroup(BlesDeviceActivity_ activity, String groupName, String addr, String bleName) {
        activity.superAddMemberToGroup(groupName, addr, bleName);
    }

    static void callSuperOnGroupUpdated(BlesDeviceActivity_ activity, String count, String addr, String groupType, byte countLength, String folderName, boolean isEditGroupName) {
        activity.superOnGroupUpdated(count, addr, groupType, countLength, folderName, isEditGroupName);
    }

    static void callSuperAddGroup(BlesDeviceActivity_ activity, String groupId, String addr, String groupName, int folderIndex, String folderName) {
        activity.superAddGroup(groupId, addr, groupName, folderIndex, folderName);
    }

    static void callSuperOnGroupCreated(BlesDeviceActivity_ activity, String groupId, String addr, String groupName, String groupType, String count, byte countLength,
            String folderName, int folderIndex) {
        activity.superOnGroupCreated(groupId, addr, groupName, groupType, count, countLength, folderName, folderIndex);
    }

    static void callSuperConnectBle(BlesDeviceActivity_ activity, ArrayList devices, int index) {
        activity.superConnectBle(devices, index);
    }

    static void callSuperClickStartButton(BlesDeviceActivity_ activity) {
        activity.superClickStartButton();
    }

    static void callSuperShowUpgradeDialog(BlesDeviceActivity_ activity, String url, String description, String version) {
        activity.superShowUpgradeDialog(url, description, version);
    }

    static void callSuperRefreshAdapter(BlesDeviceActivity_ activity) {
        activity.superRefreshAdapter();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Keeps the previous notifier so it can be restored; listeners registered until then go to
        // onViewChangedNotifier_.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // init_ runs before super.onCreate, so prefs, dataManager, loadingDialog and the receivers
        // exist when superclass code runs, and the window feature is requested before any content
        // is added.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout fires the notifier, which calls onViewChanged; the view fields stay
        // unassigned until then.
        setContentView(R.layout.device_grid_list);
    }

    private void init_(Bundle savedInstanceState) {
        // The helpers are assigned before the superclass onCreate runs, so superclass code can use
        // them from the start.
        prefs = new AppPrefs(this);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        dataManager = PushThreadImpl.create(this);
        loadingDialog = LoadingDialog_.getInstance_(this);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Each filter carries one action and is registered with its own receiver; all four
        // registrations are undone in onDestroy.
        dialog_filter.addAction("ACTION_DIALOG_CANCEL");
        registerReceiver(dialog_receiver, dialog_filter);
        folder_filter.addAction("com.oden.ACTION_FOLDER_INIT");
        registerReceiver(folder_receiver, folder_filter);
        sync_filter.addAction("com.oden.ACTION_GROUP_SYNC");
        registerReceiver(sync_receiver, sync_filter);
        location_filter.addAction("com.oden.GET_LOCATION");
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
        // Views missing from the layout come back null, so the three listeners below are attached
        // only to views that were found.
        titleText = ((TextView) hasViews.findViewById(R.id.tv_title));
        rightImage = ((ImageView) hasViews.findViewById(R.id.img_share));
        progressBar = ((ProgressBar) hasViews.findViewById(R.id.pro_search));
        leftImage = ((ImageView) hasViews.findViewById(R.id.img_search));
        gridView = ((MyGrideView) hasViews.findViewById(R.id.gride));
        if (rightImage != null) {
            rightImage.setOnClickListener(new RightImageClickListener(this));
        }
        if (titleText != null) {
            titleText.setOnClickListener(new TitleTextClickListener(this));
        }
        if (leftImage != null) {
            leftImage.setOnClickListener(new LeftImageClickListener(this));
        }
        // initViews runs only after all five view fields have been assigned.
        initViews();
    }

    @Override
    public void onDestroy() {
        // Unregisters the four receivers registered in init_, one for one; leaving one out would
        // keep it registered after the activity is gone.
        unregisterReceiver(dialog_receiver);
        unregisterReceiver(folder_receiver);
        unregisterReceiver(sync_receiver);
        unregisterReceiver(location_receiver);
        super.onDestroy();
    }

    @Override
    public void addGroup(String groupId, String addr, String groupName, int folderIndex, String folderName) {
        // Each UI operation from here through refreshAdapter passes its arguments to a runnable
        // constructor and posts it to the handler. The call returns before the work runs, and the
        // work runs on the main thread whatever thread called.
        handler.post(new AddGroupRunnable(this, groupId, addr, groupName, folderIndex, folderName));
    }

    @Override
    public void showToast(int resId) {
        handler.post(new ShowToastRunnable(this, resId));
    }

    @Override
    public void showTitle() {
        handler.post(new ShowTitleRunnable(this));
    }

    @Override
    public void deleteBle(GroupSqlSync sqlSync, GroupGridAdapter adapter, int position, GroupEditAdapter editAdapter, String address, int count) {
        handler.post(new DeleteBleRunnable(this, sqlSync, adapter, position, editAdapter, address, count));
    }

    @Override
    public void addMemberToGroup(String groupName, String addr, String bleName) {
        handler.post(new AddMemberRunnable(this, groupName, addr, bleName));
    }

    @Override
    public void showUpgradeDialog(String url, String description, String version) {
        handler.post(new ShowUpgradeDialogRunnable(this, url, description, version));
    }

    @Override
    public void clickStartButton() {
        // Deferred like the other posted operations, so it takes effect on a later pass of the
        // main loop, not within this call.
        handler.post(new StartScanRunnable(this));
    }

    @Override
    public void refreshAdapter() {
        handler.post(new RefreshAdapterRunnable(this));
    }

    @Override
    public void onGroupCreated(String groupId, String addr, String groupName, String groupType, String count, byte countLength, String folderName, int folderIndex) {
        // The group-created, group-edit, group-updated and connect operations are not posted to
        // the handler; each is wrapped in a task and given to BackgroundExecutor, so the call
        // returns without waiting for the work.
        BackgroundExecutor.execute(new OnGroupCreatedTask(this, "", 0, "", groupId, addr, groupName, groupType, count, countLength, folderName, folderIndex));
    }

    @Override
    public void onGroupEdit(String address, String name, byte groupIndex, GroupGridAdapter adapter, int position, GroupEditAdapter editAdapter, int childPosition) {
        // The adapters and positions are handed to the task as they are at call time, so a change
        // made before the task runs is not reflected in them.
        BackgroundExecutor.execute(new GroupEditTask(this, "", 0, "", address, name, groupIndex, adapter, position, editAdapter, childPosition));
    }

    @Override
    public void onGroupUpdated(String count, String addr, String groupType, byte countLength, String folderName, boolean isEditGroupName) {
        BackgroundExecutor.execute(new GroupUpdatedTask(this, "", 0, "", count, addr, groupType, countLength, folderName, isEditGroupName));
    }

    @Override
    public void connectBle(ArrayList<BlesItem> devices, int index) {
        // The list is typed as BlesItem here, but the static accessor and the private bridge take
        // a raw ArrayList.
        BackgroundExecutor.execute(new ConnectBleTask(this, "", 0, "", devices, index));
    }

    /**
     * Each private super* method calls the superclass version directly. Going through the public
     * override instead would post or queue the same work again rather than perform it. These
     * methods are private, so other classes reach them only through the static callSuper* methods.
     */
    private void superShowTitle() {
        super.showTitle();
    }

    private void superShowToast(int resId) {
        super.showToast(resId);
    }

    private void superDeleteBle(GroupSqlSync sqlSync, GroupGridAdapter adapter, int position,
            GroupEditAdapter editAdapter, String address, int count) {
        super.deleteBle(sqlSync, adapter, position, editAdapter, address, count);
    }

    private void superOnGroupEdit(String address, String name, byte groupIndex, GroupGridAdapter adapter, int position,
            GroupEditAdapter editAdapter, int childPosition) {
        super.onGroupEdit(address, name, groupIndex, adapter, position, editAdapter, childPosition);
    }

    private void superAddMemberToGroup(String groupName, String addr, String bleName) {
        super.addMemberToGroup(groupName, addr, bleName);
    }

    private void superOnGroupUpdated(String count, String addr, String groupType, byte countLength, String folderName, boolean isEditGroupName) {
        super.onGroupUpdated(count, addr, groupType, countLength, folderName, isEditGroupName);
    }

    private void superAddGroup(String groupId, String addr, String groupName, int folderIndex, String folderName) {
        super.addGroup(groupId, addr, groupName, folderIndex, folderName);
    }

    private void superOnGroupCreated(String groupId, String addr, String groupName, String groupType, String count, byte countLength, String folderName, int folderIndex) {
        super.onGroupCreated(groupId, addr, groupName, groupType, count, countLength, folderName, folderIndex);
    }

    private void superConnectBle(ArrayList devices, int index) {
        super.connectBle(devices, index);
    }

    private void superClickStartButton() {
        super.clickStartButton();
    }

    private void superShowUpgradeDialog(String url, String description, String version) {
        super.showUpgradeDialog(url, description, version);
    }

    private void superRefreshAdapter() {
        super.refreshAdapter();
    }

}
