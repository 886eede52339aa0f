/*
 * Lets the user switch and dim the lamp or group at ConnectStatue.controlAddr over the shared mesh
 * connector, and mirrors what the lamp reports back. Drags and switch clicks update the
 * brightness, temperature and isLightOn fields, send mesh commands, and pass a packed ctl value to
 * statusReporter. Lamp reports come in through LightStatusCallback, which writes those same fields
 * and broadcasts LIGHT_STATE_CODE, so onLightStateChanged redraws the bars and the glow. initViews
 * must run before toggleLight or a temperature release, because it creates statusReporter and
 * handler. onStart queries the lamp and syncs its time, and onPause saves the state to prefs.
 */
package com.belretor.oden.dxyled_telink.app.fragment;

import android.app.Fragment;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.belretor.oden.dxyled_telink.app.Service.BleManagerService;
import com.belretor.oden.dxyled_telink.app.util.LogUtil;
import com.belretor.oden.dxyled_telink.core.AppPrefs;
import com.belretor.oden.dxyled_telink.core.DeviceController;
import com.belretor.oden.dxyled_telink.model.ConnectStatue;
import com.belretor.oden.leoled.R;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.Receiver;
import org.androidannotations.annotations.SeekBarProgressChange;
import org.androidannotations.annotations.SeekBarTouchStart;
import org.androidannotations.annotations.SeekBarTouchStop;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.sharedpreferences.Pref;

/**
 * Shows on/off, brightness and colour temperature for one lamp or a group.
 * LightState_ fills the view fields in onViewChanged and then calls initViews.
 */
@EFragment
public class LightState extends Fragment {

    @ViewById
    ImageView switchView;
    @ViewById
    ImageView ledImage;
    @ViewById
    ImageView ledOffView;
    @ViewById
    ImageView ledOnView;
    @ViewById
    ImageView lightStrongView;
    @ViewById
    SeekBar brightnessSeekBar;
    @ViewById
    SeekBar tempSeekBar;
    @ViewById
    TextView colorTempText;
    @ViewById
    TextView brightnessText;
    /**
     * Static, so LightStatusCallback and every fragment instance share it; toggleLight,
     * onVoiceData and onLightStateChanged all read it.
     */
    public static boolean isLightOn = true;
    /**
     * Created in initViews and used only to post stopRunnable after a temperature drag.
     */
    private Handler handler;

    private int lampType;

    @Pref
    AppPrefs prefs;
    /**
     * Time of the last send, shared by both bars; touch start resets it, so a change within 100 ms
     * of touching is not sent.
     */
    private long lastSeekTime = 0;
    private long currentTime = 0;

    int brightness = 100;// 当前灯光亮度 100
    /**
     * Full scale by default: before any report the colour filter is red 255, green 200 + 12750 /
     * 255 = 250, blue 255.
     */
    int temperature = 255;
    /**
     * The filter's green channel runs from baseRgb at temperature 0 up to baseRgb + rgbStep at
     * 255; blue equals temperature and red stays 255.
     */
    private int baseRgb = 200;
    private int rgbStep = 50;
    private boolean isSeekBarTracking = false;
    /**
     * Set by onLightStateChanged around its setProgress calls, so a redraw from a device report
     * is not sent back to the lamp. Cleared by the change it swallows, or after the redraw when
     * setProgress changed nothing.
     */
    public static boolean ignoreBrightnessChange;
    public static boolean ignoreTempChange;
    /**
     * Posted by onTempTouchStop; it reads temperature and brightness when it runs, not when it was
     * posted.
     */
    Runnable stopRunnable = new RoomLightStopRunnable(this);

    /**
     * Created in initViews; each user action passes it a label, an on flag and the packed ctl.
     */
    DeviceController statusReporter;

