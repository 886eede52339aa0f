/*
 * Holds the current connection and control target as static fields shared across the app. It
 * derives two-byte mesh addresses from device addresses or names. The address-based and name-based
 * setters keep two bytes with the top bit cleared, while the byte overload sets that top bit.
 * Because the state is static, each call overwrites what the previous call set.
 */
package com.belretor.oden.dxyled_telink.model;

import com.belretor.oden.dxyled_telink.app.util.BleUtils;
import com.belretor.oden.dxyled_telink.app.util.LogUtil;

public class ConnectStatue {

	/**
	 * Colons are removed and hex characters 8 to 11 are kept, so "11:22:33:44:C5:06" gives C5 06,
	 * which becomes 45 06 once the top bit is cleared; the address needs at least 12 hex
	 * characters.
	 */
	public static void initDirectConnectStatue(String bleName, String bleAddr) {
		ConnectStatue.bleAddr = BleUtils.hexStringToBytes(bleAddr.replaceAll(
				":", "").substring(8, 12));
		ConnectStatue.bleAddr[0] &= 0x7f;
		ConnectStatue.bleName = bleName;
		ConnectStatue.bleOriginalAddr = bleAddr;
	}

	public static void initControlStatue(boolean isConnectGroup,
			String controlName, String addr) {
		ConnectStatue.isConnectGroup = isConnectGroup;
		ConnectStatue.controlName = controlName;
		LogUtil.log("["+ConnectStatue.class.getSimpleName()+"] initControlStatue: addr: " + addr);
		
		ConnectStatue.controlAddr = BleUtils.hexStringToBytes(addr.replaceAll(
				":", "").substring(8, 12));
		ConnectStatue.controlAddr[0] &=0x7f;	
		LogUtil.log("["+ConnectStatue.class.getSimpleName()+"] initControlStatue : ConnectStatue.controlAddr: "+BleUtils.bytesToHex(ConnectStatue.controlAddr));
	}
	
	/**
	 * Writes into the existing controlAddr array in place, putting 0x80 in the first byte so this
	 * address differs from the ones the other setters build with the top bit clear.
	 */
	public static void initControlStatue(boolean isConnectGroup,
			String controlName, byte value) {
		ConnectStatue.isConnectGroup = isConnectGroup;
		ConnectStatue.controlName = controlName;
		controlAddr[0] = (byte) 0x80;
		controlAddr[1] = value;
	}	

	/**
	 * Takes the first four hex characters of the name and swaps the two bytes, so a name starting
	 * with "06C5" gives C5 06 and then 45 06, the same form that initDirectConnectStatue produces.
	 */
	public static void setControlAddr(String destBleName) {
		ConnectStatue.controlAddr = BleUtils.hexStringToBytes(destBleName
				.substring(0, 4));
		byte temp = ConnectStatue.controlAddr[1];
		ConnectStatue.controlAddr[1] = ConnectStatue.controlAddr[0];
		ConnectStatue.controlAddr[0] = (byte) (temp & 0x7f);
		LogUtil.log("["+ConnectStatue.class.getSimpleName()+"] setControlAddr: ConnectStatue.controlAddr:"+BleUtils.bytesToHex(ConnectStatue.controlAddr));
	}

	/**
	 * "null" here is literal text used as the starting value, not a null reference; bleName starts
	 * as an actual null.
	 */
	public static String bleOriginalAddr = "null",controlOriginalAddr = "null";
	public static byte[] bleAddr = new byte[2], controlAddr = new byte[2];
	public static String bleName, controlName = "null";
	public static boolean isConnectGroup;

}
