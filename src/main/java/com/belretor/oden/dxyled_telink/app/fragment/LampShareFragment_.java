/*
 * Binds the lamp share fragment's list view and runs its setup when the layout is ready. onCreate
 * registers the fragment with its own view-change notifier, which is installed as current only for
 * that step and then restored. onCreateView inflates the share-lamps layout when the parent
 * returns none. onViewCreated triggers onViewChanged, which finds the list and calls initViews.
 */
package com.belretor.oden.dxyled_telink.app.fragment;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.belretor.oden.leoled.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class LampShareFragment_
    extends LampShareFragment
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier viewChangedNotifier = new OnViewChangedNotifier();
    private View rootView;

    public LampShareFragment_() {
    }

    public void onCreate(Bundle bundle)
    {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(viewChangedNotifier);
        initState(bundle);
        super.onCreate(bundle);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public View findViewById(int id)
    {
        View view;
        if(rootView == null)
            view = null;
        else
            view = rootView.findViewById(id);
        return view;
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle)
    {
        // The parent's view is used when it provides one. Otherwise the layout is inflated without
        // attaching it to the container, because the framework adds the fragment's view itself.
        rootView = super.onCreateView(inflater, container, bundle);
        if(rootView == null)
            rootView = inflater.inflate(R.layout.fragment_share_lamps, container, false);
        return rootView;
    }

    public void onDestroyView()
    {
        rootView = null;
        super.onDestroyView();
    }

    private void initState(Bundle bundle)
    {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    public void onViewCreated(View view, Bundle bundle)
    {
        super.onViewCreated(view, bundle);
        viewChangedNotifier.notifyViewChanged(this);
    }

    public void onViewChanged(HasViews hasViews)
    {
        // If the layout lacks this id, recyclerView is null and the setup in initViews fails.
        recyclerView = (RecyclerView)hasViews.findViewById(R.id.mRecyclerView);
        initViews();
    }
}
