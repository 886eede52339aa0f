/*
 * Drives the add-devices screen. refresh builds the BLE connector, the scanner and a 20-second
 * reset timer, and settles the user's mesh name. Scan results pass through onLeScan into the
 * view's list. Adding runs as a queue over the selected devices with up to three AddDeviceThread
 * workers at a time; results reach onAddDeviceResult, which starts the next device and tallies
 * outcomes until all have finished. Resetting uses the single connector and the reset timer, and
 * resettingDevice tells cancel and disconnect handling which job is running.
 */
package com.belretor.oden.dxyled_telink.app.addDevices;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.os.Handler;

import com.common.lib.util.log.TagLogger;
import com.common.lib.util.log.timer.RetryTimer;
import com.belretor.oden.dxyled_telink.app.Service.BleManagerService;
import com.belretor.oden.dxyled_telink.app.adapter.AddDeviceAdapter;
import com.belretor.oden.dxyled_telink.app.addDevices.AddDevicesContract.Presenter;
import com.belretor.oden.dxyled_telink.app.addDevices.AddDevicesContract.View;
import com.belretor.oden.dxyled_telink.app.addDevices.callback.AddFailListener;
import com.belretor.oden.dxyled_telink.app.addDevices.callback.AddSuccessListener;
import com.belretor.oden.dxyled_telink.app.util.BleUtils;
import com.belretor.oden.dxyled_telink.app.util.ToastUtil;
import com.belretor.oden.dxyled_telink.core.AppConfig;
import com.belretor.oden.dxyled_telink.core.AppPrefs;
import com.belretor.oden.dxyled_telink.core.BleInMeshManager;
import com.belretor.oden.dxyled_telink.core.DeviceController;
import com.belretor.oden.dxyled_telink.core.GroupSqlSync;
import com.belretor.oden.dxyled_telink.core.task.BleScanner;
import com.belretor.oden.dxyled_telink.core.task.TelinkBleController;
import com.belretor.oden.dxyled_telink.core.task.callback.ScanCallback;
import com.belretor.oden.dxyled_telink.model.BleDetail;
import com.belretor.oden.dxyled_telink.model.BleItem;
import com.belretor.oden.leoled.R;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.sharedpreferences.Pref;

@EBean
public class AddDevicesPresenter implements Presenter {

    List<BleItem> deviceList;
    @Pref
    AppPrefs prefs;
    TelinkBleController connector;
    View view;
    private String userMeshName;
    /**
     * Timeout of connectTimer, which bounds a device reset. Add attempts use AddDeviceThread's own
     * timer instead.
     */
    private final long addTimeoutMs = 20000;
    TagLogger log = new TagLogger("[AddDevicesPresenter] ");
    private final int maxConcurrentAdds = 1;
    private BleScanner scanner = null;
    int count = 0;
    int distinctCount = 0;
    ArrayList<String> seenAddresses = new ArrayList();
    private boolean resettingDevice = false;
    private RetryTimer connectTimer = null;

    List<BleItem> successDevices = new ArrayList();
    private int successCount = 0;
    // for add handle
    private int finishedCount = 0;
    /**
     * Index into deviceList of the last device whose worker was started. advanceAddQueue
     * increments it before starting the next one.
     */
    private int addIndex = 0;
    private int totalCount = 0;
    /**
     * How many workers addSelectedDevices starts at once. Later devices start one at a time as
     * earlier ones finish.
     */
    private int concurrency = 3;
    private AddSuccessListener addSuccessListener = new AddSuccessBridge(this);
    private AddFailListener addFailListener = new AddFailBridge(this);
    ScanCallback scanCallback = new ScanCallbackImpl(this);
    Handler handler = new ScanResultHandler(this);

    private Context context;

    public AddDevicesPresenter(Context context) {
        this.context = context;
    }

    public void attachView(View v) {
        this.view = v;
        this.view.onResult(this);
    }

    @Override
    public void toggleScan() {
        if (this.scanner.isEnabled()) {
            this.view.onScanStopped();
            this.scanner.stopScan();
            return;
        }
        this.seenAddresses.clear();
        view.onScanStarted();
        this.scanner.startScan();
    }

    private void stopScan() {
        log.info("stopScan");
        if (this.scanner.isEnabled()) {
            this.view.onScanStopped();
            this.scanner.stopScan();
        }
    }

    /**
     * Runs on worker threads and is synchronized with advanceAddQueue and startNextAddThread, so
     * counters and index change together. On success the new name is recorded under the formatted
     * MAC, and the rename is stamped with the current clock plus the stored delay from the
     * service.
     */
    synchronized void onAddDeviceResult(boolean success, BleItem device, String meshName) {
        log.info("enter addDeviceListener=================>>>>>");
        if (success) {
            successCount++;

            successDevices.add(device);
            advanceAddQueue();
            updateProgress();

            log.info("addDeviceSuccess： addIndex：" + addIndex + ",addFinishCount: " + this.finishedCount);
            BleInMeshManager.getInstance().addOrUpdateBle(meshName, BleUtils.formatMacAddress(device.getBleAddr()));
            DeviceController.renameBle(this.prefs.userMeshName().get(), meshName, BleUtils.formatMacAddress(device.getBleAddr()), System.currentTimeMillis() + this.prefs.timeDelayFromService().get());
        } else {
            log.info("addDeviceFail： addIndex：" + addIndex + ",addFinishCount: " + this.finishedCount);
            advanceAddQueue();
            updateProgress();
        }

        log.info("exit addDeviceListener=================<<<<<");
    }