    @Receiver(actions = "LIGHT_STATE_CODE")
    public void onLightStateChanged() {
        LogUtil.log("[RoomLightFragment]updateStatue");
        ignoreBrightnessChange = true;
        brightnessSeekBar.setProgress(brightness);
        ignoreTempChange = true;
        tempSeekBar.setProgress(temperature);
        ignoreBrightnessChange = false;
        ignoreTempChange = false;
        if (isLightOn) {
            LogUtil.log("openflag");
            ledOnView.setAlpha(getAlphaValue(brightness));
            lightStrongView.setAlpha(getAlphaValue(brightness));
            // Integer maths multiplies before it divides: temperature 128 gives green 200 + 6400 /
            // 255 = 225 and blue 128.
            ledOnView.setColorFilter(Color.rgb(255, (baseRgb + temperature * rgbStep / 255), temperature));
            lightStrongView.setColorFilter(Color.rgb(255, (baseRgb + temperature * rgbStep / 255), temperature));
            setSwitchImage(true);
            setLightsVisibility(View.VISIBLE);
        } else {
            LogUtil.log("!openflag");
            setSwitchImage(false);
            // Alpha and filter are set even while off, so they are already right when toggleLight
            // makes the views visible again.
            ledOnView.setAlpha(getAlphaValue(brightness));
            lightStrongView.setAlpha(getAlphaValue(brightness));
            ledOnView.setColorFilter(Color.rgb(255, (baseRgb + temperature * rgbStep / 255), temperature));
            lightStrongView.setColorFilter(Color.rgb(255, (baseRgb + temperature * rgbStep / 255), temperature));
            setLightsVisibility(View.GONE);
        }
        LogUtil.log("actions = Utils.LIGHT_STATE_CODE");
    }

    /**
     * Voice level drives the glow only while on. The byte carries a level 0..255, read unsigned.
     */
    @Receiver(actions = "ACTION_VOICE_LISTENER_DATA")
    public void onVoiceData(@Receiver.Extra("VOICE_LISTENER_DATA") byte voiceData) {
        LogUtil.log("[RoomLightFragment] voiceListener");
        if (isLightOn) {
            // Masking turns a negative byte into a high level: -128 becomes 128, giving alpha 80 +
            // 87.8, truncated to 167.
            ledOnView.setAlpha(getAlphaValue(voiceData & 0xFF));
            lightStrongView.setAlpha(getAlphaValue(voiceData & 0xFF));
        }
    }

    @AfterViews
    void initViews() {
        // The glow stays fully transparent until the first state report or brightness change gives
        // it an alpha.
        lightStrongView.setAlpha(0);
        ledOnView.setAlpha(0);
        setSwitchImage(false);
        // Needs the activity, so it is built here, once the fragment is attached and its views are
        // bound.
        statusReporter = new DeviceController(getActivity());
        handler = new Handler();
    }

    /**
     * Both img_led_off and img_switch_on toggle the light; LightState_ wires those same two views
     * to this method through its click listeners.
     */
    @Click({R.id.img_led_off, R.id.img_switch_on})
    void onSwitchClick() {
        toggleLight();
    }

    @Click
    void onLedClick() {
    }

    /**
     * isLightOn is flipped first, and the branch then follows the new state. Groups are switched
     * through switchGroupLed, single lamps through switchLed, both on controlAddr.
     */
    private void toggleLight() {
        isLightOn = !isLightOn;

        if (isLightOn) {
            setSwitchImage(true);
            setLightsVisibility(View.VISIBLE);
            if (!ConnectStatue.isConnectGroup) {
                BleManagerService.meshConnector.switchLed(true, ConnectStatue.controlAddr);
            } else {
                BleManagerService.meshConnector.switchGroupLed(true, ConnectStatue.controlAddr);
            }
            // Packs 255 - temperature into bits 16-23, temperature into bits 8-15 and brightness
            // into the low byte. Temperature 200 and brightness 100 give 55 * 65536 + 200 * 256 +
            // 100 = 3655780. The parts stay separate only while each is within 0..255.
            int ctl = (255 - temperature) << 16;
            ctl += temperature << 8;
            ctl += brightness;
            statusReporter.onLampSceneResult("开灯", 1, ctl);
        } else {
            setSwitchImage(false);
            setLightsVisibility(View.GONE);

            if (!ConnectStatue.isConnectGroup) {
                BleManagerService.meshConnector.switchLed(false, ConnectStatue.controlAddr);
            }else {
                BleManagerService.meshConnector.switchGroupLed(false, ConnectStatue.controlAddr);
            }
            // Turning off reports state 0 and ctl 0, so the stored levels are not included.
            statusReporter.onLampSceneResult("关灯", 0, 0);
        }

    }

