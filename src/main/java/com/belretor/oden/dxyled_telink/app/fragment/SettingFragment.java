/*
 * Settings screen that lists four actions and drives renaming of the connected light, app and
 * firmware update checks, and the progress dialog of an over-the-air firmware upgrade. The
 * AndroidAnnotations subclass injects recyclerView and prefs, calls initViews once views are
 * bound, registers the @Receiver methods and runs @UiThread methods on the main thread. Row clicks
 * go to SettingListClickListener, and dialog buttons go to small listener classes in this package
 * that call back into the package-private methods here. During an upgrade, broadcasts update
 * progressDialog in the order start, progress, then success or disconnect, while a one-second
 * ProgressTimerTask adds elapsed time and speed.
 */
package com.belretor.oden.dxyled_telink.app.fragment;

import android.app.AlertDialog;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belretor.oden.dxyled_telink.app.adapter.DividerItemDecoration;
import com.belretor.oden.dxyled_telink.app.adapter.SettingAdapter;
import com.belretor.oden.dxyled_telink.app.util.BleUtils;
import com.belretor.oden.dxyled_telink.app.util.LogUtil;
import com.belretor.oden.dxyled_telink.app.util.ToastUtil;
import com.belretor.oden.dxyled_telink.core.AppConfig;
import com.belretor.oden.dxyled_telink.core.AppPrefs;
import com.belretor.oden.dxyled_telink.core.GroupSqlSync;
import com.belretor.oden.dxyled_telink.core.OtaManager;
import com.belretor.oden.dxyled_telink.core.UpgradeChecker;
import com.belretor.oden.dxyled_telink.model.ConnectStatue;
import com.belretor.oden.leoled.R;

import java.util.Timer;
import java.util.TimerTask;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.Receiver;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.sharedpreferences.Pref;

@EFragment(R.layout.fragment_setting)
public class SettingFragment extends Fragment {

    @ViewById
    RecyclerView recyclerView;

    @Pref
    AppPrefs prefs;

    protected RecyclerView.LayoutManager layoutManager;

    protected SettingAdapter adapter;


    /**
     * Null until the first ACTION_START_OTA; onOtaShow, onOtaSuccess and updateProgressMessage
     * expect it to exist, while onBleDisconnect tests for null.
     */
    ProgressDialog progressDialog;

    /**
     * Created on ACTION_START_OTA_INIT from the current control address and the broadcast's
     * address.
     */
    private OtaManager otaUpdater;

    /**
     * Set by ACTION_OTA_SUCCESS and cleared by ACTION_START_OTA, so a disconnect after success
     * does not replace the success message with the failure one.
     */
    private boolean otaFinished = false;

    //=========================
    //      broadcast
    //=========================
    @Receiver(actions = "ACTION_START_OTA_INIT")
    protected void onStartOtaInit(@Receiver.Extra("ValueAddress") String address)
    {
        otaUpdater = new OtaManager(getActivity(), ConnectStatue.controlAddr, address);
    }

    @Receiver(actions = "ACTION_START_OTA")
    protected void onStartOta(@Receiver.Extra("ValueAddress") String address)
    {
        LogUtil.log("ACTION_START_OTA: " + address);
        // A new upgrade has not succeeded yet, whatever an earlier one did.
        otaFinished = false;
        // The dialog comes before the timer, since each timer tick writes into progressDialog.
        showOtaProgress();
        startTimer();
    }

    @Receiver(actions = "ACTION_OTA_SHOW")
    protected void onOtaShow(@Receiver.Extra("ValueAddress") int[] data)
    {
        LogUtil.log("ACTION_OTA_SHOW: " + data[0] + "/" + data[1]);
        // data[0] is the current count and data[1] the total, so {300, 1200} shows a
        // quarter-filled bar; currentProgress feeds the next speed calculation.
        currentProgress = data[0];
        progressDialog.setMax(data[1]);
        progressDialog.setProgress(data[0]);
    }

    @Receiver(actions = "ACTION_OTA_SUCCESS")
    protected void onOtaSuccess()
    {
        LogUtil.log("ACTION_OTA_SUCCESS: ");
        // Marked before the dialog changes, so a disconnect broadcast arriving afterwards is
        // ignored.
        otaFinished = true;
        progressDialog.setMessage(getString(R.string.upgrade_success));
        // Cancelling is turned back on so the finished dialog can be closed.
        progressDialog.setCancelable(true);
        progressDialog.setCanceledOnTouchOutside(true);
        stopTimer();
        ToastUtil.showToast(getActivity(), R.string.upgrade_success);
    }

