/*
 * Backs a grid of Bluetooth LED devices and groups (folders), with one extra add cell at the end
 * outside edit mode. Found devices enter through addItem, which skips repeated addresses, and
 * existing groups enter through addGroupItem. Grouping runs in steps: startEditing marks the
 * pending cell, beginGrouping marks the target cell, and createGroup merges the pending device
 * into the target. createGroup turns a plain target into a new folder first, reports the change
 * through OnGroupCommandListener and removes the pending cell. getView reads these flags and
 * indexes to hide the pending cell and enlarge the target.
 */
package com.belretor.oden.dxyled_telink.app.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.belretor.oden.dxyled_telink.app.util.BleUtils;
import com.belretor.oden.dxyled_telink.app.util.LogUtil;
import com.belretor.oden.dxyled_telink.app.util.ToastUtil;
import com.belretor.oden.dxyled_telink.core.AppConfig;
import com.belretor.oden.dxyled_telink.core.GroupSqlSync;
import com.belretor.oden.dxyled_telink.model.BleItem;
import com.belretor.oden.dxyled_telink.model.BlesItem;
import com.belretor.oden.dxyled_telink.model.sqltab.BleGroupTab;
import com.belretor.oden.leoled.R;

import java.util.ArrayList;

public class GroupGridAdapter extends BaseAdapter {
	private GroupSqlSync bleController = new GroupSqlSync();
	private boolean flag = false;
	/**
	 * Index of the target cell for grouping; it is -1 until beginGrouping sets it.
	 */
	private int selectedIndex = -1;
	private boolean selectionActive = false; // 长按编组标志
	private boolean editMode = false;
	/**
	 * Index of the cell being merged, set by startEditing; createGroup reads it and then removes
	 * the item there.
	 */
	private int pendingIndex = -1;
	private Activity activity;
	private LayoutInflater inflater;

	/**
	 * addItem checks this list to skip devices already shown; clear empties it.
	 */
	public ArrayList<String> bleAddresses; // 已添加设备的地址
	public ArrayList<BlesItem> bleItems; // 列表信息
	public OnGroupCommandListener commandListener;
	/**
	 * areAllItemsEnabled and isEnabled return this same value for every cell.
	 */
	private boolean enabled = true; // 使能

	public GroupGridAdapter(Activity activity) {
		this.activity = activity;
		bleItems = new ArrayList<>();
		bleAddresses = new ArrayList<>();
		inflater = this.activity.getLayoutInflater();
	}

	// 在搜索的设备没有被添加过的情况下，将设备地址和信息保存在列表中
	public boolean addItem(BleItem bleItem) {
		boolean isAdd;
		// Returns true only for a new address; a repeat leaves both lists unchanged.
		String addr = bleItem.getBleAddr();
		if (!bleAddresses.contains(addr)) {
			isAdd = true;
			bleAddresses.add(addr);
			bleItems.add(new BlesItem(bleItem));
		} else {
			isAdd = false;
		}

		return isAdd;
	}

	/**
	 * 添加初始时的分组
	 */
	public void addGroupItem(ArrayList<String> blesAddr, ArrayList<String> blesName,
			String meshName, int groupIndex, String groupName) {

		// Group items bypass bleAddresses, so the two lists need not match in length or order.
		bleItems.add(new BlesItem(blesAddr, blesName, meshName, groupIndex, groupName));

	}

	/**
	 * 清空列表
	 */
	public void clear() {
		int size = bleItems.size();
		// Both lists are emptied from the end backwards, and the grid is redrawn once after both
		// are empty.
		for (int i = size - 1; i >= 0; i--) {
			bleItems.remove(i);
		}

		int addrSize = bleAddresses.size();
		for (int i = addrSize - 1; i >= 0; i--) {
			bleAddresses.remove(i);
		}

		notifyDataSetChanged();
	}

	public void setCommandListener(OnGroupCommandListener listener){
		commandListener = listener;
	}

	@Override
	public int getCount() {
		// Outside edit mode one extra cell is counted for the add button, drawn at position
		// bleItems.size(). For example, 3 items give 4 cells, or 3 in edit mode.
		return editMode ? bleItems.size() : bleItems.size() + 1;
	}