    private void setSwitchImage(boolean on) {
        if (on) {
            switchView.setImageResource(R.drawable.switch_on);
        } else {
            switchView.setImageResource(R.drawable.switch_off);
        }

    }

    /**
     * Touch start only resets the throttle clock; nothing is sent until a change at least 100 ms
     * later, or until release.
     */
    @SeekBarTouchStart(R.id.seekbar_light)
    void onBrightnessTouchStart() {
        lastSeekTime = System.currentTimeMillis();
        LogUtil.log("[RoomLightFragment]seekbarLightStart");
    }

    @SeekBarTouchStop(R.id.seekbar_light)
    void onBrightnessTouchStop() {
        LogUtil.log("[RoomLightFragment]seekbarLightStop: " + brightness);
        if (isSeekBarTracking) brightnessText.setText(brightness + "");
        // Sent on every release whatever the throttle did, so the final dragged value reaches the
        // lamp.
        BleManagerService.meshConnector.setBrightness(brightness, ConnectStatue.controlAddr);
        int ctl = (255 - temperature) << 16;
        ctl += temperature << 8;
        ctl += brightness;
        statusReporter.onLampSceneResult("调节亮度", 1, ctl);
    }

    @SeekBarProgressChange(R.id.seekbar_light)
    void onBrightnessChanged(int progress) {
        if (!ignoreBrightnessChange) {
            brightness = progress;
            // Floor of 10: a progress of 3 is stored and sent as 10, while the bar itself still
            // shows 3.
            if (brightness < 10) {
                brightness = 10;
            }
            if (isSeekBarTracking) brightnessText.setText(brightness + "");
            LogUtil.log("[RoomLightFragment] seekbarLightChange: " + progress);
            ledOnView.setAlpha(getAlphaValue(brightness));
            lightStrongView.setAlpha(getAlphaValue(brightness));
            currentTime = System.currentTimeMillis();
            // send at most once every 100 ms while dragging
            if ((currentTime - lastSeekTime) >= 100) {
                // With a touch at 0 ms and changes at 60, 130 and 200 ms: 60 is skipped, 130 is
                // sent and becomes the new mark, and 200 is skipped because it is only 70 ms
                // later. Release then sends the last value.
                lastSeekTime = currentTime;
                LogUtil.log("[RoomLightFragment] seekbarLightChange: send");
                BleManagerService.meshConnector.setBrightness(brightness, ConnectStatue.controlAddr);
                int ctl = (255 - temperature) << 16;
                ctl += temperature << 8;
                ctl += brightness;
                statusReporter.onLampSceneResult("调节亮度", 1, ctl);
            }
        } else {
            LogUtil.log("[RoomLightFragment]lightIsFirst");
            ignoreBrightnessChange = false;
        }

    }

    // maps 0..255 to an alpha of 80..255
    private int getAlphaValue(int level) {
        // Level 100 gives 80 + 68.627 = 148.627, which truncates to 148.
        int alphaValue = (int) (80.0 + 0.68627 * level);
        LogUtil.log("getAlphaValue: " + alphaValue);
        return alphaValue;
    }


    @SeekBarTouchStart(R.id.seekbar_temp)
    void onTempTouchStart() {
        lastSeekTime = System.currentTimeMillis();
        LogUtil.log("seekbarLightStart");
    }

