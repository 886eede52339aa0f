/*
 * Handles taps on an alarm row's switch. On a single-lamp connection it flips the alarm's enabled
 * flag, tells the device and updates the switch image. On a group connection it only shows a toast
 * and leaves the alarm unchanged.
 */
package com.belretor.oden.dxyled_telink.app.adapter;

import android.view.View;

import com.belretor.oden.dxyled_telink.app.Service.BleManagerService;
import com.belretor.oden.dxyled_telink.app.util.ToastUtil;
import com.belretor.oden.dxyled_telink.model.ConnectStatue;
import com.belretor.oden.leoled.R;

class AlarmSwitchListener implements View.OnClickListener {

    final  AlarmAdapter adapter;
    final  AlarmAdapter.AlarmViewHolder holder;

    AlarmSwitchListener(AlarmAdapter adapter, AlarmAdapter.AlarmViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
        // The row's current position: rows below a removed one move up without being bound again.
        int position = holder.getAdapterPosition();
        if (!ConnectStatue.isConnectGroup) {
            // Flipped first, so the branch below sees the new value.
            adapter.alarms.get(position).setEnable(!adapter.alarms.get(position).isEnable());
            if (adapter.alarms.get(position).isEnable()) {
                // Enabling a one-day alarm resends the whole alarm through sendAlarmToDevice; a
                // repeating one only has its enabled bit set by index.
                if (adapter.alarms.get(position).isOnlyToday()) {
                    adapter.sendAlarmToDevice(position);
                } else {
                    if (!ConnectStatue.isConnectGroup) {
                        BleManagerService.meshConnector.setAlarmEnabled(adapter.alarms.get(
                                position).getIndex(), true, ConnectStatue.controlAddr);
                    }
                }
                // The image is set directly on the holder, without notifying the adapter.
                holder.enableImage.setImageResource(R.drawable.slip_switch_on);
            } else {
                if (!ConnectStatue.isConnectGroup) {
                    BleManagerService.meshConnector.setAlarmEnabled(adapter.alarms.get(position).
                            getIndex(), false, ConnectStatue.controlAddr);
                }
                holder.enableImage.setImageResource(R.drawable.slip_switch_off);
            }
        } else {
            ToastUtil.showToast(adapter.context, adapter.context.getString(R.string.switch_to_signal_led));
        }
    }
}
