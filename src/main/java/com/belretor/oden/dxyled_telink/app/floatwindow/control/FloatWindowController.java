package com.belretor.oden.dxyled_telink.app.floatwindow.control;

/**
 * Operations a floating window must support, including hooks for the start and end of a drag.
 */
public interface FloatWindowController {

    /**
     * 悬浮窗控制类
     */

        void show();

        void moveTo(float x , float y);

        void hide();

        void remove();

        void onDragStart();

        void onDragEnd();


}