    @SeekBarTouchStop(R.id.seekbar_temp)
    void onTempTouchStop() {
        LogUtil.log("seekbarLightStop: " + temperature);
        LogUtil.log("[RoomLightFragment] seekbarTempStop: " + temperature);
        if (isSeekBarTracking) colorTempText.setText(temperature + "");
        // Besides the immediate send below, stopRunnable sends the colour temperature and its
        // report once more 200 ms later.
        handler.postDelayed(stopRunnable, 200);
        BleManagerService.meshConnector.setColorTemp(temperature, ConnectStatue.controlAddr);
        int ctl = (255 - temperature) << 16;
        ctl += temperature << 8;
        ctl += brightness;
        statusReporter.onLampSceneResult("调节色温", 1, ctl);
    }

    @SeekBarProgressChange(R.id.seekbar_temp)
    void onTempChanged(int progress) {
        if (!ignoreTempChange) {
            temperature = progress;

            if (isSeekBarTracking) colorTempText.setText(temperature + "");
            LogUtil.log("[RoomLightFragment] seekbarTempChange: " + progress);

            int rgbLed = (int) (255.0 - 0.1 * progress);
            LogUtil.log("RGB: " + rgbLed);
            // Uses progress directly; because temperature was just set to progress, this matches
            // the filter in onLightStateChanged.
            ledOnView.setColorFilter(Color.rgb(255, (baseRgb + rgbStep * progress / 255), progress));
            lightStrongView.setColorFilter(Color.rgb(255, (baseRgb + rgbStep * progress / 255), progress));

            currentTime = System.currentTimeMillis();
            if ((currentTime - lastSeekTime) >= 100) {
                lastSeekTime = currentTime;
                LogUtil.log("[RoomLightFragment] seekbarLightChange: send");
                BleManagerService.meshConnector.setColorTemp(temperature, ConnectStatue.controlAddr);
                int ctl = (255 - temperature) << 16;
                ctl += temperature << 8;
                ctl += brightness;
                statusReporter.onLampSceneResult("调节色温", 1, ctl);
            }
        } else {
            ignoreTempChange = false;
        }

    }


    /**
     * Shows or hides the glow, both bars and their labels; switchView and the LED images stay
     * visible, so the light can be turned back on.
     */
    private void setLightsVisibility(int visibility) {
        lightStrongView.setVisibility(visibility);
        ledOnView.setVisibility(visibility);
        brightnessSeekBar.setVisibility(visibility);
        tempSeekBar.setVisibility(visibility);
        colorTempText.setVisibility(visibility);
        brightnessText.setVisibility(visibility);

    }

    private void postSetTime(int delayMillis) {
        // Handler() binds to the calling thread's Looper; onStart runs on the main thread, so
        // SetTimeRunnable runs there too.
        new Handler().postDelayed(new SetTimeRunnable(this),
                delayMillis);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // LightState_ sets prefs before it calls this onCreate, so prefs is non-null here;
        // lampType is read once per creation.
        lampType = prefs.lampType().get();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Not attached to container; LightState_ keeps the returned root for its findViewById.
        return inflater.inflate(R.layout.fragment_roomlight, container, false);
    }

    @Override
    public void onStart() {
        super.onStart();
        LogUtil.log("[RoomLightFragment]onStart");
        // From here on, lamp notifications reach LightStatusCallback, which updates brightness,
        // temperature and isLightOn and broadcasts a redraw.
        BleManagerService.meshConnector.setNotifyListener(new LightStatusCallback(this));

        // Queries only when either of the first two address bytes differs from -1. Queries run at
        // 20 ms and 250 ms, and the lamps' time is set at 250 * 3 + 50 = 800 ms.
        if ((ConnectStatue.controlAddr[1] != -1) || (ConnectStatue.controlAddr[0] != -1)) {
            Handler handle = new Handler();
            handle.postDelayed(new OnStartLightStatusRunnable(this), 20);
            handle.postDelayed(new OnStartRepeatStatusRunnable(this), 250);
            postSetTime(250 * 3 + 50);
        }


    }

    @Override
    public void onPause() {
        super.onPause();
        LogUtil.log("[RoomLightFragment] onPause: " + isLightOn);
        // Saves the last on flag and levels on every pause, including values written by lamp
        // reports.
        prefs.isOpen().put(isLightOn);
        prefs.lampLight().put(brightness);
        prefs.lampTemp().put(temperature);
    }

}
