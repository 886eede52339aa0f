package com.belretor.oden.dxyled_telink;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.belretor.oden.dxyled_telink.app.Activity.BlesDeviceActivity;
import com.belretor.oden.dxyled_telink.app.Service.BleManagerService;
import com.belretor.oden.dxyled_telink.app.fragment.LightState;
import com.belretor.oden.dxyled_telink.app.util.BleUtils;
import com.belretor.oden.dxyled_telink.core.AppConfig;
import com.belretor.oden.dxyled_telink.model.ConnectStatue;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowBluetoothGatt;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import cloudstub.CloudServer;
import lampstub.LampAir;
import lampstub.LampLink;
import lampstub.LampStandIn;

/**
 * Runs the app under Robolectric the way Android would: the manifest's launcher activity first,
 * then every activity and service that the app starts, with the main looper and the app's
 * background threads given time to run.
 */
public class AppHarness {
    public final Application app = RuntimeEnvironment.getApplication();
    public final CloudServer cloud = new CloudServer();
    public final List<Service> services = new ArrayList<>();
    public Activity current;
    private boolean cloudStarted;
    /** The lamp stand-ins within range of the phone (stubs/lampstub/LampStandIn.java). */
    public final LampAir air = new LampAir();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Map<Activity, ActivityController<? extends Activity>> controllers = new HashMap<>();
    private long nextAdvertising;
    private String meshName;

    {
        // Each test starts the app as a new process would: the connection state that the app
        // keeps in static fields starts afresh. The auto-connect loops of an earlier test's
        // service (same JVM) run while connectState is 3 and would connect this test's lamps to
        // their own, stale controller: they end first.
        BleManagerService.connectState = 2;
        endScanLoops();
        BleManagerService.connectState = 3;
        BleManagerService.autoConnectEnabled = true;
        BleManagerService.groupMode = false;
        ConnectStatue.bleAddr = new byte[2];
        ConnectStatue.controlAddr = new byte[2];
        ConnectStatue.isConnectGroup = false;
        ConnectStatue.controlName = "null";
        LightState.isLightOn = true;
        AppConfig.bleItems.clear();
        BlesDeviceActivity.knownAddrs.clear();
        BlesDeviceActivity.repeatAddrs.clear();
    }

    private static void endScanLoops() {
        for (int i = 0; i < 40 && Thread.getAllStackTraces().values().stream().anyMatch(stack ->
                java.util.Arrays.stream(stack).anyMatch(frame -> frame.getMethodName().equals("runScanLoop"))); i++) {
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }

    /** Starts the cloud replacement on this machine and points the app's HTTP at it. */
    public AppHarness withCloud() throws Exception {
        cloud.start(0);
        cloud.useAsProxy();
        cloudStarted = true;
        return this;
    }

    public void stop() {
        if (cloudStarted) {
            cloud.stop();
        }
    }

    /** Starts the launcher activity from the manifest and follows the app for the given time. */
    public Activity launch(long millis) throws Exception {
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        current = start(launch);
        return run(millis);
    }

    /** Lets the app run for about the given time, starting what it asks Android to start. */
    public Activity run(long millis) throws Exception {
        long end = System.currentTimeMillis() + millis;
        do {
            advertise();
            shadowOf(Looper.getMainLooper()).idleFor(50, TimeUnit.MILLISECONDS);
            Intent service = shadowOf(app).getNextStartedService();
            if (service != null) {
                services.add(startService(service));
                continue;
            }
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next != null) {
                if (next.getComponent() != null) { // the others are for other apps
                    current = start(next);
                }
                continue;
            }
            Thread.sleep(20);
        } while (System.currentTimeMillis() < end);
        return current;
    }

