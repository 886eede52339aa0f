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
        // The item keeps the box state so a rebind shows it as ticked or not.
        adapter.items.get(position).setChecked(holder.checkBox.isChecked());
        if (adapter.listener != null){
            // The box has already toggled when this runs, so the new state is reported.
            adapter.listener.onCheckChanged(adapter.items.get(position),holder.checkBox.isChecked());
        }
    }

}
