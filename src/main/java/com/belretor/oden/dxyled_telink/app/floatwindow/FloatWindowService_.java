/*
 * Injects the window manager bean in onCreate, before super.onCreate, so it exists before any poll
 * uses it.
 */
package com.belretor.oden.dxyled_telink.app.floatwindow;

/**
 * 悬浮窗服务
 */
public final class FloatWindowService_ extends FloatWindowService {

    @Override
    public void onCreate() {
        initWindowManager();
        super.onCreate();
    }

    private void initWindowManager() {
        this.windowManager = FloatWindowManager_.getInstance(this);
    }
}
