/*
 * Turns phone shakes and sound level into light actions. Settings are read from prefs in onCreate
 * and again on each ACTION_SWITCH_STATUE broadcast. They include a shock threshold used by
 * ShockSensorListener, which posts messages to ShockHandler, and a voice switch that starts or
 * stops AudioRecorder, whose VoiceListenerCallback sets brightness. The accelerometer listener is
 * registered on each start command and removed in onDestroy.
 */
package com.belretor.oden.dxyled_telink.app.Service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Handler;
import android.os.IBinder;
import android.os.Vibrator;

import com.belretor.oden.dxyled_telink.app.application.MyApplication;
import com.belretor.oden.dxyled_telink.app.util.LogUtil;
import com.belretor.oden.dxyled_telink.core.AppPrefs;
import com.belretor.oden.dxyled_telink.core.AudioRecorder;
import com.belretor.oden.dxyled_telink.core.PrefsReader;

import org.androidannotations.annotations.EService;
import org.androidannotations.annotations.Receiver;
import org.androidannotations.annotations.sharedpreferences.Pref;

@EService
public class BleService extends Service {
    @Pref
    AppPrefs prefs;
    AudioRecorder voiceListener;
    Vibrator vibrator;
    private SensorManager sensorManager;
    boolean shockEnabled = false;
    /**
     * Acceleration threshold per axis: 19 minus the stored level divided by 20. A stored 100 gives
     * 14.0 and a stored 0 gives 19.0, so a higher setting reacts to smaller jolts.
     */
    float shockLevel;
    private boolean voiceListening = false;
    private int voiceEnable = 0;
    private PrefsReader prefHelper = new PrefsReader(MyApplication.appContext);
    private Intent pendingIntent = null;
    /**
     * Holds the time of the latest over-threshold reading; with lastShockSent it keeps messages at
     * least 300 ms apart.
     */
    long shockTime = 0;
    long lastShockSent = 0;
    /**
     * Static so VoiceListenerCallback can broadcast with this service as the context; set in
     * onCreate.
     */
    public static Context appContext;

    @Receiver(
            actions =  { "ACTION_SWITCH_STATUE"}
    )
    protected void onSwitchStatusAction() {
        shockEnabled = prefs.shockEnable().get();
        shockLevel = 19 - prefs.shockLevel().get() / (float) 20;
        LogUtil.log("shockEnable: " + shockEnabled + ", shockLevel: " + shockLevel);
        voiceEnable = prefHelper.getIntPref("SWITCH_STATE", "VOICE_LISTENER_ENABLE");
        // Only 1 starts the recorder; any other value calls stopRecording.
        if (voiceEnable == 1) {
            startVoiceListener();
        } else {
            voiceListener.stopRecording();
        }
        LogUtil.log("voiceEnable: " + voiceEnable);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        appContext = this;
        shockEnabled = prefs.shockEnable().get();
        shockLevel = 19 - prefs.shockLevel().get() / (float) 20;
        sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
        vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
        voiceListener = new AudioRecorder();
        voiceEnable = prefHelper.getIntPref("SWITCH_STATE", "VOICE_LISTENER_ENABLE");
        if (voiceEnable == 1) {
            startVoiceListener();
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (sensorManager != null) {// 注册监听器
            sensorManager.registerListener(shockListener, sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_NORMAL);
            // 第一个参数是Listener，第二个参数是所得传感器类型，第三个参数值获取传感器信息的频率
        }
        return super.onStartCommand(intent, 1, startId);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        sensorManager.unregisterListener(shockListener);
        voiceListener.release();
        LogUtil.log("[BleService]: onDestroy");
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    private void startVoiceListener() {
        voiceListener.startRecording(new VoiceListenerCallback(this));
    }

    /**
     * Built when the object is constructed, before onCreate, so it is ready for the first
     * onStartCommand.
     */
    private SensorEventListener shockListener = new ShockSensorListener(this);

    /**
     * Receives the message that ShockSensorListener sends when it detects a shake.
     */
    Handler handler = new ShockHandler(this);
}