    @SuppressWarnings("unchecked")
    private Activity start(Intent intent) throws Exception {
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).setup();
        controllers.put(controller.get(), controller);
        return controller.get();
    }

    /** The user allows what the current activity asked for: Android pauses it under the dialog, grants, answers, resumes it. */
    public void allowPermissions() {
        ShadowActivity.PermissionsRequest request = shadowOf(current).getLastRequestedPermission();
        controllers.get(current).pause();
        shadowOf(app).grantPermissions(request.requestedPermissions);
        current.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[request.requestedPermissions.length]);
        controllers.get(current).resume();
    }

    /** A started activity finished with a result: Android hands it to the activity that started it and resumes that one. */
    public void returnTo(Activity activity, Activity finished) {
        controllers.get(activity).pause();
        shadowOf(activity).receiveResult(finished.getIntent(), shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
        controllers.get(activity).resume();
        current = activity;
    }

    /** Android recreates the current activity (a rotation): saves its state, destroys it and builds it again from that state. */
    public Activity recreateCurrent() {
        ActivityController<? extends Activity> controller = controllers.remove(current).recreate();
        controllers.put(controller.get(), controller);
        current = controller.get();
        return current;
    }

    @SuppressWarnings("unchecked")
    private Service startService(Intent intent) throws Exception {
        Class<? extends Service> type = (Class<? extends Service>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildService(type, intent).create().startCommand(0, 1).get();
    }

    /** Makes meshName the user's mesh (app pref userMeshName), before launch. The app logs in with password "123". */
    public AppHarness useMesh(String meshName) {
        this.meshName = meshName;
        app.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE).edit().putString("userMeshName", meshName).commit();
        return this;
    }

    /** The cloud replacement and the lamps themselves hold the lamps in group index "name" of the user's mesh. */
    public void cloudGroup(int index, String name, LampStandIn... lamps) {
        CloudServer.Mesh mesh = cloud.mesh(meshName);
        mesh.handleCount++;
        for (LampStandIn lamp : lamps) {
            CloudServer.Member member = mesh.members.computeIfAbsent(BleUtils.formatMacAddress(lamp.mac), m -> new CloudServer.Member());
            member.lampName = lamp.name;
            member.groups.put(index, name);
            lamp.groups.add(index);
        }
    }

    /** Runs the app until the condition holds; fails after 30 s (a first start in a cold JVM is slow). */
    public void waitFor(String what, BooleanSupplier condition) throws Exception {
        long end = System.currentTimeMillis() + 30000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) run(100);
        assertTrue(what + ", screen: " + visibleTexts(current.getWindow().getDecorView()) + ", lamps: " + air.lamps(),
                condition.getAsBoolean());
    }

    public void waitFor(BooleanSupplier condition) throws Exception {
        waitFor("condition", condition);
    }

    /** Puts a lamp (a light) in range: it advertises while the app scans and answers the app's GATT. */
    public LampStandIn addLamp(String mac, String meshName, String meshPassword, String name) {
        return addLamp(mac, meshName, meshPassword, name, LampStandIn.TYPE_LIGHT);
    }

    /** Puts a lamp of the given type (LampStandIn.TYPE_LIGHT / TYPE_REMOTE) in range. */
    public LampStandIn addLamp(String mac, String meshName, String meshPassword, String name, int type) {
        BluetoothAdapter adapter = bluetoothAdapter();
        shadowOf(adapter).setEnabled(true);
        final LampStandIn lamp = new LampStandIn(air, mac, meshName, meshPassword, name, type);
        BluetoothDevice device = adapter.getRemoteDevice(lamp.mac);
        shadowOf(device).setName(name);
        shadowOf(device).setGattConnectionInterceptor(gatt -> connectLamp(lamp, gatt));
        return lamp;
    }

    /** The lamp the app is connected and logged in to, or null. */
    public LampStandIn connectedLamp() {
        for (LampStandIn lamp : air.lamps()) {
            if (lamp.isLoggedIn()) return lamp;
        }
        return null;
    }

    private BluetoothAdapter bluetoothAdapter() {
        return ((BluetoothManager) app.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
    }

    /** Every 200 ms each lamp in range advertises to the app's running LE scans. */
    private void advertise() {
        long now = System.currentTimeMillis();
        if (now < nextAdvertising || air.lamps().isEmpty()) return;
        nextAdvertising = now + 200;
        BluetoothAdapter adapter = bluetoothAdapter();
        for (BluetoothAdapter.LeScanCallback callback : new ArrayList<>(shadowOf(adapter).getLeScanCallbacks())) {
            for (LampStandIn lamp : air.lamps()) {
                if (lamp.inRange) {
                    callback.onLeScan(adapter.getRemoteDevice(lamp.mac), -60, lamp.scanRecord());
                }
            }
        }
    }

    /** The app called connectGatt on a lamp: the lamp's service becomes the GATT's, the link comes up. */
    private void connectLamp(LampStandIn lamp, BluetoothGatt gatt) {
        ShadowBluetoothGatt shadow = shadowOf(gatt);
        LampConnection connection = new LampConnection(lamp, gatt, shadow.getGattCallback());
        shadow.setGattCallback(connection);
        shadow.addDiscoverableService(lamp.gattService());
        shadow.allowCharacteristicNotification(lamp.gattService().getCharacteristic(LampStandIn.NOTIFY_UUID));
        mainHandler.post(() -> {
            if (!lamp.inRange || shadow.isClosed()) return; // out of range: the attempt never completes
            lamp.onConnected(connection);
            shadow.notifyConnection(lamp.mac);
        });
    }

    /** One GATT connection between the app and a lamp: the app's callback, with the lamp in between. */
    private final class LampConnection extends BluetoothGattCallback implements LampLink {
        final LampStandIn lamp;
        final BluetoothGatt gatt;
        final BluetoothGattCallback app;

        LampConnection(LampStandIn lamp, BluetoothGatt gatt, BluetoothGattCallback app) {
            this.lamp = lamp;
            this.gatt = gatt;
            this.app = app;
        }

        @Override
        public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
            if (newState == BluetoothProfile.STATE_DISCONNECTED) lamp.onDisconnected(this);
            app.onConnectionStateChange(g, status, newState);
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt g, int status) {
            app.onServicesDiscovered(g, status);
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic ch, int status) {
            lamp.onWrite(ch, ch.getValue());
            app.onCharacteristicWrite(g, ch, status);
        }

        @Override
        public void onCharacteristicRead(BluetoothGatt g, BluetoothGattCharacteristic ch, int status) {
            app.onCharacteristicRead(g, ch, status);
        }

        @Override
        public void onCharacteristicRead(BluetoothGatt g, BluetoothGattCharacteristic ch, byte[] value, int status) {
            app.onCharacteristicRead(g, ch, value, status);
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt g, BluetoothGattDescriptor descriptor, int status) {
            app.onDescriptorWrite(g, descriptor, status);
        }

        @Override
        public void notify(BluetoothGattCharacteristic ch, byte[] value) {
            mainHandler.post(() -> {
                if (!shadowOf(gatt).isConnected()) return;
                ch.setValue(value);
                app.onCharacteristicChanged(gatt, ch, value);
            });
        }

        @Override
        public void drop() {
            mainHandler.postDelayed(() -> shadowOf(gatt).notifyDisconnection(lamp.mac), 50);
        }
    }

    /** A long press on a grid's cell, as MyGrideView receives it; returns the latest dialog (a folder's group dialog). */
    public Dialog longPress(AdapterView<?> grid, int position) throws Exception {
        View cell = grid.getChildAt(position);
        touch(grid, SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, cell);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(800));
        touch(grid, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, cell);
        run(200);
        return ShadowDialog.getLatestDialog();
    }

    /** One touch event on a cell of a grid, at the cell's centre. */
    public static void touch(AdapterView<?> grid, long downTime, int action, View cell) {
        MotionEvent event = MotionEvent.obtain(downTime, SystemClock.uptimeMillis(), action,
                cell.getLeft() + cell.getWidth() / 2f, cell.getTop() + cell.getHeight() / 2f, 0);
        grid.dispatchTouchEvent(event);
        event.recycle();
    }

    /** The texts of the visible TextViews (buttons included) under a view. */
    public static List<String> visibleTexts(View view) {
        List<String> texts = new ArrayList<>();
        if (view.getVisibility() != View.VISIBLE) {
            return texts;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                texts.addAll(visibleTexts(group.getChildAt(i)));
            }
        }
        return texts;
    }
}
