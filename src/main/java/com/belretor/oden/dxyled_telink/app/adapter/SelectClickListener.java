/*
 * Handles a tap on a device row. When the row's checkbox is visible, it makes that row the only
 * checked one and the only entry in selectedItems. It then reports the selection size.
 */
package com.belretor.oden.dxyled_telink.app.adapter;

import android.view.View;

import com.belretor.oden.dxyled_telink.app.util.LogUtil;
import com.belretor.oden.dxyled_telink.model.BleItem;

class SelectClickListener implements View.OnClickListener{

    final AddDeviceAdapter.AddDeviceViewHolder holder;
    final AddDeviceAdapter adapter;

    SelectClickListener(AddDeviceAdapter.AddDeviceViewHolder holder, AddDeviceAdapter adapter) {
        this.holder = holder;
        this.adapter = adapter;
    }

    @Override
    public void onClick(View view) {
        LogUtil.log("AddDeviceAdapter " + "onClick");
        int position = holder.getAdapterPosition();
        // Rows with a hidden checkbox leave checks and selection unchanged, but the count below is
        // still reported.
        if (holder.checkBox.isShown()) {
            // Unchecks every item first so at most one stays checked: with three rows and the
            // first checked, tapping the third leaves only the third checked and a count of 1.
            for (BleItem item : adapter.items) {
                if (item.isCheck()) {
                    item.setIsCheck(false);
                }
            }
            adapter.items.get(position).setIsCheck(true);
            adapter.notifyDataSetChanged();
            adapter.selectedItems.clear();
            if (adapter.items.get(position).isCheck()) {
                adapter.selectedItems.add(adapter.items.get(position));
                LogUtil.log("AddDeviceAdapter " + "mSelectDatas add");
            } else {
                adapter.selectedItems.remove(adapter.items.get(position));
            }
        }
        if (adapter.selectCountListener != null) {
            adapter.selectCountListener.onSelectCountChanged(adapter.selectedItems.size());
        }

    }
}
