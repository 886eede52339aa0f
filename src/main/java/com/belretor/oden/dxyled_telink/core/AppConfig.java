/*
 * Holds process-wide mutable settings as public static fields, such as request timeouts, build
 * numbers, download endpoints, mesh and app names, a shared list of BLE items and icon resources.
 * It also has a helper that formats bytes as uppercase hex. Any class may read or overwrite these
 * fields, so a change made by one screen is seen everywhere.
 */
package com.belretor.oden.dxyled_telink.core;

import android.os.Environment;

import com.belretor.oden.dxyled_telink.model.BleItem;
import com.belretor.oden.leoled.R;

import java.util.ArrayList;

public class AppConfig {
    public static String separator = ",.";
    public static int timeoutMs = 300;
    public static int retryCount = 100;
    public static int lampInfoSaveNum = -1;
    public static int softStateSaveNum = -1;
    public static int appBuild = 49;
    public static int firmwareBuild = 0;
    public static String downloadAppUrl = "http://d.vendor-cloud.example/statistics/getDownLoadAddr/passivityDownAndroidApp?file_name=";
    public static String downloadBinUrl = "http://d.vendor-cloud.example/statistics/getDownLoadAddr/passivityDownAndroidBin?file_name=";
    public static String packageName = "com.belretor.oden.dxyled_telink";
    public static String meshName = "DXY_Mesh";
    public static String appName = "MeshLed";
    public static int dragItemWidth = 0;
    public static int dragItemHeight = 0;
    public static String groupLabel = "Group";
    public static boolean alarmSaved = false;
    /**
     * A single list instance shared by every caller; this class applies no locking to it.
     */
    public static ArrayList<BleItem> bleItems = new ArrayList<>();
    public static String nullText = "null";
    public static String appVersion = "";
    private static String storageDir = Environment.getExternalStorageDirectory() + "/MeshLedIot/";
    private static String appFolder = "vendor";
    public static boolean debugMode = false;
    /**
     * Nine drawable ids, picked by their position in the array.
     */
    public static int[] iconIds = new int[]{R.drawable.user_field_view, R.drawable.pic_01, R.drawable.pic_02, R.drawable.pic_03, R.drawable.pic_04, R.drawable.pic_05, R.drawable.pic_06, R.drawable.pic_07, R.drawable.pic_08};

    /**
     * Returns null for a null or empty array rather than an empty string, so callers must check
     * for null.
     */
    public static String bytesToHex(byte[] bytes) {
        if (bytes != null && bytes.length > 0) {
            StringBuilder builder = new StringBuilder(bytes.length);
            byte[] array = bytes;
            int length = bytes.length;

            for(int index = 0; index < length; ++index) {
                byte value = array[index];
                // Masking with 255 turns the signed byte into 0..255, so -1 becomes "ff" rather
                // than "ffffffff". Single digits are left-padded: 10 gives "a", then "0A". The
                // array {-1, 10} yields "FF0A".
                String hex = Integer.toHexString(value & 255);
                if (hex.length() == 1) {
                    hex = "0" + hex;
                }

                builder.append(hex.toUpperCase());
            }

            return builder.toString();
        } else {
            return null;
        }
    }
}
