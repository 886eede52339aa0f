/*
 * Shows lamp groups stored in the local database and lamps found by BLE scanning as tiles in one
 * four-column grid, and turns taps on those tiles into connections or mesh group commands.
 * folderInit rebuilds the group tiles from BleGroupTab and BleMemberTab rows and fills the static
 * knownAddrs and repeatAddrs lists. onScanResult uses those lists to mark each scanned lamp;
 * scanning is started and stopped by broadcasts, and results arrive through the listener
 * registered with BleManagerService in onCreate. Connect and group actions poll
 * BleManagerService.connectState every 200 ms on a background thread until it equals 1 or the
 * dialog-cancel broadcast clears the connecting flag. initViews binds deviceAdapter, which
 * initState creates in onCreate.
 */
package com.belretor.oden.dxyled_telink.app.Activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.common.lib.util.log.TagLogger;
import com.activeandroid.query.Delete;
import com.belretor.oden.dxyled_telink.app.Service.BleManagerService;
import com.belretor.oden.dxyled_telink.app.Service.BleManagerService_;
import com.belretor.oden.dxyled_telink.app.addDevices.AddDevicesActivity_;
import com.belretor.oden.dxyled_telink.app.adapter.GroupEditAdapter;
import com.belretor.oden.dxyled_telink.app.adapter.GroupGridAdapter;
import com.belretor.oden.dxyled_telink.app.fragment.GroupDialogFragment;
import com.belretor.oden.dxyled_telink.app.util.BleUtils;
import com.belretor.oden.dxyled_telink.app.util.LogUtil;
import com.belretor.oden.dxyled_telink.app.util.PermissionChecker;
import com.belretor.oden.dxyled_telink.app.util.ToastUtil;
import com.belretor.oden.dxyled_telink.app.view.LoadingDialog;
import com.belretor.oden.dxyled_telink.autolayout.AutoLayoutActivity;
import com.belretor.oden.dxyled_telink.push.PushThread;
import com.belretor.oden.dxyled_telink.core.AppConfig;
import com.belretor.oden.dxyled_telink.core.AppPrefs;
import com.belretor.oden.dxyled_telink.core.BleInMeshManager;
import com.belretor.oden.dxyled_telink.core.DeviceController;
import com.belretor.oden.dxyled_telink.core.GroupSqlSync;
import com.belretor.oden.dxyled_telink.core.LocationHelper;
import com.belretor.oden.dxyled_telink.core.MyGrideView;
import com.belretor.oden.dxyled_telink.core.UpgradeChecker;
import com.belretor.oden.dxyled_telink.model.BleItem;
import com.belretor.oden.dxyled_telink.model.BlesItem;
import com.belretor.oden.dxyled_telink.model.ConnectStatue;
import com.belretor.oden.dxyled_telink.model.DrawerListItem;
import com.belretor.oden.dxyled_telink.model.QrModule.QrShareItem;
import com.belretor.oden.dxyled_telink.model.QrModule.QrsShareItem;
import com.belretor.oden.dxyled_telink.model.freeCloud.GroupInfo;
import com.belretor.oden.dxyled_telink.model.sqltab.BleGroupTab;
import com.belretor.oden.dxyled_telink.model.sqltab.BleMemberTab;
import com.belretor.oden.leoled.R;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.NoTitle;
import org.androidannotations.annotations.Receiver;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.sharedpreferences.Pref;

/**
 * Implements the grid's click and long-click callbacks and the listeners of GroupGridAdapter and
 * GroupDialogFragment, so group commands raised in the adapter or the dialog are handled here.
 */
