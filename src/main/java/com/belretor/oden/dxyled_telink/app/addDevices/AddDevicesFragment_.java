/*
 * Binds AddDevicesFragment to its layout and to the framework. onCreate registers this fragment as
 * a view-change listener and gets the loading dialog. It also registers two broadcast receivers on
 * the activity, one for dialog-cancel and one for BLE-disconnect, which onDestroy removes again.
 * onCreateView inflates the layout and keeps it as rootView. onViewCreated then triggers
 * onViewChanged, which looks up the widgets by id, attaches click listeners and calls
 * onViewsReady. The overridden view callbacks run at once when called on the main thread; from any
 * other thread they are posted to the main thread through mainHandler.
 */
package com.belretor.oden.dxyled_telink.app.addDevices;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.belretor.oden.dxyled_telink.app.view.LoadingDialog_;
import com.belretor.oden.dxyled_telink.model.BleItem;
import com.belretor.oden.leoled.R;

import java.util.List;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class AddDevicesFragment_ extends AddDevicesFragment
    implements HasViews, OnViewChangedListener {

    /**
     * Set in onCreateView and cleared in onDestroyView. findViewById returns null outside that
     * span.
     */
    private View rootView;
    private final OnViewChangedNotifier viewChangedNotifier = new OnViewChangedNotifier();

    private final IntentFilter connectFilter = new IntentFilter();

    private final BroadcastReceiver connectReceiver = new DialogCancelReceiver(this);

    private final IntentFilter disconnectFilter = new IntentFilter();

    private final BroadcastReceiver disconnectReceiver = new DisconnectReceiver(this   );

    private Handler mainHandler = new Handler(Looper.getMainLooper());

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Making this fragment's notifier current lets init_ register the listener on it. The
        // previous notifier is restored before onCreate returns.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(viewChangedNotifier);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        // The receivers are registered on the activity in onCreate and removed only in onDestroy.
        // They therefore stay live for the fragment's whole life, including while it is stopped.
        getActivity().registerReceiver(connectReceiver, connectFilter);
        getActivity().registerReceiver(disconnectReceiver, disconnectFilter);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View findViewById(int id) {
        if (rootView == null) {
            return null;
        }
        return rootView.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Android's base Fragment.onCreateView returns null unless it is overridden, so the layout
        // is inflated here only when nothing else supplied a view.
        rootView = super.onCreateView(inflater, container, savedInstanceState);
        if (rootView == null) {
            // attachToRoot is false because the framework adds the returned view to container
            // itself.
            rootView = inflater.inflate(R.layout.fragment_add_devices, container, false);
        }
        return rootView;
    }

    @Override
    public void onDestroyView() {
        // rootView is cleared before the base call, so findViewById already returns null while the
        // view is being torn down.
        rootView = null;
        super.onDestroyView();
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        dialogHelper = LoadingDialog_.getInstance_(getActivity());
        connectFilter.addAction("ACTION_DIALOG_CANCEL");
        disconnectFilter.addAction("com.odenble.ACTION_BLE_DISCONNECT_IN_ADD_OR_RESET_DEVICE");
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        viewChangedNotifier.notifyViewChanged(this);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // The ids differ from the field names. If a view is missing, its field stays null, and
        // click listeners are attached only to the views that were found.
        recyclerView = (RecyclerView) hasViews.findViewById(R.id.mRecyclerView);
        progressBar = (ProgressBar) hasViews.findViewById(R.id.pro_search);
        backButton = (ImageButton) hasViews.findViewById(R.id.img_back);
        okButton = (Button) hasViews.findViewById(R.id.btn_ok);
        searchImage = (ImageView) hasViews.findViewById(R.id.img_search);
        if (searchImage != null) {
            searchImage.setOnClickListener(new SearchClickListener(this));
        }
        if (backButton != null) {
            backButton.setOnClickListener(new BackClickListener(this));
        }
        if (okButton != null) {
            okButton.setOnClickListener(new OkClickListener(this));
        }
        // Runs last, so setupRecyclerView finds recyclerView already assigned.
        onViewsReady();
    }

    @Override
    public void onDestroy() {
        // These calls must pair with the registrations in onCreate. Android throws
        // IllegalArgumentException when asked to unregister a receiver that is not registered.
        getActivity().unregisterReceiver(connectReceiver);
        getActivity().unregisterReceiver(disconnectReceiver);
        super.onDestroy();
    }

    @Override
	public void onScanStarted() {
        // Every override below uses the same check. On the main thread the base method runs
        // immediately. From any other thread it is queued on the main looper and runs later, so
        // the caller returns without waiting and without seeing its effects.
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            super.onScanStarted();
        } else {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    AddDevicesFragment_.super.onScanStarted();
                }
            });
        }
    }

    @Override
	public void showAddingDialog() {
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            super.showAddingDialog();
        } else {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    AddDevicesFragment_.super.showAddingDialog();
                }
            });
        }
    }

    @Override
	public void dismissDialog() {
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            super.dismissDialog();
        } else {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    AddDevicesFragment_.super.dismissDialog();
                }
            });
        }
    }

    @Override
	public void showResetDone() {
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            super.showResetDone();
        } else {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    AddDevicesFragment_.super.showResetDone();
                }
            });
        }
    }

    /**
     * item is final so the posted Runnable can capture it for the later call.
     */
    @Override
	public void addFoundDevice(final BleItem item) {
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            super.addFoundDevice(item);
        } else {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    AddDevicesFragment_.super.addFoundDevice(item);
                }
            });
        }
    }

    /**
     * The Runnable captures the list reference itself, so the list is read only when the Runnable
     * runs. Any change made to it in between is what the view sees.
     */
    @Override
	public void showAddResult(final List<BleItem> removedList) {
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            super.showAddResult(removedList);
        } else {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    AddDevicesFragment_.super.showAddResult(removedList);
                }
            });
        }
    }
}