    @Override
    public void addSelectedDevices(AddDeviceAdapter adapter) {
        this.deviceList = adapter.getSelectedItems();
        if (deviceList.size() == 0) {
            ToastUtil.showToast(context, context.getString(R.string.please_select_device));
            return;
        }
        stopScan();
        resetAddState();
        // With 5 selected, workers start for indexes 0, 1 and 2, which leaves addIndex at 3. With
        // 2 selected, the third pass is skipped and addIndex ends at 2.
        for (int i = 0; i < this.concurrency; i++) {
            if (addIndex < this.deviceList.size()) {
                startNextAddThread();
                addIndex++;
                // Blocks the calling thread 50 ms per worker started.
                BleUtils.sleep(50);
            }
        }
        // Steps back to the last started index, because advanceAddQueue increments before use.
        // With 5 selected, addIndex becomes 2; the next finishes start devices 3 and 4, and the
        // one after that finds 5 not below totalCount.
        addIndex--;
    }

    /**
     * Uses the current addIndex. nextDeviceName advances the stored name counter for every worker
     * started, including ones that later fail.
     */
    synchronized void startNextAddThread() {
        AddDeviceThread thread = new AddDeviceThread(context, this.deviceList.get(addIndex), this.userMeshName, nextDeviceName());
        thread.setSuccessListener(addSuccessListener);
        thread.setFailListener(addFailListener);
        thread.start();

    }

    /**
     * Called after each finished device. A worker starts while unstarted devices remain and no
     * cancel is pending. Once finishedCount equals totalCount, the dialog closes and the result
     * shows. With 2 selected, the second finish makes finishedCount 2, which equals totalCount.
     */
    synchronized void advanceAddQueue() {
        log.info("enter continueToAddDeviceOrShowSuccessCount-------------->>>>>");
        addIndex++;
        finishedCount++;
        if (addIndex < totalCount) {
            log.info("continue To Add Device");
            if (!AddDeviceThread.stopRequested) {
                startNextAddThread();
            }

        } else if (finishedCount == totalCount) {
            if (view.isActive()) {
                view.dismissDialog();
                if (successCount == totalCount) {
                    view.showAddResult(deviceList);
                    showToast(context.getString(R.string.add_device_success) + "\n" + context.getString(R.string.success_num) +
                            successCount);
                } else {
                    view.showAddResult(successDevices);
                    showToast(context.getString(R.string.try_again) + "\n" + context.getString(R.string.success_num) +
                            successCount);
                }

            }
        }
        log.info("exit continueToAddDeviceOrShowSuccessCount--------------<<<<<");
    }

    private void resetAddState() {
        view.onScanStopped();
        view.showAddingDialog();
        totalCount = deviceList.size();
        successDevices.clear();
        successCount = 0;
        addIndex = 0;
        finishedCount = 0;
        updateProgress();
    }

    /**
     * REUSE runs the body at once when already on the UI thread and posts it there from worker
     * threads, which is the case when onAddDeviceResult calls it.
     */
    @UiThread(propagation = UiThread.Propagation.REUSE)
    void updateProgress() {
        view.showMessage(context.getString(R.string.adding) + "(" + finishedCount + "/" + totalCount + ")...\n" +
                context.getString(R.string.success_num) + successCount);
    }


    /**
     * One reset at a time over the shared connector, limited to 20 s by connectTimer.
     * resettingDevice stays true until onDeviceReset clears it, or until onBleDisconnected does
     * while the view is active.
     */
    @Override
    public void resetDevice(BleItem device) {
        view.onScanStopped();
        stopScan();
        view.showAddingDialog();
        view.showMessage(context.getString(R.string.resetting));
        this.connectTimer.start();
        this.resettingDevice = true;
        this.connector.connect(device.getMeshName(), device.getBleName(), device.getBleAddr(), new ConnectItemCallback(this, device));
    }

    /**
     * Closes the timer and link before updating the view. It then records the reset with the
     * current time plus the stored delay and removes the device through GroupSqlSync.
     */
    final void onDeviceReset(String bleAddr) {
        cancelConnect();
        this.resettingDevice = false;
        this.view.dismissDialog();
        this.view.showResetDone();
        long newSynTime = System.currentTimeMillis();
        DeviceController.resetBle(BleUtils.formatMacAddress(bleAddr), this.prefs.timeDelayFromService().get() + newSynTime);
        GroupSqlSync.removeDeviceFromSql(bleAddr);
    }

