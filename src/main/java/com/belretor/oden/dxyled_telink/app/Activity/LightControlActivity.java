/*
 * Controls one lamp, addressed by the MAC in the incoming UserViewTab. The power toggle and the
 * brightness and colour seek bars send commands through the shared mesh connector and pass each
 * change to DeviceController.onLampSceneResult as a packed value. A notify listener is installed
 * in onResume and removed in onPause, and LIGHT_STATE_CODE broadcasts redraw the bars and lamp
 * glow. Save writes the current values into the UserViewTab and returns it with RESULT_OK; cancel
 * and back close without setting a result. Connection broadcasts show or hide a reconnect dialog.
 */
package com.belretor.oden.dxyled_telink.app.Activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.belretor.oden.dxyled_telink.app.Service.BleManagerService;
import com.belretor.oden.dxyled_telink.app.util.BleUtils;
import com.belretor.oden.dxyled_telink.app.util.LogUtil;
import com.belretor.oden.dxyled_telink.app.view.LoadingDialog;
import com.belretor.oden.dxyled_telink.core.AppPrefs;
import com.belretor.oden.dxyled_telink.core.DeviceController;
import com.belretor.oden.dxyled_telink.model.sqltab.UserViewTab;
import com.belretor.oden.leoled.R;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.NoTitle;
import org.androidannotations.annotations.Receiver;
import org.androidannotations.annotations.SeekBarProgressChange;
import org.androidannotations.annotations.SeekBarTouchStart;
import org.androidannotations.annotations.SeekBarTouchStop;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.sharedpreferences.Pref;

/**
 * 灯色调控制界面
 */
@EActivity
@NoTitle
public class LightControlActivity extends Activity {

    @ViewById
    TextView brightnessLabel, colorLabel;
    @ViewById
    ImageView lampImage, lightImageLeft, lightImageRight, powerImage, switchImage, brightnessIconImage, colorIconImage;
    @ViewById
    SeekBar brightnessBar, colorBar;

    @Bean
    LoadingDialog connectionView;

    @Pref
    AppPrefs prefs;

    // ignoreBrightnessEvent、ignoreColorEvent 为 true 时忽略下一次进度改变事件
    public static boolean ignoreBrightnessEvent, ignoreColorEvent, lightOn = true;

    /**
     * Read from the intent in initViews; onSaveClick changes and returns this same object.
     */
    UserViewTab userViewTab;
    private int savedMode;// 模式
    /**
     * Colour value; nbLight is derived as 255 minus it, so it is expected within 0..255.
     */
    int colorValue = 255;// 色温
    /**
     * Raised to at least 10 by the brightness change handler.
     */
    int brightness = 100;// 亮度
    /**
     * Replaced in initViews by the address parsed from the entry's MAC; every command to the lamp
     * goes to it.
     */
    byte[] deviceAddress = new byte[2];// 设备地址

    DeviceController statusReporter;

    private Handler handler;
    /**
     * Time of the last command sent while dragging; both bars share it and reset it at touch
     * start.
     */
    private long lastTouchTime = 0;
    private long currentTime = 0;

