/*
 * Lists groups by name, each with a check box, through CommonAdapter, and keeps the chosen groups
 * in selectedGroups. ShareGroupItemClickListener updates that list on each tap and asks for a
 * rebind, and bindItem then sets each box from whether the list holds the item. getSelectedGroups
 * returns the list itself.
 */
package com.belretor.oden.dxyled_telink.app.adapter;

import android.content.Context;

import com.common.lib.ui.adapter.CommonAdapter;
import com.common.lib.ui.adapter.CommonViewHolder;
import com.common.lib.util.log.TagLogger;
import com.belretor.oden.dxyled_telink.model.sqltab.BleGroupTab;
import com.belretor.oden.leoled.R;

import java.util.ArrayList;
import java.util.List;

public class ShareGroupAdapter extends CommonAdapter<BleGroupTab>{

	TagLogger log = new TagLogger("[ShareGroupAdapter] ");
	List<BleGroupTab> selectedGroups = new ArrayList<>();

	public ShareGroupAdapter(Context context, int layoutId, List<BleGroupTab> devices) {
		super(context, layoutId, devices);
		setupItemClick();
	}

	@Override
	public void bindItem(CommonViewHolder viewHolder, BleGroupTab item) {
		viewHolder.setText(R.id.tv_group_name, item.groupName);
		// The box follows the selection, so a reused row shows its own group's state.
		viewHolder.setChecked(R.id.ck_select, selectedGroups.contains(item));
	}

	private void setupItemClick() {
		setOnItemClickListener(new ShareGroupItemClickListener(this));
	}

	public List<BleGroupTab> getSelectedGroups(){
		return selectedGroups;
	}

}
