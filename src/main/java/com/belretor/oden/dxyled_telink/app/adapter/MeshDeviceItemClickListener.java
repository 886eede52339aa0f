/*
 * Toggles a mesh device's checked flag on each tap and keeps MeshDeviceAdapter.checkedDevices in
 * step with it.
 */
package com.belretor.oden.dxyled_telink.app.adapter;

import com.common.lib.ui.adapter.CommonViewHolder;
import com.common.lib.ui.adapter.OnItemClickListener;
import com.belretor.oden.dxyled_telink.model.sqltab.BleInMeshTab;

class MeshDeviceItemClickListener implements OnItemClickListener<BleInMeshTab> {

    final MeshDeviceAdapter adapter;

    MeshDeviceItemClickListener(MeshDeviceAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onItemClick(CommonViewHolder viewHolder, BleInMeshTab item, int position) {
        // The new state comes from the item's flag, not from the check box view.
        boolean checked = !item.isChecked();
        item.setIsChecked(checked);
        // bindItem reads the flag again, so the rebound row shows the new state.
        adapter.notifyItemChanged(position);
        if (checked) {
            adapter.checkedDevices.add(item);
        } else {
            adapter.checkedDevices.remove(item);
        }
    }
}
