/*
 * Keeps a mesh-light connection alive by pairing a BLE scan with a polling connect loop. Scan
 * results are filtered to the user's mesh name, deduplicated by address and added to a candidate
 * list. A background loop walks that list every 800 ms and tries a connection, changing the shared
 * static connectState, which ConnectCallback and the broadcast handlers also set. Each disconnect
 * path starts the loop again on a new thread, because the loop returns once the state leaves
 * disconnected. onCreate must run first, since it builds the adapter, connector and timeout timer
 * that the handlers use.
 */
package com.belretor.oden.dxyled_telink.app.Service;

import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.common.lib.util.log.TagLogger;
import com.blekit.lib.ble.utils.timer.TimeoutTimer;
import com.belretor.oden.dxyled_telink.app.application.MyApplication;
import com.belretor.oden.dxyled_telink.app.floatwindow.FloatWindowService_;
import com.belretor.oden.dxyled_telink.app.util.BleUtils;
import com.belretor.oden.dxyled_telink.app.util.LogUtil;
import com.belretor.oden.dxyled_telink.core.AppConfig;
import com.belretor.oden.dxyled_telink.core.AppPrefs;
import com.belretor.oden.dxyled_telink.core.DeviceController;
import com.belretor.oden.dxyled_telink.core.OfflineDataSender;
import com.belretor.oden.dxyled_telink.core.PrefsReader;
import com.belretor.oden.dxyled_telink.core.task.TelinkBleController;
import com.belretor.oden.dxyled_telink.model.AutoConnectItem;
import com.belretor.oden.dxyled_telink.model.BleDetail;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EService;
import org.androidannotations.annotations.Receiver;
import org.androidannotations.annotations.sharedpreferences.Pref;

/**
 * 蓝牙服务类
 * 
 */
@EService
public class BleManagerService extends Service {

	/**
	 * Filled by BleManagerService_ before onCreate runs, so initService and syncGroupInfo can read
	 * it.
	 */
	@Pref
    AppPrefs prefs;

	private Context context;

	private BluetoothAdapter bluetoothAdapter;
	/**
	 * Milliseconds given to the connect timer; if ConnectCallback has not cancelled the timer by
	 * then, TimeoutCallback broadcasts a disconnect.
	 */
	private final long connectTimeout = 8000;

	/**
	 * Addresses accepted since the last resetScanState; repeat advertisements from the same device
	 * are dropped by checking this list.
	 */
	private List<String> scannedAddresses = new ArrayList<String>();
	/**
	 * Next position in autoConnectItems that runScanLoop will try.
	 */
	private byte scanIndex;
	/**
	 * Signal strength of the candidate the loop picked last; resetScanState reports it again for
	 * the connected target.
	 */
	private int rssi;
	/**
	 * Connection candidates in discovery order; in group mode resetScanState leaves this list as
	 * it is.
	 */
	private List<AutoConnectItem> autoConnectItems = new ArrayList<AutoConnectItem>();
	/**
	 * The device connectToTarget dials; ConnectCallback reads its name and address once the link
	 * is up.
	 */
	public static String targetBleName;
	public static String targetBleAddr;
	public static String targetMeshName;
	/**
	 * Loaded from prefs in initService; scan results and loop candidates are used only when their
	 * mesh name equals this value.
	 */
	public static String userMeshName;
	// 1: connected, 2: connecting, 3: disconnected
	public static byte connectState = 3;
	/**
	 * Chooses which listener receives scan results and keeps the candidate list across rescans.
	 */
	public static boolean groupMode = false;
	/**
	 * Read by runScanLoop on each pass; clearing it makes a running loop return.
	 */
	public static boolean autoConnectEnabled = true;
	private TagLogger logger = new TagLogger("[BleManagerService] ");
	/**
	 * Created in initService, started for each connection attempt and cancelled on success or on
	 * any disconnect.
	 */
	TimeoutTimer connectTimer = null;
	/**
	 * Static so VoiceListenerCallback can send brightness over the same connection.
	 */
	public static TelinkBleController meshConnector;
	public static ScanResultListener scanListener;
	public static GroupScanResultListener groupScanListener;
	private boolean floatWindowEnabled = false;
	private PrefsReader prefHelper = new PrefsReader(MyApplication.appContext);
	/**
	 * Holds the float window intent while this service has that service started; null means it is
	 * not running.
	 */
	private Intent floatWindowIntent = null;

	public interface ScanResultListener {
		void onDeviceFound(String meshName, String bleName, String bleAddr, int rssi);
	}

	public interface GroupScanResultListener {
		void onGroupDeviceFound(String meshName, String bleName, String bleAddr, int rssi);
	}

	public static void setScanListener(ScanResultListener listener) {
		scanListener = listener;
	}

