/*
 * Extends FieldViewFragment with view binding and broadcast wiring: it inflates
 * fragment_fieldview, binds recyclerView once the view exists, and then calls setupViews. onCreate
 * makes its own notifier current, registers itself and the broadcast receiver, and then restores
 * the previous notifier. Later, onViewCreated fires that notifier, which calls onViewChanged.
 * Between onCreate and onDestroy, broadcasts with action "ACTION_FRAGMENT_SCEN" reach
 * onSceneReceived through SceneReceiver.
 */
package com.belretor.oden.dxyled_telink.app.fragment;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.belretor.oden.leoled.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class FieldViewFragment_ extends FieldViewFragment implements HasViews, OnViewChangedListener {

    private View rootView;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private final IntentFilter filter = new IntentFilter();
    private final BroadcastReceiver receiver = new SceneReceiver(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Must run while onViewChangedNotifier_ is current, so that registerOnViewChangedListener
        // attaches this fragment to that notifier and not to the previous one.
        setupReceiver(savedInstanceState);
        super.onCreate(savedInstanceState);
        getActivity().registerReceiver(receiver, filter);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View findViewById(int id) {
        // Null before onCreateView and after onDestroyView, so binding only works while the view
        // is alive.
        return (rootView == null ? null : rootView.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = super.onCreateView(inflater, container, savedInstanceState);
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_fieldview, container, false);
        }
        return rootView;
    }

    @Override
    public void onDestroyView() {
        // Cleared before super, so findViewById stops handing out views of a destroyed layout.
        rootView = null;
        super.onDestroyView();
    }

    private void setupReceiver(Bundle mainBundle) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        filter.addAction("ACTION_FRAGMENT_SCEN");
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        recyclerView = ((RecyclerView) hasViews.findViewById(R.id.mRecyclerView));
        setupViews();
    }

    @Override
    public void onDestroy() {
        getActivity().unregisterReceiver(receiver);
        super.onDestroy();
    }
}
