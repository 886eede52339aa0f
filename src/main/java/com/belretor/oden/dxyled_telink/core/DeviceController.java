/*
 * Holds app-wide device and session state in static fields. Its static entry points each start an
 * operation on a new thread by building a task object, such as update checks, server time, mesh
 * binding, group and lamp edits, and lamp resets, and passing it any ResultCallback or
 * SyncCallback. Separate helpers show a download progress dialog and hand an APK file to the
 * system installer. Instance fields hold a mesh name, lamp index and state for each of five lamp
 * info kinds, each paired with a runnable built around this controller.
 */
package com.belretor.oden.dxyled_telink.core;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;

import com.belretor.oden.dxyled_telink.app.util.BleUtils;
import com.belretor.oden.dxyled_telink.model.freeCloud.GroupInfo;
import com.belretor.oden.leoled.R;

import java.io.File;

public class DeviceController {
    public static int stateIdle = 0;
    public static int stateReady = 1;
    public static int noSelection = -1;
    public static Long lastTime = 0L;
    public static String lastMessage = "";
    public static int retryTimes = 0;
    public static double lastLat = -1.0D;
    public static double lastLng = -1.0D;
    public static String deviceAddress = null;
    public static String deviceName = null;
    public static String groupName = null;
    public static String lampLabel = "灯";
    public static String meshAddress = null;
    public static String sceneLabel = null;
    public static String token = null;
    public static String appVersion = null;
    public static String label = "示例";
    public static String binVersion = null;
    public static String binUrl = null;
    public static String apkPath = null;
    public static String userMac = null;
    public static String password = null;
    public static String userId = null;
    public static String lampId = null;
    /**
     * One static callback shared by all instances; setCallback replaces whatever was set before.
     */
    public static DeviceController.DoneCallback callback;
    String switchMeshName;
    int switchLampIndex;
    int switchState;
    String strongMeshName;
    int strongLampIndex;
    int strongState;
    String tempMeshName;
    int tempLampIndex;
    int tempState;
    String shockMeshName;
    int shockLampIndex;
    int shockState;
    String sceneMeshName;
    int sceneLampIndex;
    int sceneState;
    private final String appTag = "vendor";
    private boolean firstRun = true;
    private Context context;
    /**
     * Handler() binds to the Looper of the constructing thread, so the controller must be created
     * on a thread that has one, such as the main thread, or construction throws.
     */
    Handler handler = new Handler();
    private boolean busy = false;
    /**
     * These are built during field initialisation, so each runnable already holds this controller
     * before the constructor body runs.
     */
    Runnable postSwitchRunnable = new PostSwitchLampInfoRunnable(this);
    Runnable postStrongRunnable = new PostStrongLampInfoRunnable(this);
    Runnable postTempRunnable = new PostTempLampInfoRunnable(this);
    Runnable postShockRunnable = new PostShockLampInfoRunnable(this);
    Runnable postSceneRunnable = new PostSceneLampInfoRunnable(this);




    public static void setCallback(DeviceController.DoneCallback callback) {
        DeviceController.callback = callback;
    }

    public DeviceController(Context context) {
        this.context = context;
        // Stores the device Wi-Fi MAC in the static userMac, so creating any controller with a
        // context overwrites the value for every reader.
        userMac = BleUtils.getWifiMacAddress(context);
    }

    /**
     * This form leaves context null and userMac unchanged.
     */
    public DeviceController() {
    }

    public void reset() {
    }

    public void release() {
    }

    /**
     * Runs CheckAppUpdateTask on a new thread and returns without waiting for it. The static
     * methods below follow the same pattern with their own task classes and arguments.
     */
    public static void checkUpdate(ResultCallback resultCallback) {
        CheckAppUpdateTask task = new CheckAppUpdateTask(resultCallback);
        (new Thread(task)).start();
    }

    public static void queryBinVersion(ResultCallback resultCallback) {
        CheckBinUpdateTask task = new CheckBinUpdateTask(resultCallback);
        (new Thread(task)).start();
    }