	/**
	 * A rescan first clears the candidate list outside group mode, so the loop sees only devices
	 * found by the new scan.
	 */
	@Receiver(
			actions =  { "com.belretor.oden.ACTION_START_SCAN"}
	)
	protected void onStartScanAction() {
		LogUtil.log("[BleManagerService] onActionStartScan");
		startScan();
	}

	@Receiver(
			actions =  { "com.belretor.oden.ACTION_STOP_SCAN"}
	)
	protected void onStopScanAction() {
		LogUtil.log("[BleManagerService] onActionStopScan");
		stopScan();
	}

	/**
	 * Also reached through TimeoutCallback. After the disconnect, state 3 lets a new loop thread
	 * pick the next candidate, because any earlier loop ended when connectToTarget set state 2.
	 */
	@Receiver(
			actions =  { "com.odenble.ACTION_BLE_DISCONNECT"}
	)
	protected void onDisconnectAction() {
		LogUtil.log("[BleManagerService] onActionDisconneted");
		connectTimer.cancel();
		meshConnector.disconnect();
		connectState = 3;
		new Thread(pollRunnable).start();
	}

	@Receiver(
			actions =  { "com.belretor.oden.ACTION_DISCONNECT_AND_CLEAR"}
	)
	protected void onDisconnectClearAction() {
		LogUtil.log("[BleManagerService] onActionDisconnetedAndClear");
		// State 3 is set before resetScanState so that its connected branch is skipped, and the
		// dropped device is not put back as a candidate.
		connectState = 3;
		resetScanState();
		connectTimer.cancel();
		meshConnector.disconnect();
		new Thread(pollRunnable).start();
	}

	@Receiver(
			actions =  { "com.belretor.oden.ACTION_START_AUTO_CONNECT"}
	)
	protected void onStartAutoConnectAction() {
		LogUtil.log("[BleManagerService] onActionStartAutoConnect");
		autoConnectEnabled = true;
		new Thread(pollRunnable).start();
	}

	/**
	 * Only the flag and the state change here. No loop is started, and a loop that is already
	 * running returns on its next check of autoConnectEnabled.
	 */
	@Receiver(
			actions =  { "com.belretor.oden.ACTION_STOP_AUTO_CONNECT_ADD_DISCONNCET"}
	)
	protected void onStopAutoConnectAction() {
		LogUtil.log("[BleManagerService] onActionStopAutoConnect");
		autoConnectEnabled = false;
		connectTimer.cancel();
		meshConnector.disconnect();
		connectState = 3;
	}

	@Receiver(
			actions =  { "com.belretor.oden.ACTION_START_GROUP_SYNC"}
	)
	protected void onGroupSyncAction() {
		LogUtil.log("[BleManagerService] onActionStartGroupSync");
		syncGroupInfo();
	}

	/**
	 * Reacts to the same settings broadcast that BleService listens for and reads the float window
	 * switch again.
	 */
	@Receiver(
			actions =  { "ACTION_SWITCH_STATUE"}
	)
	protected void onSwitchStatusAction() {
		updateFloatWindow();
	}

	private void resetScanState() {
		scannedAddresses.clear();
		if (!groupMode) {
			autoConnectItems.clear();
			scanIndex = 0;
			// If a device is still connected after the clear, it is announced to the listener and
			// added as the first candidate with the stored rssi, so it stays in the list.
			if (connectState == 1) {
				scanListener.onDeviceFound(targetMeshName, targetBleName, targetBleAddr, rssi);
				autoConnectItems.add(new AutoConnectItem(targetMeshName, targetBleName, targetBleAddr, rssi));
			}
		}
	}

	private void startScan() {
		resetScanState();
		bluetoothAdapter.startLeScan(leScanCallback);
	}

	private void stopScan() {
		bluetoothAdapter.stopLeScan(leScanCallback);
	}

	/**
	 * Runs on the serial "scan" queue through BleManagerService_. A result is ignored if it has no
	 * mesh name, has another mesh name, or comes from an address already seen; two adverts from
	 * one address add one candidate.
	 */
	@Background(serial = "scan")
    void handleScanResult(BluetoothDevice device, int rssi, byte[] scanRecord) {
		BleDetail bleDetail = new BleDetail(device, rssi,scanRecord);
		String meshName = bleDetail.getMeshName();
		String bleAddr = bleDetail.getBleAddr();
		String bleName = bleDetail.getBleName();
		LogUtil.log("[BleManagerService] mLeScanCallback1: meshName: " + meshName + ",bleName:" + bleName + ",bleAddr: " + bleAddr);
		if (meshName == null) return;
		if ((meshName.equals(userMeshName)) && (!scannedAddresses.contains(bleAddr))) {
			scannedAddresses.add(bleAddr);
			autoConnectItems.add(new AutoConnectItem(meshName, bleName, bleAddr, rssi));
			LogUtil.log("[BleManagerService] mLeScanCallback2: meshName: " + meshName + ",bleName:" + bleName + ",bleAddr: " + bleAddr);
			// This null check covers the whole if/else, so when no scan listener is set, neither
			// listener is told.
			if (scanListener != null)
			if (!groupMode) {
				scanListener.onDeviceFound(meshName, bleName, bleAddr, rssi);
			} else {
				groupScanListener.onGroupDeviceFound(meshName, bleName, bleAddr, rssi);
			}
		}
	}