	@Override
	public Object getItem(int position) {
		// The add cell's position is past the end of bleItems, so this must not be called for it.
		return bleItems.get(position);
	}

	@Override
	public long getItemId(int id) {
		return id;
	}

	@Override
	public boolean areAllItemsEnabled() {
		return enabled;
	}

	@Override
	public boolean isEnabled(int position) {
		return enabled;
	}

	// 选取编组图标
	public void beginGrouping(int index) {
		// Only marks the target; createGroup still needs pendingIndex from startEditing.
		selectedIndex = index;
		selectionActive = true; // 确定选中图片启动编组
		notifyDataSetChanged();
	}

	public void endGrouping() {
		selectionActive = false;
		notifyDataSetChanged();
	}

	public boolean isFolderAt(int index) {

		return bleItems.get(index).isFolder();
	}

	// 编组方法
	public void createGroup() {
		boolean isAdd = true;

		// Only the first address and name plus the mesh name of the pending item are used, so the
		// pending cell is merged as a single device.
		final String bleAddr = bleItems.get(pendingIndex).getBleAddr().get(0);
		final String bleName = bleItems.get(pendingIndex).getBleName().get(0);
		final String meshName = bleItems.get(pendingIndex).getBleMeshName();

		// A plain target is first turned into a new folder holding itself, while an existing
		// folder goes straight to adding the member. isAdd then picks which listener call reports
		// the change.
		if (!isFolderAt(selectedIndex)) {
			isAdd = false;

			// 获取分组编号
			final int newGroupNumber = GroupSqlSync.findFreeFolderIndex();

			// The test is size() > 8, so 9 rows from BleGroupTab.getAll() refuse creation while 8
			// let it go on. A refusal leaves the pending cell in place and ends grouping and
			// editing.
			if (BleGroupTab.getAll().size() > 8){
				ToastUtil.showToast(activity, activity.getString(R.string.group_num_limit));
				LogUtil.log("分组已达上限，创建失败！ BleGroupTab.getAll().size() : " + BleGroupTab.getAll().size());
				selectionActive = false;
				editMode = false;
				notifyDataSetChanged();
				return;
			}

			// The target becomes a folder named groupLabel followed by the number, so number 3
			// gives groupLabel + "3", and it loses both in-group marks.
			bleItems.get(selectedIndex).setGroupName(AppConfig.groupLabel + newGroupNumber);
			bleItems.get(selectedIndex).setGroupIndex(newGroupNumber);
			bleItems.get(selectedIndex).setFolder(true);
			bleItems.get(selectedIndex).setIsInGroup(false);
			bleItems.get(selectedIndex).setIsInGroupTwice(false);

			// The raw address is read before it is replaced by the formatted one, and this raw
			// form is what onGroupCreated receives.
			final String targetAddr = bleItems.get(selectedIndex).getBleAddr().get(0);
			// The folder holds its members formatted, as addBleDev below adds the dragged one.
			bleItems.get(selectedIndex).getBleAddr().set(0, BleUtils.formatMacAddress(targetAddr));
			final String targetName = bleItems.get(selectedIndex).getBleName().get(0);
			final String targetGroupName = bleItems.get(selectedIndex).getGroupName();
			// newGroupNumber is passed both cast to a byte and as the plain int.
			commandListener.onGroupCreated(meshName, bleAddr, bleName, targetAddr, targetName,
					(byte) newGroupNumber, targetGroupName, newGroupNumber);
		}
		// Read after the branch, so a new folder's fresh index and name are used here.
		final int groupIndex = bleItems.get(selectedIndex).getGroupIndex();
		final String groupName = bleItems.get(selectedIndex).getGroupName();
		// Compared in formatted form because the folder stores formatted addresses; true means the
		// device is already a member.
		final boolean isInGroupTwice = bleItems.get(selectedIndex).getBleAddr()
                .contains(BleUtils.formatMacAddress(bleAddr));

		// Only an existing folder triggers onGroupUpdated; a new folder was already reported by
		// onGroupCreated, which carried the pending device's address.
		if (isAdd) {
			commandListener.onGroupUpdated(meshName, bleAddr, bleName, (byte) groupIndex,
					groupName, isInGroupTwice);
		}


		// 设备地址不在所选条目中时才添加为成员
		if (!bleItems.get(selectedIndex).getBleAddr().contains(BleUtils.formatMacAddress(bleAddr))){
			bleItems.get(selectedIndex).addBleDev(BleUtils.formatMacAddress(bleAddr), bleName);
		}else {
			Log.d("oden", "[isAdd]:" + bleName + "添加失败：已存在");
		}

		//删除选中编组设备图标
		bleItems.remove(pendingIndex);
		selectionActive = false;
		editMode = false;
		// editMode is cleared here so getCount counts the add cell again at once; the posted task
		// ends editing and redraws on the UI thread.
		activity.runOnUiThread(new GroupRefreshTask(this));

		LogUtil.log("ADD SUCCESS!");
	}

