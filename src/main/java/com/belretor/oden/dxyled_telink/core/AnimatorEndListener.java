/*
 * A RetryCallback that, when its timeout fires, logs the grid view's animating flag and asks the
 * adapter to create a group, but only once no animation is running; while animating it does
 * nothing.
 */
package com.belretor.oden.dxyled_telink.core;

import com.common.lib.util.log.timer.RetryCallback;
import com.belretor.oden.dxyled_telink.app.adapter.GroupGridAdapter;
import com.belretor.oden.dxyled_telink.app.util.LogUtil;

class AnimatorEndListener implements RetryCallback{

    final MyGrideView view;
    final GroupGridAdapter listener;

    AnimatorEndListener(MyGrideView view, GroupGridAdapter listener){
        this.view = view;
        this.listener = listener;
    }

    @Override
    public void onTimeout() {
        LogUtil.log("isAnimatorEnd: " + view. animating);
        if(!view. animating){
            listener.createGroup();
        }

    }
}