	/**
	 * The autoConnectEnabled check is made on every pass, so stopping auto-connect ends a running
	 * loop. Every 800 ms it tries the next candidate. With 3 items, scanIndex takes the values 0, 1
	 * and 2; at 3 the size check fails (3 >= 4 is false) and the index goes back to 0.
	 * connectToTarget sets the state to 2, which ends the loop.
	 */
	final void runScanLoop() {
		while (autoConnectEnabled && connectState == 3) {
			if (autoConnectItems.size() >= scanIndex + 1) {
				String meshName = autoConnectItems.get(scanIndex).getMeshName();
				String bleName = autoConnectItems.get(scanIndex).getBleName();
				String bleAddr = autoConnectItems.get(scanIndex).getBleAddr();
				rssi = autoConnectItems.get(scanIndex).getRssi();
				// The index moves forward before connecting, so if this attempt fails the next
				// pass tries the following candidate.
				scanIndex = (byte) (scanIndex + 1);
				if (meshName.equals(userMeshName)) {
					setTargetDevice(meshName, bleName, bleAddr);
					connectToTarget();
				}
			} else {
				scanIndex = 0;
			}
			BleUtils.sleep(800);
		}
	}

	/**
	 * State 2 is set first so the loop stops after this pass; the timer then limits the attempt to
	 * connectTimeout.
	 */
	private void connectToTarget() {
		connectState = 2;
		connectTimer.start();
		meshConnector.connect(targetMeshName, targetBleName, targetBleAddr, new ConnectCallback(this));
	}

	/**
	 * Also callable from outside the class; the loop calls it for each matching candidate.
	 */
	public static void setTargetDevice(String meshname, String blename, String bleaddr) {
		targetMeshName = meshname;
		targetBleName = blename;
		targetBleAddr = bleaddr;
	}

	/**
	 * One runnable is shared by every thread started with it; each thread runs runScanLoop on this
	 * instance's fields.
	 */
	Runnable pollRunnable = ScanLoopRunnable.create(this);

	private BluetoothAdapter.LeScanCallback leScanCallback = new LeScanCallbackImpl(this);

	private void syncGroupInfo() {
		// Does nothing while the stored mesh name equals AppConfig.nullText. The stored handle
		// count is sent with the request, and GroupSyncCallback stores the new count from the
		// reply.
		if (!prefs.userMeshName().get().equals(AppConfig.nullText)) {
			int handleCount = prefs.handleCount().get();
			LogUtil.log("syncGroupInfo handCount: " + handleCount);
			DeviceController.syncGroupInfo(prefs.userMeshName().get(), handleCount, new GroupSyncCallback(this));
		}
	}

	private void updateFloatWindow() {
		// Starts the float window service once when the switch turns on and stops it when the
		// switch turns off; repeated broadcasts with the same value change nothing.
		floatWindowEnabled = prefHelper.getBooleanPref("SWITCH_STATE", "FLOAT_WINDOW_ENABLE");
		if (floatWindowEnabled) {
			if (floatWindowIntent == null) {
				floatWindowIntent = new Intent(context, FloatWindowService_.class);
				startService(floatWindowIntent);
			}
		} else if (floatWindowIntent != null) {
			stopService(floatWindowIntent);
			floatWindowIntent = null;
		}
		LogUtil.log("floatWindowEnable: " + floatWindowEnabled);
	}

	private void initService() {
		userMeshName = prefs.userMeshName().get();
		bluetoothAdapter = BleUtils.getBluetoothAdapter(this);
		// Without an adapter the process ends here, because the scan below needs it.
		if (bluetoothAdapter == null) System.exit(0);
		meshConnector = new TelinkBleController(this);
		// While the candidate list is empty, this loop only resets the index and sleeps, until
		// scan results add candidates.
		new Thread(pollRunnable).start();
		OfflineDataSender dataSender = new OfflineDataSender(this);
		dataSender.sendOfflineData();
		// Created only once per instance.
		if (connectTimer == null) connectTimer = new TimeoutTimer(connectTimeout, new TimeoutCallback(this));
		startScan();
		logger.log("userMeshName: " + userMeshName);
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// Set before any settings broadcast can reach updateFloatWindow, which builds its intent
		// from this context.
		context = this;
		logger.log("onCreate");
		initService();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		logger.log("onStartCommand");
		return super.onStartCommand(intent, 1, startId);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		logger.log("onDestroy");
		// The float window service is stopped before the process exits on the next line.
		if (floatWindowIntent != null) {
			stopService(floatWindowIntent);
			floatWindowIntent = null;
		}
		System.exit(0);
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