    // 反馈回来的灯当前是开是关
    @Receiver(actions = "LIGHT_STATE_CODE")
    public void onLightStateReceived() {
        LogUtil.log("[SetUserViewActivity]updateStatue");

        // setProgress fires the progress-change handlers, so the ignore flags decide whether this
        // redraw sends a command back to the lamp.
        brightnessBar.setProgress(brightness);
        colorBar.setProgress(colorValue);
        if (lightOn) {
            LogUtil.log("openflag");
            // In both branches the glow is recomputed from brightness and colour; only the switch
            // image and the visibility differ.
            lightImageLeft.setAlpha(computeAlpha(brightness));
            lightImageRight.setAlpha(computeAlpha(brightness));
            // Tint goes from amber to white: colorValue 0 gives rgb(255,185,0), 255 gives
            // rgb(255,255,255) since 255*70/255+185 = 255.
            lightImageLeft.setColorFilter(android.graphics.Color.rgb(0xff, colorValue * 70 / 255 + 185,
                    colorValue));
            lightImageRight.setColorFilter(android.graphics.Color.rgb(0xff, colorValue * 70 / 255 + 185,
                    colorValue));
            updateSwitchImage(true);
            setControlsVisibility(View.VISIBLE);
        } else {
            LogUtil.log("!openflag");
            updateSwitchImage(false);
            lightImageLeft.setAlpha(computeAlpha(brightness));
            lightImageRight.setAlpha(computeAlpha(brightness));
            lightImageLeft.setColorFilter(android.graphics.Color.rgb(0xff, colorValue * 70 / 255 + 185,
                    colorValue));
            lightImageRight.setColorFilter(android.graphics.Color.rgb(0xff, colorValue * 70 / 255 + 185,
                    colorValue));
            setControlsVisibility(View.GONE);
        }
        LogUtil.log("actions = Utils.LIGHT_STATE_CODE");
    }

    @Receiver(actions = "com.belretor.oden.ACTION_CONNECT_SUCCESS")
    public void onConnectSuccess() {
        LogUtil.log("[SetUserViewActivity] onActionConnected");
        // A connect broadcast that arrives while no reconnect dialog is showing produces no toast.
        if (connectionView.isShowing()) {
            connectionView.dismiss();
            Toast.makeText(this, R.string.reconnect_success, Toast.LENGTH_LONG).show();
        }
    }

    @Receiver(actions = "com.odenble.ACTION_BLE_DISCONNECT")
    public void onDisconnected() {
        reconnectIfNeeded();
        LogUtil.log("[SetUserViewActivity] onActionDisconneted");
    }

    @AfterViews
    void initViews() {
        // The intent must carry a "userViewTab" extra, because getBleAddr below would fail on
        // null.
        userViewTab = (UserViewTab)getIntent().getSerializableExtra("userViewTab");
        // The glow starts fully transparent and the switch shows off until a state report redraws
        // them.
        lightImageRight.setAlpha(0);
        lightImageLeft.setAlpha(0);
        updateSwitchImage(false);
        statusReporter = new DeviceController(this);
        String userViewItemMacAddr = userViewTab.getBleAddr();
        LogUtil.log("SetUserViewActivity: "+userViewItemMacAddr);

        // Every later command uses deviceAddress, so this must run before any control callback can
        // send.
        deviceAddress = BleUtils.parseMacBytes(false, userViewItemMacAddr);
        handler = new Handler();

        LogUtil.log("dst: "+BleUtils.bytesToHex(deviceAddress));
    }

