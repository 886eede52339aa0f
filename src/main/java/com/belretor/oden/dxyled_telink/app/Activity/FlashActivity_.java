package com.belretor.oden.dxyled_telink.app.Activity;

import android.os.Bundle;
import android.view.Window;

import com.belretor.oden.dxyled_telink.core.AppPrefs;
import com.belretor.oden.leoled.R;

/**
 * Wraps FlashActivity: sets prefs and the no-title window before the base onCreate reads them,
 * then shows the introduction layout. The splash binds no views.
 */
public final class FlashActivity_
        extends FlashActivity
{

    @Override
    public void onCreate(Bundle savedInstanceState) {
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.introduction);
    }

    private void init_(Bundle savedInstanceState) {
        // Created before super.onCreate, which copies the saved counters out of prefs.
        prefs = new AppPrefs(this);
        // Must come before any setContentView call, which is why init_ runs ahead of
        // super.onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

}
