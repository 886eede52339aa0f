/*
 * A PushThread that can be built only through create; its constructor fills the inherited
 * preferences field with a new AppPrefs for the given context, so the thread has its preferences
 * set before it starts.
 */
package com.belretor.oden.dxyled_telink.push;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.belretor.oden.dxyled_telink.core.AppPrefs;

public final class PushThreadImpl extends PushThread{

    private Handler mainHandler;

    private Context context;

    private PushThreadImpl(Context context) {
        super(context);
        mainHandler = new Handler(Looper.getMainLooper());
        this.context = context;
        initPreferences();
    }

    public static PushThreadImpl create(Context context) {
        return new PushThreadImpl(context);
    }

    private void initPreferences() {
        preferences = new AppPrefs(context);
    }


}
