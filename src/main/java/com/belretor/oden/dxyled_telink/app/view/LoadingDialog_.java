/*
 * Wraps LoadingDialog so that show, setMessage and dismiss run at once when called on the main
 * thread, and are otherwise posted to a Handler bound to the main looper. Instances come only from
 * getInstance_, which makes a new one on each call.
 */
package com.belretor.oden.dxyled_telink.app.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public final class LoadingDialog_ extends LoadingDialog {


    private Handler mainHandler;

    private Context context_;

    private LoadingDialog_(Context context) {
        super(context);
        mainHandler = new Handler(Looper.getMainLooper());
        this.context_ = context;
        init_();
    }

    public static LoadingDialog_ getInstance_(Context context) {
        return new LoadingDialog_(context);
    }

    private void init_() {

    }

    @Override
    public void show() {
        // Calls made from other threads run later on the main thread, in the order they were
        // posted.
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            super.show();
        } else {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    LoadingDialog_.super.show();
                }
            });
        }
    }

    @Override
    public void setMessage(final String msg) {
        // msg is final so that the posted Runnable can capture it.
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            super.setMessage(msg);
        } else {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    LoadingDialog_.super.setMessage(msg);
                }
            });
        }
    }

    @Override
    public void dismiss() {
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            super.dismiss();
        } else {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    LoadingDialog_.super.dismiss();
                }
            });
        }
    }

}
