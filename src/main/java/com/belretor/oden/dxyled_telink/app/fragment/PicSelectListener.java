/*
 * Forwards a grid tap from PicAdapter to the dialog's listener, then dismisses the dialog. The
 * dialog's listener must be set first, or the call throws.
 */
package com.belretor.oden.dxyled_telink.app.fragment;

import com.belretor.oden.dxyled_telink.app.adapter.PicAdapter;
import com.belretor.oden.dxyled_telink.app.util.LogUtil;

 class PicSelectListener implements PicAdapter.OnPicSelectListener {
     final PicSelectDialogFragment dialog;
     PicSelectListener(PicSelectDialogFragment dialog) {
         this.dialog = dialog;
     }

    @Override
    public void onPicSelected(int position, int imageResId) {
        LogUtil.log("onClick: position:" + position);
        dialog.listener.onPicSelected(position, imageResId);
        dialog.dismiss();
    }
}
