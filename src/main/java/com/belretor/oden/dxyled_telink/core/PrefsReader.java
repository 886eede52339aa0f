/*
 * Reads one int or boolean from a named private preferences file, giving 0 or false when the key
 * is unset.
 */
package com.belretor.oden.dxyled_telink.core;

import android.content.Context;
import android.content.SharedPreferences;

public class PrefsReader {
    private Context context;

    public PrefsReader(Context context) {
        this.context = context;
    }

    public int getIntPref(String tabName, String key) {
        SharedPreferences sp = context.getSharedPreferences(tabName, Context.MODE_PRIVATE);
        // The default is always 0, whatever AppPrefs declares: getIntPref("MyPrefs", "shockLevel")
        // returns 0 before any write, where AppPrefs.shockLevel() reads 1.
        int value = sp.getInt(key,0);
        return value;
    }

    public boolean getBooleanPref(String tabName, String key) {
        SharedPreferences sp = context.getSharedPreferences(tabName, Context.MODE_PRIVATE);
        boolean value = sp.getBoolean(key,false);
        return value;
    }
}
