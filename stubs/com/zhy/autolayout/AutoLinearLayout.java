// Stand-in for the AutoLayout library (com.zhy.autolayout), written for this project: a
// LinearLayout whose children get their pixel sizes scaled to the screen by c.b.a(View)
// (screen width / design width from the manifest meta-data "design_width") before measuring.
package com.zhy.autolayout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class AutoLinearLayout extends LinearLayout {
    public AutoLinearLayout(Context context) {
        super(context);
    }

    public AutoLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AutoLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (!isInEditMode()) {
            for (int i = 0; i < getChildCount(); i++) {
                com.zhy.autolayout.c.b.a(getChildAt(i));
            }
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
