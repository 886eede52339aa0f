/*
 * Finds a remote control over BLE and hands over to the configuration screen once one connects.
 * The scanner reports devices through ScanResultListener and ScanResultHandler to
 * handleScanResult, which keeps only remote-type entries in autoConnectItems. A separate thread
 * runs scanLoop, which tries those entries in turn while the state is idle. connectTo sets the
 * state to connecting and starts an 8000 ms timer. Success arrives in ConnectResultCallback; a
 * timeout broadcasts a disconnect, and onBleDisconnect turns that back into the idle state and a
 * new loop thread.
 */
package com.belretor.oden.dxyled_telink.app.Activity;

import android.app.Activity;
import android.bluetooth.BluetoothDevice;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.common.lib.util.log.TagLogger;
import com.common.lib.tools.utils.timer.Timer;
import com.belretor.oden.dxyled_telink.app.util.BleUtils;
import com.belretor.oden.dxyled_telink.core.task.BleScanner;
import com.belretor.oden.dxyled_telink.core.task.TelinkBleController;
import com.belretor.oden.dxyled_telink.core.task.callback.ScanCallback;
import com.belretor.oden.dxyled_telink.model.AutoConnectItem;
import com.belretor.oden.dxyled_telink.model.BleDetail;
import com.belretor.oden.leoled.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.NoTitle;
import org.androidannotations.annotations.Receiver;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@NoTitle
@EActivity(R.layout.activity_search_remote_control)
public class SearchRemoteActivity extends Activity {

	@ViewById
	ImageButton backButton;

	@ViewById
	ProgressBar progressBar;

	@ViewById
	TextView statusText;

    TagLogger log = new TagLogger("[SearchRemoteControlActivity] ");

    private final long scanTimeout = 1000L*60*3;
    private final int connectRetryLimit = 1;
    /**
     * scanLoop runs only while state equals stateIdle. connectTo and a successful connect move the
     * state out of idle, and that ends the loop thread.
     */
    final byte stateConnected = 1;
    private final byte stateConnecting = 2;
    private final byte stateIdle = 3;
    private TelinkBleController bleController;

    byte state = stateIdle;

    // Filled by handleScanResult on a background thread while the loop thread reads it.
    private List<AutoConnectItem> autoConnectItems = Collections.synchronizedList(new ArrayList<AutoConnectItem>());
    /**
     * Index of the next autoConnectItems entry to try; scanLoop sets it back to 0 once every entry
     * has been tried.
     */
    private byte connectIndex = 0;

    BleScanner scanner = null;
    
    @Receiver(actions = "com.odenble.ACTION_BLE_DISCONNECT")
    protected void onBleDisconnect() { 
        log.log("onActionDisconneted");
        connectTimer.stop();
        bleController.disconnect();
        state = stateIdle;
        
        new Thread(searchLoop).start();
    }

    @Click
    void onBackClicked() { 
        finish();
        overridePendingTransition(R.anim.zoom_in, R.anim.zoom_out);
    }

    Timer connectTimer = null;

    private void initBle() { 
        bleController = new TelinkBleController(this);
        if (scanner == null) { 
            scanner = new BleScanner(this);
            scanner.setScanListener(scanCallback);
        }
        if (connectTimer == null) { 
            connectTimer = new Timer(8000L, new DisconnectCallback(this));
        }
    }

    /**
     * Addresses already passed on during the current scan. ScanResultHandler adds to this list and
     * ScanResultListener.onScanEnd clears it.
     */
    ArrayList<String> foundAddresses = new ArrayList<>();

    ScanCallback scanCallback = new ScanResultListener(this);

    Handler scanHandler = new ScanResultHandler(this);

    /** 
     * Store result from scan
     * @param deviceParam ble device
     * @param rssiParam signal strength
     * @param recordParam ble broadcaster data
     **/
    @Background
    void handleScanResult(BluetoothDevice deviceParam, int rssiParam, byte[] recordParam) { 

        BleDetail bleDetail = new BleDetail(deviceParam, rssiParam, recordParam);
        log.log("scanResultHandle : " + bleDetail);

        // Only entries that have a mesh name, a BLE name other than "unknown", isShowAble true and
        // BLE type 2 are kept; all others are dropped without a log.
        if (bleDetail.getMeshName() == null || bleDetail.getBleName().equals("unknown") || !bleDetail.isShowAble() || bleDetail.getBleType() != 2) {
            return;
        }
        log.log("发现遥控器 : " + bleDetail);

        // The mesh name fills both of the first two constructor arguments. Because foundAddresses
        // is reset at each scan end, a remote found again in a later scan is appended again.
        autoConnectItems.add(new AutoConnectItem(bleDetail.getMeshName(), bleDetail.getMeshName(), bleDetail.getBleAddr(), bleDetail.getRssi()));
    }

    Runnable searchLoop = SearchLoopRunnable.create(this);

    /**
     * Example with two stored items: the first pass tries item 0, sets the index to 1, and exits
     * after the 800 ms sleep because the state is now connecting. After a timeout, the new thread
     * tries item 1. After the next timeout, index 2 is out of range, so it resets to 0 and the
     * following pass tries item 0 again. With an empty list, the loop only resets the index and
     * sleeps.
     */
    final void scanLoop() { 
        while (state == stateIdle) { 
            // This test is true exactly when connectIndex is a valid position in the list.
            if (autoConnectItems.size() >= connectIndex+1) { 
                setStatusText(getString(R.string.Connecting));
                setProgressVisible(true);
                connectTo(autoConnectItems.get(connectIndex));
                connectIndex += 1;
            } else { 
                connectIndex = 0;
            }
            BleUtils.sleep(800L);
        }
    }

    private void connectTo(final AutoConnectItem bleItem) { 
        // The state is set before connecting so that scanLoop stops after this pass. The timer is
        // stopped by ConnectResultCallback on success or by onBleDisconnect.
        state = stateConnecting;
        connectTimer.start();
        bleController.connect(bleItem.getMeshName(), bleItem.getBleName(), bleItem.getBleAddr(), new ConnectResultCallback(this, bleItem));
    }

    /**
     * With REUSE, the body runs directly when already on the UI thread and is posted there
     * otherwise; scanLoop calls these methods from its worker thread.
     */
    @UiThread(propagation = UiThread.Propagation.REUSE)
    void setProgressVisible(boolean visible) { 
        if (visible) { 
            progressBar.setVisibility(View.VISIBLE);
        } else { 
            progressBar.setVisibility(View.GONE);
        }
    }

    @UiThread(propagation = UiThread.Propagation.REUSE)
    void setStatusText(String str) { 
        statusText.setText(str);
    }

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initBle must run before the loop thread starts, because connectTo uses bleController and
        // connectTimer.
        initBle();
        new Thread(searchLoop).start();
    }

    @Override protected void onResume() {
    	super.onResume();
        // Scanning restarts on resume only while the state is idle, so returning to the screen
        // during a connection attempt does not start a scan.
        if (state == stateIdle) {
            scanner.startScan();
        }
    }

    @Override protected void onDestroy() { 
        super.onDestroy();
        scanner.stopScan();
        setProgressVisible(false);
        connectTimer.stop();
        log.log("onDestroy");
    }
}
