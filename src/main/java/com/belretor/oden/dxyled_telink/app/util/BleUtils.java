package com.belretor.oden.dxyled_telink.app.util;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import com.belretor.oden.dxyled_telink.core.AppConfig;

/**
 * Static helpers: broadcasts, mesh address forms, hex text, small device facts.
 * <p>
 * Address forms: a raw address is the one the scan reports, "AA:BB:CC:DD:EE:FF"; the formatted
 * address stored in groups and lists is its octets in reverse order without separators,
 * "FFEEDDCCBBAA", so its first four hex digits are the last two octets. Either form gives the
 * lamp's 2-byte mesh address {EE & 0x7F, FF}.
 */
public class BleUtils {

    public static void sendAction(Context context, String action) {
        context.sendBroadcast(new Intent(action));
    }

    public static void sendByteExtra(Context context, String action, String key, byte value) {
        Intent intent = new Intent(action);
        intent.putExtra(key, value);
        context.sendBroadcast(intent);
    }

    public static void sendStringExtra(Context context, String action, String key, String value) {
        Intent intent = new Intent(action);
        intent.putExtra(key, value);
        context.sendBroadcast(intent);
    }

    /**
     * Raw "AA:BB:CC:DD:EE:FF" gives "FFEEDDCCBBAA"; a value without ':' is taken as already
     * formatted and comes back unchanged.
     */
    public static String formatMacAddress(String address) {
        if (address == null || !address.contains(":")) {
            return address;
        }
        String[] octets = address.split(":");
        StringBuilder builder = new StringBuilder();
        for (int i = octets.length - 1; i >= 0; i--) {
            builder.append(octets[i]);
        }
        return builder.toString();
    }

    /**
     * The 2-byte mesh address of a lamp: raw = true reads a raw address (hex digits 8-12 in
     * order), raw = false a formatted one (first four hex digits, bytes swapped). The first byte
     * has its top bit cleared.
     */
    public static byte[] parseMacBytes(boolean raw, String address) {
        String hex = address.replaceAll(":", "");
        byte[] bytes;
        if (raw) {
            bytes = hexStringToBytes(hex.substring(8, 12));
        } else {
            byte[] swapped = hexStringToBytes(hex.substring(0, 4));
            bytes = new byte[]{swapped[1], swapped[0]};
        }
        bytes[0] &= 0x7f;
        return bytes;
    }

    /**
     * The low byte of the mesh address (the last octet of the raw address).
     */
    public static byte parseMacByte(boolean raw, String address) {
        return parseMacBytes(raw, address)[1];
    }

    public static String bytesToHex(byte[] bytes) {
        return AppConfig.bytesToHex(bytes);
    }

    /**
     * The flag asks for a spaced form, which no caller wants: the bytes come out as bytesToHex gives them.
     */
    public static String bytesToHex(byte[] bytes, boolean spaced) {
        return AppConfig.bytesToHex(bytes);
    }

    /**
     * "EEFF" gives {0xEE, 0xFF}.
     */
    public static byte[] hexStringToBytes(String hex) {
        int length = hex.length() / 2;
        byte[] bytes = new byte[length];
        for (int i = 0; i < length; i++) {
            bytes[i] = (byte) Integer.parseInt(hex.substring(i * 2, i * 2 + 2), 16);
        }
        return bytes;
    }

    public static String getWifiMacAddress(Context context) {
        WifiManager wifiManager = (WifiManager) context.getApplicationContext()
                .getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = wifiManager.getConnectionInfo();
        return info == null ? null : info.getMacAddress();
    }

    public static String getAppVersion(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public static void sleep(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    public static int dpToPx(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5F);
    }

    public static boolean isChineseLocale(Context context) {
        return "zh".equals(context.getResources().getConfiguration().locale.getLanguage());
    }

    public static BluetoothAdapter getBluetoothAdapter(Context context) {
        BluetoothManager manager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
        return manager == null ? null : manager.getAdapter();
    }
}
