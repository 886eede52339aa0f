package com.belretor.oden.dxyled_telink.app.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.belretor.oden.dxyled_telink.core.AppPrefs;
import com.belretor.oden.leoled.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class QrCodeFragment_
    extends QrCodeFragment
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier viewChangedNotifier = new OnViewChangedNotifier();
    private View rootView;

    public QrCodeFragment_() {
    }

    public void onCreate(Bundle bundle)
    {
        // initState must run while this notifier is current so its listener attaches here. The
        // previous notifier is restored afterwards.
        OnViewChangedNotifier onviewchangednotifier = OnViewChangedNotifier.replaceNotifier(viewChangedNotifier);
        initState(bundle);
        super.onCreate(bundle);
        OnViewChangedNotifier.replaceNotifier(onviewchangednotifier);
    }

    /**
     * Returns null before the view is created and after onDestroyView.
     */
    public View findViewById(int i)
    {
        View view;
        if (rootView == null)
            view = null;
        else
            view = rootView.findViewById(i);
        return view;
    }

    public View onCreateView(LayoutInflater layoutinflater, ViewGroup viewgroup, Bundle bundle)
    {
        rootView = super.onCreateView(layoutinflater, viewgroup, bundle);
        // Inflates fragment_share_all when the superclass returns no view.
        if (rootView == null)
            rootView = layoutinflater.inflate(R.layout.fragment_share_all, viewgroup, false);
        return rootView;
    }

    public void onDestroyView()
    {
        rootView = null;
        super.onDestroyView();
    }

    private void initState(Bundle bundle)
    {
        // settingsPref is set before super.onCreate, and initQr reads it once the view exists.
        settingsPref = new AppPrefs(getActivity());
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    public void onViewCreated(View view, Bundle bundle)
    {
        super.onViewCreated(view, bundle);
        viewChangedNotifier.notifyViewChanged(this);
    }

    public void onViewChanged(HasViews hasviews)
    {
        // qrImage must be bound before initQr, which draws into it.
        qrImage = (ImageView)hasviews.findViewById(R.id.img_qr);
        initQr();
    }
}
