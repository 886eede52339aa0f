/*
 * Extends AddDevicesActivity to create its presenter and hook it up once the layout exists.
 * onCreate makes its own view-change notifier current and runs init_, which builds the presenter,
 * hides the title bar and registers this activity as a listener. It then runs the base onCreate,
 * restores the earlier notifier and sets the layout. Each setContentView overload notifies the
 * listener, and onViewChanged responds by calling attachPresenter.
 */
package com.belretor.oden.dxyled_telink.app.addDevices;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.belretor.oden.leoled.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class AddDevicesActivity_ extends AddDevicesActivity
    implements HasViews, OnViewChangedListener {

    private final OnViewChangedNotifier viewChangedNotifier = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The swap makes the registration in init_ land on this activity's notifier rather than on
        // whichever notifier was current before. Restoring the previous one afterward leaves the
        // shared notifier as it was.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(viewChangedNotifier);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        setContentView(R.layout.activity_add_devices);
    }

    private void init_(Bundle savedInstanceState) {
        presenter = AddDevicesPresenter_.create(AddDevicesActivity_.this);
        // Android requires requestWindowFeature before any content is set, so it runs in init_,
        // ahead of the setContentView call at the end of onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        viewChangedNotifier.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        viewChangedNotifier.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        viewChangedNotifier.notifyViewChanged(this);
    }

    @Override
    public View findViewById(int id) {
        return super.findViewById(id);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Runs after every setContentView call, so attachPresenter only ever sees an activity
        // whose layout is already in place.
        attachPresenter();
    }
}
