/*
 * Concrete ShareQrsActivity that performs its setup: it creates prefs, drops the window title and
 * sets the activity_share_qrs layout. It then binds the view fields and click listeners before
 * calling initViews. onCreate installs this instance's OnViewChangedNotifier while init_ registers
 * the activity, so the layout set afterwards reaches onViewChanged through that notifier.
 */
package com.belretor.oden.dxyled_telink.app.Activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belretor.oden.dxyled_telink.core.AppPrefs;
import com.belretor.oden.leoled.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ShareQrsActivity_
  extends ShareQrsActivity
  implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The previous notifier is put back after super.onCreate, so registrations made during
        // this onCreate land only on this instance's notifier.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        setContentView(R.layout.activity_share_qrs);
    }

    private void init_(Bundle savedInstanceState) {
        prefs = new AppPrefs(this);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Window features must be requested before content is added, which is why this runs in
        // init_, ahead of setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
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
        // Ids that are absent leave the field null. Click listeners are attached only to views
        // that were found, and initViews runs last so that it sees every field set.
        bottomButton = ((Button) hasViews.findViewById(R.id.btn_ok));
        allLayout = ((RelativeLayout) hasViews.findViewById(R.id.rl_share_all));
        groupText = ((TextView) hasViews.findViewById(R.id.tv_share_group));
        allText = ((TextView) hasViews.findViewById(R.id.tv_share_all));
        shareIcon = ((ImageView) hasViews.findViewById(R.id.img_back));
        allDivider = (hasViews.findViewById(R.id.rl_view_all));
        groupIndicator = (hasViews.findViewById(R.id.view_share_group));
        lampText = ((TextView) hasViews.findViewById(R.id.tv_share_lamps));
        groupDivider = (hasViews.findViewById(R.id.rl_view_group));
        groupLayout = ((RelativeLayout) hasViews.findViewById(R.id.rl_share_group));
        lampLayout = ((RelativeLayout) hasViews.findViewById(R.id.rl_share_lamps));
        lampIndicator = (hasViews.findViewById(R.id.view_share_lamps));
        allIndicator = (hasViews.findViewById(R.id.view_share_all));
        lampDivider = (hasViews.findViewById(R.id.rl_view_lamps));
        if (shareIcon != null) {
            shareIcon.setOnClickListener(new ShareQrsBackListener(this));
        }
        if (bottomButton != null) {
            bottomButton.setOnClickListener(new ShareQrsShareListener(this));
        }
        initViews();
    }

}
