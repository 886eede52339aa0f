/*
 * Subclass whose constructor gives the base a new AppPrefs for the passed context.
 */
package com.belretor.oden.dxyled_telink.app.floatwindow;

import android.content.Context;

import com.belretor.oden.dxyled_telink.core.AppPrefs;

public final class FloatWindowManager_ extends FloatWindowManager {

    private Context context;

    private FloatWindowManager_(Context context) {
        this.context = context;
        initPrefs();
    }

    private void initPrefs() {
        this.preferences = new AppPrefs(context);
    }

    /**
     * Builds a new instance on each call; none is cached.
     */
    public static FloatWindowManager_ getInstance(Context context) {
        return new FloatWindowManager_(context);
    }
}