    @Click
    void onSaveClick(){
        // When on, stores colour (the warm value the lamp reports) as LbLight, 255 minus colour as
        // NbLight, and brightness, and sets Sw to 1. When off, zeroes all three plus Sw.
        if (lightOn) {
            // Example: colorValue 200 and brightness 80 store NbLight 55, LbLight 200 and
            // LightStrong 80.
            userViewTab.setNbLight(255-colorValue);
            userViewTab.setLbLight(colorValue);
            userViewTab.setLightStrong(brightness);
            userViewTab.setSw(1);
        } else {
            userViewTab.setLightStrong(0);
            userViewTab.setNbLight(0);
            userViewTab.setLbLight(0);
            userViewTab.setSw(0);
        }

        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putSerializable("userViewTab", userViewTab);
        intent.putExtras(bundle);
        // The result must be set before finish so the caller receives the updated entry under
        // "userViewTab".
        setResult(RESULT_OK, intent);
        finish();
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

    @Click
    void onCancelClick() {
        finish();
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

    @Click({R.id.switch_button, R.id.power_image})
    void onPowerClick() {
        togglePower();
    }

    @Click
    void onUnusedClick() {

    }

    // 灯开关
    private void togglePower() {
        // lightOn is static, so the toggle starts from whatever the last screen or state report
        // left; on first load it starts true.
        lightOn = !lightOn;

        if (lightOn) {
            setControlsVisibility(View.VISIBLE);
            updateSwitchImage(true);
            BleManagerService.meshConnector.switchLed(true, deviceAddress);
            int nbLight = 255 - colorValue;
            int lbLight = colorValue;
            // Packs nbLight into bits 16-23, lbLight into 8-15 and brightness into 0-7; parts
            // within 0..255 do not overlap. Example: colour 200, brightness 80 gives 3604480 +
            // 51200 + 80 = 3655760.
            int lightValue = (nbLight << 16) + (lbLight << 8) + brightness;
            statusReporter.onLampSceneResult("开灯", 1, lightValue);
        } else {
            setControlsVisibility(View.GONE);
            updateSwitchImage(false);
            BleManagerService.meshConnector.switchLed(false, deviceAddress);
            // Off passes 0 both as the flag and as the packed value.
            statusReporter.onLampSceneResult("关灯", 0, 0);
        }
    }

    private void updateSwitchImage(boolean isOn) {
        if (isOn) {
            switchImage.setImageResource(R.drawable.switch_on);
        } else {
            switchImage.setImageResource(R.drawable.switch_off);
        }
    }

    // brightness control and report
    @SeekBarTouchStart(R.id.brightness_seekBar)
    void onBrightnessTouchStart() {
        // Resetting the timer here means that no move within 100 ms of the press sends a command.
        lastTouchTime = System.currentTimeMillis();
        LogUtil.log("seekbarLightStart");
    }

    @SeekBarTouchStop(R.id.brightness_seekBar)
    void onBrightnessTouchStop() {
        LogUtil.log("seekbarLightStop: "+brightness);

        // On release the final brightness is always sent, because the drag throttle may have
        // skipped the last value.
        BleManagerService.meshConnector.setBrightness(brightness, deviceAddress);

        int nbLight = 255 - colorValue;
        int lbLight = colorValue;
        int lightValue = (nbLight << 16) + (lbLight << 8) + brightness;
        statusReporter.onLampSceneResult("调节亮度", 1, lightValue);
    }

    @SeekBarProgressChange(R.id.brightness_seekBar)
    void onBrightnessChanged(int value){
        if (!ignoreBrightnessEvent) {
            brightness = value;
            // Values below 10 are raised to 10 before they are displayed and sent; the bar itself
            // still shows the raw position.
            if (brightness < 10) brightness = 10;
            LogUtil.log("seekbarLightChange: "+value);

            lightImageLeft.setAlpha(computeAlpha(brightness));
            lightImageRight.setAlpha(computeAlpha(brightness));

            currentTime = System.currentTimeMillis();

            // Drag throttle: a command goes out at most once per 100 ms. With touch start at 0 and
            // events at 40, 90 and 130 ms, only the 130 ms event sends.
            if ((currentTime - lastTouchTime) >= 100) {
                lastTouchTime = currentTime;

                BleManagerService.meshConnector.setBrightness(brightness, deviceAddress);
                int nbLight = 255 - colorValue;
                int lbLight = colorValue;
                int lightValue = (nbLight << 16) + (lbLight << 8) + brightness;
                statusReporter.onLampSceneResult("调节亮度", 1, lightValue);
            }
        } else {
            // Handling the swallowed event clears the flag, so only one change is ignored for each
            // time it is set.
            ignoreBrightnessEvent = false;
        }
    }

    // color control and report
    @SeekBarTouchStart(R.id.light_seekBar)
    void onColorTouchStart(){
        lastTouchTime = System.currentTimeMillis();
        LogUtil.log("seekbarLightStart");
    }

    @SeekBarTouchStop(R.id.light_seekBar)
    void onColorTouchStop(){
        LogUtil.log("seekbarLightStop: "+colorValue);

        // Unlike brightness, colour release sends nothing directly; it posts delayedRefreshTask to
        // run 200 ms later.
        handler.postDelayed(delayedRefreshTask, 200);
    }

    @SeekBarProgressChange(R.id.light_seekBar)
    void onColorChanged(int value){
        if (!ignoreColorEvent) {
            colorValue = value;
            LogUtil.log("RGB: "+(int)(255-0.1*colorValue));

            lightImageLeft.setColorFilter(android.graphics.Color.rgb(0xff, colorValue * 70 / 255 + 185,
                    colorValue));
            lightImageRight.setColorFilter(android.graphics.Color.rgb(0xff, colorValue * 70 / 255 + 185,
                    colorValue));

            currentTime = System.currentTimeMillis();

            if ((currentTime - lastTouchTime) >= 100) {
                lastTouchTime = currentTime;

                BleManagerService.meshConnector.setColorTemp(colorValue, deviceAddress);
                int nbLight = 255 - colorValue;
                int lbLight = colorValue;
                int lightValue = (nbLight << 16) + (lbLight << 8) + brightness;
                statusReporter.onLampSceneResult("调节色温", 1, lightValue);
            }
        } else {
            ignoreColorEvent = false;
        }
    }

    /**
     * The switch and power images are left out, so they stay visible while the controls are hidden
     * and the lamp can be turned back on.
     */
    private void setControlsVisibility(int visibility) {
        lightImageRight.setVisibility(visibility);
        lightImageLeft.setVisibility(visibility);
        brightnessBar.setVisibility(visibility);
        colorBar.setVisibility(visibility);
        brightnessLabel.setVisibility(visibility);
        colorLabel.setVisibility(visibility);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        savedMode = prefs.lampType().get();
        // The layout is set by hand because @EActivity on this class names none.
        setContentView(R.layout.activity_set_user_view);
    }

    @Override
    public void onResume() {
        super.onResume();

        LogUtil.log("DeviceDataFragment onStart");
        // meshConnector is a static field, so another screen may have replaced this listener. It
        // is set again on every resume.
        BleManagerService.meshConnector.setNotifyListener(new LightStateReceiver(this));

        // Any connect state other than 1 shows the reconnect dialog at once.
        if (BleManagerService.connectState != 1) {
            reconnectIfNeeded();
        }

        Handler handler = new Handler();
        // Both tasks run on the main thread through this Handler; the 20 ms one always runs before
        // the 250 ms one.
        handler.postDelayed(new EnableStatusRunnable(this), 20);
        handler.postDelayed(new GetStatueRunnable(this), 250);
    }

    @Override
    public void onPause() {
        super.onPause();
        // The static sender would keep calling into this screen after it closes; onResume sets the
        // listener again.
        BleManagerService.meshConnector.setNotifyListener(null);
    }

    private void reconnectIfNeeded() {
        // The isShowing guard keeps repeated disconnect broadcasts from showing the dialog again
        // or resetting its message.
        if (!connectionView.isShowing()) {
            connectionView.show();
            connectionView.setCancelable(true);
            connectionView.setMessage(getString(R.string.reconnecting));
        }
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // Back closes with the fade animation and sets no result; super.onKeyUp still runs
                // afterwards.
                finish();
                overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                break;
            default:
                break;
        }
        return super.onKeyUp(keyCode, event);
    }

    /**
     * Linear map with truncation: brightness 10 gives 86, 100 gives 148, and 255 gives 254 because
     * 174.998 + 80 truncates down.
     */
    private int computeAlpha(int brightness) {
        LogUtil.log("getAlphaValue: "+(int)(brightness * 0.68627 + 80.0));
        return (int) (brightness * 0.68627 + 80.0);
    }

    /**
     * Built when the activity is constructed and posted again on each colour-bar release.
     */
    Runnable delayedRefreshTask = new SeekBarStopRunnable(this);
}
