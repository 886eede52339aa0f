/*
 * Sets up the field view edit screen. init_ registers this activity on its own notifier before the
 * base onCreate, and then the old notifier is restored. Setting the layout calls onViewChanged,
 * which binds the six view fields, attaches the three click listeners and calls initViews.
 */
package com.belretor.oden.dxyled_telink.app.Activity;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belretor.oden.leoled.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Wraps FieldViewEditActivity (started as SetFieldViewActivity_): binds its views and the name,
 * icon and save clicks. The base reads its own extras in initViews.
 */
public final class SetFieldViewActivity_
        extends FieldViewEditActivity
        implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swaps in this activity's notifier so that it keeps the registration made in init_; the
        // old one is put back right after the base onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Set after the base onCreate, so the view fields are null until this call binds them.
        setContentView(R.layout.activity_set_fieldview);
    }

    private void init_(Bundle savedInstanceState) {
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
    public View findViewById(int id) {
        return super.findViewById(id);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        backButton = ((ImageView) hasViews.findViewById(R.id.img_back));
        recyclerView = ((RecyclerView) hasViews.findViewById(R.id.mRecyclerView));
        iconLayout = ((RelativeLayout) hasViews.findViewById(R.id.rl_pic));
        nameLayout = ((RelativeLayout) hasViews.findViewById(R.id.rl_name));
        iconImage = ((ImageView) hasViews.findViewById(R.id.img_pic));
        nameText = ((TextView) hasViews.findViewById(R.id.tv_name));
        // Kept only as a local: the save view needs a click listener but no field.
        View saveButton = hasViews.findViewById(R.id.tv_ok);
        // Each listener is attached only when its view exists in the layout, since findViewById
        // gives null otherwise.
        if (nameLayout != null) {
            nameLayout.setOnClickListener(new FieldViewEditClickListener(this));
        }
        if (iconLayout != null) {
            iconLayout.setOnClickListener(new FieldViewIconClickListener(this));
        }
        if (saveButton != null) {
            saveButton.setOnClickListener(new FieldViewSaveClickListener(this));
        }
        // Called after binding, so initViews can use every field that was found; it runs again on
        // each later setContentView.
        initViews();
    }

}