    /**
     * Type 1 labels the dialog as an app download and type 2 as a firmware download; any other
     * type keeps the dialog's existing message. The dialog is reset to 0 of 100 and cannot be
     * dismissed by touching outside it before the download starts.
     */
    public static void showDownloadDialog(Context context, String url, ProgressDialog dialog, int type) {
        String downloadDir = Environment.getExternalStorageDirectory() + "/MeshLedDownload/";
        dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        if (type == 1) {
            dialog.setMessage(context.getString(R.string.download_app));
        } else if (type == 2) {
            dialog.setMessage(context.getString(R.string.firmware_download));
        }

        dialog.setTitle(context.getString(R.string.wait_for_download));
        dialog.setCanceledOnTouchOutside(false);
        dialog.setProgress(0);
        dialog.setMax(100);
        dialog.show();
        // DownloadTask gets the external-storage download folder, the dialog, the type and the
        // context, plus the URL as its single execute argument.
        DownloadTask task = new DownloadTask(downloadDir, dialog, type, context);
        task.execute(new String[]{url});
    }

    public static void installApk(Context context, File apkFile) {
        Intent intent = new Intent();
        // Needed when context is not an Activity, because starting an activity from another
        // context without a new task throws.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
        context.startActivity(intent);
    }

    public static void listen(String name, DeviceController.EmptyListener listener) {
    }

    public static void syncServerTime(ResultCallback resultCallback) {
        ServerTimeTask task = new ServerTimeTask(resultCallback);
        (new Thread(task)).start();
    }

    public static void getBoundMeshName(ResultCallback resultCallback) {
        MeshNameQueryTask task = new MeshNameQueryTask(resultCallback);
        (new Thread(task)).start();
    }

    public static void unbindMeshName(String meshName, ResultCallback resultCallback) {
        UnbindUserTask task = new UnbindUserTask(meshName, resultCallback);
        (new Thread(task)).start();
    }

    /**
     * bindMode is passed to BindUserTask unchanged, and the task uses it to choose between binding
     * and unbinding.
     */
    public static void bindOrUnbindMeshName(int bindMode, String meshName, ResultCallback resultCallback) {
        BindUserTask task = new BindUserTask(meshName, bindMode, resultCallback);
        (new Thread(task)).start();
    }

    public static void deleteBleFromGroup(String meshName, String blueMac, int groupIndex, long freshTime) {
        DeleteBleFromGroupTask task = new DeleteBleFromGroupTask(blueMac, meshName, groupIndex, freshTime);
        (new Thread(task)).start();
    }

    public static void syncGroup(GroupInfo info) {
        EditBleToGroupTask task = new EditBleToGroupTask(info);
        (new Thread(task)).start();
    }

    public static void renameGroup(String meshName, String groupName, int groupIndex, long freshTime) {
        RenameGroupTask task = new RenameGroupTask(meshName, groupIndex, groupName, freshTime);
        (new Thread(task)).start();
    }

    public static void renameBle(String meshName, String lampName, String blueMac, long freshTime) {
        RenameBleTask task = new RenameBleTask(meshName, blueMac, lampName, freshTime);
        (new Thread(task)).start();
    }

    public static void resetBle(String blueMac, long freshTime) {
        ResetBleTask task = new ResetBleTask(blueMac, freshTime);
        (new Thread(task)).start();
    }

    /**
     * handleCount and syncCallback go to SyncGroupInfoTask unchanged; this method does not wait
     * for the task to finish.
     */
    public static void syncGroupInfo(String meshName, int handleCount, DeviceController.SyncCallback syncCallback) {
        SyncGroupInfoTask task = new SyncGroupInfoTask(meshName, handleCount, syncCallback);
        (new Thread(task)).start();
    }

    public  interface DoneCallback {
        void onDone();
    }

    public  interface SyncCallback {
        void onSync(String result);
    }

    public  interface EmptyListener {
    }

    public interface ResultCallback {
        void onResult(String result);
    }

    public void onLampSceneResult(String name, int slot, int value) {
    }

    final void postLampInfoScene(String meshName, int lampIndex, int state) {
    }
}
