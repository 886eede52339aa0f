// Plain stand-in for the AutoLayout library (com.zhy.autolayout), written for this project: the
// auto-size utility, AutoUtils.autoSize(View). It does no scaling: the app declares no design
// width, so views keep their sizes and autoSize(View) does nothing.
package com.zhy.autolayout.utils;

import android.view.View;

public final class AutoUtils {
    private AutoUtils() {
    }

    /** Does nothing: views keep their pixel sizes. */
    public static void autoSize(View view) {
    }
}