    /**
     * The name is read before the counter moves, so with 7 stored this returns Light-7 and leaves
     * 8.
     */
    private String nextDeviceName() {
        final String nextName = AppConfig.debugMode ? "别连-" + this.prefs.defaultNameIndex().get() : "Light-" + this.prefs.defaultNameIndex().get();
        incrementDeviceIndex();
        return nextName;
    }

    private void incrementDeviceIndex() {
        // Wraps after 99: a stored 98 becomes 99, and a stored 99 becomes 1.
        if (this.prefs.defaultNameIndex().get() > 98) {
            this.prefs.defaultNameIndex().put(1);
        } else {
            this.prefs.defaultNameIndex().put(this.prefs.defaultNameIndex().get() + 1);
        }
    }

    private String initUserMeshName() {
        String meshName = this.prefs.userMeshName().get();
        // A name is made only when the stored one equals AppConfig.nullText; later calls return
        // the saved name.
        if (meshName.equals(AppConfig.nullText)) {
            Calendar calendar = Calendar.getInstance();
            DecimalFormat twoDigits = new DecimalFormat("00");
            // Ten digits, two each for month, day, hour, minute and second. Calendar.MONTH counts
            // from 0, hence the +1.
            meshName = "" + twoDigits.format(calendar.get(Calendar.MONTH) + 1) + twoDigits.format(calendar.get(Calendar.DAY_OF_MONTH)) + twoDigits.format(calendar.get(Calendar.HOUR_OF_DAY)) + twoDigits.format(calendar.get(Calendar.MINUTE)) + twoDigits.format(calendar.get(Calendar.SECOND));
            // Persists the new name, stores the Wi-Fi MAC as its id and a zero handleCount, and
            // copies the name into BleManagerService.userMeshName.
            this.prefs.userMeshName().put(meshName);
            this.prefs.userMeshNameId().put(BleUtils.getWifiMacAddress(context));
            this.prefs.handleCount().put(0);
            BleManagerService.userMeshName = meshName;
            this.log.info("userMeshName: " + meshName);
            DeviceController.bindOrUnbindMeshName(3, meshName, new StateCallback(this));
        } else {
            this.log.info("userMeshName: " + meshName);
        }
        return meshName;
    }

    @UiThread(propagation = UiThread.Propagation.REUSE)
    public void showToast(String info) {
        ToastUtil.showToast(context, info);
    }

    /**
     * Runs on a background thread. Results without a mesh name or named "unknown" are dropped.
     * When AppConfig.debugMode is false, the result must also be isShowAble.
     */
    @Background
    void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord) {
        BleDetail ble = new BleDetail(device, rssi, scanRecord);
        String meshName = ble.getMeshName();
        String bleAddr = ble.getBleAddr();
        String bleName = ble.getBleName();
        String recordHex = AppConfig.bytesToHex(scanRecord);
        log.info(("mLeScanCallback " + meshName) + ": " + bleName + ": " + device.getAddress() + ": " + recordHex);
        if (meshName != null) {
            BleItem item = new BleItem(meshName, bleName, bleAddr);
            if (!AppConfig.debugMode) {
                if (!bleName.equals("unknown") && ble.isShowAble()) {
                    this.view.addFoundDevice(item);
                }
            } else if (!bleName.equals("unknown")) {
                view.addFoundDevice(item);
            }
        }

    }

    /**
     * Must run before toggleScan, resetDevice or onStop, which use the objects built here. The
     * connector is replaced on every refresh, while the scanner and connectTimer are built once
     * and reused.
     */
    private void initScan() {
        this.connector = new TelinkBleController(context, true);
        if (this.scanner == null) {
            this.scanner = new BleScanner(context);
            this.scanner.setScanListener(this.scanCallback);
        }
        if (this.connectTimer == null) {
            this.connectTimer = new RetryTimer(this.addTimeoutMs, new RetryScanCallback(this));
        }
        this.userMeshName = initUserMeshName();
    }

    @Override
    public void refresh() {
        log.info("start");
        initScan();
    }

    @Override
    public void onStop() {
        log.info("onStop");
        this.connectTimer.stop();
        stopScan();
    }

    @Override
    public void onProgressCanceled() {
        log.info("progreeDialogCanceled");
        // The flag picks the job. A reset is cut off here. Adding is cancelled through the shared
        // static flag that the workers and advanceAddQueue check.
        if (resettingDevice) {
            this.connectTimer.stop();
            this.connector.disconnect();
        } else {
            // Workers notice this only after their current attempt ends, and no further devices
            // are started.
            AddDeviceThread.stopRequested = true;
        }
    }

    @Override
    @Background
    public void onBleDisconnected() {
        log.info("bleDisconnect");
        this.connectTimer.stop();
        // Only a reset in progress on an active view is abandoned here; a disconnect during adding
        // is left to the workers.
        if (this.view.isActive() && this.resettingDevice) {
            BleUtils.sleep(100);
            cancelConnect();
            BleUtils.sleep(900);
            this.resettingDevice = false;
            showToast(context.getString(R.string.try_again));
            this.view.dismissDialog();
        }
    }

    public void cancelConnect() {
        this.connectTimer.stop();
        this.connector.disconnect();
    }
}
