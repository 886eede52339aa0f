package com.belretor.oden.dxyled_telink.app.floatwindow.control;

/**
 * Gestures of the floating button: the four slides, a click and the stored position.
 */
public interface FloatWindowController {

    /**
     * 悬浮窗控制类
     */

        void onSlideLeft();

        void savePosition(float x , float y);

        void onSlideRight();

        void onSlideUp();

        void onSlideDown();

        void onClick();


}