    @Receiver(actions = "com.odenble.ACTION_BLE_DISCONNECT")
    public void onBleDisconnect()
    {
        LogUtil.log("[SettingFragment] onActionDisconneted");
        // Acts only while an upgrade dialog is open and unfinished; a disconnect at any other
        // time, or after success, is only logged.
        if ((progressDialog != null) && progressDialog.isShowing() && !otaFinished)
        {
            progressDialog.setMessage(getString(R.string.ota_upgrade_fail));
            progressDialog.setCancelable(true);
            progressDialog.setCanceledOnTouchOutside(true);
            stopTimer();
            ToastUtil.showToast(getActivity(), R.string.ota_upgrade_fail);
            otaFinished = false;
        }
    }

    @AfterViews
    void initViews() {
        initSettingList();

    }

    private void initSettingList()
    {
        // The order of icons and labels must match the positions in SettingListClickListener: 0
        // alarm, 1 rename, 2 upgrade, 3 about.
        int[] imgArr = new int[]{R.drawable.nd_setting, R.drawable.edit_led_name,
                R.drawable.check_update, R.drawable.inf};
        String[] textArr = new String[]{getString(R.string.alarm_lamp), getString(R.string.change_light_name),
                getString(R.string.check_updates), getString(R.string.about)};
        layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        adapter = new SettingAdapter(imgArr, textArr);
        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), LinearLayoutManager.VERTICAL));
        adapter.setListener(new SettingListClickListener(this));
    }
    /**
     * check the update of firmware and trigger a handler to operate.
     */
    final void checkFirmwareUpdate()
    {
        // A new checker per request with only the bin listener set, so its result goes to
        // FirmwareCheckListener and then to showFirmwareUpdateDialog.
        UpgradeChecker upgradeChecker = new UpgradeChecker(getActivity());
        upgradeChecker.setBinUpdateListener(new FirmwareCheckListener(this));
        upgradeChecker.checkBinUpdate();
    }

    /**
     * check the update of application and trigger a handler to operate.
     */
    final void checkAppUpdate()
    {
        // A new checker per request with only the app listener set, so its result goes to
        // AppCheckListener.
        UpgradeChecker upgradeChecker = new UpgradeChecker(getActivity());
        upgradeChecker.setAppUpdateListener(new AppCheckListener(this));
        upgradeChecker.checkAppUpdate();
    }

    /**
     * show upgrade dialog through received app info.
     */
    @UiThread
    void showAppUpdateDialog(String url, String description, String version)
    {
        // @UiThread moves this to the main thread whatever thread UpgradeChecker reports on;
        // Upgrade passes url to FirmwareUpgradeConfirmListener, which hands 1 to
        // showDownloadDialog, and Cancel only closes the dialog.
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(R.string.Found_new_version).setMessage(description);
        builder.setPositiveButton(R.string.upgrade, new FirmwareUpgradeConfirmListener(this, url))
                .setNegativeButton(R.string.cancel, null)
                .show();
    }
    @UiThread
    void showFirmwareUpdateDialog(String url, String description)
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        // The title ends with the connected light's name in brackets, for example "(Desk)" when
        // controlName is "Desk".
        builder.setTitle(getString(R.string.Found_new_firmware) + "(" + ConnectStatue.controlName + ")").setMessage(description);
        // Upgrade hands url to OtaUpgradeConfirmListener, which passes 2 to showDownloadDialog
        // instead of the 1 used on the app path.
        builder.setPositiveButton(R.string.upgrade, new OtaUpgradeConfirmListener(this, url))
                .setNegativeButton(R.string.cancel, null)
                .show();
    }
    /**
     * show about dialog
     */
    final void showAboutDialog()
    {
        RelativeLayout relativeLayout = (RelativeLayout) LayoutInflater.from(getActivity()).inflate(R.layout.dlg_about, null);
        TextView appInf = (TextView) relativeLayout.findViewById(R.id.tv_about);
        // Only the about text is clickable, through AboutTextClickListener.
        appInf.setOnClickListener(new AboutTextClickListener(this));
        new AlertDialog.Builder(getActivity())
                .setTitle(R.string.about)
                .setView(relativeLayout)
                .setCancelable(true)
                .show();
    }

    /**
     * show upgrade dialog, contain three choices: app upgrade, firmware upgrade and cancel
     */
    public void  showUpgradeDialog() {
        LinearLayout layout = (LinearLayout) LayoutInflater.from(getActivity()).inflate(R.layout.dlg_upgrade, null);
        RelativeLayout appUpgradeLayout = (RelativeLayout) layout.findViewById(R.id.rl_app_upgrade);
        RelativeLayout otaUpgradeLayout = (RelativeLayout) layout.findViewById(R.id.rl_ota_upgrade);
        Button cancelButton = (Button) layout.findViewById(R.id.btn_cancle);
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setCancelable(true)
                .setView(layout);
        // The listeners are attached after show() because each needs the created dialog in order
        // to dismiss it.
        AlertDialog dialog = builder.show();
        appUpgradeLayout.setOnClickListener(new AppUpgradeClickListener(this, dialog));
        otaUpgradeLayout.setOnClickListener(new OtaUpgradeClickListener(this, dialog));
        cancelButton.setOnClickListener(new CancelUpgradeListener(this, dialog));
    }

    public void showRenameDialog()
    {
        // Renaming works on one light only, so it is refused while a group is the connection
        // target.
        if (ConnectStatue.isConnectGroup) {
            ToastUtil.showToast(getActivity(), getString(R.string.please_switch_to_single));
            return;
        }
        LinearLayout layout = (LinearLayout) LayoutInflater.from(getActivity()).inflate(R.layout.dlg_edit, null);
        TextView cancel = (TextView) layout.findViewById(R.id.tv_cancel);
        TextView ok = (TextView) layout.findViewById(R.id.tv_ok);
        EditText name = (EditText) layout.findViewById(R.id.edt_input);
        TextView title = (TextView) layout.findViewById(R.id.tv_title);
        title.setText(getString(R.string.change_light_name));
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setCancelable(true)
                .setView(layout);
        AlertDialog dialog = builder.show();
        ok.setOnClickListener(new RenameConfirmListener(this, name, dialog));
        cancel.setOnClickListener(new CancelDialogListener(this, dialog));
    }

    /**
     * synchronous modify name of device
     * @param nameSync new name
     */
    final void syncName(String nameSync)
    {
        LogUtil.log("[SettingFragment] nameSync: " + nameSync + ",ConnectStatue.controlOriginalAddr: " + ConnectStatue.controlOriginalAddr);
        // Updates every stored copy of the name: the SQL record through GroupSqlSync,
        // ConnectStatue.controlName, and each AppConfig.bleItems entry whose address equals
        // controlOriginalAddr, all matches rather than just the first. ACTION_CHANGE_TITLE is
        // broadcast last, after these values have changed.
        GroupSqlSync.renameDeviceInSql(nameSync);
        ConnectStatue.controlName = nameSync;
        for (int i = 0; i < AppConfig.bleItems.size(); i ++)
        {
            if (AppConfig.bleItems.get(i).getBleAddr().equals(ConnectStatue.controlOriginalAddr))
            {
                AppConfig.bleItems.get(i).setBleName(nameSync);
            }
        }
        BleUtils.sendAction(getActivity(), "ACTION_CHANGE_TITLE");
    }


    private void showOtaProgress()
    {
        // A repeated start broadcast replaces the earlier dialog, which could not be closed.
        if (progressDialog != null)
            progressDialog.dismiss();
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        // Neither Back nor touches outside close the dialog during the upgrade; success or a
        // disconnect turns cancelling back on.
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setCancelable(false);
        progressDialog.setTitle(getString(R.string.firmware_upgrading));
        progressDialog.setMessage(getString(R.string.please_wait));
        // Starts at 0 of 100 until the first ACTION_OTA_SHOW sets the real maximum.
        progressDialog.setMax(100);
        progressDialog.setProgress(0);
        progressDialog.show();
    }
    @UiThread
    void showToast(String msg)
    {
        // AppCheckListener calls this from the checker's callback; @UiThread posts it to the main
        // thread.
        ToastUtil.showToast(getActivity(), msg);
    }

    @Override
    public void onStart() {
        super.onStart();
        LogUtil.log("DeviceDataFragment onStart");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the timer so no tick keeps writing to the dialog after the fragment is destroyed.
        stopTimer();
    }

    //===================================
    //            timer
    //===================================
    private Timer timer = null;
    /**
     * Both timer fields are null whenever no timer runs; startTimer and stopTimer test only timer.
     */
    private TimerTask timerTask = null;
    /**
     * Shared by ProgressTimerTask on the timer thread and by onOtaShow: each tick sets speedBps =
     * (currentProgress - lastProgress) * 20, then lastProgress catches up and elapsedSeconds grows
     * by one.
     */
    int elapsedSeconds = 0;
    int lastProgress = 0;
    int currentProgress = 0;
    int speedBps = 0;
    @UiThread
    void updateProgressMessage(String str)
    {
        // Called from the timer thread; @UiThread moves the dialog update to the main thread.
        progressDialog.setMessage(str);
    }

    public void startTimer(){
        LogUtil.log("startTimer: startTimer");
        // Only one timer at a time: a second ACTION_START_OTA while one runs keeps the old timer
        // and its elapsedSeconds.
        if(timer == null){
            timer = new Timer();
            timerTask = new ProgressTimerTask(this);

            // The first tick comes after 200 ms and then one every 1000 ms, so elapsedSeconds
            // counts in whole seconds.
            timer.schedule(timerTask, 200, 1000);
        }
    }

    public void stopTimer(){
        if(timer != null){
            // A cancelled Timer cannot be scheduled again, so both objects are dropped and
            // startTimer builds new ones; elapsedSeconds restarts at 0 for the next upgrade.
            timerTask.cancel();
            timer.cancel();
            timerTask = null;
            timer = null;
            elapsedSeconds = 0;
        }
    }
}
