/*
 * Lists mesh devices with name, address and a check box through CommonAdapter, and keeps the
 * ticked devices in checkedDevices. Taps go to MeshDeviceItemClickListener, which flips the item's
 * own flag, rebinds the row and adds the item to or removes it from checkedDevices.
 * getCheckedDevices returns that same list.
 */
package com.belretor.oden.dxyled_telink.app.adapter;

import android.content.Context;

import com.common.lib.ui.adapter.CommonAdapter;
import com.common.lib.ui.adapter.CommonViewHolder;
import com.belretor.oden.dxyled_telink.model.sqltab.BleInMeshTab;
import com.belretor.oden.leoled.R;

import java.util.ArrayList;
import java.util.List;

public class MeshDeviceAdapter extends CommonAdapter<BleInMeshTab> {

    List<BleInMeshTab> checkedDevices;

    public MeshDeviceAdapter(Context context, int layoutId, List<BleInMeshTab> devices) {
        super(context, layoutId, devices);
        setupItemClick();
        // Starts empty, so devices that arrive already checked join it only after being tapped
        // twice.
        checkedDevices = new ArrayList<>();
    }

    @Override
    public void bindItem(CommonViewHolder viewHolder, BleInMeshTab item) {
        viewHolder.setText(R.id.tv_name, item.getBleName());
        viewHolder.setText(R.id.tv_addr, item.getBleAddr());
        viewHolder.setChecked(R.id.ck_select, item.isChecked());
    }

    private void setupItemClick() {
        setOnItemClickListener(new MeshDeviceItemClickListener(this));
    }

    public List<BleInMeshTab> getCheckedDevices(){
        return checkedDevices;
    }
}