@EActivity(R.layout.device_grid_list)
@NoTitle
public class BlesDeviceActivity extends AutoLayoutActivity implements AdapterView.OnItemClickListener,
        GroupGridAdapter.OnGroupCommandListener, GroupDialogFragment.GroupEditListener, GroupDialogFragment.GroupNameListener, MyGrideView.ItemLongClickCallback {

    private TagLogger logger = new TagLogger("[BlesDeviceActivity] ");
    /**
     * Static and replaced on each initState. The grid, folderInit, the scan path and the broadcast
     * receivers all work on this one instance.
     */
    public static GroupGridAdapter deviceAdapter;

    @Bean
    PushThread dataManager;

    /**
     * Both are filled from the tapped single-lamp tile in connectBle, taking the first name and
     * address of that tile.
     */
    private String selectedName = "";
    private String selectedAddr = "";

    /**
     * True between setScanning(true) and setScanning(false); rightImage uses it to choose between
     * starting and stopping.
     */
    boolean scanning;

    @Pref
    AppPrefs prefs;

    @ViewById
    TextView titleText;
    @ViewById
    ImageView leftImage;
    @ViewById
    ImageView rightImage;
    @ViewById
    ProgressBar progressBar;
    @ViewById(R.id.gride)
    MyGrideView gridView;
    @Bean
    LoadingDialog loadingDialog;

    /**
     * Cached from prefs in onResume and used as the mesh name when onGroupNameChanged renames a
     * group.
     */
    String meshName;

    GroupDialogFragment groupDialog;

    private Intent serviceIntent;

    private Handler handler;

    /**
     * When true, the next folderInit rebuilds drawerItems and the address lists without adding
     * group tiles to the adapter. folderInit sets it back to false at its end, so it affects a
     * single pass.
     */
    private boolean folderInitPostpone = false;

    private DrawerListItem drawerItem;
    public static Activity activity;
    private LinearLayout ly_popup;
    public static List<DrawerListItem> drawerItems = new ArrayList<>();
    GroupSqlSync groupStore;
    private PopupWindow pwShare = null;
    private View parent;
    private boolean isConnectRequested = false;
    /**
     * Set true before each connect wait and cleared by the dialog-cancel broadcast, which is the
     * only way to end a wait before connectState reaches 1.
     */
    private boolean connecting = false;
    public LocationHelper mLocationHelper;

    /**
     * Read once in initViews; getDelayTime reads the preference again on each call.
     */
    private long timeDelayFromService = 0;

    /**
     * lastClickTime and count track rapid taps on the title for the hidden input dialog.
     */
    private long lastClickTime = 0;
    private int count = 0;

    /**
     * Replaced with the parsed address bytes by each group command before it is sent.
     */
    byte[] addrBytes = new byte[2];

    /**
     * Posted 10 s after each scan start by setScanning and removed whenever scanning is stopped.
     */
    Runnable scanTimeoutTask = new ScanTimeoutTask(this);

    /**
     * Time of the last back press that showed the exit toast.
     */
    private long lastBackTime = 0L;

    @Receiver(actions = "ACTION_DIALOG_CANCEL")
    protected void onActionDialogCancel() {
        LogUtil.log("onActionDialogCancel");
        // The waiting loops in connectBle and the group handlers see this and stop polling. They
        // then re-check connectState and take their failure branch if it is still not 1.
        connecting = false;
    }

    @Receiver(actions = "com.oden.ACTION_FOLDER_INIT")
    protected void onActionFolderInit() {
        Log.d("syd", "Utils.ACTION_FOLDER_INIT");
        // With the flag set, folderInit refreshes only drawerItems and the address lists. This
        // keeps the adapter as deleteBle left it after removing an emptied group tile.
        folderInitPostpone = true;
        folderInit();
        groupDialog.dismiss();
    }

    @Receiver(actions = "com.oden.ACTION_GROUP_SYNC")
    protected void onActionGroupSync() {
        Log.d("syd", "Utils.ACTION_GROUP_SYNC");
        // Stopping first removes the pending timeout, so the restart below leaves exactly one
        // timeout queued while the lists are rebuilt from the synced tables.
        setScanning(false);
        drawerItems.clear();
        deviceAdapter.clear();
        AppConfig.bleItems.clear();
        folderInit();
        setScanning(true);

    }

    @Receiver(actions = "com.oden.GET_LOCATION")
    protected void onActionGetLocation(@Receiver.Extra("ADDRESS") String address) {
        LogUtil.log("Utils.ACTION_GET_LOCATION");
        // The address extra "China" selects mode 1 of LocationHelper; any other value selects mode
        // 2.
        if (address.equals("China")) {
            mLocationHelper = new LocationHelper(this, 1);
        } else {
            mLocationHelper = new LocationHelper(this, 2);
        }
        mLocationHelper.start();
        // Only this receiver sets isConnectRequested.
        isConnectRequested = true;

    }

    @AfterViews
    public void initViews() {
        // Four columns with 30 px vertical spacing. The adapter bound here is the static one
        // created in initState.
        gridView.setNumColumns(4);
        gridView.setVerticalSpacing(30);
        gridView.setAdapter(deviceAdapter);
        gridView.setOnItemClickListener(this);
        gridView.setOnItemLongClickcallback(this);
        // The stored user right goes to the grid as well; onItemClick treats right 0 as the only
        // level allowed to add lamps.
        gridView.setUserRight(prefs.userRight().get());
        initPopupWindow();
        LogUtil.log("IotClass.mUserName: " + DeviceController.userMac);
        timeDelayFromService = prefs.timeDelayFromService().get();


    }

    @Click
    public void rightImage() {
        if (!scanning)
            clickStartButton();
        else
            clickStopButton();
    }

    @Click
    public void titleText() {
        LogUtil.log("tv_title click");
        // Taps less than 2 s apart increment count, and a longer gap resets it to 0. For example,
        // seven taps each within 2 s of the previous give count 6 on the seventh, which passes the
        // "> 5" test; every further quick tap opens the dialog again.
        long doubleClick = System.currentTimeMillis();
        if (doubleClick - lastClickTime < 2 * 1000) {
            count++;
            if (count > 5) {
                showEnterDebugModeDialog();
                LogUtil.log("enter debugmode dialog");
            }
        } else {
            count = 0;
        }
        lastClickTime = doubleClick;
    }

    @Click
    public void leftImage() {
        LogUtil.log("img_share");
        // The slide-in animation plays on the popup's inner layout; each popup button handler
        // clears it when dismissing.
        ly_popup.startAnimation(AnimationUtils.loadAnimation(this, R.anim.activity_translate_in));
        pwShare.showAtLocation(parent, Gravity.BOTTOM, 0, 0);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        // initState runs first because it creates the handler and the adapter that later steps and
        // the layout binding rely on.
        initState();
        //check for upgrade
        checkUpgrade();
        LocationHelper.init(this);
        // This only registers a MeshInitListener with DeviceController.
        autoReConnect();
        loadOriginalMesh();
        // Android withholds BLE scan results without location permission. The request uses code
        // 456, and the service is started whether or not permission is granted.
        String[] perms = {"android.permission.ACCESS_FINE_LOCATION"};
        if (!PermissionChecker.hasPermissions(this, perms)) {
            ActivityCompat.requestPermissions(this, perms, 456);
        }

        LogUtil.log("BlesDeviceActivity onCreate");

        // Every scan result reported by the service is routed to onScanResult.
        BleManagerService.setScanListener(this::onScanResult);

        // The same intent object is reused in onDestroy to stop the service.
        serviceIntent = new Intent(this, BleManagerService_.class);
        // The service lives until onDestroy, which stops it with this same intent unless the screen
        // is only being recreated (a rotation).
        startService(serviceIntent);

    }

    @Override
    protected void onResume() {
        // On each resume, the group tiles, scanned lamps and AppConfig.bleItems are cleared and
        // rebuilt. folderInit re-adds the groups and the scan that starts here re-adds the lamps.
        super.onResume();
        titleText.setText(R.string.lamp_list);
        drawerItems.clear();
        deviceAdapter.clear();
        AppConfig.bleItems.clear();
        folderInit();
        setScanning(true);
        meshName = prefs.userMeshName().get();
        LogUtil.log("BlesDeviceActivity onResume");
        // Asks for a group sync; its completion broadcast is handled by onActionGroupSync, which
        // rebuilds the grid again.
        BleUtils.sendAction(this, "com.belretor.oden.ACTION_START_GROUP_SYNC");
        // Re-enables the service's auto-connect after screens such as AddDevicesActivity stopped
        // it.
        BleManagerService.autoConnectEnabled = true;
    }

    @UiThread
    void clickStartButton() {
        // drawerItems is not cleared here, but folderInit clears it first.
        progressBar.setVisibility(View.VISIBLE);
        deviceAdapter.clear();
        AppConfig.bleItems.clear();
        folderInit();
        setScanning(true);
    }

    private void clickStopButton() {
        progressBar.setVisibility(View.GONE);
        setScanning(false);
    }

    private void autoReConnect() {
        DeviceController.setCallback(new MeshInitListener(this));
    }

    private void loadOriginalMesh() {
        String originalMeshName = prefs.userMeshName().get();
        // AppConfig.nullText marks an absent mesh name. In that case the bound name is fetched
        // from the server; otherwise the stored name is checked against the server.
        if (originalMeshName.equals(AppConfig.nullText)) {
            loadMeshInfo();
        } else {
            verifyBoundMeshName(originalMeshName);
        }
    }

    private void loadMeshInfo() {
        DeviceController.getBoundMeshName(new MeshInfoCallback(this));
    }

    private void verifyBoundMeshName(String meshName) {
        // Runs only while the bound flag is false; BoundMeshCallback sets it once the server
        // answers.
        if (!prefs.boundMeshNameFlag().get()) {
            // The mode argument 3 is the same one onActivityResult passes when binding a name
            // taken from a QR code.
            DeviceController.bindOrUnbindMeshName(3, meshName, new BoundMeshCallback(this));
            LogUtil.log("[verifyBoundMeshName] !isBoundMeshName");

        }
    }

    void initPopupWindow() {
        // A fresh, unattached inflation of the screen layout, used only as the anchor passed to
        // showAtLocation in leftImage.
        parent = getLayoutInflater().inflate(R.layout.device_grid_list, null);
        pwShare = new PopupWindow(this);
        View vPopupWindow = getLayoutInflater().inflate(R.layout.item_popupwindows, null);
        // This local variable shadows the field: it is the popup's outer layout, and tapping it
        // dismisses the popup.
        RelativeLayout parent = (RelativeLayout) vPopupWindow.findViewById(R.id.parent);
        ly_popup = (LinearLayout) vPopupWindow.findViewById(R.id.ll_popup);
        pwShare.setWidth(LinearLayout.LayoutParams.MATCH_PARENT);
        pwShare.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
        // A background drawable is set so that the focusable, outside-touchable popup closes on
        // touches outside it.
        pwShare.setBackgroundDrawable(new BitmapDrawable());
        pwShare.setFocusable(true);
        pwShare.setOutsideTouchable(true);
        pwShare.setContentView(vPopupWindow);
        Button btnCamera = (Button) vPopupWindow.findViewById(R.id.btn_camera);
        Button btnPhoto = (Button) vPopupWindow.findViewById(R.id.btn_photo);
        Button btnCancel = (Button) vPopupWindow.findViewById(R.id.btn_cancel);
        Button btnResetMesh = (Button) vPopupWindow.findViewById(R.id.btn_reset);


        parent.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                hidePopupOnCancel(v);
            }
        });

        // The camera button opens the QR share screen and the photo button opens the QR scanner.
        btnCamera.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                onShareQrClick(v);
            }
        });

        btnPhoto.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                onCaptureClick(v);
            }
        });

        btnResetMesh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showResetDialog();
            }
        });

        btnCancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                hidePopup(v);
            }
        });
    }

    void hidePopupOnCancel(View v) {
        // Each popup handler dismisses the window and clears the animation started in leftImage;
        // the two share handlers first start their activity.
        pwShare.dismiss();
        ly_popup.clearAnimation();
    }

    void onShareQrClick(View v) {
        startShareQrActivity();
        pwShare.dismiss();
        ly_popup.clearAnimation();
    }

    void onCaptureClick(View v) {
        startCaptureActivity();
        pwShare.dismiss();
        ly_popup.clearAnimation();
    }

    void hidePopup(View v) {
        pwShare.dismiss();
        ly_popup.clearAnimation();
    }

    final void showResetDialog() {
        // Scanning stops before the confirmation appears, and it is not restarted if the user
        // cancels.
        clickStopButton();
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.warm_remind)
                .setMessage(R.string.app_reset_remind);
        builder.setPositiveButton(R.string.ok, new ResetConfirmListener(this)).setNegativeButton(R.string.cancel, null);
        builder.show();
    }

    private void startCaptureActivity() {
        // Request code 0; the scanner's text comes back to onActivityResult under the "result"
        // extra.
        Intent captureIntent = new Intent(this, MyCaptureActivity.class);
        //启动Activity时传入一个用户自己识别的参数，以便区分不同的结果返回来源
        startActivityForResult(captureIntent, 0);
    }

    private void startShareQrActivity() {
        Intent intent = new Intent();
        intent.setClass(this, ShareQrActivity_.class);
        startActivity(intent);
        // The zoom animations apply to the transition just started.
        overridePendingTransition(R.anim.zoom_in, R.anim.zoom_out);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogUtil.log("onActivityResult requestCode: " + requestCode);
        // Only RESULT_OK is handled. The result string is parsed twice: first as a plain share to
        // get the mesh name, then as a restricted share to get the right.
        if (resultCode == RESULT_OK) {
            Bundle bundle = data.getExtras();
            String result = bundle.getString("result");
            LogUtil.log("onActivityResult result: " + result);
            Gson gson = new Gson();

            try {

                // A malformed string or a share without a mesh name throws inside the try, which
                // only logs it, so nothing is changed.
                QrShareItem obj = gson.fromJson(result, QrShareItem.class);

                String meshName = obj.getMeshName();
                LogUtil.log("onActivityResult: meshName:" + meshName);
                // Only a 10-character mesh name is accepted; any other length leaves all settings
                // as they were.
                if (meshName.length() == 10) {
                    LogUtil.log("BlesDeviceActivity onActivityResult: add success!");
                    prefs.userMeshName().put(meshName);
                    // The phone's Wi-Fi MAC address is stored as the mesh id alongside the new
                    // name.
                    prefs.userMeshNameId().put(BleUtils.getWifiMacAddress(this));
                    BleManagerService.userMeshName = meshName;
                    // A restricted share (QrsShareItem) gives its right with the shared group indexes
                    // (right 1) or lamp addresses (right 2); a plain mesh share gives right 0.
                    QrsShareItem share = gson.fromJson(result, QrsShareItem.class);
                    prefs.userRight().put(share.getRight());
                    // For example, right 1 stores the group field, right 2 stores the light field,
                    // and right 0 (or any other value) stores the text "null".
                    prefs.userRightDetail().put(share.getRight() == 1 ? share.getGroup() : share.getRight() == 2 ? share.getLight() : "null");
                    gridView.setUserRight(share.getRight());
                    // The switch to the new mesh proceeds in order: disconnect, delete every local
                    // group and member row, reset the bound flag and handle count, clear the
                    // in-mesh manager, then bind the new name with the server.
                    BleUtils.sendAction(this, "com.odenble.ACTION_BLE_DISCONNECT");
                    new Delete().from(BleGroupTab.class).execute();
                    new Delete().from(BleMemberTab.class).execute();

                    prefs.boundMeshNameFlag().put(false);
                    prefs.handleCount().put(0);
                    BleInMeshManager.getInstance().clearAll();
                    DeviceController.bindOrUnbindMeshName(3, meshName, new MeshResetCallback(this));
                }
            } catch (Exception e) {
                LogUtil.log("Gson Exception");
            }


        }
    }

    void initState() {
        handler = new Handler();
        // A new adapter replaces the static one each time the activity is created, with this
        // activity as its group command listener.
        deviceAdapter = new GroupGridAdapter(BlesDeviceActivity.this);
        deviceAdapter.setCommandListener(this);
        groupStore = new GroupSqlSync();
        // The static activity reference is later used by deleteBle as the sender of the
        // folder-init broadcast.
        activity = BlesDeviceActivity.this;
    }

    private void checkUpgrade() {

        final UpgradeChecker updateChecker = new UpgradeChecker(this);
        // UpgradeCallback receives this activity and reports back through showUpgradeDialog.
        updateChecker.setAppUpdateListener(new UpgradeCallback(this));
        updateChecker.checkAppUpdate();
    }

    @UiThread
    void showUpgradeDialog(final String url, String description, final String version) {
        final AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
        alertDialog.setTitle(R.string.Found_new_version).setMessage(description);
        // Upgrade downloads the apk with a progress dialog and then asks Android to install it.
        alertDialog.setPositiveButton(R.string.upgrade,
                new UpgradeListener(this, url)).setNegativeButton(R.string.Ignore_this_version,
                new VersionSaveListener(this, version)).show();
    }

    /**
     * Rebuilds drawer entries and address lists from the database. Each group with its members
     * becomes one tile unless the postpone flag is set.
     */
    private void folderInit() {
        LogUtil.log("folderInit: " + System.currentTimeMillis());
        drawerItems.clear();
        knownAddrs.clear();
        repeatAddrs.clear();
        List<BleGroupTab> groupTabs;
        Log.d("syd", "folderInit ENTER");
        groupTabs = BleGroupTab.getAll();

        for (int i = 0; i < groupTabs.size(); i++) {
            int groupIndex = groupTabs.get(i).groupIndex;
            String groupName = groupTabs.get(i).groupName;
            String folderName = groupTabs.get(i).meshName;

            List<BleMemberTab> bleMemberTabs = BleMemberTab.getByMemberId(groupTabs.get(i).getId());
            ArrayList<String> bleAddrs = new ArrayList<>();
            ArrayList<String> bleNames = new ArrayList<>();

            // An address met in an earlier member row goes into repeatAddrs once. For example, if
            // lamp A is a member of three groups, knownAddrs holds A once and repeatAddrs holds A
            // once.
            for (BleMemberTab bleMemberTab : bleMemberTabs) {
                bleAddrs.add(bleMemberTab.getBleAddr());
                bleNames.add(bleMemberTab.getBleName());

                String address = bleMemberTab.getBleAddr();
                if (!knownAddrs.contains(address))
                    knownAddrs.add(address);
                else {
                    if (!repeatAddrs.contains(address))
                        repeatAddrs.add(address);
                }
            }
            if (bleNames.size() == 0) {
                groupTabs.get(i).delete();
                groupTabs.get(i).save();
            }

            // Tiles are added one group at a time, and the adapter is notified after each one.
            if (folderInitPostpone == false) {
                deviceAdapter.addGroupItem(bleAddrs, bleNames, groupName, groupIndex, folderName);
                deviceAdapter.notifyDataSetChanged();

            }


            // A drawer entry is added for every group, even when tile creation is postponed.
            drawerItem = new DrawerListItem(groupName, groupIndex);
            drawerItems.add(drawerItem);

        }
        folderInitPostpone = false;
        LogUtil.log("folderInit: " + System.currentTimeMillis());
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // A position one past the last item is the extra tile that opens AddDevicesActivity. Every
        // other position is a group or a lamp to connect to.
        ArrayList<BlesItem> blesItems = deviceAdapter.getItems();

        connecting = true;
        if (position == blesItems.size()) {
            // Only users with right 0 may add lamps. connecting stays true on this path because it
            // was set above.
            if (prefs.userRight().get() != 0) {
                ToastUtil.showToast(this, getString(R.string.no_enough_permission));
                return;
            } else {
                LogUtil.log("onItemClick");
                // Tells the service to stop auto-connecting and disconnect before the add screen
                // opens.
                BleUtils.sendAction(this, "com.belretor.oden.ACTION_STOP_AUTO_CONNECT_ADD_DISCONNCET");
                Intent intent = new Intent();
                intent.setClass(this, AddDevicesActivity_.class);
                startActivity(intent);
                overridePendingTransition(R.anim.zoom_in, R.anim.zoom_out);
            }

        } else {
            loadingDialog.show();
            loadingDialog.setMessage(getString(R.string.Connecting));
            titleText.setText(R.string.Connecting);
            // Runs on a background thread, so the UI stays responsive while it waits for the
            // connection.
            connectBle(blesItems, position);

        }
    }

    @Background
    void connectBle(ArrayList<BlesItem> blesItems, int position) {

        // Without a connection or a cancel, this loop has no time limit and polls every 200 ms.
        while (BleManagerService.connectState != 1 && connecting) {
            BleUtils.sleep(200L);
        }
        if (BleManagerService.connectState == 1) {
            if (blesItems.get(position).isFolder()) {
                String name = blesItems.get(position).getGroupName();
                // The group index is narrowed to a byte: index 5 stays 5, and an index of 200
                // becomes -56.
                byte count = (byte) blesItems.get(position).getGroupIndex();
                ConnectStatue.initControlStatue(true, name, count);

                // The text "group" in deviceAddress marks that a whole group, not one lamp, is
                // being controlled.
                DeviceController.deviceAddress = "group";
                DeviceController.deviceName = name;

            } else {
                selectedName = blesItems.get(position).getBleName().get(0);
                selectedAddr = blesItems.get(position).getBleAddr().get(0);
                ConnectStatue.initControlStatue(false, selectedName, selectedAddr);
                // The control address is stored in the formatted form, while deviceAddress keeps
                // the raw one.
                ConnectStatue.controlOriginalAddr = BleUtils.formatMacAddress(selectedAddr);
                DeviceController.deviceAddress = selectedAddr;
                DeviceController.deviceName = selectedName;

            }
            // openLightsActivity also dismisses the loading dialog before starting the lights
            // screen.
            openLightsActivity();

        } else {
            // On cancel, only the title is reset to the lamp list text.
            showTitle();
        }
    }

    @UiThread
    void showTitle() {
        titleText.setText(R.string.lamp_list);
    }

    @Override
    public void onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        showGroupDialog(position);
    }

    @Background
    @Override
    public void onGroupCreated(String groupId, String addr, String groupName, String groupType, String count, byte countLength, String folderName, int folderIndex) {
        // The dialog is shown before the wait and dismissed after the command is sent, not when
        // the command's reply arrives.
        loadingDialog.show();
        loadingDialog.setMessage(getString(R.string.Connecting));
        connecting = true;
        // Same wait as in connectBle. Showing and dismissing the dialog from this background
        // method relies on LoadingDialog handling the thread switch.
        while (BleManagerService.connectState != 1 && connecting) {
            BleUtils.sleep(200L);
        }

        if (BleManagerService.connectState == 1) {

            // addrBytes is replaced by the parsed address bytes on each call; the initial 2-byte array
            // is only a starting value.
            addrBytes = BleUtils.parseMacBytes(true, addr);

            // Sends an add (true) command. FirstAddCallback gets every argument it needs to finish
            // the group once the mesh answers, for example by calling addGroup.
            BleManagerService.meshConnector.sendGroupCommand(true, countLength, addrBytes, new FirstAddCallback(this, groupName, groupType, count, folderName, folderIndex, groupId, countLength, addr));
        } else {
            LogUtil.log("OnFirstAdd fail");
            // On failure, scanning restarts and the user is asked to try again.
            clickStartButton();
            showToast(R.string.try_again);
        }
        loadingDialog.dismiss();

    }

    @Background
    @Override
    public void onGroupUpdated(String count, String addr, String groupType, byte countLength, String folderName, boolean isEditGroupName) {
        // Same wait as in onGroupCreated. isEditGroupName is passed through to BleAddCallback.
        loadingDialog.show();
        loadingDialog.setMessage(getString(R.string.Connecting));
        connecting = true;
        while (BleManagerService.connectState != 1 && connecting) {
            BleUtils.sleep(200L);
        }

        if (BleManagerService.connectState == 1) {

            addrBytes = BleUtils.parseMacBytes(true, addr);
            BleManagerService.meshConnector.sendGroupCommand(true, countLength, addrBytes, new BleAddCallback(this, isEditGroupName, addr, groupType, folderName, count, countLength));
        } else {
            LogUtil.log("OnBleAdd fail");
            showToast(R.string.try_again);
        }
        loadingDialog.dismiss();

    }

    @Background
    @Override
    public void onGroupEdit(String address, String name, byte groupIndex, GroupGridAdapter deviceAdapter, int groupListPosition, GroupEditAdapter groupEditAdapter, int childPosition) {
        loadingDialog.show();
        loadingDialog.setMessage(getString(R.string.Connecting));
        connecting = true;
        while (BleManagerService.connectState != 1 && connecting) {
            BleUtils.sleep(200L);
        }

        if (BleManagerService.connectState == 1) {

            // The member's address is parsed here with false, unlike the add paths, which parse
            // their addr with true.
            addrBytes = BleUtils.parseMacBytes(false, address);
            // Sends a removal (false) command for one member, with the group index as the count
            // argument. BleDelCallback carries the adapters and positions that deleteBle needs.
            BleManagerService.meshConnector.sendGroupCommand(false, groupIndex, addrBytes, new BleDelCallback(this, deviceAdapter, groupListPosition, groupEditAdapter, address, childPosition, groupIndex));
        } else {
            LogUtil.log("OnBleDel fail");
            showToast(R.string.try_again);
        }
        loadingDialog.dismiss();

    }

    @UiThread
    public void addGroup(String groupId, String addr, String groupName, int folderIndex, String folderName) {
        GroupSqlSync.addGroupWithMember(groupId, addr, groupName, folderIndex, folderName);
        drawerItem = new DrawerListItem(groupName, folderIndex);
        drawerItems.add(drawerItem);
        DeviceController.syncGroup(new GroupInfo(groupId, folderName, addr, folderIndex, groupName, getDelayTime()));
    }

    @UiThread
    public void addMemberToGroup(String groupName, String addr, String bleName) {
        GroupSqlSync.addMemberToGroup(groupName, addr, bleName);

    }

    @UiThread
    public void deleteBle(GroupSqlSync mGroupSqlSync, GroupGridAdapter deviceAdapter, int groupListPosition, GroupEditAdapter groupEditAdapter, String address, int childPosition) {
        // The database removal receives the member count from before reduceBlesCount below, so it
        // sees the group's size including the member being removed.
        GroupSqlSync.removeMemberFromGroup(deviceAdapter.getItems().get(groupListPosition).getGroupName(), address, deviceAdapter.getItems().get(groupListPosition).getBlesCount());
        LogUtil.log("executDleBle");
        groupEditAdapter.removeGroup(childPosition);
        // The member is removed from both the dialog list and the grid tile at the same child
        // position, so the two lists must stay in the same order.
        deviceAdapter.getItems().get(groupListPosition).remove(childPosition);
        deviceAdapter.getItems().get(groupListPosition).reduceBlesCount();

        // For example, removing the only member of a group drops the count from 1 to 0, so the
        // group row and its tile are deleted as well.
        if (deviceAdapter.getItems().get(groupListPosition).getBlesCount() == 0) {
            GroupSqlSync.removeGroupFromSql(deviceAdapter.getItems().get(groupListPosition).getGroupName());
            deviceAdapter.getItems().remove(groupListPosition);
            deviceAdapter.notifyDataSetChanged();
            // Handled by onActionFolderInit, which rebuilds drawerItems without re-adding tiles
            // and dismisses the group dialog.
            BleUtils.sendAction(activity, "com.oden.ACTION_FOLDER_INIT");
            groupDialog.dismiss();
        }


    }

    private void showEnterDebugModeDialog() {
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        final EditText input = new EditText(this);
        builder.setTitle("测试模式").setView(input);
        // DebugModeListener receives the input field so it can read what was typed when OK is
        // pressed.
        builder.setPositiveButton("确定", new DebugModeListener(this, input)).setNegativeButton("取消",
                null);
        builder.show();
    }

    @UiThread
    void showToast(final int msg) {
        ToastUtil.showToast(this, msg);
    }

    private void setScanning(final boolean enable) {
        if (enable) {

            // Each start posts a new 10 s timeout, so callers stop scanning first when they
            // restart it (onActionGroupSync does this).
            handler.postDelayed(scanTimeoutTask, 10000L);
            progressBar.setVisibility(View.VISIBLE);
            scanning = true;
            BleUtils.sendAction(this, "com.belretor.oden.ACTION_START_SCAN");

            LogUtil.log("scanLeDevice 扫描开始！");
        } else {

            // Removing the timeout here is what keeps a stopped scan from being timed out later.
            handler.removeCallbacks(scanTimeoutTask);
            scanning = false;
            progressBar.setVisibility(View.GONE);
            BleUtils.sendAction(this, "com.belretor.oden.ACTION_STOP_SCAN");

            LogUtil.log("scanLeDevice 扫描停止！");
        }
    }


    /**
     * Filled by folderInit from member rows. Scanned addresses are formatted before lookup, so
     * these entries must use that same format to match.
     */
    public static ArrayList<String> knownAddrs = new ArrayList<>();//所有在分组中的addr，判断是否重复添加
    /**
     * Holds addresses found in more than one member row.
     */
    public static ArrayList<String> repeatAddrs = new ArrayList<>();

    void onScanResult(String meshName, String bleName, String bleAddr, int rssi) {
        String addr = BleUtils.formatMacAddress(bleAddr);
        // Each scanned lamp is marked with whether it is already in a group and whether it is in
        // several groups.
        BleItem bleItem = new BleItem(bleName, bleAddr, meshName, knownAddrs.contains(addr), repeatAddrs.contains(addr));
        LogUtil.log("receiveScanResult1: bleItem: " + bleItem);

        if (prefs.userRight().get() > 0) {

        }
        addScanItem(bleItem, addr);

    }

    private void addScanItem(BleItem bleItem, String address) {
        // Only when the adapter accepts the item is the grid refreshed and the item added to
        // AppConfig.bleItems. The formatted address is set after addItem.
        if (deviceAdapter.addItem(bleItem)) {
            refreshAdapter();
            bleItem.setBleAddr(address);
            LogUtil.log("receiveScanResult2: bleItem: " + bleItem);
            AppConfig.bleItems.add(bleItem);
        }
    }

    @UiThread
    void refreshAdapter() {
        // @UiThread lets scan results that arrive off the main thread refresh the grid.
        deviceAdapter.notifyDataSetChanged();
    }

    private void openLightsActivity() {
        loadingDialog.dismiss();
        Intent intent = new Intent();
        intent.setClass(this, BleLightsActivity_.class);
        // The lights screen's title comes from ConnectStatue.controlName, which connectBle set
        // just before.
        intent.putExtra("mTitle", ConnectStatue.controlName);
        startActivity(intent);

    }

    @Override
    protected void onPause() {
        super.onPause();
        // Leaving the screen stops scanning and cancels the pending timeout; onResume starts
        // scanning again.
        setScanning(false);
    }

    @Override
    protected void onStop() {
        LogUtil.log("BlesDeviceActivity onStop");
        super.onStop();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LogUtil.log("BlesDeviceActivity onDestroy");
        // The service's onDestroy ends the process, so a recreation keeps it running.
        if (!isChangingConfigurations()) stopService(serviceIntent);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // The first back press shows a toast and consumes the key. A second press at most 2 s
        // later broadcasts CLOSE_SERVICE_CODE, finishes the activity, and falls through to the
        // default handling. For example, presses at 0 ms and 1,500 ms exit, while presses at 0 ms
        // and 2,500 ms show the toast again.
        boolean ret = false;
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                //1.获取按下back的时间
                long currentTime = System.currentTimeMillis();
                //2.判断俩次按下back的时间间隔，如果大于2秒应该提示退出
                if (currentTime - lastBackTime > 2 * 1000) {
                    Toast.makeText(this, getString(R.string.press_again), Toast.LENGTH_SHORT).show();
                    lastBackTime = currentTime;
                    ret = true;
                    break;
                }
                //退出应用
                sendBroadcastAction("CLOSE_SERVICE_CODE");
                finish();
                // falls through to the default handling
            default:
                ret = super.onKeyUp(keyCode, event);
                break;
        }
        return ret;

    }

    private void sendBroadcastAction(String actionCode) {
        // A plain broadcast carrying only the action string.
        Intent intent = new Intent(actionCode);
        sendBroadcast(intent);
    }


    public void showGroupDialog(int groupListPosition) {
        // A new dialog fragment is created on each long-press, so groupDialog always refers to the
        // most recent one. The position argument tells it which grid item to show.
        groupDialog = new GroupDialogFragment();
        groupDialog.setOnGroupEditListener(this);
        groupDialog.setOnGroupNameListener(this);
        // The user right is passed so the dialog can limit editing to the allowed level.
        groupDialog.setPermission(prefs.userRight().get());

        Bundle args = new Bundle();
        args.putInt("position", groupListPosition);

        groupDialog.setArguments(args);
        groupDialog.show(BlesDeviceActivity.this.getFragmentManager(), "dialogFragmentGroup");
    }

    /**
     * Current time shifted by the stored server offset. With a time of 1,000,000 ms and an
     * offset of 5,000, it returns 1,005,000. The offset is read here, not only in initViews: the
     * server's answer to FlashActivity's time request comes after this screen opened.
     */
    final long getDelayTime() {
        return System.currentTimeMillis() + prefs.timeDelayFromService().get();
    }

    @Override
    public void onGroupNameChanged(String groupName, int groupIndex) {
        // Uses the mesh name cached in onResume together with the offset-adjusted current time.
        DeviceController.renameGroup(meshName, groupName, groupIndex, getDelayTime());

    }
}
