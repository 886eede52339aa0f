/*
 * Stores the application context in the static appContext during onCreate, so it stays null until
 * the application has been created.
 */
package com.belretor.oden.dxyled_telink.app.application;

import android.content.Context;

import com.activeandroid.app.Application;

public class MyApplication extends Application {
    public static Context appContext;
    @Override
    public void onCreate() {
        super.onCreate();
        appContext = MyApplication.this.getApplicationContext();
    }
}
