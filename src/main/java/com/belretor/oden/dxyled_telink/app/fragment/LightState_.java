/*
 * Binds the LightState fragment to its layout and to two broadcasts. onCreate registers this
 * object for view callbacks and registers receivers on the activity: LIGHT_STATE_CODE triggers a
 * redraw, and ACTION_VOICE_LISTENER_DATA feeds onVoiceData. onDestroy unregisters both receivers.
 * Once the view exists, onViewCreated fires onViewChanged, which looks up each view by id and
 * attaches click and seek bar listeners that forward to LightState's handlers. findViewById
 * answers from the root kept between onCreateView and onDestroyView.
 */
package com.belretor.oden.dxyled_telink.app.fragment;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.belretor.oden.dxyled_telink.core.AppPrefs;
import com.belretor.oden.leoled.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class LightState_ extends LightState implements HasViews, OnViewChangedListener {
    private View rootView;
    private final OnViewChangedNotifier viewNotifier = new OnViewChangedNotifier();

    private final IntentFilter lightFilter = new IntentFilter();
    private final BroadcastReceiver lightReceiver = new LightStateReceiver(this);

    private final IntentFilter voiceFilter = new IntentFilter();
    private final BroadcastReceiver voiceReceiver = new VoiceDataReceiver(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The notifier made current here is the one initReceivers registers this object on; the
        // previous notifier is restored afterwards, so later registrations elsewhere do not land
        // on this one.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(viewNotifier);
        initReceivers(savedInstanceState);
        // prefs and both filters are ready before super.onCreate runs, and super.onCreate reads
        // prefs.
        super.onCreate(savedInstanceState);
        // Registered from onCreate until onDestroy; these calls must stay paired with the
        // unregistering ones, since unregistering a receiver that is not registered throws.
        getActivity().registerReceiver(lightReceiver, lightFilter);
        getActivity().registerReceiver(voiceReceiver, voiceFilter);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View findViewById(int id) {
        // Null before onCreateView and after onDestroyView, so any lookup made then yields null
        // views.
        if (rootView == null) {
            return null;
        }
        return rootView.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = super.onCreateView(inflater, container, savedInstanceState);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        rootView = null;
        super.onDestroyView();
    }


    private void initReceivers(Bundle savedInstanceState) {
        prefs = new AppPrefs(getActivity());
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        lightFilter.addAction("LIGHT_STATE_CODE");
        voiceFilter.addAction("ACTION_VOICE_LISTENER_DATA");
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fires onViewChanged for this object against the freshly inflated root.
        viewNotifier.notifyViewChanged(this);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        ledOnView = (ImageView) hasViews.findViewById(R.id.img_led_on);
        tempSeekBar = (SeekBar) hasViews.findViewById(R.id.seekbar_temp);
        switchView = (ImageView) hasViews.findViewById(R.id.img_switch_on);
        brightnessText = (TextView) hasViews.findViewById(R.id.tv_brightness);
        brightnessSeekBar = (SeekBar) hasViews.findViewById(R.id.seekbar_light);
        ledImage = (ImageView) hasViews.findViewById(R.id.img_led);
        colorTempText = (TextView) hasViews.findViewById(R.id.tv_colortemp);
        ledOffView = (ImageView) hasViews.findViewById(R.id.img_led_off);
        lightStrongView = (ImageView) hasViews.findViewById(R.id.img_light_strong);

        // Each listener is attached only if its view exists in the layout.
        if (switchView != null) {
            switchView.setOnClickListener(new SwitchClickListener(this));
        }
        if (ledOffView != null) {
            ledOffView.setOnClickListener(new LedOffClickListener(this));
        }

        if (ledImage != null) {
            ledImage.setOnClickListener(new LedOnClickListener(this));
        }

        SeekBar tempBar = (SeekBar) hasViews.findViewById(R.id.seekbar_temp);
        if (tempBar != null) {
            tempBar.setOnSeekBarChangeListener(new TempSeekBarListener(this));
        }

        SeekBar lightBar = (SeekBar) hasViews.findViewById(R.id.seekbar_light);
        if (lightBar != null) {
            lightBar.setOnSeekBarChangeListener(new SeekBarListener(this));
        }


        // Runs last, because initViews uses the views bound above.
        initViews();
    }

    @Override
    public void onDestroy() {
        getActivity().unregisterReceiver(lightReceiver);
        getActivity().unregisterReceiver(voiceReceiver);
        super.onDestroy();
    }
}
