/*
 * Handles a delete tap in the group edit list. It looks up the member address and name at the
 * tapped row and passes them to the dialog's edit listener, together with the group index of the
 * device the dialog belongs to.
 */
package com.belretor.oden.dxyled_telink.app.fragment;

import com.belretor.oden.dxyled_telink.app.adapter.GroupEditAdapter;
import com.belretor.oden.dxyled_telink.app.util.LogUtil;

class DeleteDialogClickListener implements GroupEditAdapter.OnGroupDeleteListener
{
	final GroupDialogFragment owner;

	DeleteDialogClickListener(GroupDialogFragment fragment) {
		owner = fragment;
	}

	/**
	 * position indexes addresses and names alike, so both lists must stay in the same order and length.
	 */
	public void onDelete(int position)
	{
		String address = owner.addresses.get(position);
		String name = owner.names.get(position);
        // owner.position is the device row the dialog was opened for, which is not the same as the
        // tapped member row held in position.
        int groupIndex = owner.deviceAdapter.getItems().get(owner.position).getGroupIndex();
		LogUtil.log("[DialogFragmentGroup] onClick: Del mDeviceName: " + name + "  mDeviceAddress: " + address);
		owner.editListener.onGroupEdit(address,name,(byte)groupIndex, owner.deviceAdapter, owner.position, owner.adapter, position);
	}
}
