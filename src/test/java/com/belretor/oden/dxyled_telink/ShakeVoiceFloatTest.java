/*
 * Exercises shake and voice control, the floating button, sensor settings and remote-control
 * search under Robolectric, feeding fake accelerometer, microphone, running-task and touch input
 * into the running app. setUp registers a shadow accelerometer and an AudioRecord source whose
 * samples alternate between plus and minus amplitude. A test sets loudness by writing the volatile
 * amplitude field and counts reads through micReads. Tests configure features in the MyPrefs and
 * SWITCH_STATE preference files, then press the sensor screen's switchButton so the app sends the
 * settings change to its running services. Lamp state is read straight from the LampStandIn
 * object, and tearDown clears the audio source before stopping the harness.
 */
package com.belretor.oden.dxyled_telink;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.os.Vibrator;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.belretor.oden.dxyled_telink.app.Activity.BleLightsActivity_;
import com.belretor.oden.dxyled_telink.app.Activity.SearchRemoteControlActivity_;
import com.belretor.oden.dxyled_telink.app.Activity.SensorSetActivity_;
import com.belretor.oden.dxyled_telink.app.configremote.ConfigRemoteActivity_;
import com.belretor.oden.dxyled_telink.app.floatwindow.FloatSmallView;
import com.belretor.oden.dxyled_telink.app.floatwindow.FloatWindowService_;
import com.belretor.oden.dxyled_telink.model.BlesItem;
import com.belretor.oden.leoled.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.shadow.api.Shadow;

import java.util.ArrayList;
import java.util.Collections;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import lampstub.LampStandIn;

/** Issue 14: shake and voice service, floating button, sensor settings, remote-control search. */
@RunWith(RobolectricTestRunner.class)
public class ShakeVoiceFloatTest {
    private final AppHarness harness = new AppHarness();
    /**
     * A shadow accelerometer added to the sensor manager in setUp; shake tags its events with it
     * so the app's listener receives them.
     */
    private final Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
    private LampStandIn lamp;
    /**
     * volatile so a change the test makes is seen by whichever thread calls the microphone source.
     */
    private volatile int amplitude;
    /**
     * Counts every microphone read; the voice test halves deltas because two reads make one tick.
     */
    private final AtomicInteger micReads = new AtomicInteger();

