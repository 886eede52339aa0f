/*
 * Forwards a row long-press to the adapter's listener with the current position and alarm.
 */
package com.belretor.oden.dxyled_telink.app.adapter;

import android.view.View;

class AlarmLongClickListener implements View.OnLongClickListener{

    final  AlarmAdapter.AlarmViewHolder holder;
    final  AlarmAdapter adapter;

    AlarmLongClickListener(AlarmAdapter.AlarmViewHolder holder, AlarmAdapter adapter) {
        this.holder = holder;
        this.adapter = adapter;
    }

    @Override
    public boolean onLongClick(View view) {
        if (adapter.listener != null) {
            adapter.listener.onItemLongClick(view, holder.getAdapterPosition(), adapter.alarms.get(holder.getAdapterPosition()));
        }
        // Returning true consumes the long-press, so no ordinary click follows it, even when no
        // listener is set.
        return true;
    }
}
