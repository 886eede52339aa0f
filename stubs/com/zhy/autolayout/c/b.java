// Plain stand-in for the AutoLayout library (com.zhy.autolayout), written for this project: the
// auto-size utility under the name the code calls, b.a(View). It does no scaling: the app
// declares no design width, so views keep their sizes and a(View) does nothing.
package com.zhy.autolayout.c;

import android.view.View;

public final class b {
    private b() {
    }

    /** Does nothing: views keep their pixel sizes. */
    public static void a(View view) {
    }
}
