/*
 * Builds a description of an advertising device from its address, its RSSI and its raw scan
 * record. analyzeScanRecord walks the first four length-prefixed advertising structures. It takes
 * the mesh name from the second structure when that is a name structure, and reads the type byte
 * and the device name from fixed positions in the fourth. getType turns the type byte into bleType
 * and the showAble flag. A malformed record sets the name to "unknown", and the other parsed
 * fields keep their defaults.
 */
package com.belretor.oden.dxyled_telink.model;

import android.bluetooth.BluetoothDevice;

import com.common.lib.util.log.TagLogger;

import java.io.UnsupportedEncodingException;

public class BleDetail {
	private String bleName;
	private String bleAddr;
	private String meshName = "";
	private int bleType = 0;
	private final int TYPE_UNDEFINED=0;
	private final int TYPE_LIGHT = 1;
	private final int TYPE_REMOTE_CONTROL = 2;
	private int rssi;
	private boolean showAble;
	private TagLogger myLog = new TagLogger("[BleDetail] ");

	/**
	 * A null device throws NullPointerException, while a null scanRecord only yields the "unknown"
	 * name.
	 */
	public BleDetail(BluetoothDevice device, int rssi, byte[] scanRecord) {

		bleAddr = device.getAddress();
		this.rssi = rssi;
		analyzeScanRecord(scanRecord);
	}

	public void analyzeScanRecord(byte[] scanRecord) {
		int i = 0;
		int offset = 0;
		byte b = 0;
		// Each structure is a length byte b followed by b bytes, and offset moves to the start of
		// the next structure; after the loop, b holds the length of the fourth structure.
		for (i = 0; i < 4; i++) {
			if (scanRecord == null || offset >= scanRecord.length) {
				bleName = "unknown";
				return;
			}
			b = scanRecord[offset];
			// A negative length, or one that runs past the end of the array, stops parsing;
			// meshName keeps whatever was read before that point.
			if (b < 0 || offset + b + 1 > scanRecord.length) {
				bleName = "unknown";
				return;
			}
			offset += b + 1;
			if (i == 1 && b > 0) {
				// Type 0x09 is the standard complete-local-name type; its payload is the b - 1
				// bytes after the type byte.
				if (scanRecord[offset - b] == 0x09) {
					byte[] meshByte = new byte[b - 1];
					System.arraycopy(scanRecord, offset - b + 1, meshByte, 0,
							b - 1);
					 
					for (int j = 0; j < b-1; j++) {
						byte temp = meshByte[j];
						// Each byte's signed value is cast to char, so ASCII bytes map directly
						// and bytes above 0x7f become high char values rather than decoded text.
						int charCode = Integer.parseInt(String.valueOf(temp));
						char ch = (char) charCode;
						meshName = meshName + ch;
					}
				}
			}
		}
		// In the fourth structure, offset - b points at its type byte; the type code sits 14 bytes
		// past it and the name starts 15 bytes past it, so b = 20 gives 5 name bytes.
		i = b - 15; // bleName 有效字节
		
		if (i > 0) {
			byte[] data = new byte[b];
			byte[] dataByte = new byte[i];

			// getType runs only when a name area exists; otherwise bleType stays undefined and
			// showAble stays false.
			getType(scanRecord[offset-b+14]);

			System.arraycopy(scanRecord, offset - b, data, 0, b);
			System.arraycopy(data, 15, dataByte, 0, i);

			int count = 0;
			// 取去除末尾为0的个数
			for (int p = 0; p < i; p++) {
				if (dataByte[p] != 0) {
					count += 1;
				} else {
					break;
				}
			}
			// 取其多余的0
			byte[] nameByte = new byte[count];
			System.arraycopy(dataByte, 0, nameByte, 0, count);	
			
			try {
				bleName = new String(nameByte, "UTF-8");
				// An empty name, such as one whose first byte is zero, becomes "unknown".
				if (bleName.equals("")) {
					bleName = "unknown";
				}
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		} else {
			bleName = "unknown";
		}
	}

	private void getType(byte b) {
		myLog.log("type1: " + b);
		// A clear 0x10 bit means showable; masking with 0xef removes that bit before the switch,
		// so 0x12 gives showAble false and the remote-control type.
		showAble = (b & 0x10) == 0x00;
		byte type = (byte) (b & 0xef);
		myLog.log("type2: " + type);
		switch (type) {
		case 0:
			bleType = TYPE_LIGHT;
			break;
		case 2:
			bleType = TYPE_REMOTE_CONTROL;
			break;
		// Any other code leaves bleType unchanged.
		default:
			break;
		}
	}

	@Override
	public String toString() {
		return "BleDetail [bleName=" + bleName + ", bleAddr=" + bleAddr
				+ ", meshName=" + meshName + ", bleType=" + bleType
				+ ", rssi=" + rssi
				+ ", showAble=" + showAble
				+ "]";
	}

	public String getBleName() {
		return bleName;
	}
	public String getBleAddr() {
		return bleAddr;
	}
	public String getMeshName() {
		return meshName;
	}
	public int getBleType() {
		return bleType;
	}
	public int getRssi() {
		return rssi;
	}

	public boolean isShowAble() {
		return showAble;
	}


}
