// Stand-in for the AutoLayout library (com.zhy.autolayout), written for this project: the
// auto-size utility under the name the code calls, b.a(View). Layouts are drawn for a design
// screen width given by the manifest meta-data "design_width" (px); a view's pixel sizes
// (layout width/height, margins, padding) are scaled by screen width / design width, once per
// view. Without that meta-data the factor is 1 and views keep their sizes.
package com.zhy.autolayout.c;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.view.View;
import android.view.ViewGroup;

import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

public final class b {
    private static final Set<View> SCALED = Collections.newSetFromMap(new WeakHashMap<View, Boolean>());
    private static Integer designWidth;

    private b() {
    }

    /** Scales the view's pixel sizes to the screen (once; later calls do nothing). */
    public static void a(View view) {
        if (view == null) {
            return;
        }
        synchronized (SCALED) {
            if (!SCALED.add(view)) {
                return;
            }
        }
        float f = factor(view.getContext());
        if (f == 1f) {
            return;
        }
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        if (lp != null) {
            if (lp.width > 0) lp.width = scale(lp.width, f);
            if (lp.height > 0) lp.height = scale(lp.height, f);
            if (lp instanceof ViewGroup.MarginLayoutParams) {
                ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) lp;
                mlp.setMargins(scale(mlp.leftMargin, f), scale(mlp.topMargin, f),
                        scale(mlp.rightMargin, f), scale(mlp.bottomMargin, f));
            }
        }
        view.setPadding(scale(view.getPaddingLeft(), f), scale(view.getPaddingTop(), f),
                scale(view.getPaddingRight(), f), scale(view.getPaddingBottom(), f));
    }

    /** Screen width / design width, 1 when no design width is declared. */
    public static float factor(Context context) {
        int design = designWidth(context);
        if (design <= 0) {
            return 1f;
        }
        return context.getResources().getDisplayMetrics().widthPixels / (float) design;
    }

    private static synchronized int designWidth(Context context) {
        if (designWidth == null) {
            int value = 0;
            try {
                ApplicationInfo info = context.getPackageManager()
                        .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
                if (info.metaData != null) {
                    value = info.metaData.getInt("design_width", 0);
                }
            } catch (PackageManager.NameNotFoundException | RuntimeException e) {
                // no meta-data: no scaling
            }
            designWidth = value;
        }
        return designWidth;
    }

    private static int scale(int px, float f) {
        if (px == 0) {
            return 0;
        }
        int v = Math.round(px * f);
        return v == 0 ? (px > 0 ? 1 : -1) : v;
    }
}
