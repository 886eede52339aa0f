/*
 * Shows the list of scanned devices and passes user actions to the presenter, while showing scan
 * and add progress. The views and the loading dialog are injected. Once they are ready,
 * onViewsReady builds a RecyclerView over an AddDeviceAdapter. Tapping a list item leads to a
 * reset confirmation, and changes to the selection update the OK button. checkedCount tracks how
 * many items are selected and is shown on the OK button after its label, in parentheses. The
 * presenter comes in through onResult. onResume makes it refresh and onStop forwards the stop,
 * while broadcast receivers send dialog-cancel and BLE-disconnect events to it.
 */
package com.belretor.oden.dxyled_telink.app.addDevices;

import android.app.AlertDialog;
import android.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.common.lib.util.log.TagLogger;
import com.belretor.oden.dxyled_telink.app.adapter.AddDeviceAdapter;
import com.belretor.oden.dxyled_telink.app.adapter.DividerItemDecoration;
import com.belretor.oden.dxyled_telink.app.view.LoadingDialog;
import com.belretor.oden.dxyled_telink.model.BleItem;
import com.belretor.oden.leoled.R;

import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.Receiver;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_add_devices)
public class AddDevicesFragment extends Fragment implements AddDevicesContract.View {
    /**
     * Assigned only in onResult, and only with a non-null value. onResume, onStop and the click
     * handlers call it without a null check, so onResult has to supply a presenter before any of
     * them runs.
     */
    AddDevicesContract.Presenter presenter;

    TagLogger logger = new TagLogger("[AddDeviceFragment] ");

    @Bean
    LoadingDialog dialogHelper;
    @ViewById
    RecyclerView recyclerView;
    @ViewById
    ImageView searchImage;
    @ViewById
    ImageButton backButton;
    @ViewById
    ProgressBar progressBar;
    @ViewById
    Button okButton;

    protected RecyclerView.LayoutManager layoutManager;
    protected AddDeviceAdapter adapter;
    /**
     * Set to 0 when a scan starts and raised for each found item that arrives already checked. It
     * is lowered by the size of the removed list after an add and overwritten by
     * CountChangeListener with the adapter's own count.
     */
    int checkedCount = 0;

    /**
     * Both listeners keep a reference to this fragment. setupRecyclerView hands them to the
     * adapter so that item taps and selection changes come back here.
     */
    AddDeviceAdapter.OnItemClickListener resetListener = new ResetItemClickListener(this);
    AddDeviceAdapter.OnSelectCountListener countListener = new CountChangeListener(this);

    @Receiver(actions = "ACTION_DIALOG_CANCEL")
    protected void onDialogCancel() {
        logger.log("onActionDialogCancel");
        presenter.onProgressCanceled();
    }

    @Receiver(actions = "com.odenble.ACTION_BLE_DISCONNECT_IN_ADD_OR_RESET_DEVICE")
    protected void onBleDisconnect(@Receiver.Extra("VALUE_ADDR") int address) {
        logger.log("onActionBleDisconnect");
        // The presenter is told only while the loading dialog is showing. A disconnect at any
        // other time is logged and nothing else happens.
        if (dialogHelper.isShowing()) {
            presenter.onBleDisconnected();
        }
    }

    @Click
    public void onSearchClick() {
        presenter.toggleScan();
    }

    @Click
    public void onOkClick() {
        presenter.addSelectedDevices(adapter);
    }

    @Click
    void onBackClick() {
        getActivity().finish();
        getActivity().overridePendingTransition(R.anim.zoom_in,R.anim.zoom_out);
    }

    @AfterViews
    void onViewsReady() {
        setupRecyclerView();
    }

    @UiThread(propagation = UiThread.Propagation.REUSE)
    @Override
    public void onScanStarted() {
        // A new scan starts from an empty list, so the count goes back to 0 and the button label
        // is rewritten to match before the progress bar appears.
        adapter.clear();
        checkedCount = 0;
        okButton.setText(getString(R.string.ok) + "(" + checkedCount + ")");
        progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void onScanStopped() {
        progressBar.setVisibility(View.GONE);
    }

    @UiThread(propagation = UiThread.Propagation.REUSE)
    @Override
    public void showAddingDialog() {
        if (!dialogHelper.isShowing()) {
            dialogHelper.show();
        }
    }

    @UiThread(propagation = UiThread.Propagation.REUSE)
    @Override
    public void dismissDialog() {
        if (dialogHelper.isShowing()) {
            dialogHelper.dismiss();
        }
    }

    @Override
    public void showMessage(String msg) {
        // The message is dropped if the dialog is not showing, so it does not appear later when
        // the dialog opens.
        if (dialogHelper.isShowing()) {
            dialogHelper.setMessage(msg);
        }
    }

    @UiThread(propagation = UiThread.Propagation.REUSE)
    @Override
    public void showAddResult(List<BleItem> removedList) {
        // Example: with checkedCount at 3 and a removedList of 2 items, the count drops to 1.
        // Those items leave the adapter and the button then shows 1.
        checkedCount -= removedList.size();
        adapter.removeItems(removedList);
        okButton.setText(getString(R.string.ok) + "(" + checkedCount + ")");
    }

    @UiThread(propagation = UiThread.Propagation.REUSE)
    @Override
    public void addFoundDevice(BleItem item) {
        adapter.addItem(item);
        // Only items that arrive already checked raise the count. Unchecked items are listed
        // without touching the button.
        if (item.isCheck()) {
            checkedCount++;
            okButton.setText(getString(R.string.ok) + "(" + checkedCount + ")");
        }
    }

    @UiThread(propagation = UiThread.Propagation.REUSE)
    @Override
    public void showResetDone() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(R.string.please_opration_continue).setMessage(R.string.reset_switch);
        builder.setPositiveButton(R.string.ok, null);
        builder.show();
    }

    /**
     * The view counts as active only while the loading dialog is on screen.
     */
    @Override
    public boolean isActive() {
        return dialogHelper.isShowing();
    }

    /**
     * Asks before resetting. Only the positive button goes on, through ResetConfirmListener, to
     * presenter.resetDevice(item).
     */
    final void confirmReset(BleItem item) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(R.string.warm_remind).setMessage(R.string.reset_remind);
        builder.setPositiveButton(R.string.ok, new ResetConfirmListener(this, item))
            .setNegativeButton(R.string.cancel, null);
        builder.show();
    }

    /**
     * Called from onViewsReady once the views are bound. Until then adapter is null, and the scan
     * and add callbacks that use it would fail.
     */
    private void setupRecyclerView() {
        layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), LinearLayoutManager.VERTICAL));
        adapter = new AddDeviceAdapter();
        adapter.setItemClickListener(resetListener);
        adapter.setSelectCountListener(countListener);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onResult(AddDevicesContract.Presenter presenter) {
        // A null argument keeps the presenter already in place.
        if (presenter != null) {
            this.presenter = presenter;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        logger.log("AddDeviceFragment onResume");
        // Hides the progress bar on return so it does not stay visible from an earlier scan,
        // before presenter.refresh() runs.
        onScanStopped();
        presenter.refresh();
    }

    @Override
    public void onStop() {
        super.onStop();
        // The framework's onStop runs first, then the presenter is told.
        presenter.onStop();
    }
}
