/*
 * Screen for creating or editing one alarm on the current mesh target, which is either a single
 * lamp or a group as flagged by ConnectStatue. setupViews fills the time picker, repeat mask and
 * mode, taking them from today's date when adding and from the extras when editing. After that,
 * the picker, the mode dialog and the repeat broadcast update the hour, minute, modeIndex and
 * repeatDays fields. onOkClick sends those fields through BleManagerService.meshConnector and
 * closes the screen. Connect and disconnect broadcasts, together with onResume, show and dismiss a
 * cancelable reconnecting dialog.
 */
package com.belretor.oden.dxyled_telink.app.Activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.belretor.oden.dxyled_telink.app.Service.BleManagerService;
import com.belretor.oden.dxyled_telink.app.fragment.RepeatDialogFragment;
import com.belretor.oden.dxyled_telink.app.util.LogUtil;
import com.belretor.oden.dxyled_telink.app.util.ToastUtil;
import com.belretor.oden.dxyled_telink.app.view.LoadingDialog;
import com.belretor.oden.dxyled_telink.autolayout.AutoLayoutActivity;
import com.belretor.oden.dxyled_telink.core.AppConfig;
import com.belretor.oden.dxyled_telink.model.ConnectStatue;
import com.belretor.oden.leoled.R;

