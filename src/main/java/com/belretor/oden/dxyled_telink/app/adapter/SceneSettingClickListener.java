/*
 * Reports a tap on a scene row's settings area to SceneCombAdapter's listener, with the item and
 * the position captured at bind time. Nothing happens when no listener is set.
 */
package com.belretor.oden.dxyled_telink.app.adapter;

import android.view.View;

class SceneSettingClickListener implements View.OnClickListener {

    final SceneCombAdapter adapter;
    final int position;

    SceneSettingClickListener(SceneCombAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        if (adapter.listener != null){
            adapter.listener.onSettingClick(adapter.items.get(position), position);
        }
    }

}
