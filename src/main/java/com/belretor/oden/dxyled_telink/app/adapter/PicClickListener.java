/*
 * Reports a tap on an icon row to the adapter's listener with the row position and the icon
 * resource id at that position; without a listener it does nothing.
 */
package com.belretor.oden.dxyled_telink.app.adapter;

import android.view.View;

class PicClickListener implements View.OnClickListener {

    final  PicAdapter adapter;
    final int position;

    PicClickListener(PicAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        if (adapter.listener != null) {
            adapter.listener.onPicSelected(position,adapter.picIds[position]);
        }
    }
}
