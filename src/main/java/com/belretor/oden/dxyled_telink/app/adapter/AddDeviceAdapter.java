/*
 * Backs the RecyclerView of scanned BLE devices. items holds every row in display order and
 * selectedItems the rows currently picked; addItem, removeItems, clear and the row click handler
 * keep the two in step. Devices in the app's mesh show a checkbox, and devices from another mesh
 * show a reset button whose tap goes to OnItemClickListener. In debug mode every row also shows
 * the checkbox. Row taps go to SelectClickListener, which keeps a single selection and reports the
 * count through OnSelectCountListener.
 */
package com.belretor.oden.dxyled_telink.app.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import com.belretor.oden.dxyled_telink.app.util.LogUtil;
import com.belretor.oden.dxyled_telink.core.AppConfig;
import com.belretor.oden.dxyled_telink.model.BleItem;
import com.belretor.oden.leoled.R;

import java.util.ArrayList;
import java.util.List;

public class AddDeviceAdapter extends RecyclerView.Adapter {

    /**
     * Receives reset-button taps; while null those taps are dropped.
     */
    OnItemClickListener itemClickListener;
    /**
     * Told the new selection size after every row tap; may stay null.
     */
    OnSelectCountListener selectCountListener;
    /**
     * Entries are also in items; clear and removeItems drop them from both lists together.
     */
    List<BleItem> selectedItems = new ArrayList<>();
    List<BleItem> items = new ArrayList<>();
    private LayoutInflater inflater;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItemHolder((AddDeviceViewHolder) holder, position);
    }

    public interface OnSelectCountListener {
        void onSelectCountChanged(int count);
    }

    public void setItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void setSelectCountListener(OnSelectCountListener listener) {
        this.selectCountListener = listener;
    }

    /**
     * Returns the live list, not a copy, so callers see later selection changes.
     */
    public List<BleItem> getSelectedItems() {
        return selectedItems;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }


    public void clear() {
        items.clear();
        selectedItems.clear();
        notifyDataSetChanged();
    }

    public void addItem(BleItem item) {
        // Devices already in the current mesh, or every device when AppConfig.debugMode is set,
        // arrive unchecked. A null mesh name throws here.
        if (item.getMeshName().equals(AppConfig.meshName) || AppConfig.debugMode) {
            item.setIsCheck(false);
        }
        items.add(item);
        // Checked after the reset above, so a preselected device lands in selectedItems only if it
        // belongs to another mesh and AppConfig.debugMode is off.
        if (item.isCheck()) {
            selectedItems.add(item);
        }
        notifyDataSetChanged();
    }

    /**
     * Works on a copy of the argument, so the caller may pass getSelectedItems() itself: the
     * removals below never touch the copy. Each removal uses equals and drops one matching entry
     * from each list; items not present are ignored.
     */
    public void removeItems(List<BleItem> bleItems) {
        List<BleItem> list = new ArrayList<>();
        for (BleItem item : bleItems) {
            list.add(item);
        }
        LogUtil.log("AddDeviceAdapter " + "bleItems.size()" + list.size());
        for (int i = 0; i < list.size(); i++) {
            items.remove(list.get(i));
            selectedItems.remove(list.get(i));
            LogUtil.log("AddDeviceAdapter " + "bleItems.size()" + list.size());
        }
        notifyDataSetChanged();
    }


    public AddDeviceViewHolder createItemHolder(ViewGroup parent, int viewType) {
        inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.list_add_device, parent, false);
        AddDeviceViewHolder viewHolder = new AddDeviceViewHolder(view);
        return viewHolder;
    }

    public void bindItemHolder(AddDeviceViewHolder holder, final int position) {
        holder.nameView.setText(items.get(position).getBleName());
        holder.addrView.setText(items.get(position).getBleAddr());
        // A same-mesh device shows its checkbox and hides the reset button; a device from another
        // mesh is the reverse. Debug mode then forces the checkbox visible, so a foreign device
        // shows both.
        if (items.get(position).getMeshName().equals(AppConfig.meshName)) {
            holder.checkBox.setVisibility(View.VISIBLE);
            holder.resetButton.setVisibility(View.GONE);
        } else {
            holder.checkBox.setVisibility(View.GONE);
            holder.resetButton.setVisibility(View.VISIBLE);
        }
        if (AppConfig.debugMode) {
            holder.checkBox.setVisibility(View.VISIBLE);
        }
        // The checkbox state is restored from the item on each bind because holders are recycled.
        holder.checkBox.setChecked(items.get(position).isCheck());
        // The listener keeps the position this row had when it was bound.
        holder.resetButton.setOnClickListener(new ItemClickListener(this, position));
    }

    class AddDeviceViewHolder extends RecyclerView.ViewHolder {

        CheckBox checkBox;
        private TextView nameView;
        private TextView addrView;
        private Button resetButton;

        public AddDeviceViewHolder(View itemView) {
            super(itemView);
            com.zhy.autolayout.utils.AutoUtils.autoSize(itemView);
            nameView = (TextView) itemView.findViewById(R.id.tv_name);
            addrView = (TextView) itemView.findViewById(R.id.tv_addr);
            checkBox = (CheckBox) itemView.findViewById(R.id.ck_select);
            resetButton = (Button) itemView.findViewById(R.id.btn_reset);
            // Attached once per holder; the listener looks up the row's position when tapped.
            itemView.setOnClickListener(new SelectClickListener(this, AddDeviceAdapter.this));
        }

    }

    public interface OnItemClickListener {
        void onItemClick(View view, int pos, BleItem item);
    }

}
