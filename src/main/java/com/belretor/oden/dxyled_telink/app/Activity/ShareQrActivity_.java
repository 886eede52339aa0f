/*
 * Creation registers this activity on its own notifier in init_, runs the base onCreate, and then
 * sets activity_share_qr. That setContentView goes through the overrides here, which fire the
 * notifier. onViewChanged then fills the three view fields, attaches the back button listener and
 * calls initViews. prefs is assigned before the base onCreate runs.
 */
package com.belretor.oden.dxyled_telink.app.Activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.belretor.oden.dxyled_telink.core.AppPrefs;
import com.belretor.oden.leoled.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Wraps ShareQrActivity: sets prefs, binds its views and the back button.
 */
public final class ShareQrActivity_
        extends ShareQrActivity
        implements HasViews, OnViewChangedListener
{
    /**
     * notifyViewChanged on this notifier reaches only this activity, registered while it was
     * current in onCreate.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The notifier swap must surround init_ so the listener registers with this activity's own
        // notifier.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // The layout is set after the base onCreate returns, so view binding and initViews happen
        // only once base creation is done.
        setContentView(R.layout.activity_share_qr);
    }

    private void init_(Bundle savedInstanceState) {
        // Assigned here because the base class does not set prefs itself; a new AppPrefs is built
        // for each activity instance.
        prefs = new AppPrefs(this);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Must come before any setContentView call, so init_ runs ahead of super.onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    @Override
    public void setContentView(int layoutResID) {
        // Notifies only after the layout is in place; each later setContentView call rebinds the
        // fields and reruns initViews.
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
     * Required by HasViews; it delegates unchanged to the activity's own lookup.
     */
    @Override
    public View findViewById(int id) {
        return super.findViewById(id);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // A missing id leaves the field null, while a view of another type throws
        // ClassCastException.
        qrImage = ((ImageView) hasViews.findViewById(R.id.qrImage));
        backButton = ((ImageButton) hasViews.findViewById(R.id.backButton));
        noLedText = ((TextView) hasViews.findViewById(R.id.noLedText));
        // Without the button, no close listener is attached and the screen has no back action
        // bound here.
        if (backButton != null) {
            backButton.setOnClickListener(new ShareQrActivityCloseListener(this));
        }
        // Runs only after all view fields are set.
        initViews();
    }

}
