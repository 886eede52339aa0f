/*
 * Activity base whose inflation swaps FrameLayout, LinearLayout and RelativeLayout tags for their
 * Auto counterparts, built from the same context and attributes.
 */
package com.belretor.oden.dxyled_telink.autolayout;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.zhy.autolayout.AutoFrameLayout;
import com.zhy.autolayout.AutoLinearLayout;
import com.zhy.autolayout.AutoRelativeLayout;

public class AutoLayoutActivity extends Activity
{
    @Override
    public View onCreateView(String name, Context context, AttributeSet attrs) {

        View view = null;
        if (name.equals("FrameLayout"))
        {
            view = new AutoFrameLayout(context, attrs);
        }
        if (name.equals("LinearLayout"))
        {
            view = new AutoLinearLayout(context, attrs);
        }
        if (name.equals("RelativeLayout"))
        {
            view = new AutoRelativeLayout(context, attrs);
        }
        // Names are matched exactly, so fully qualified tags and all other names fall back to the
        // default inflation.
        return view == null ? super.onCreateView(name, context, attrs) : view;
    }
}
