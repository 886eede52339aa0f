/*
 * Handles taps on alarm rows. A tap opens the alarm editor prefilled with that alarm's mode,
 * repeat days, 24-hour time, device index and row position, and a long press asks whether to
 * delete it. Both act only when a single light is selected; with a group selected they show a
 * toast instead.
 */
package com.belretor.oden.dxyled_telink.app.Activity;

import android.content.Intent;
import android.view.View;

import com.belretor.oden.dxyled_telink.app.adapter.AlarmAdapter;
import com.belretor.oden.dxyled_telink.app.util.LogUtil;
import com.belretor.oden.dxyled_telink.app.util.ToastUtil;
import com.belretor.oden.dxyled_telink.model.AlarmItem;
import com.belretor.oden.dxyled_telink.model.ConnectStatue;
import com.belretor.oden.leoled.R;

class AlarmItemClickListener implements AlarmAdapter.OnAlarmItemListener {
    private final AlarmSetActivity activity;

    AlarmItemClickListener(AlarmSetActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(View view, int position, AlarmItem alarmItem) {
        if (!ConnectStatue.isConnectGroup) {
            LogUtil.log("[onClick] alarmItem：" + alarmItem);
            Intent intent = new Intent(activity,AlarmAddActivity_.class);
            intent.putExtra("isAdd",false);
            intent.putExtra("nowMode",alarmItem.getModeByByte());
            // A today-only alarm is passed as repeat byte -128 (only the top bit set) in place of
            // its repeat byte.
            if (alarmItem.isOnlyToday()) {
                intent.putExtra("nowRepeat", (byte) -128);
            } else {
                intent.putExtra("nowRepeat", alarmItem.getRepeatByByte());
            }
            intent.putExtra("nowHour",alarmItem.getHourIn24());
            intent.putExtra("nowMin",alarmItem.getMin());
            intent.putExtra("nowIndex",alarmItem.getIndex());
            intent.putExtra("position",position);
            LogUtil.log("nowIndex: " + alarmItem.getIndex());
            // With request code 0, onActivityResult reads the returned position and removes that
            // row when the editor finishes with RESULT_OK.
            activity.startActivityForResult(intent,0);
            activity.overridePendingTransition(R.anim.zoom_in, R.anim.zoom_out);
        } else {
            ToastUtil.showToast(activity,activity.getString(R.string.switch_to_signal_led));
        }
    }

    @Override
    public void onItemLongClick(View view, int position, AlarmItem alarmItem) {
        LogUtil.log("[onLongClick] alarmItem：" + alarmItem);
        if (!ConnectStatue.isConnectGroup) {
            activity.showDeleteDialog(alarmItem.getIndex(), position);
        } else {
            ToastUtil.showToast(activity,activity.getString(R.string.group_alarm_delete_t));
        }
    }
}
