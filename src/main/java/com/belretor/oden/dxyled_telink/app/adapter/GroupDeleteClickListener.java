/*
 * Forwards a tap on a row's delete icon in GroupEditAdapter to its delete listener, with the
 * position captured at bind time, then logs the tap. Nothing is removed here; the listener gets
 * only the index.
 */
package com.belretor.oden.dxyled_telink.app.adapter;

import android.view.View;

import com.belretor.oden.dxyled_telink.app.util.LogUtil;

class GroupDeleteClickListener implements View.OnClickListener {

    final GroupEditAdapter adapter;
    final int position;

    GroupDeleteClickListener(GroupEditAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        if(adapter.listener!=null){
            adapter.listener.onDelete(position);
        }
        LogUtil.log("holder.img_delete onClick");
    }

}
