package com.belretor.oden.dxyled_telink.app.adapter;

import com.a.a.b.a.a.d;
import com.a.a.b.a.a.f;
import com.belretor.oden.dxyled_telink.model.sqltab.BleInMeshTab;

class MeshDeviceItemClickListener implements d<BleInMeshTab> {

    final MeshDeviceAdapter adapter;

    MeshDeviceItemClickListener(MeshDeviceAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void a(f viewHolder, BleInMeshTab item, int position) {
        // The item's flag is toggled first. checkedDevices is then changed to match, so it holds
        // exactly the checked items.
        boolean checked = !item.isChecked();
        item.setIsChecked(checked);
        adapter.notifyItemChanged(position);
        if (checked) {
            adapter.checkedDevices.add(item);
        } else {
            adapter.checkedDevices.remove(item);
        }
    }
}
