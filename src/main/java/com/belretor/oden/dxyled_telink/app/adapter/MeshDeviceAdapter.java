package com.belretor.oden.dxyled_telink.app.adapter;

import android.content.Context;

import com.a.a.b.a.a.f;
import com.belretor.oden.dxyled_telink.model.sqltab.BleInMeshTab;
import com.belretor.oden.leoled.R;

import java.util.ArrayList;
import java.util.List;

public class MeshDeviceAdapter extends com.a.a.b.a.a.a<BleInMeshTab> {

    /**
     * Devices checked by tapping. The click handler keeps this list in step with each item's
     * checked flag.
     */
    List<BleInMeshTab> checkedDevices;

    public MeshDeviceAdapter(Context context, int layoutId, List<BleInMeshTab> devices) {
        super(context, layoutId, devices);
        setupItemClick();
        checkedDevices = new ArrayList<>();
    }

    @Override
    public void a(f viewHolder, BleInMeshTab item) {
        viewHolder.a(R.id.tv_name, item.getBleName());
        viewHolder.a(R.id.tv_addr, item.getBleAddr());
        // The box follows the item's flag, so the state survives row reuse.
        viewHolder.b(R.id.ck_select, item.isChecked());
    }

    private void setupItemClick() {
        a(new MeshDeviceItemClickListener(this));
    }

    public List<BleInMeshTab> getCheckedDevices(){
        return checkedDevices;
    }
}
