/*
 * Backs the alarm list. The constructor copies in the alarms to show, and each row displays time,
 * mode, repeat, AM/PM, a group tag and a switch image for the enabled flag. For alarms set for one
 * day only, binding recomputes that flag from today's date and time, so drawing a row can change
 * the model. Tap, long-press and switch taps are handled by three listener classes that read
 * alarms and call back into OnAlarmItemListener or sendAlarmToDevice. Commands go to the device
 * only on a single-lamp connection.
 */
package com.belretor.oden.dxyled_telink.app.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belretor.oden.dxyled_telink.app.Service.BleManagerService;
import com.belretor.oden.dxyled_telink.app.util.LogUtil;
import com.belretor.oden.dxyled_telink.model.AlarmItem;
import com.belretor.oden.dxyled_telink.model.ConnectStatue;
import com.belretor.oden.leoled.R;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class AlarmAdapter extends RecyclerView.Adapter {

    /**
     * Shared by the tap and long-press listeners; while null those events are ignored.
     */
    OnAlarmItemListener listener;
    /**
     * Rows in display order; the position arguments of every method index into this list.
     */
    List<AlarmItem> alarms = new ArrayList<>();
    /**
     * Kept for the toast shown by AlarmSwitchListener.
     */
    Context context;
    private LayoutInflater inflater;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItemHolder((AlarmViewHolder) holder, position);
    }

    public void setOnAlarmItemListener(OnAlarmItemListener listener) {
        this.listener = listener;
    }

    /**
     * Group alarms come first, then, only when showRightList is false, the others, each part in
     * input order. For [A single, B group, C single] with showRightList false the rows are B, A,
     * C; with it true only B.
     */
    public AlarmAdapter(Context context, boolean showRightList, List<AlarmItem> list) {
        AlarmItem item;
        for (int i = 0; i < list.size(); i++) {
            item = list.get(i);
            if (item.isGroup()) {
                alarms.add(item);
            }
        }
        if (!showRightList) {
            for (int i = 0; i < list.size(); i++) {
                item = list.get(i);
                if (!item.isGroup()) {
                    alarms.add(item);
                }
            }
        }
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return alarms.size();
    }

    public interface OnAlarmItemListener {
        void onItemClick(View view, int pos, AlarmItem item);

        void onItemLongClick(View view, int pos, AlarmItem item);
    }

    /**
     * Only the removed row is notified, so later rows shift up without being bound again.
     */
    public void removeItem(int position) {
        alarms.remove(position);
        notifyItemRemoved(position);
    }


    public void clear(){
        if(alarms != null){
            alarms.clear();
            notifyDataSetChanged();
        }
    }

    public AlarmViewHolder createItemHolder(ViewGroup parent, int viewType) {
        inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.list_alarm_set, parent, false);
        AlarmViewHolder viewHolder = new AlarmViewHolder(view);
        return viewHolder;
    }

    public void bindItemHolder(AlarmViewHolder holder, final int position) {
        // Pads to two digits: hour 7 and minute 5 show as 07:05.
        DecimalFormat df = new DecimalFormat("00");
        holder.timeView.setText(df.format(alarms.get(position).getHour()) + ":" +
                df.format(alarms.get(position).getMin()));
        holder.modeView.setText(alarms.get(position).getMode());
        holder.repeatView.setText(alarms.get(position).getRepeat());
        if (alarms.get(position).isGroup()) {
            holder.groupView.setVisibility(View.VISIBLE);
        } else {
            holder.groupView.setVisibility(View.GONE);
        }
        if (alarms.get(position).isAm()) {
            holder.amView.setText(R.string.am);
        } else {
            holder.amView.setText(R.string.pm);
        }

        // One-day alarms get their switch from the date check; repeating alarms show the stored
        // flag as it is.
        if (alarms.get(position).isOnlyToday()) {
            updateOnlyTodayState(position, holder);
        } else {
            if (alarms.get(position).isEnable()) {
                holder.enableImage.setImageResource(R.drawable.slip_switch_on);
            } else {
                holder.enableImage.setImageResource(R.drawable.slip_switch_off);
            }
        }
        // The listener reads the holder's position when tapped, as tap and long-press do.
        holder.switchLayout.setOnClickListener(new AlarmSwitchListener(this, holder));
    }

    /**
     * Compares the alarm's month, day and time with now and sets both the switch image and the
     * enable flag. Past dates turn off and later dates turn on. On today's date an alarm whose
     * minute has already come turns off, while a later one keeps its flag.
     */
    private void updateOnlyTodayState(int position, AlarmViewHolder holder) {
        LogUtil.log("setStatueWhenOnlyToday");
        Calendar c = Calendar.getInstance();
        // An earlier month counts as past, except January seen in December, which falls through to
        // the last branch and is treated as upcoming. For example, alarm month 3 checked in May
        // turns off.
        if (alarms.get(position).getMonth() < (byte) (c.get(Calendar.MONTH) + 1)
                && !(alarms.get(position).getMonth() == 1 && c.get(Calendar.MONTH) == Calendar.DECEMBER)) {
            holder.enableImage.setImageResource(R.drawable.slip_switch_off);
            alarms.get(position).setEnable(false);
        } else if (alarms.get(position).getMonth() == (byte) (c.get(Calendar.MONTH) + 1)
                && alarms.get(position).getDay() < (byte) c.get(Calendar.DAY_OF_MONTH)) {
            holder.enableImage.setImageResource(R.drawable.slip_switch_off);
            alarms.get(position).setEnable(false);
        } else if (alarms.get(position).getMonth() == (byte) (c.get(Calendar.MONTH) + 1) &&
                alarms.get(position).getDay() == (byte) c.get(Calendar.DAY_OF_MONTH)) {
            // Minutes since midnight: 08:30 gives 510; at 09:00 now is 540, and 510 <= 540 turns
            // the alarm off, as an equal minute would.
            int alarmTime = alarms.get(position).getHourIn24() * 60 + alarms.get(position).getMin();
            int currentTime = c.get(Calendar.HOUR_OF_DAY) * 60 + c.get(Calendar.MINUTE);
            if (alarmTime <= currentTime) {
                holder.enableImage.setImageResource(R.drawable.slip_switch_off);
                alarms.get(position).setEnable(false);
            } else {
                holder.enableImage.setImageResource(alarms.get(position).isEnable() ? R.drawable.slip_switch_on : R.drawable.slip_switch_off);
            }
        } else {
            // Any later month or day forces the flag on, whatever it held before.
            holder.enableImage.setImageResource(R.drawable.slip_switch_on);
            alarms.get(position).setEnable(true);
        }
    }


    /**
     * Sends the alarm's mode, index and 24-hour time to the control address; nothing is sent while
     * a group is connected.
     */
    final void sendAlarmToDevice(int position) {
        if (!ConnectStatue.isConnectGroup) {
            BleManagerService.meshConnector.editAlarm(alarms.get(position).getModeByByte(),
                    (byte) -128, alarms.get(position).getIndex(),
                    alarms.get(position).getHourIn24(),
                    alarms.get(position).getMin(), alarms.get(position).getSecond(), ConnectStatue.controlAddr);
        }
    }

    class AlarmViewHolder extends RecyclerView.ViewHolder {

        /**
         * Package-visible so AlarmSwitchListener can swap the switch image directly.
         */
        ImageView enableImage;
        private TextView timeView;
        private TextView modeView;
        private TextView repeatView;
        private TextView amView;
        private TextView groupView;
        private RelativeLayout switchLayout;

        public AlarmViewHolder(View itemView) {
            super(itemView);
            com.zhy.autolayout.utils.AutoUtils.autoSize(itemView);
            timeView = (TextView) itemView.findViewById(R.id.tv_time);
            modeView = (TextView) itemView.findViewById(R.id.tv_mode);
            repeatView = (TextView) itemView.findViewById(R.id.tv_repeat);
            amView = (TextView) itemView.findViewById(R.id.tv_am);
            groupView = (TextView) itemView.findViewById(R.id.tv_group);
            enableImage = (ImageView) itemView.findViewById(R.id.img_alarm_enable);
            switchLayout = (RelativeLayout) itemView.findViewById(R.id.rl_switch);
            // Listeners are made once per holder and look up the row's position when the event
            // fires.
            itemView.setOnClickListener(new AlarmClickListener(this, AlarmAdapter.this));
            itemView.setOnLongClickListener(new AlarmLongClickListener(this, AlarmAdapter.this));
        }
    }
}
