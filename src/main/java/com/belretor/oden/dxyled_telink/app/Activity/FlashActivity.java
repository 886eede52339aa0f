/*
 * Entry screen that copies saved counters from prefs into AppConfig, then checks the network in
 * onStart before moving on. With a usable network it resets a DeviceController, requests the
 * server time through SyncTimeListener and schedules StartupRunnable, which opens
 * BlesDeviceActivity_ and finishes this screen. Without a network it shows a dialog whose buttons
 * lead either to system settings or to the same next screen. The server time reply is handled
 * separately and only writes an offset to prefs.
 */
package com.belretor.oden.dxyled_telink.app.Activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.widget.Toast;

import com.common.lib.util.log.TagLogger;
import com.belretor.oden.dxyled_telink.app.util.LogUtil;
import com.belretor.oden.dxyled_telink.core.AppConfig;
import com.belretor.oden.dxyled_telink.core.AppPrefs;
import com.belretor.oden.dxyled_telink.core.BleInMeshManager;
import com.belretor.oden.dxyled_telink.core.DeviceController;
import com.belretor.oden.leoled.R;

import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.NoTitle;
import org.androidannotations.annotations.sharedpreferences.Pref;

@NoTitle
@EActivity(R.layout.introduction)
public class FlashActivity extends Activity {
    private TagLogger log = new TagLogger("[FlashActivity] ");

    boolean isConfigured;
    private Handler handler;

    private DeviceController connectionManager;

    @Pref
    AppPrefs prefs;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The returned instance is not kept; the call is made only for its side effect.
        BleInMeshManager.getInstance();
        connectionManager = new DeviceController(this);
        restoreSaveNumbers();
    }

    @Override
    protected void onStart() { 
    	super.onStart();

    	// Returning from the settings screen runs onStart again, so the network check and the
    	// dialog repeat until a network is usable or the user cancels.
    	if (!isNetworkConnected()) {
            Log.d("syd", "!checkNetwork()");
            showNetworkDialog();
        } else {
            Log.d("syd", "checkNetwork()");
            connectionManager.reset();
            DeviceController.syncServerTime(new SyncTimeListener(this));
            // Scheduled right after syncServerTime returns, not from its callback.
            launchNextScreen();
        }
    }

    private void restoreSaveNumbers() {
        // Copies the counters into static AppConfig fields so other code can read them without
        // going through prefs.
        AppConfig.lampInfoSaveNum = prefs.lampInfoSaveNum().get();
        AppConfig.softStateSaveNum = prefs.softStateSaveNum().get();
        LogUtil.log("LAMP_SAVE_NUM: " + AppConfig.lampInfoSaveNum);
        LogUtil.log("STATUS_SAVE_NUM: " + AppConfig.softStateSaveNum);
    }

    private boolean isNetworkConnected() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        // Only a network that is both connected and available counts. A connected but unavailable
        // network shows a toast and returns false, so the dialog appears as well.
        if (networkInfo != null && networkInfo.isConnected()) {
            if (networkInfo.isAvailable()) {
                return true;
            }
            Toast.makeText(FlashActivity.this, R.string.network_fail, Toast.LENGTH_SHORT).show();
        }
        return false;
    }

    private void showNetworkDialog() { 
        AlertDialog.Builder builder = new AlertDialog.Builder(this)
                .setTitle(R.string.no_found_network)
                .setMessage(R.string.please_connect_network);
        builder.setPositiveButton(R.string.to_set_up, new GoToSettingsListener(this))
                .setNeutralButton(R.string.cancel, new CancelDialogListener(this))
                .create();
        builder.show();
    }

    /**
     * Called from onStart and from the dialog's cancel button. Each call creates a new Handler on
     * the calling thread and posts StartupRunnable with a 1 ms delay, so the screen change happens
     * after the current callback returns.
     */
    final void launchNextScreen() { 
    	handler = new Handler();
        handler.postDelayed(new StartupRunnable(this), 1L);
    }
}
