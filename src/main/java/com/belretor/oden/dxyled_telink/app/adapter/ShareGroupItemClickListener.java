/*
 * Toggles a group's place in ShareGroupAdapter.selectedGroups when its row is tapped.
 */
package com.belretor.oden.dxyled_telink.app.adapter;

import android.widget.CheckBox;

import com.common.lib.ui.adapter.CommonViewHolder;
import com.common.lib.ui.adapter.OnItemClickListener;
import com.belretor.oden.dxyled_telink.model.sqltab.BleGroupTab;
import com.belretor.oden.leoled.R;

class ShareGroupItemClickListener implements OnItemClickListener<BleGroupTab>{

    final ShareGroupAdapter adapter;

    ShareGroupItemClickListener(ShareGroupAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onItemClick(CommonViewHolder viewHolder, BleGroupTab item, int position) {
        adapter.log.info("onItemClick");
        CheckBox cb = (CheckBox) viewHolder.getView(R.id.ck_select);
        // The new state is the opposite of what the box shows now. The box is set at once, then
        // notifyItemChanged rebinds the row, where bindItem sets it again from selectedGroups.
        boolean checked = !cb.isChecked();
        cb.setChecked(checked);
        adapter.notifyItemChanged(position);
        if (checked){
            adapter.selectedGroups.add(item);
        }else {
            // remove drops the first entry that the item's equals method matches.
            adapter.selectedGroups.remove(item);
        }

    }

}
