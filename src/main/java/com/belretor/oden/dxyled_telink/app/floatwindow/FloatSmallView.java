/*
 * A floating bubble view that turns touch input into three kinds of gesture. When unlocked, a drag
 * moves the overlay window. When locked, a slide in one direction fires one matching controller
 * callback. A short, still press counts as a click. onTouchEvent sends each event to onPress,
 * onMove or onRelease, and these share the press and current coordinates held in fields. Call
 * setParams and setFloatWindowListener before the first touch, because updatePosition uses
 * layoutParams and onRelease uses listener. A long press is handled outside this view, through
 * toggleLock.
 */
package com.belretor.oden.dxyled_telink.app.floatwindow;

import android.content.Context;
import android.os.Vibrator;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.common.lib.util.log.TagLogger;
import com.belretor.oden.dxyled_telink.app.floatwindow.control.FloatWindowController;
import com.belretor.oden.leoled.R;

import java.lang.reflect.Field;

/** 小悬浮窗 */
public class FloatSmallView extends LinearLayout {

    /**
     * Each constructor fills these from the inflated layout, and FloatWindowManager reads them
     * afterwards to size the window, so a view must be built before its window params are filled.
     */
    public static int layoutWidth;
    public static int layoutHeight;
    /**
     * 记录系统状态栏的高度
     */
    private static int statusBarHeight;
    TagLogger logger = new TagLogger("[FloatWindowSmallView] ");
    private Vibrator vibrator;//震动
    private WindowManager windowManager;//窗口管理类
    /**
     * 小悬浮窗的布局参数
     */
    private WindowManager.LayoutParams layoutParams;
    /**
     * 小悬浮窗的布局
     */
    private View smallWindowLayout;
    private ImageView arrowView;//图标
    /**
     * Position of the finger inside the view, used to keep the same grip point while dragging.
     */
    private float downX, downY;//按下时的x，y坐标
    /**
     * Screen position at press, with the status bar height taken off y; all thresholds measure
     * from this point.
     */
    private float downRawX, downRawY;
    /**
     * Latest screen position, in the same frame as downRawX and downRawY.
     */
    private float rawX, rawY;
    /**
     * 表示当前的悬浮图标是否已锁定
     */
    private boolean locked = false;
    /**
     * Set once handleSlide recognises a direction and cleared on release; while it is true,
     * toggleLock ignores long presses.
     */
    private boolean moved = false;
    /**
     * Set only by updatePosition, so onRelease saves a position only after the window really
     * moved.
     */
    private boolean dragged = false;
    /**
     * Armed on each press and cleared by the first slide callback, so one gesture fires at most
     * one slide command even though later moves keep matching.
     */
    private boolean pressed = false;
    private boolean pending = false;
    /**
     * Press and release timestamps in milliseconds, compared in onRelease for the under-500 ms
     * click test.
     */
    private long pressTime = 0;
    private long releaseTime = 0;

    private FloatWindowController listener;

    public FloatSmallView(Context context) {
        super(context);
        //获取震动
        vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        //获取WindowManager对象
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        LayoutInflater.from(context).inflate(R.layout.float_window_small, this);
        smallWindowLayout = findViewById(R.id.small_window_layout);//获取悬浮图标windows对象
        // These are the child's layout-param sizes taken from the layout resource, not measured
        // sizes.
        layoutWidth = smallWindowLayout.getLayoutParams().width;// 获取悬浮图标宽度
        layoutHeight = smallWindowLayout.getLayoutParams().height;//获取悬浮图标高度
        arrowView = (ImageView) findViewById(R.id.img_arrow);//获取图标
    }

