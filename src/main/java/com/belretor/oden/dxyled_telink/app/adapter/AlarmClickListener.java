/*
 * Forwards a row tap to the adapter's OnAlarmItemListener with the row's current adapter position
 * and its alarm; with no listener set the tap does nothing.
 */
package com.belretor.oden.dxyled_telink.app.adapter;

import android.view.View;

class AlarmClickListener implements View.OnClickListener {

    final  AlarmAdapter.AlarmViewHolder holder;
    final  AlarmAdapter adapter;

    AlarmClickListener(AlarmAdapter.AlarmViewHolder holder, AlarmAdapter adapter) {
        this.holder = holder;
        this.adapter = adapter;
    }

    @Override
    public void onClick(View view) {
        if (adapter.listener != null) {
            adapter.listener.onItemClick(view, holder.getAdapterPosition(), adapter.alarms.get(holder.getAdapterPosition()));
        }
    }
}
