/*
 * Shows a cancelable dialog with a transparent background that holds a spinning RotateLoading and
 * a message line, and tracks whether it is up. show builds the dialog and starts the spinner, and
 * setMessage writes into the text view of the current dialog. dismiss and a user cancel both clear
 * the showing flag, and a cancel also broadcasts ACTION_DIALOG_CANCEL through BleUtils. The
 * UiThread annotations ask for show, setMessage and dismiss to run on the main thread.
 */
package com.belretor.oden.dxyled_telink.app.view;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.TextView;

import com.belretor.oden.dxyled_telink.app.util.BleUtils;
import com.belretor.oden.dxyled_telink.app.util.LogUtil;
import com.belretor.oden.leoled.R;

import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.UiThread;

@EBean
public class LoadingDialog {

    Context context;

    protected int layoutId;

    protected TextView messageView;

    private RotateLoading loadingView;

    private Dialog dialog;

    /**
     * Set true at the end of show and cleared by dismiss or by the cancel listener, so isShowing
     * reports whichever of these ran last.
     */
    boolean showing = false;


    public LoadingDialog(Context context) {
        this.context = context;
        layoutId = R.layout.progress_dialog_rotate;
    }

    public boolean isShowing() {
        return showing;
    }

    @UiThread(propagation = UiThread.Propagation.REUSE)
    public void show() {
        // Every call builds a new dialog, so dialog, messageView and loadingView always refer to
        // the latest one; an earlier one still showing is dismissed first.
        if (dialog != null) {
            dialog.dismiss();
        }
        dialog = new AlertDialog.Builder(context).create();
        dialog.setCancelable(true);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.show();
        // The layout is set only after show(), and the views below are looked up from it, so these
        // lookups must stay after this line.
        dialog.setContentView(layoutId);
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                BleUtils.sendAction(context, "ACTION_DIALOG_CANCEL");
                showing = false;
            }
        });
        messageView = (TextView) dialog.findViewById(R.id.progreeTextView);
        loadingView = (RotateLoading) dialog.findViewById(R.id.rotateloading);
        loadingView.start();
        showing = true;
    }

    public void setCancelable(boolean cancelable) {
        if (dialog != null) {
            dialog.setCancelable(cancelable);
        }
    }

    @UiThread(propagation = UiThread.Propagation.REUSE)
    public void setMessage(String msg) {
        // Before the first show there is no text view, and the message is dropped rather than kept
        // for later.
        if (messageView != null) {
            messageView.setTextColor(context.getResources().getColor(R.color.white));
            messageView.setText(msg);
        }
    }

    @UiThread(propagation = UiThread.Propagation.REUSE)
    public void dismiss() {
        if (dialog != null) {
            LogUtil.info("ProgressDialog dismiss");
            dialog.dismiss();
            showing = false;
        }
    }
}