import java.util.ArrayList;
import java.util.Calendar;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.NoTitle;
import org.androidannotations.annotations.Receiver;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_alarm_add)
@NoTitle
public class AlarmAddActivity extends AutoLayoutActivity implements
		TimePicker.OnTimeChangedListener {

    /**
     * True opens the screen in add mode; false means an existing alarm is edited and the extra*
     * values below seed the fields.
     */
    @Extra
    boolean isAdd;
	@ViewById
    ImageButton backButton;
	@ViewById
	TextView titleText, repeatText, modeText;
	@ViewById
	TimePicker timePicker;
	@ViewById
	RelativeLayout modeLayout, repeatLayout;
	@ViewById
	RelativeLayout groupRow;
	@Bean
	LoadingDialog bleState;
	/**
	 * Edit-mode inputs that setupViews copies into hour, minute, index, repeatDays and modeIndex.
	 */
	@Extra
    byte extraMode, extraRepeat, extraHour, extraMinute, extraIndex;
	@Extra
    int extraId;

	String[] modeNames;
	private String[] weekNames;
	ArrayList<Integer> dayList = new ArrayList<Integer>();
	byte flags = 0;
	/**
	 * repeatDays is a weekday bit mask: 0x01 is Sunday, 0x02 Monday through 0x40 Saturday, and
	 * 0x80 is shown as today. Its default 0b10 (Monday) is overwritten in setupViews in both
	 * modes.
	 */
	byte hour, minute, modeIndex = 0, repeatDays = 0b10, index, dayOfWeek;

	RepeatDialogFragment groupFragment;

	/**
	 * Takes a new repeat mask from a broadcast and shows it at once; a mask of 0 is stored too,
	 * and onOkClick then refuses to save.
	 */
	@Receiver(actions = "ACTION_SET_ALARM_REPEAT")
	protected void onSetAlarmRepeat(
			@Receiver.Extra("ValueAddress") byte repeats) {
		LogUtil.log("ACTION_SET_ALARM_REPEAT: " + repeats);
		repeatDays = repeats;
		repeatText.setText(formatRepeat(repeatDays));
	}

	@Receiver(actions = "com.belretor.oden.ACTION_CONNECT_SUCCESS")
	public void onBleConnected() {
		LogUtil.log("[BleLightsActivity] onActionConnected");
		// The success toast appears only when the reconnect dialog was up, so a connect broadcast
		// while already connected stays silent.
		if (bleState.isShowing()) {
			bleState.dismiss();
			Toast.makeText(
					AlarmAddActivity.this,
					R.string.reconnect_success,
					Toast.LENGTH_LONG).show();
		}
	}

	@Receiver(actions = "com.odenble.ACTION_BLE_DISCONNECT")
	public void onBleDisconnected() {
		LogUtil.log("[BleLightsActivity] onActionDisconneted");
		reconnectBle();
	}

	@Click
	void onGroupClick() {
		showGroupDialog();
	}

	@Click
	void onModeClick() {
		showModeDialog(modeIndex, modeNames);

	}

	@Click
	void onDeleteClick() {
		// Group alarms cannot be deleted from this screen; only a single-lamp target reaches the
		// confirmation dialog with the alarm's index.
		if (ConnectStatue.isConnectGroup) {
			ToastUtil.showToast(AlarmAddActivity.this,
					getString(R.string.group_alarm_delete_t));
		} else {
			showDeleteDialog(index);
		}
	}

	@Click
	void onBackClick() {
		finish();
		overridePendingTransition(R.anim.zoom_in, R.anim.zoom_out);
	}

	@Click
	void onOkClick() {
		// The flag is set before the check below, so it is true even when the screen stays open
		// asking for a repeat day.
		AppConfig.alarmSaved = true;
		// A mask of 0 has no day selected, so nothing is sent and the screen stays open.
		if (repeatDays == 0) {
			ToastUtil.showToast(this, getString(R.string.please_set_repeat));

		} else {
			// Re-reading the picker here uses its displayed time even if onTimeChanged was not
			// delivered for the last change.
			readTime();
			if (isAdd) {
				// The first argument tells addAlarm whether the target in controlAddr is a group;
				// editAlarm below carries the same choice as 1 or 0 plus the alarm's slot index.
				if (ConnectStatue.isConnectGroup) {
					BleManagerService.meshConnector.addAlarm(true,
							modeIndex, repeatDays, hour, minute,
							ConnectStatue.controlAddr);
				}else {
					BleManagerService.meshConnector.addAlarm(false,
							modeIndex, repeatDays, hour, minute,
							ConnectStatue.controlAddr);
				} 
			} else {
				LogUtil.log("tv_ok: index: " + index);
				if (ConnectStatue.isConnectGroup) {
					BleManagerService.meshConnector.editAlarm(
						modeIndex, repeatDays, index, hour, minute,1, ConnectStatue.controlAddr);
				} else {
					BleManagerService.meshConnector.editAlarm(
						modeIndex, repeatDays, index, hour, minute,0, ConnectStatue.controlAddr);
				}
			}
			finish();
			overridePendingTransition(R.anim.zoom_in, R.anim.zoom_out);
		}
	}

	private void readTime() {
		// Hour is 0-23 and minute 0-59, so both fit in a byte without wrapping.
		hour = (byte) timePicker.getCurrentHour().intValue();
		minute = (byte) timePicker.getCurrentMinute().intValue();
		LogUtil.log("getTimeToSet: hour: " + hour + ",min: " + minute);
	}

	@AfterViews
	void setupViews() {
		modeNames = getResources().getStringArray(R.array.alarm_mode);
		weekNames = getResources().getStringArray(R.array.week_repeat);
		// The listener is attached before the edit branch sets the picker, so those setters can
		// call onTimeChanged.
		timePicker.setIs24HourView(false);
		timePicker.setOnTimeChangedListener(this);
		LogUtil.log("isadd:" + isAdd);
		if (isAdd) {
			// Calendar.DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday); setRepeatFromDay turns it
			// into that weekday's bit, so Wednesday, 4, becomes 0x08.
			dayOfWeek = (byte) Calendar.getInstance().get(
					Calendar.DAY_OF_WEEK);
			groupRow.setVisibility(View.GONE);
			minute = (byte) timePicker.getCurrentMinute().intValue();
			hour = (byte) timePicker.getCurrentHour().intValue();
			setRepeatFromDay(dayOfWeek);
			repeatText.setText(formatRepeat(repeatDays));
			LogUtil.logWithTag("hour: " + hour, "," + "min: " + minute
					+ ",dayOfWeek: " + dayOfWeek);
		} else {
			hour = extraHour;
			index = extraIndex;
			repeatDays = extraRepeat;
			modeIndex = extraMode;
			// Setting the hour can fire onTimeChanged, which copies the picker's old minute into
			// minute. The next line assigns extraMinute again before setCurrentMinute, so keep
			// this order.
			timePicker.setCurrentHour((int) hour);
			minute = extraMinute;
			repeatText.setText(formatRepeat(repeatDays));
			if (ConnectStatue.isConnectGroup) {
				groupRow.setVisibility(View.GONE);
			}
			// Only mode indices below 4 get a name; otherwise modeText keeps its layout text.
			if (modeIndex < 4) {
				modeText.setText(modeNames[modeIndex]);
			}
			timePicker.setCurrentMinute((int) minute);
		}
	}

	private void showModeDialog(int currId, String[] arrays) {
		// flags starts at the current mode before the dialog opens; both dialog listeners are
		// given this activity rather than a value.
		flags = (byte) currId;

		AlertDialog.Builder builder = new AlertDialog.Builder(AlarmAddActivity
				.this);
		builder.setTitle(R.string.please_select);
		builder.setSingleChoiceItems(arrays, currId,
				new ModeDialogListener(this));
		builder.setPositiveButton(R.string.ok,
				new ChoiceDialogListener(this));
		builder.setNegativeButton(R.string.cancel, null);
		builder.create().show();
	}

	/**
	 * Builds the label day by day, Monday first and Sunday last, each followed by a space. A set
	 * 0x80 bit replaces the whole label with the today text, and exactly 0x7F (all seven days)
	 * replaces it with the everyday text; 0x0A gives Monday then Wednesday. The & tests also work
	 * on negative bytes: (byte) 0x80 is -128, and -128 & 0x80 is 0x80.
	 */
	private String formatRepeat(byte pendingRepeat) {
		String tempRepeat = "";
		LogUtil.log("setRepeat: " + pendingRepeat);
		if ((pendingRepeat & 0x02) == 0x02) {
			tempRepeat += getString(R.string.monday) + " ";
		}if ((pendingRepeat & 0x04) == 0x04) {
			tempRepeat += getString(R.string.tuesday) + " ";
		}if ((pendingRepeat & 0x08) == 0x08) {
			tempRepeat += getString(R.string.wednesday) + " ";
		}if ((pendingRepeat & 0x10) == 0x10) {
			tempRepeat += getString(R.string.thursday) + " ";
		}if ((pendingRepeat & 0x20) == 0x20) {
			tempRepeat += getString(R.string.friday) + " ";
		}if ((pendingRepeat & 0x40) == 0x40) {
			tempRepeat += getString(R.string.saturday) + " ";
		}if ((pendingRepeat & 0x01) == 0x01) {
			tempRepeat += getString(R.string.sunday) + " ";
		}if ((pendingRepeat & 0x80) == 0x80) {
			tempRepeat = getString(R.string.today);
		}if (pendingRepeat == 0x7F) {
			tempRepeat = getString(R.string.everyday);
		}
		return tempRepeat;
	}

	/**
	 * Maps a Calendar weekday to a single bit at position day - 1; values outside 1..7 leave
	 * repeatDays unchanged.
	 */
	private void setRepeatFromDay(byte day) {
		switch (day) {
		case 1:
			repeatDays = 0b1;
			break;
		case 2:
			repeatDays = 0b10;
			break;
		case 3:
			repeatDays = 0b100;
			break;
		case 4:
			repeatDays = 0b1000;
			break;
		case 5:
			repeatDays = 0b10000;
			break;
		case 6:
			repeatDays = 0b100000;
			break;
		case 7:
			repeatDays = 0b1000000;
			break;
		default:
			break;
		}
	}

	/**
	 * Keeps hour and minute in step with the picker; the parameters shadow the fields, hence the
	 * this. prefixes.
	 */
	@Override
	public void onTimeChanged(TimePicker timePicker, int hour, int min) {
		this.hour = (byte) hour;
		this.minute = (byte) min;
		LogUtil.log("onTimeChanged : hour=" + this.hour + ",min=" + this.minute);
	}

	public void showDeleteDialog(final byte index) {
		AlertDialog.Builder builder = new AlertDialog.Builder(AlarmAddActivity.this);
		builder.setTitle(R.string.warm_remind).setMessage(
				R.string.delete_alarm_remind);
		builder.setPositiveButton(R.string.ok,
				new ControlCommandDialogListener(this, index))
				.setNegativeButton(R.string.cancel, null);
		builder.show();
	}

	public void showGroupDialog() {
		groupFragment = new RepeatDialogFragment();
		Bundle bundle = new Bundle();
		// The dialog receives the current mask under the key repeatData.
		bundle.putByte("repeatData", repeatDays);
		groupFragment.setArguments(bundle);
		groupFragment.show(getFragmentManager(), "dialogFragmentGroup");
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Any connectState other than 1 on return to this screen shows the reconnecting dialog
		// until the connect broadcast dismisses it.
		if (BleManagerService.connectState != 1) {
			reconnectBle();
		}
	}

	private void reconnectBle() {
		// The isShowing check stops repeated disconnect broadcasts and resumes from showing the
		// dialog again or resetting its message.
		if (!bleState.isShowing()) {
			bleState.show();
			bleState.setCancelable(true);
			bleState.setMessage(getString(R.string.reconnecting));
		}
	}
}
