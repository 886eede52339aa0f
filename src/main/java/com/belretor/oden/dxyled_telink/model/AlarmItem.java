/*
 * Decodes one alarm record from a raw byte packet into readable fields and localized text. The
 * constructor logs the packet as hex and passes it to init, which reads fixed offsets 5 to 13.
 * setRepeat turns the weekday bitmask into a comma-separated list of day names. The Context is
 * kept so that getMode and the repeat text can look up string resources. Apart from setEnable,
 * every field is set only during construction.
 */
package com.belretor.oden.dxyled_telink.model;

import android.content.Context;

import com.belretor.oden.dxyled_telink.app.util.BleUtils;
import com.belretor.oden.dxyled_telink.app.util.LogUtil;
import com.belretor.oden.leoled.R;

public class AlarmItem {

	/**
	 * Mode codes are stored in the low four bits of byte 7; getMode maps them to text and maps any
	 * other value to an empty string.
	 */
	public static final int MODE_OFF = 0;
	public static final int MODE_ON = 1;
	public static final int MODE_SOFT_OFF = 2;
	public static final int MODE_SOFT_ON = 3;

	private byte index;
	private byte hour;
	private byte hourIn24;
	private byte min;
	private byte second;
	private byte mode;
	private boolean enable;
	private byte sceneId;
	/**
	 * Starts empty because setRepeat appends day names to it; a weekday mask of zero leaves it
	 * empty.
	 */
	private String repeat = "";
	private byte repeatData;
	private Context mContext;

	private byte month;
	private byte day;

	private boolean isAm = true;
	private boolean onlyToday = false;
	private boolean isGroup = false;

	/**
	 * data must hold at least 14 bytes because init reads up to data[13]; a shorter array throws
	 * ArrayIndexOutOfBoundsException.
	 */
	public AlarmItem(Context mContext, byte[] data) {
		LogUtil.log("["+AlarmItem.class.getSimpleName() +"]" + ": data: "
				+ BleUtils.bytesToHex(data));
		this.mContext = mContext;
		init(data);
	}

	private void init(byte[] data) {
		// A wrong marker byte is only logged, and decoding continues at the same offsets.
		if (data[5] != (byte) 0xa5) {
			LogUtil.log("data[5] != 0xa5");
			LogUtil.log("data[5]: " + data[5]);
		}
		index = data[6];
		mode = (byte) (data[7] & 0xf);
		// When bits 0x70 of byte 7 are all clear, the alarm is a one-off dated by bytes 8 and 9;
		// otherwise byte 9 is the weekday mask, and month and day stay 0.
		if ((data[7] & 0x70) == 0) {
			repeat = mContext.getString(R.string.today);
			onlyToday = true;
			month = data[8];
			day = data[9];
		} else {
			setRepeat(data[9]);
			onlyToday = false;
		}
		// Bit 0x80 of byte 7 is the enable flag, so 0x81 decodes as enabled, mode 1 (on), and
		// one-off because 0x70 is clear.
		enable = (data[7] & 0x80) == 0x80;
		hourIn24 = data[10];
		// Hours are compared as signed bytes, and 12 or later counts as PM: 15 gives isAm false
		// and hour 3, 12 stays 12, and 0 stays 0 with isAm true.
		if (data[10] >= 12) {
			isAm = false;
		}
		if (data[10] > 12) {
			hour = (byte) (data[10] - 12);
		} else {
			hour = data[10];
		}
		min = data[11];
		second = data[12];
		// Byte 12 is stored both as the second and as the group flag; any nonzero value sets
		// isGroup.
		isGroup = data[12] == 0 ? false : true;
		sceneId = data[13];

	}

	/**
	 * Bit 0x01 is Sunday and bits 0x02 to 0x40 are Monday to Saturday; the value 0x7f (all seven
	 * days) gives the every-day text instead.
	 */
	private void setRepeat(byte repeatData) {
		this.repeatData = repeatData;
		LogUtil.log("setRepeat: " + repeatData);
		if (repeatData == (byte) 0x7f) {
			repeat = mContext.getString(R.string.everyday);
			return;
		}
		// Days are appended in Monday-to-Sunday order, each followed by a comma, so 0x03 yields
		// the Monday text, a comma, the Sunday text and a trailing comma.
		if ((repeatData & 0x02) == 0x02) {
			repeat += mContext.getString(R.string.monday) + ",";
		}
		if ((repeatData & 0x04) == 0x04) {
			repeat += mContext.getString(R.string.tuesday) + ",";
		}
		if ((repeatData & 0x08) == 0x08) {
			repeat += mContext.getString(R.string.wednesday) + ",";
		}
		if ((repeatData & 0x10) == 0x10) {
			repeat += mContext.getString(R.string.thursday) + ",";
		}
		if ((repeatData & 0x20) == 0x20) {
			repeat += mContext.getString(R.string.friday) + ",";
		}
		if ((repeatData & 0x40) == 0x40) {
			repeat += mContext.getString(R.string.saturday) + ",";
		}
		if ((repeatData & 0x01) == 0x01) {
			repeat += mContext.getString(R.string.sunday) + ",";
		}
	}

	public byte getIndex() {
		return index;
	}

	/**
	 * Returns the 12-hour value computed in init; getHourIn24 returns byte 10 unchanged.
	 */
	public byte getHour() {
		return hour;
	}

	public byte getMin() {
		return min;
	}

	public String getMode() {
		return mode == MODE_OFF ? mContext.getString(R.string.close_light)
				 : mode == MODE_ON ? mContext.getString(R.string.open_light)
						 : mode == MODE_SOFT_OFF ? mContext.getString(R.string.soft_off)
								 : mode == MODE_SOFT_ON ? mContext.getString(R.string.soft_on) : "";
	}

	public byte getModeByByte() {
		return mode;
	}

	public boolean isEnable() {
		return enable;
	}

	public void setEnable(boolean enable) {
		this.enable = enable;
	}

	public byte getSceneId() {
		return sceneId;
	}

	public String getRepeat() {
		return repeat;
	}

	public boolean isOnlyToday() {
		return onlyToday;
	}

	public byte getMonth() {
		return month;
	}

	public byte getDay() {
		return day;
	}

	public byte getHourIn24() {
		return hourIn24;
	}

	/**
	 * Holds the weekday mask and stays 0 for one-off alarms, because setRepeat is not called for
	 * them.
	 */
	public byte getRepeatByByte() {
		return repeatData;
	}

	public boolean isAm() {
		return isAm;
	}

	public boolean isGroup() {
		return isGroup;
	}

	public byte getSecond() {
		return second;
	}

	@Override
	public String toString() {
		return "AlarmItem [index=" + index + ", hour=" + hour + ", min=" + min
				+ ", second=" + second + ", mode=" + mode + ", isGroup="
				+ isGroup + ", sceneId=" + sceneId + ", enable=" + enable
				+ ", repeat=" + repeat + "]";
	}

}