	// 长按后开启编辑状态
	public void startEditing(int target) {
		// Edit mode drops the add cell from getCount and blanks the cell at target in getView.
		editMode = true;
		pendingIndex = target;
	}

	public ArrayList<BlesItem> getItems(){
		return bleItems;
	}

	// 结束编辑状态
	public void stopEditing() {
		editMode = false;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// The passed convertView is replaced by a fresh inflation each call, so no earlier row's
		// colours, visibility or scale carry over.
		GridViewHolder gHolder = new GridViewHolder();
		convertView = LayoutInflater.from(activity).inflate(R.layout.mygride, parent, false);
		// 列表信息
		gHolder.label = (TextView) convertView.findViewById(R.id.introduce);
		gHolder.icon = (ImageView) convertView.findViewById(R.id.img);
		gHolder.background = (ImageView) convertView.findViewById(R.id.img_bkg);

		// The cell just past the last item is the add button; in edit mode getCount never reaches
		// it.
		if (position == bleItems.size()) {
			// 最后一项为添加按钮
			gHolder.icon.setImageResource(R.drawable.add_led);
			gHolder.background.setImageResource(R.drawable.shape_normal);
			gHolder.label.setText(R.string.add);
			gHolder.label.setTextColor(Color.WHITE);

		} else {
			gHolder.label.setText(bleItems.get(position).getGroupName());
			if (bleItems != null) {
				if (bleItems.get(position).isFolder()){
					gHolder.icon.setImageResource(R.drawable.group_led);
					gHolder.background.setImageResource(R.drawable.shape_file);
					gHolder.label.setTextColor(Color.WHITE);
					gHolder.label.setTextSize(14);
					gHolder.label.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
				}else {
					gHolder.icon.setImageResource(R.drawable.normal_led);
					gHolder.label.setTextColor(Color.parseColor("#F5E179"));
					gHolder.label.setTextSize(14);
				}
				// Later checks override earlier text colours: an in-group item shows white, and an
				// item marked twice shows green and bold whatever came before.
				if (bleItems.get(position).isInGroup()){
					gHolder.label.setTextColor(Color.WHITE);
				}
				if (bleItems.get(position).isInGroupTwice()){
					gHolder.label.setTextColor(Color.parseColor("#318B53"));
					gHolder.label.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
					gHolder.label.setTextSize(15);
				}
			}
			// 编辑中的条目隐藏图标，选中的目标条目背景加深并放大
			if (editMode == true && position == pendingIndex) {
				gHolder.label.setText("");
				gHolder.icon.setVisibility(View.INVISIBLE);
				gHolder.background.setVisibility(View.INVISIBLE);
				gHolder.label.setSelected(true);
				gHolder.label.setEnabled(true);
			} else if (position == selectedIndex && position != pendingIndex
					&& selectionActive) {
				gHolder.background.setColorFilter(Color.parseColor("#1F222A"));
				gHolder.background.setScaleX(1.2f);
				gHolder.background.setScaleY(1.2f);
			}
		}
		return convertView;
	}

	class GridViewHolder {
		TextView label;
		ImageView icon;
		ImageView background;
	}

	public interface OnGroupCommandListener {
		//新建分组指令
		void onGroupCreated(String meshName, String draggedAddr, String draggedName, String targetAddr,
							String targetName, byte groupIndex, String groupName, int newGroupNumber);
		//给分组中添加成员的指令
		void onGroupUpdated(String meshName, String bleAddr, String bleName, byte groupIndex, String groupName, boolean isInGroupTwice);
	}
}
