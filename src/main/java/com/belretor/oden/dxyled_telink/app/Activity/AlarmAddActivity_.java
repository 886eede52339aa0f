/*
 * Subclass of AlarmAddActivity that sets up the window, the intent extras, three broadcast
 * receivers and the views for its superclass. onCreate makes this instance's OnViewChangedNotifier
 * current while init_ and the superclass onCreate run, so the listener registration in init_ goes
 * to that notifier. setContentView then fires the notifier, which calls onViewChanged to bind
 * views and click listeners before setupViews runs. Extras are copied into superclass fields in
 * init_ and again each time setIntent replaces the intent. The receivers registered in init_ stay
 * active until onDestroy unregisters them.
 */
package com.belretor.oden.dxyled_telink.app.Activity;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import com.belretor.oden.dxyled_telink.app.view.LoadingDialog_;
import com.belretor.oden.leoled.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class AlarmAddActivity_
        extends AlarmAddActivity
        implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private final IntentFilter reload_filter = new IntentFilter();
    private final BroadcastReceiver reload_receiver = new AlarmAddDisconnectReceiver(this);
    private final IntentFilter finish_filter = new IntentFilter();
    private final BroadcastReceiver finish_receiver = new AlarmAddConnectReceiver(this);
    private final IntentFilter value_filter = new IntentFilter();
    private final BroadcastReceiver value_receiver = new AlarmAddValueReceiver(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The previous notifier is kept so it can be put back after superclass setup; anything
        // registered in between is attached to onViewChangedNotifier_.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // init_ runs before super.onCreate, so the extras fields and receivers are ready when
        // superclass code runs. requestWindowFeature also runs before any content is set, which
        // Android requires.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout last triggers notifyViewChanged, which is what calls onViewChanged;
        // without it no view field would be assigned.
        setContentView(R.layout.activity_alarm_add);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        bleState = LoadingDialog_.getInstance_(this);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.readTime();
        reload_filter.addAction("com.odenble.ACTION_BLE_DISCONNECT");
        registerReceiver(reload_receiver, reload_filter);
        finish_filter.addAction("com.belretor.oden.ACTION_CONNECT_SUCCESS");
        registerReceiver(finish_receiver, finish_filter);
        value_filter.addAction("ACTION_SET_ALARM_REPEAT");
        registerReceiver(value_receiver, value_filter);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Each setContentView overload notifies again, so the view fields are rebound whenever the
        // content is replaced.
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
        // findViewById returns null when the layout lacks an id, so each listener below is
        // attached only to a view that was found.
        groupRow = ((RelativeLayout) hasViews.findViewById(R.id.rl_delete));
        modeLayout = ((RelativeLayout) hasViews.findViewById(R.id.rl_repeat));
        modeText = ((TextView) hasViews.findViewById(R.id.tv_mode));
        backButton = ((ImageButton) hasViews.findViewById(R.id.img_back));
        repeatText = ((TextView) hasViews.findViewById(R.id.tv_repeat));
        titleText = ((TextView) hasViews.findViewById(R.id.tv_ok));
        timePicker = ((TimePicker) hasViews.findViewById(R.id.mTimePicker));
        repeatLayout = ((RelativeLayout) hasViews.findViewById(R.id.rl_mode));
        if (repeatLayout != null) {
            repeatLayout.setOnClickListener(new AlarmAddModeClickListener(this));
        }
        if (titleText != null) {
            titleText.setOnClickListener(new AlarmAddOkClickListener(this));
        }
        if (groupRow != null) {
            groupRow.setOnClickListener(new AlarmAddDeleteClickListener(this));
        }
        if (backButton != null) {
            backButton.setOnClickListener(new AlarmAddBackClickListener(this));
        }
        if (modeLayout != null) {
            modeLayout.setOnClickListener(new AlarmAddGroupClickListener(this));
        }
        // setupViews runs only after every view field has been assigned, so it can read them; a
        // field still null means that id is absent from the layout.
        setupViews();
    }

    private void readTime() {
        // When there are no extras nothing changes. Otherwise each field is written only if its
        // key is present, so a missing key keeps the superclass value. The repeat, minute, mode,
        // hour and index extras are read with getByte and position with getInt, so a value stored
        // under another type reads as the Bundle default.
        Bundle extras_ = getIntent().getExtras();
        if (extras_ != null) {
            if (extras_.containsKey("nowRepeat")) {
                extraRepeat = extras_.getByte("nowRepeat");
            }
            if (extras_.containsKey("position")) {
                extraId = extras_.getInt("position");
            }
            if (extras_.containsKey("nowMin")) {
                extraMinute = extras_.getByte("nowMin");
            }
            if (extras_.containsKey("nowMode")) {
                extraMode = extras_.getByte("nowMode");
            }
            if (extras_.containsKey("isAdd")) {
                isAdd = extras_.getBoolean("isAdd");
            }
            if (extras_.containsKey("nowHour")) {
                extraHour = extras_.getByte("nowHour");
            }
            if (extras_.containsKey("nowIndex")) {
                extraIndex = extras_.getByte("nowIndex");
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // Reading the extras again after replacing the intent keeps the fields in step with the
        // new intent; super.setIntent alone would leave the old values.
        this.readTime();
    }

    @Override
    public void onDestroy() {
        // Each receiver registered in init_ is unregistered here one for one; leaving one out
        // would keep it registered after the activity is gone.
        unregisterReceiver(reload_receiver);
        unregisterReceiver(finish_receiver);
        unregisterReceiver(value_receiver);
        super.onDestroy();
    }

}
