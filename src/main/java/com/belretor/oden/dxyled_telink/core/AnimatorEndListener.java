package com.belretor.oden.dxyled_telink.core;

import com.belretor.oden.dxyled_telink.app.adapter.GroupGridAdapter;
import com.belretor.oden.dxyled_telink.app.util.LogUtil;

/**
 * Creates the group only when view.animating is false at the time this callback fires. Otherwise
 * it only logs.
 */
class AnimatorEndListener implements com.a.a.b.b.a.c{

    final MyGrideView view;
    final GroupGridAdapter listener;

    AnimatorEndListener(MyGrideView view, GroupGridAdapter listener){
        this.view = view;
        this.listener = listener;
    }

    @Override
    public void a() {
        LogUtil.log("isAnimatorEnd: " + view. animating);
        if(!view. animating){
            listener.createGroup();
        }

    }
}
