package com.belretor.oden.dxyled_telink.app.fragment;

import com.belretor.oden.dxyled_telink.app.adapter.GroupEditAdapter;
import com.belretor.oden.dxyled_telink.app.util.LogUtil;
import com.belretor.oden.dxyled_telink.model.BlesItem;

class DeleteDialogClickListener implements GroupEditAdapter.OnGroupDeleteListener
{
	final GroupDialogFragment owner;

	DeleteDialogClickListener(GroupDialogFragment groupdialogfragment) {
		owner = groupdialogfragment;
	}

	/**
	 * i indexes addresses and names alike, so both lists must stay in the same order and length.
	 */
	public void onDelete(int i)
	{
		String s = (String)owner.addresses.get(i);
		String s1 = (String)owner.names.get(i);
        int groupIndex = ((BlesItem) owner.groupManager.getItems().get(owner.position)).getGroupIndex();
		LogUtil.log("[DialogFragmentGroup] onClick: Del mDeviceName: " + s1 + "  mDeviceAddress: " + s);
		// The byte cast keeps only the low 8 bits, so a group index of 200 is sent as -56.
		owner.editListener.onGroupEdit(s,s1,(byte)groupIndex, owner.groupManager, owner.position, owner.adapter, i);
	}
}
