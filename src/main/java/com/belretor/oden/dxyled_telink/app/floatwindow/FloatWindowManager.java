/*
 * Owns the floating bubble's lifetime and the lamp values its gestures change. showWindow loads
 * power, brightness and colour temperature from preferences into fields, then builds a
 * FloatSmallView once and adds it to the system window. removeWindow takes the bubble off the
 * screen. Gestures reach SmallViewEventHandler, which edits brightness and colorTemp here and
 * sends them through meshConnector, and a click calls toggleSwitch. FloatWindowService calls
 * showWindow and removeWindow from tasks posted to its Handler.
 */
package com.belretor.oden.dxyled_telink.app.floatwindow;

import android.content.Context;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.WindowManager;

import com.common.lib.util.log.TagLogger;
import com.belretor.oden.dxyled_telink.app.application.MyApplication;
import com.belretor.oden.dxyled_telink.app.floatwindow.control.FloatWindowController;
import com.belretor.oden.dxyled_telink.core.AppPrefs;
import com.belretor.oden.dxyled_telink.model.ConnectStatue;

import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.sharedpreferences.Pref;

/**
 * 悬浮窗管理器
 */
@EBean public class FloatWindowManager {
    /**
     * AndroidAnnotations injects this for the generated bean. FloatWindowManager_ assigns it
     * directly instead.
     */
    @Pref AppPrefs preferences;
    /**
     * A null smallView means no bubble is on screen; isShowing and both show and remove rely on
     * this.
     */
    TagLogger logger = new TagLogger("[MyWindowManager] ");
    private WindowManager windowManager;
    private WindowManager.LayoutParams layoutParams;
    FloatSmallView smallView;
    /**
     * One handler per manager, reused by every bubble this manager creates.
     */
    FloatWindowController listener = new SmallViewEventHandler(this);
    /**
     * The application context lets the bubble exist without any activity.
     */
    private Context context = MyApplication.appContext;
    /**
     * Copied from preferences on each show, flipped by toggleSwitch, and written back after each
     * flip.
     */
    private boolean lampOn;
    /**
     * Read on every show but applied only when layoutParams is first created.
     */
    private float savedX;
    private float savedY;
    /**
     * Package-private so SmallViewEventHandler can step these values directly.
     */
    int brightness;
    int colorTemp;

    public void showWindow() {
        // Reloaded on every call, so values changed elsewhere while the bubble was hidden are
        // picked up.
        loadPrefs();

        WindowManager manager = getWindowManager(context);
        savedX = preferences.floatBtnX().get();
        savedY = preferences.floatBtnY().get();

        // A call while already showing only reloads preferences and the saved position.
        if (smallView == null) {
            smallView = new FloatSmallView(context);
            if (layoutParams == null) {
                // layoutParams survives removeWindow, so later shows reuse the last dragged
                // position and ignore savedX and savedY. The width and height come from the
                // statics that the constructor just above has filled.
                layoutParams = new WindowManager.LayoutParams();
                // 设置类型为TYPE_PHONE
                layoutParams.type = WindowManager.LayoutParams.TYPE_PHONE;
                //设置flag为FLAG_NOT_TOUCH_MODAL
                layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                        | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
                //设置windowmanager背景透明
                layoutParams.format = PixelFormat.RGBA_8888;
                //设置glivity为Gravity.LEFT|Gravity.TOP
                layoutParams.gravity = Gravity.LEFT | Gravity.TOP;
                //设置RootView的宽度
                layoutParams.width = FloatSmallView.layoutWidth;
                //设置RootView的高度
                layoutParams.height = FloatSmallView.layoutHeight;
                //设置RootView的位置X坐标
                layoutParams.x = (int) savedX;
                //设置RootView的位置Y坐标
                layoutParams.y = (int) savedY;
            }
            // Set before addView; dragging changes this shared object in place.
            smallView.setParams(layoutParams);
            smallView.setFloatWindowListener(listener);
            // Restores the lock state saved by LockToggleListener.
            smallView.setIsLocked(preferences.floatBtnLockedFlag().get());
            smallView.setOnLongClickListener(new LockToggleListener(this));
            //将RootView加入到WindowManager中
            manager.addView(smallView, layoutParams);
        }
    }

    private void loadPrefs() {
        // lampOn holds the lamp on/off state from isOpen.
        lampOn = preferences.isOpen().get();
        brightness = preferences.lampLight().get();
        colorTemp = preferences.lampTemp().get();
    }

    /**
     * Flips lampOn, then sends the new state to a single device or to a group address, chosen by
     * ConnectStatue.isConnectGroup, and finally saves it. For example, with lampOn false and no
     * group, it calls switchLed(true, controlAddr).
     */
    final void toggleSwitch() {
        lampOn = !lampOn;
        if (lampOn) {
            if (!ConnectStatue.isConnectGroup) {
                com.belretor.oden.dxyled_telink.app.Service.BleManagerService.meshConnector.switchLed(true,
                        ConnectStatue.controlAddr);
            } else {
                com.belretor.oden.dxyled_telink.app.Service.BleManagerService.meshConnector.switchGroupLed(true,
                        ConnectStatue.controlAddr);
            }
        } else {
            if (!ConnectStatue.isConnectGroup) {
                com.belretor.oden.dxyled_telink.app.Service.BleManagerService.meshConnector.switchLed(false,
                        ConnectStatue.controlAddr);
            } else {
                com.belretor.oden.dxyled_telink.app.Service.BleManagerService.meshConnector.switchGroupLed(false,
                        ConnectStatue.controlAddr);
            }
        }
        preferences.isOpen().put(lampOn);
    }

    /**
     * Does nothing when no bubble is showing. Clearing the field makes isShowing false and lets
     * the next show build a new view.
     */
    public void removeWindow() {
        if (smallView != null) {
            getWindowManager(context).removeView(smallView);
            smallView = null;
        }
    }

    public boolean isShowing() {
        return smallView != null;
    }

    /**
     * Fetches the system WindowManager on first use and caches it.
     */
    private WindowManager getWindowManager(Context context) {
        if (windowManager == null) {
            windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        }
        return windowManager;
    }

}
