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
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        setContentView(R.layout.activity_share_qrs);
    }

    private void init_(Bundle savedInstanceState) {
        prefs = new AppPrefs(this);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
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
    public void onViewChanged(HasViews hasViews) {
        btnOk = ((Button) hasViews.findViewById(R.id.btn_ok));
        layoutShareAll = ((RelativeLayout) hasViews.findViewById(R.id.rl_share_all));
        tvShareGroup = ((TextView) hasViews.findViewById(R.id.tv_share_group));
        tvShareAll = ((TextView) hasViews.findViewById(R.id.tv_share_all));
        ivQrcode = ((ImageView) hasViews.findViewById(R.id.img_back));
        rlViewAll = (hasViews.findViewById(R.id.rl_view_all));
        viewGroup = (hasViews.findViewById(R.id.view_share_group));
        tvShareLamps = ((TextView) hasViews.findViewById(R.id.tv_share_lamps));
        rlViewGroup = (hasViews.findViewById(R.id.rl_view_group));
        layoutShareGroup = ((RelativeLayout) hasViews.findViewById(R.id.rl_share_group));
        layoutShareLamps = ((RelativeLayout) hasViews.findViewById(R.id.rl_share_lamps));
        viewLamps = (hasViews.findViewById(R.id.view_share_lamps));
        viewAll = (hasViews.findViewById(R.id.view_share_all));
        rlViewLamps = (hasViews.findViewById(R.id.rl_view_lamps));
        if (ivQrcode != null) {
            ivQrcode.setOnClickListener(new ShareQrsBackListener(this));
        }
        if (btnOk != null) {
            btnOk.setOnClickListener(new ShareQrsShareListener(this));
        }
        initViews();
    }

}
