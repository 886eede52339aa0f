/*
 * Sets a sensor's sensitivity level and on/off switch, both kept in AppPrefs as shockLevel and
 * shockEnable. When the views are ready, both are loaded from prefs. The bar updates the label on
 * every move; on release the level is written. A switch tap flips and writes the flag. After
 * either write, the ACTION_SWITCH_STATUE action is sent through BleUtils.
 */
package com.belretor.oden.dxyled_telink.app.Activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.belretor.oden.dxyled_telink.app.util.BleUtils;
import com.belretor.oden.dxyled_telink.app.util.LogUtil;
import com.belretor.oden.dxyled_telink.core.AppPrefs;
import com.belretor.oden.leoled.R;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.NoTitle;
import org.androidannotations.annotations.SeekBarProgressChange;
import org.androidannotations.annotations.SeekBarTouchStop;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.sharedpreferences.Pref;

/**
 * Activity for sensor sensitivity and detect status setting
 */
@EActivity(R.layout.activity_sensor_set)
@NoTitle
public class SensorSettingsActivity extends Activity {

    @ViewById
    SeekBar sensitivitySeekBar;
    @ViewById
    TextView sensitivityText;
    @ViewById
    ImageView switchImage;
    @ViewById
    ImageButton switchButton;
    @Pref
    AppPrefs prefs;

    /**
     * Updated on every progress change and written to prefs only on release.
     */
    private int sensitivity = 0;
    private boolean switchOn = false;

    @Click
    void onCancelClick() {
        finish();
    }

    @Click
    void onSwitchClick() {
        // Flip, redraw, store, then notify: the pref is written before the action goes out, so
        // code reacting to the action reads the new value.
        switchOn = !switchOn;
        updateSwitchImage();
        prefs.shockEnable().put(switchOn);
        BleUtils.sendAction(this, "ACTION_SWITCH_STATUE");
    }

    @AfterViews
    public void initViews() {
        // The label and bar start from the stored level and the switch from the stored flag.
        sensitivityText.setText(getString(R.string.sensitivity) + String.valueOf(prefs.shockLevel().get()));
        sensitivitySeekBar.setProgress(prefs.shockLevel().get());
        switchOn = prefs.shockEnable().get();
        updateSwitchImage();
    }

    @SeekBarTouchStop(R.id.sensitivity_seekBar)
    void saveSensitivity() {
        // The label is refreshed again on release and the level is stored before the action is
        // sent.
        sensitivityText.setText(getString(R.string.sensitivity) + sensitivity);
        prefs.shockLevel().put(sensitivity);
        BleUtils.sendAction(this, "ACTION_SWITCH_STATUE");
    }

    @SeekBarProgressChange(R.id.sensitivity_seekBar)
    void onSensitivityChanged(final int value){
        sensitivity = value;
        sensitivityText.setText(getString(R.string.sensitivity) + sensitivity);
        LogUtil.log("ratingBarStop: "+value);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    private void updateSwitchImage() {
        if (switchOn) {
            switchImage.setImageResource(R.drawable.slip_switch_on);
        } else {
            switchImage.setImageResource(R.drawable.slip_switch_off);
        }
    }
}
