package com.belretor.oden.dxyled_telink.app.adapter;

import android.view.View;

class SceneCheckClickListener implements View.OnClickListener {

    final SceneCombAdapter adapter;
    final SceneCombAdapter.SceneCombViewHolder holder;
    final int position;

    SceneCheckClickListener(SceneCombAdapter adapter, int position, SceneCombAdapter.SceneCombViewHolder holder) {
        this.adapter = adapter;
        this.position = position;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        if (adapter.listener != null){
            // The box has already toggled when this runs, so the new state is reported. The item's
            // own flag is not changed here.
            adapter.listener.onCheckChanged(adapter.items.get(position),holder.checkBox.isChecked());
        }
    }

}
