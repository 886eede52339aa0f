package com.belretor.oden.dxyled_telink.app.floatwindow;

import android.content.Context;

import com.belretor.oden.dxyled_telink.core.AppPrefs;

public final class PrefWindowManager extends FloatWindowManager {

    private Context context3;

    private PrefWindowManager(Context context) {
        this.context3 = context;
        initPrefs();
    }

    private void initPrefs() {
        this.preferences = new AppPrefs(context3);
    }

    /**
     * Builds a new instance on every call and sets preferences directly from the given context.
     */
    public static PrefWindowManager getInstance(Context context) {
        return new PrefWindowManager(context);
    }
}
