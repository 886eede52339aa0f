/*
 * Supplies the QR fragment with its preferences and image view, then starts QR setup. initState
 * creates the preferences wrapper and registers the fragment with its own view-change notifier,
 * which onCreate installs only for that step. onCreateView inflates the share layout when the
 * parent returns no view. onViewCreated leads to onViewChanged, which binds the image and calls
 * initQr.
 */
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
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(viewChangedNotifier);
        initState(bundle);
        super.onCreate(bundle);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public View findViewById(int id)
    {
        View view;
        if (rootView == null)
            view = null;
        else
            view = rootView.findViewById(id);
        return view;
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle)
    {
        rootView = super.onCreateView(inflater, container, bundle);
        if (rootView == null)
            rootView = inflater.inflate(R.layout.fragment_share_all, container, false);
        return rootView;
    }

    public void onDestroyView()
    {
        rootView = null;
        super.onDestroyView();
    }

    private void initState(Bundle bundle)
    {
        // settingsPref must exist before initQr reads the mesh name. onCreate runs before the view
        // is created, so it does.
        settingsPref = new AppPrefs(getActivity());
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    public void onViewCreated(View view, Bundle bundle)
    {
        super.onViewCreated(view, bundle);
        viewChangedNotifier.notifyViewChanged(this);
    }

    public void onViewChanged(HasViews hasViews)
    {
        // initQr runs on every view creation, so the code is redrawn whenever the fragment's view
        // is rebuilt.
        qrImage = (ImageView)hasViews.findViewById(R.id.img_qr);
        initQr();
    }
}
