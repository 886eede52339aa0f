/*
 * Sets up the sensor settings screen in order. prefs and the listener registration happen before
 * the base onCreate, and then the notifier is restored. Setting the layout then fires
 * onViewChanged, which binds the fields, attaches the click and seek bar listeners and then calls
 * initViews.
 */
package com.belretor.oden.dxyled_telink.app.Activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.belretor.oden.dxyled_telink.core.AppPrefs;
import com.belretor.oden.leoled.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Wraps SensorSettingsActivity: sets prefs, binds its views, the two clicks and the sensitivity
 * seek bar.
 */
public final class SensorSetActivity_
        extends SensorSettingsActivity
        implements HasViews, OnViewChangedListener
{
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Makes this activity's notifier current while init_ registers the listener; the old one
        // is restored after the base onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        setContentView(R.layout.activity_sensor_set);
    }

    private void init_(Bundle savedInstanceState) {
        // Assigned before the base onCreate, so prefs is ready there and in initViews.
        prefs = new AppPrefs(this);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Notifies after the layout is inflated, so the lookups in onViewChanged find the new
        // views.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public View findViewById(int id) {
        return super.findViewById(id);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // The bar is the view the seek bar handlers are bound to.
        sensitivitySeekBar = ((SeekBar) hasViews.findViewById(R.id.sensitivity_seekBar));
        sensitivityText = ((TextView) hasViews.findViewById(R.id.sensitivityText));
        switchImage = ((ImageView) hasViews.findViewById(R.id.switchImage));
        switchButton = ((ImageButton) hasViews.findViewById(R.id.switchButton));
        if (switchButton != null) {
            switchButton.setOnClickListener(new SensorSwitchClickListener(this));
        }
        {
            // This view is used only for its back click and is not kept in a field.
            View view = hasViews.findViewById(R.id.onCancelClick);
            if (view != null) {
                view.setOnClickListener(new SensorSetBackClickListener(this));
            }
        }
        if (sensitivitySeekBar != null) {
            sensitivitySeekBar.setOnSeekBarChangeListener(new SensorSeekBarListener(this));
        }
        // Runs last, once all fields and listeners are set; since each setContentView overload
        // notifies, initViews runs again whenever the content view is replaced.
        initViews();
    }

}
