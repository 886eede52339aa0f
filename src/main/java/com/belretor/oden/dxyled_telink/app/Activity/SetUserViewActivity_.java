/*
 * Creation runs init_ ahead of the base onCreate, so this activity is registered on its own
 * notifier and the three receivers are live before any base code runs. Any setContentView call
 * then passes through the overrides here, fires the notifier and reaches onViewChanged. That
 * method fills the view fields, attaches click and seek bar listeners, and then calls initViews.
 * Each receiver forwards its broadcast to one activity method. onDestroy removes the same three
 * receivers before the base teardown runs.
 */
package com.belretor.oden.dxyled_telink.app.Activity;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.belretor.oden.dxyled_telink.app.view.LoadingDialog_;
import com.belretor.oden.dxyled_telink.core.AppPrefs;
import com.belretor.oden.leoled.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Wraps LightControlActivity (the per-lamp scene editor, started as SetUserViewActivity_): binds
 * its views, clicks and seek bars, and keeps three broadcast receivers registered until onDestroy.
 * The base onCreate sets the layout itself.
 */
public final class SetUserViewActivity_
        extends LightControlActivity
        implements HasViews, OnViewChangedListener
{
    /**
     * Only listeners registered while this notifier was current hear notifyViewChanged on it,
     * which here is this activity alone.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Each filter gets exactly one action in init_ and pairs with the receiver declared after it;
     * the receivers are built with the field initializers, before onCreate runs.
     */
    private final IntentFilter state_filter = new IntentFilter();
    private final BroadcastReceiver state_receiver = new SetUserViewStateReceiver(this);
    private final IntentFilter connect_filter = new IntentFilter();
    private final BroadcastReceiver connect_receiver = new SetUserViewConnectReceiver(this);
    private final IntentFilter disconnect_filter = new IntentFilter();
    private final BroadcastReceiver disconnect_receiver = new SetUserViewDisconnectReceiver(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The notifier swap must surround init_ so the listener registers with this activity's own
        // notifier.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        // Restores the earlier notifier so listeners registered later by other components do not
        // attach to this activity's notifier.
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    private void init_(Bundle savedInstanceState) {
        // prefs and connectionView are set before super.onCreate, which reads prefs.
        prefs = new AppPrefs(this);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        connectionView = LoadingDialog_.getInstance_(this);
        // Must come before any setContentView call, so init_ runs ahead of super.onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Actions are matched as exact strings, so a broadcast with any other action reaches none
        // of these receivers.
        state_filter.addAction("LIGHT_STATE_CODE");
        // Registered in onCreate rather than onResume, so broadcasts are still delivered while the
        // activity is stopped.
        registerReceiver(state_receiver, state_filter);
        connect_filter.addAction("com.belretor.oden.ACTION_CONNECT_SUCCESS");
        registerReceiver(connect_receiver, connect_filter);
        disconnect_filter.addAction("com.odenble.ACTION_BLE_DISCONNECT");
        registerReceiver(disconnect_receiver, disconnect_filter);
    }

    @Override
    public void setContentView(int layoutResID) {
        // The notify comes after the base has inflated the layout, so onViewChanged sees the new
        // hierarchy; a second setContentView call would rebind every field and listener and run
        // initViews again.
        super.setContentView(layoutResID);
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

    /**
     * Required by HasViews; onViewChanged looks up every view through this on the activity's
     * window.
     */
    @Override
    public View findViewById(int id) {
        return super.findViewById(id);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // A missing id leaves the field null, while a view with the id but another type throws
        // ClassCastException here.
        brightnessLabel = ((TextView) hasViews.findViewById(R.id.brightnessLabel));
        colorLabel = ((TextView) hasViews.findViewById(R.id.colorLabel));
        lampImage = ((ImageView) hasViews.findViewById(R.id.lampImage));
        lightImageLeft = ((ImageView) hasViews.findViewById(R.id.lightImageLeft));
        lightImageRight = ((ImageView) hasViews.findViewById(R.id.lightImageRight));
        powerImage = ((ImageView) hasViews.findViewById(R.id.power_image));
        switchImage = ((ImageView) hasViews.findViewById(R.id.switchImage));
        brightnessIconImage = ((ImageView) hasViews.findViewById(R.id.brightnessIconImage));
        colorIconImage = ((ImageView) hasViews.findViewById(R.id.colorIconImage));
        // The bars are the views the seek bar handlers are bound to.
        brightnessBar = ((SeekBar) hasViews.findViewById(R.id.brightness_seekBar));
        colorBar = ((SeekBar) hasViews.findViewById(R.id.light_seekBar));
        {
            // Each block has its own local view; a missing id skips that listener without failing.
            View view = hasViews.findViewById(R.id.onSaveClick);
            if (view != null) {
                view.setOnClickListener(new SetUserViewSaveClickListener(this));
            }
        }
        {
            View view = hasViews.findViewById(R.id.onCancelClick);
            if (view != null) {
                view.setOnClickListener(new SetUserViewCancelClickListener(this));
            }
        }
        // onPowerClick is bound to two ids, one listener each.
        {
            View view = hasViews.findViewById(R.id.switch_button);
            if (view != null) {
                view.setOnClickListener(new SetUserViewSwitchClickListener(this));
            }
        }
        // powerImage, already looked up above, doubles as the second click target for
        // onPowerClick.
        if (powerImage != null) {
            powerImage.setOnClickListener(new SetUserViewPowerClickListener(this));
        }
        {
            View view = hasViews.findViewById(R.id.onUnusedClick);
            if (view != null) {
                view.setOnClickListener(new SetUserViewUnusedClickListener(this));
            }
        }
        // Without this bar the brightness handler is never attached, so dragging has no effect on
        // the activity.
        if (brightnessBar != null) {
            brightnessBar.setOnSeekBarChangeListener(new SetUserViewBrightnessListener(this));
        }
        if (colorBar != null) {
            colorBar.setOnSeekBarChangeListener(new SetUserViewWarmListener(this));
        }
        // Runs only after all view fields are set.
        initViews();
    }

    @Override
    public void onDestroy() {
        // Must match the receivers registered in init_, one for one.
        unregisterReceiver(state_receiver);
        // unregisterReceiver throws IllegalArgumentException for a receiver that is not
        // registered, so the three calls rely on init_ having registered each one.
        unregisterReceiver(connect_receiver);
        unregisterReceiver(disconnect_receiver);
        // The base teardown runs only after all three receivers are removed, so none of them can
        // call into the activity during or after it.
        super.onDestroy();
    }

}
