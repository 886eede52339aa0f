/*
 * Subclass of BleLightsActivity that creates its preferences, reads the title extra, registers
 * three broadcast receivers and binds the header, tab and indicator views. onCreate makes this
 * instance's OnViewChangedNotifier current while init_ and the superclass onCreate run, so
 * onViewChanged is registered to it. setContentView then fires it, and onViewChanged binds every
 * view, attaches the two icon listeners and calls onAfterViews. The title extra is read again
 * whenever setIntent replaces the intent. The receivers registered in init_ are unregistered in
 * onDestroy.
 */
package com.belretor.oden.dxyled_telink.app.Activity;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belretor.oden.dxyled_telink.app.view.LoadingDialog_;
import com.belretor.oden.dxyled_telink.core.AppPrefs;
import com.belretor.oden.leoled.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class BleLightsActivity_
        extends BleLightsActivity
        implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private final IntentFilter reload_filter = new IntentFilter();
    private final BroadcastReceiver reload_receiver = new BleDisconnectReceiver(this);
    private final IntentFilter title_filter = new IntentFilter();
    private final BroadcastReceiver title_receiver = new TitleChangeReceiver(this);
    private final IntentFilter finish_filter = new IntentFilter();
    private final BroadcastReceiver finish_receiver = new BleConnectReceiver(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        setContentView(R.layout.activity_ble_lights);
    }

    private void init_(Bundle savedInstanceState) {
        // prefs is created before the superclass onCreate runs, so superclass code can use it from
        // the start.
        prefs = new AppPrefs(this);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        bleState = LoadingDialog_.getInstance_(this);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Reads the title extra in init_, so extraTitle is already set before the superclass
        // onCreate and before onViewChanged runs.
        setupViews();
        reload_filter.addAction("com.odenble.ACTION_BLE_DISCONNECT");
        registerReceiver(reload_receiver, reload_filter);
        title_filter.addAction("ACTION_CHANGE_TITLE");
        registerReceiver(title_receiver, title_filter);
        finish_filter.addAction("com.belretor.oden.ACTION_CONNECT_SUCCESS");
        registerReceiver(finish_receiver, finish_filter);
    }

    @Override
    public void setContentView(int layoutResID) {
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

    @Override
    public View findViewById(int id) {
        return super.findViewById(id);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // The three indicator views are kept as plain Views, so they need no cast; any id missing
        // from the layout leaves its field null.
        lightIndicator = hasViews.findViewById(R.id.view_light);
        settingTabLayout = ((RelativeLayout) hasViews.findViewById(R.id.rl_setting));
        rightIcon = ((ImageView) hasViews.findViewById(R.id.img_back));
        sceneIndicator = hasViews.findViewById(R.id.view_scene);
        titleView = ((TextView) hasViews.findViewById(R.id.tv_title));
        leftIcon = ((ImageView) hasViews.findViewById(R.id.img_menu));
        settingIndicator = hasViews.findViewById(R.id.view_setting);
        sceneLabel = ((TextView) hasViews.findViewById(R.id.tv_scene));
        lightTabLayout = ((RelativeLayout) hasViews.findViewById(R.id.rl_light));
        settingLabel = ((TextView) hasViews.findViewById(R.id.tv_setting));
        lightLabel = ((TextView) hasViews.findViewById(R.id.tv_light));
        sceneTabLayout = ((RelativeLayout) hasViews.findViewById(R.id.rl_scene));
        // Only the two icons get click listeners here, and each only when its view was found.
        if (leftIcon != null) {
            leftIcon.setOnClickListener(new DrawerToggleClickListener(this));
        }
        if (rightIcon != null) {
            rightIcon.setOnClickListener(new BackClickListener(this));
        }
        // onAfterViews runs after all twelve fields have been assigned.
        onAfterViews();
    }

    private void setupViews() {
        // With no extras, or no mTitle key, extraTitle keeps its current value; otherwise it takes
        // the string, which may be null.
        Bundle extras_ = getIntent().getExtras();
        if (extras_ != null) {
            if (extras_.containsKey("mTitle")) {
                extraTitle = extras_.getString("mTitle");
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // Reads the title again after the intent changes; super.setIntent alone would leave
        // extraTitle from the old intent.
        this.setupViews();
    }

    @Override
    public void onDestroy() {
        // Unregisters the three receivers registered in init_, one for one.
        unregisterReceiver(reload_receiver);
        unregisterReceiver(title_receiver);
        unregisterReceiver(finish_receiver);
        super.onDestroy();
    }

}