    // 处理触摸事件
    @Override public boolean onTouchEvent(MotionEvent event) {
        // Calling super keeps the View's own long-press detection running, which drives
        // LockToggleListener.
        super.onTouchEvent(event);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                onPress(event);
                break;
            case MotionEvent.ACTION_UP:
                onRelease();
                break;
            case MotionEvent.ACTION_MOVE:
                onMove(event);
                break;
            default:
                break;
        }
        // Returning true claims the whole gesture, so the MOVE and UP events that follow are
        // delivered here.
        return true;
    }

    private void onPress(MotionEvent event) {
        smallWindowLayout.setBackgroundResource(R.drawable.float_btn_press);
        pressed = true;
        dragged = false;
        pressTime = System.currentTimeMillis();
        // 手指按下时的x,y坐标
        downX = event.getX();
        downY = event.getY();
        // 注意：downRawX，downRawY取得的是相对于手机屏幕左上角的绝对距离，不包括状态栏高度
        downRawX = event.getRawX();
        // The same offset is taken off every raw y, so differences between y values stay exact.
        downRawY = event.getRawY() - getStatusBarHeight();

        // Resetting to the press point makes a release with no MOVE compare equal, so it passes
        // the click test.
        rawX = event.getRawX();
        rawY = event.getRawY() - getStatusBarHeight();

    }

    private void onMove(MotionEvent event) {
        // 手指移动时的x,y坐标
        rawX = event.getRawX();
        rawY = event.getRawY() - getStatusBarHeight();
        // An unlocked bubble follows the finger, and a locked one stays put and reads slides as
        // commands.
        if (!locked) {
            // 移动超过阈值时才拖动，避免误触
            if (Math.abs(downRawX - rawX) > 15 || Math.abs(downRawY - rawY) > 15) {
                updatePosition();
            }
        } else {
            handleSlide();
        }
    }

    private void onRelease() {
        smallWindowLayout.setBackgroundResource(R.drawable.float_btn);
        // Hides the direction arrow that handleSlide may have shown.
        arrowView.setVisibility(View.GONE);
        moved = false;
        releaseTime = System.currentTimeMillis();

        // A click is a release within 15 px of the press on both axes and under 500 ms. It toggles
        // the lamp through onClick.
        if (Math.abs(downRawX - rawX) <= 15 && Math.abs(downRawY - rawY) <= 15
                && (releaseTime - pressTime) < 500) {// click
            listener.onClick();
        }
        // Only a real drag stores a position: the window origin layoutParams.x and y, which a
        // later show restores.
        if (dragged) {
            listener.savePosition(layoutParams.x, layoutParams.y);
        }
    }

    /**
     * Tests the directions in the order right, left, down, up, and the first match wins. A slide
     * needs more than 10 px along its axis with under 8 px of drift across it. For example, from
     * (100,100) to (115,104) is right. Screen y grows downward, so a positive rawY - downRawY
     * means down. The arrow's rotation is 180 for right, 0 for left, 270 for down and 90 for up.
     */
    private void handleSlide() {
        // right
        if (rawX - downRawX > 10 && Math.abs(downRawY - rawY) < 8) {
            moved = true;
            // Only the first matching move of a press sends the command; later moves still set
            // moved.
            if (pressed) {
                pressed = false;
                arrowView.setRotation(180);
                arrowView.setVisibility(View.VISIBLE);
                listener.onSlideRight();
            }
            // left
        } else if (downRawX - rawX > 10 && Math.abs(downRawY - rawY) < 8) {
            moved = true;
            if (pressed) {
                pressed = false;
                arrowView.setRotation(0);
                arrowView.setVisibility(View.VISIBLE);
                listener.onSlideLeft();
            }
            // down
        } else if (rawY - downRawY > 10 && Math.abs(downRawX - rawX) < 8) {
            moved = true;
            if (pressed) {
                pressed = false;
                arrowView.setRotation(270);
                arrowView.setVisibility(View.VISIBLE);
                listener.onSlideDown();
            }
            // up
        } else if (downRawY - rawY > 10 && Math.abs(downRawX - rawX) < 8) {
            moved = true;
            if (pressed) {
                pressed = false;
                arrowView.setRotation(90);
                arrowView.setVisibility(View.VISIBLE);
                listener.onSlideUp();
            }
        }
    }

    public void setFloatWindowListener(FloatWindowController listener) {
        this.listener = listener;
    }

    /**
     * Flips the lock and vibrates for 200 ms unless a slide already happened in this gesture.
     * Returns the resulting state, which LockToggleListener writes to preferences.
     */
    public boolean toggleLock() {
        if (!moved) {
            locked = !locked;
            vibrator.vibrate(200);
            logger.log("setLockFlag");
        }
        return locked;
    }

    /**
     * Restores a stored lock state without vibrating.
     */
    public void setIsLocked(boolean locked) {
        this.locked = locked;
    }

    /**
     * This is the same object the manager passed to addView; updatePosition changes it in place.
     */
    public void setParams(WindowManager.LayoutParams params) {
        layoutParams = params;
    }

    /**
     * 更新小悬浮窗在屏幕中的位置。
     *
     */
    private void updatePosition() {
        // The window origin is the finger's screen position minus its offset inside the view. For
        // example, a finger at (300,500) that grabbed 20,30 into the view puts the origin at
        // (280,470).
        layoutParams.x = (int) (rawX - downX);
        layoutParams.y = (int) (rawY - downY);
        // updateViewLayout needs this view to be already added to the window manager.
        windowManager.updateViewLayout(this, layoutParams);// 刷新显示图标
        dragged = true;
    }

    /**
     * 用于获取状态栏的高度。
     *
     * @return 返回状态栏高度的像素值。
     */
    private int getStatusBarHeight() {
        // The value is cached in a static, with 0 meaning not yet read. A failed lookup leaves 0,
        // so it is retried on the next call and 0 is used until then.
        if (statusBarHeight == 0) {
            try {
                // Reads the framework's internal dimen id by reflection, then resolves it to
                // pixels through this view's resources.
                Class<?> c = Class.forName("com.android.internal.R$dimen");
                Object o = c.newInstance();
                Field field = c.getField("status_bar_height");
                int x = (Integer) field.get(o);
                statusBarHeight = getResources().getDimensionPixelSize(x);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return statusBarHeight;
    }
}