    @Before
    public void setUp() {
        harness.useMesh("homeMesh");
        lamp = harness.addLamp("A4:C1:38:00:01:11", "homeMesh", "123", "Lamp1");
        shadowOf(sensors()).addSensor(accelerometer); // the phone's accelerometer
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() { // the microphone
            @Override
            public int readInShortArray(short[] data, int offset, int size, boolean blocking) {
                micReads.incrementAndGet();
                // Fills the buffer with a square wave of plus and minus amplitude, so the peak
                // equals amplitude whatever the buffer size, and reports the whole size as read.
                for (int i = 0; i < size; i++) data[offset + i] = (short) (i % 2 == 0 ? amplitude : -amplitude);
                return size;
            }
        });
    }

    @After
    public void tearDown() {
        // The audio source is static, so it is cleared before stopping to keep it out of the next
        // test.
        ShadowAudioRecord.clearSource();
        harness.stop();
    }

    @Test
    public void shakeOverThresholdTogglesTarget() throws Exception {
        prefs("MyPrefs").edit().putBoolean("shockEnable", true).putInt("shockLevel", 100).commit(); // 14 m/s²
        startHome();
        open("Lamp1");
        // A y reading of 13 must leave the lamp on with no vibration, while 15 switches it off and
        // vibrates 200 ms; the two straddle the level-100 threshold.
        shake(13);
        harness.run(400);
        assertTrue(lamp.on);
        assertEquals(0, shadowOf(vibrator()).getMilliseconds());
        shake(15);
        harness.waitFor("shaken off", () -> !lamp.on);
        assertEquals(200, shadowOf(vibrator()).getMilliseconds());
        // After a shake turns the lamp off, the brightness seek bar is hidden.
        assertEquals(View.GONE, harness.current.findViewById(R.id.seekbar_light).getVisibility());
    }

    @Test
    public void sensorSettingsReachRunningShakeService() throws Exception {
        startHome();
        open("Lamp1");
        shake(20); // shake is off by default
        harness.run(400);
        assertTrue(lamp.on);

        // The sensor settings screen is built directly; its switchButton click saves shockEnable
        // as true and sends the change to the shake service already running.
        SensorSetActivity_ screen = Robolectric.buildActivity(SensorSetActivity_.class).setup().get();
        screen.findViewById(R.id.switchButton).performClick();
        assertTrue(prefs("MyPrefs").getBoolean("shockEnable", false));
        shake(15); // under the default level's threshold (18.95)
        harness.run(400);
        assertTrue(lamp.on);

        // Start and stop tracking around setProgress reproduce a drag; afterwards shockLevel is
        // saved as 100 and the label ends with it.
        SeekBar bar = (SeekBar) screen.findViewById(R.id.sensitivity_seekBar);
        shadowOf(bar).getOnSeekBarChangeListener().onStartTrackingTouch(bar);
        bar.setProgress(100);
        shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
        assertEquals(100, prefs("MyPrefs").getInt("shockLevel", 0));
        assertTrue(((TextView) screen.findViewById(R.id.sensitivityText)).getText().toString().endsWith("100"));
        // Giving the service time to take the new level lets the same 15 shake that was ignored
        // before now switch the lamp off.
        harness.run(300);
        shake(15);
        harness.waitFor("shaken off", () -> !lamp.on);
    }

    @Test
    public void voiceLevelSetsBrightnessWithOneTimer() throws Exception {
        prefs("SWITCH_STATE").edit().putInt("VOICE_LISTENER_ENABLE", 1).commit();
        amplitude = 1000; // a quarter of full scale: level 63
        startHome();
        open("Lamp1");
        harness.waitFor("quiet level", () -> lamp.brightness == 63);
        amplitude = 3600; // level 229
        harness.waitFor("loud level", () -> lamp.brightness == 229);
        ImageView glow = harness.current.findViewById(R.id.img_led_on);
        harness.waitFor("glow follows", () -> glow.getImageAlpha() == 237);

        SensorSetActivity_ screen = Robolectric.buildActivity(SensorSetActivity_.class).setup().get();
        screen.findViewById(R.id.switchButton).performClick(); // settings sent again, voice still on
        harness.run(300);
        // Wall-clock time is measured around run(1500) and mic reads counted; ticks may not exceed
        // elapsed periods of 250 ms plus 2. For example, 1.5 s gives 6 periods, allowing at most 8
        // ticks (16 reads), so a resent setting that started a second timer would double the reads
        // and fail.
        long start = System.nanoTime();
        int before = micReads.get();
        harness.run(1500);
        long ticks = (micReads.get() - before) / 2; // two reads per tick
        long expected = (System.nanoTime() - start) / 250_000_000L;
        assertTrue(ticks + " ticks in " + expected + " periods", ticks >= 1 && ticks <= expected + 2);

        // With voice turned off and the settings resent, no read may happen in 600 ms, showing the
        // timer stopped.
        prefs("SWITCH_STATE").edit().putInt("VOICE_LISTENER_ENABLE", 0).commit();
        screen.findViewById(R.id.switchButton).performClick();
        harness.run(300);
        before = micReads.get();
        harness.run(600);
        assertEquals(before, micReads.get());
    }

    @Test
    public void floatingButtonControlsTargetAndKeepsPosition() throws Exception {
        // The lamp starts off so the first tap visibly switches it on.
        lamp.on = false;
        ComponentName launcher = phoneHomeScreen();
        // The app's own launch activity is made the top task, so the floating button must stay
        // hidden.
        onTop(harness.app.getPackageManager().getLaunchIntentForPackage(harness.app.getPackageName()).getComponent());
        startHome();
        SensorSetActivity_ screen = Robolectric.buildActivity(SensorSetActivity_.class).setup().get();
        floatSetting(screen, true);
        assertTrue(floatViews().isEmpty()); // the app is in front
        onTop(launcher); // the user went to the phone's home screen
        harness.waitFor("floating button shown", () -> floatViews().size() == 1);
        FloatSmallView button = floatViews().get(0);
        assertEquals(720, ((WindowManager.LayoutParams) button.getLayoutParams()).x);

        touch(button, MotionEvent.ACTION_DOWN, 740, 660); // a tap
        touch(button, MotionEvent.ACTION_UP, 740, 660);
        harness.waitFor("tap switches on", () -> lamp.on);
        touch(button, MotionEvent.ACTION_DOWN, 740, 660); // a drag, finger 20 px inside the button
        touch(button, MotionEvent.ACTION_MOVE, 300, 400);
        touch(button, MotionEvent.ACTION_UP, 300, 400);
        // touch shifts every event so the finger sits 20 px inside the button; dropping at raw
        // (300, 400) saves x as 300 − 20 = 280.
        assertEquals(280f, prefs("MyPrefs").getFloat("floatBtnX", 0), 0);
        float savedY = prefs("MyPrefs").getFloat("floatBtnY", 0);

        // Once locked, slides change the light instead of moving the button, so x stays 280
        // afterwards.
        button.performLongClick(); // long press locks
        assertTrue(prefs("MyPrefs").getBoolean("isFloatBtnLocked", false));
        slide(button, 40, 0); // right: brighter
        harness.waitFor("brightness", () -> lamp.brightness == 49);
        slide(button, 0, -40); // up: warmer
        harness.waitFor("colour temperature", () -> lamp.warm == 51);
        assertEquals(280, ((WindowManager.LayoutParams) button.getLayoutParams()).x);
        assertTrue(lamp.on);

        // Switching the setting off removes the view; switching it on again must restore it at the
        // saved 280 and savedY.
        floatSetting(screen, false);
        assertTrue(floatViews().isEmpty());
        floatSetting(screen, true);
        harness.waitFor("shown again", () -> floatViews().size() == 1);
        WindowManager.LayoutParams at = (WindowManager.LayoutParams) floatViews().get(0).getLayoutParams();
        assertEquals(280, at.x);
        assertEquals((int) savedY, at.y);
    }

    @Test
    public void floatingButtonStoppedBeforeItShowsStaysAway() throws Exception {
        ComponentName launcher = phoneHomeScreen();
        onTop(launcher);
        // The service is started directly, outside the harness, so it can be destroyed before its
        // show runs.
        ServiceController<FloatWindowService_> service = Robolectric.buildService(FloatWindowService_.class).create().startCommand(0, 1);
        Thread.sleep(300); // its poll finds the phone's home screen on top: the show waits for the main thread
        service.destroy(); // the user switched the button off
        // Idling runs the queued show after destroy, and the destroyed service must add no view.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(floatViews().isEmpty());
    }

    @Test
    public void remoteSearchRetriesAfterTimeoutAndOpensConfig() throws Exception {
        // The remote is out of range, so the first connection after the scan hit times out.
        LampStandIn remote = harness.addLamp("A4:C1:38:00:03:44", "DXY_Mesh", "123", "Remote", LampStandIn.TYPE_REMOTE);
        remote.inRange = false;
        ActivityController<SearchRemoteControlActivity_> search = Robolectric.buildActivity(SearchRemoteControlActivity_.class).setup();
        // The activity is built directly rather than launched by the harness, so harness.current
        // is set by hand.
        harness.current = search.get();
        harness.run(200);
        BluetoothAdapter adapter = ((BluetoothManager) harness.app.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
        // The callback list is copied because scanning may stop and remove callbacks while they
        // are invoked.
        for (BluetoothAdapter.LeScanCallback scan : new ArrayList<>(shadowOf(adapter).getLeScanCallbacks())) {
            scan.onLeScan(adapter.getRemoteDevice(remote.mac), -70, remote.scanRecord()); // heard once, then gone
        }
        TextView status = harness.current.findViewById(R.id.statusText);
        harness.waitFor("connecting", () -> harness.app.getString(R.string.Connecting).contentEquals(status.getText()));
        harness.waitFor("8 s timeout", () -> disconnects() == 1);
        assertFalse(remote.isConnected());
        // Back in range, the retry must log in and open the config screen.
        remote.inRange = true;
        harness.waitFor("config screen", () -> harness.current instanceof ConfigRemoteActivity_);
        assertTrue(remote.isLoggedIn());
        search.pause().stop().destroy(); // Android destroys the finished search screen
        long timeouts = disconnects();
        // Idling 9 s, beyond the 8 s timeout, would fire any timer the destroyed screen left,
        // adding another disconnect.
        shadowOf(Looper.getMainLooper()).idleFor(9, TimeUnit.SECONDS);
        assertEquals(timeouts, disconnects()); // no timer left behind
        assertTrue(remote.isLoggedIn());
    }

    // ---- the user's steps and the phone

    private void startHome() throws Exception {
        harness.withCloud().launch(500);
        harness.waitFor("home lists the lamp, logged in", () -> AppHarness.visibleTexts(harness.current.getWindow().getDecorView())
                .contains("Lamp1") && harness.connectedLamp() != null);
    }

    private void open(String name) throws Exception {
        AdapterView<?> grid = harness.current.findViewById(R.id.gride);
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            BlesItem item = (BlesItem) grid.getAdapter().getItem(i);
            // Matches only lamps, not folders, by the first entry of getBleName; the screen is
            // then given 1200 ms to settle.
            if (!item.isFolder() && name.equals(item.getBleName().get(0))) {
                grid.performItemClick(grid.getChildAt(i), i, i);
                harness.waitFor("lights screen", () -> harness.current instanceof BleLightsActivity_);
                harness.run(1200);
                return;
            }
        }
        throw new AssertionError(name + " not in the home grid");
    }

    /**
     * x and z stay fixed at 0.3 and 9.8 while y varies; the timestamp is the current time.
     */
    private void shake(float y) {
        shadowOf(sensors()).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                .setSensor(accelerometer).setValues(new float[] {0.3f, y, 9.8f}).setTimestamp(System.nanoTime()).build());
    }

    /** Sets the floating-button setting and lets the sensor screen send the settings change. */
    private void floatSetting(SensorSetActivity_ screen, boolean on) throws Exception {
        prefs("SWITCH_STATE").edit().putBoolean("FLOAT_WINDOW_ENABLE", on).commit();
        screen.findViewById(R.id.switchButton).performClick();
        harness.run(600);
        Intent stopped; // Android destroys a service the app stops
        // Robolectric only records that the app stopped a service, so each stopped record is
        // drained and the live service of that class in harness.services is destroyed and dropped;
        // the list is copied so it can be changed while iterating.
        while ((stopped = shadowOf(harness.app).getNextStoppedService()) != null) {
            for (Service service : new ArrayList<>(harness.services)) {
                if (service.getClass().getName().equals(stopped.getComponent().getClassName())) {
                    service.onDestroy();
                    harness.services.remove(service);
                }
            }
        }
        harness.run(200);
    }

    /** The phone's home screen (launcher) that the floating button shows over. */
    private ComponentName phoneHomeScreen() throws Exception {
        // Registers a launcher activity with a HOME and DEFAULT filter so a query for home
        // activities resolves to it.
        ComponentName launcher = new ComponentName("com.android.launcher3", "com.android.launcher3.Launcher");
        shadowOf(harness.app.getPackageManager()).addActivityIfNotPresent(launcher);
        IntentFilter home = new IntentFilter(Intent.ACTION_MAIN);
        home.addCategory(Intent.CATEGORY_HOME);
        home.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(harness.app.getPackageManager()).addIntentFilterForActivity(launcher, home);
        return launcher;
    }

    private void onTop(ComponentName top) {
        // Replaces the running-task list with one task whose top activity is given; the
        // floating-button service's poll reads this to decide whether to show.
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = top;
        shadowOf((ActivityManager) harness.app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(task));
    }

    private java.util.List<FloatSmallView> floatViews() {
        java.util.List<FloatSmallView> views = new ArrayList<>();
        // Collects the FloatSmallView views currently added through the shadow window manager.
        for (View view : ((ShadowWindowManagerImpl) Shadow.extract(harness.app.getSystemService(Context.WINDOW_SERVICE))).getViews()) {
            if (view instanceof FloatSmallView) views.add((FloatSmallView) view);
        }
        return views;
    }

    /** A finger at screen point (rawX, rawY), 20 px right of and below the button's corner at touch-down. */
    private void touch(View view, int action, float rawX, float rawY) {
        MotionEvent event = MotionEvent.obtain(0, android.os.SystemClock.uptimeMillis(), action, rawX, rawY, 0);
        // Shifts the local coordinates to (20, 20), so the view sees the touch 20 px inside its
        // corner.
        event.offsetLocation(20 - rawX, 20 - rawY);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    /**
     * One down-move-up gesture starting at (300, 400) and moving by dx, dy, then 200 ms for the
     * app to act.
     */
    private void slide(View view, float dx, float dy) throws Exception {
        touch(view, MotionEvent.ACTION_DOWN, 300, 400);
        touch(view, MotionEvent.ACTION_MOVE, 300 + dx, 400 + dy);
        touch(view, MotionEvent.ACTION_UP, 300 + dx, 400 + dy);
        harness.run(200);
    }

    private SharedPreferences prefs(String file) {
        return harness.app.getSharedPreferences(file, Context.MODE_PRIVATE);
    }

    private SensorManager sensors() {
        return (SensorManager) harness.app.getSystemService(Context.SENSOR_SERVICE);
    }

    private Vibrator vibrator() {
        return (Vibrator) harness.app.getSystemService(Context.VIBRATOR_SERVICE);
    }

    /**
     * Counts the app's ACTION_BLE_DISCONNECT broadcasts, used as the number of connection
     * timeouts.
     */
    private long disconnects() {
        return shadowOf(harness.app).getBroadcastIntents().stream()
                .filter(intent -> "com.odenble.ACTION_BLE_DISCONNECT".equals(intent.getAction())).count();
    }
}
