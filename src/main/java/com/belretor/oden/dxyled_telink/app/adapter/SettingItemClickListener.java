/*
 * Reports a tap on a settings row with the holder's current adapter position and the title at that
 * index, both read from SettingAdapter when the tap happens. Taps are ignored while no listener is
 * set.
 */
package com.belretor.oden.dxyled_telink.app.adapter;

import android.view.View;

class SettingItemClickListener implements View.OnClickListener{
    final SettingAdapter.SettingViewHolder holder;
    final SettingAdapter adapter;

    SettingItemClickListener(SettingAdapter.SettingViewHolder holder, SettingAdapter adapter) {
        this.holder = holder;
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        if (adapter.listener != null) {
            adapter.listener.onItemClick(v, holder.getAdapterPosition(), adapter.titles[holder.getAdapterPosition()]);
        }
    }
}
