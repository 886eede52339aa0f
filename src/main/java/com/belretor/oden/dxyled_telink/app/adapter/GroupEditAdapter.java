/*
 * Lists group names in a RecyclerView, with a delete icon on each row shown only when the adapter
 * was built in edit mode. groupNames and deviceAddresses are parallel lists: entry i of one
 * belongs with entry i of the other, and removeGroup drops both together. Delete taps go through
 * GroupDeleteClickListener to the OnGroupDeleteListener, which receives the row index.
 */
package com.belretor.oden.dxyled_telink.app.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.belretor.oden.dxyled_telink.app.util.LogUtil;
import com.belretor.oden.leoled.R;

import java.util.ArrayList;

public class GroupEditAdapter extends RecyclerView.Adapter<GroupEditAdapter.GroupEditViewHolder>{

	private LayoutInflater inflater;

	private ArrayList<String> deviceAddresses;
	private ArrayList<String>  groupNames;
	private boolean editMode = false;

	OnGroupDeleteListener listener;


	public GroupEditAdapter(ArrayList<String> groupNames, ArrayList<String> deviceAddresses, boolean editMode) {
		this.deviceAddresses = new ArrayList<>();
		this.groupNames = new ArrayList<>();
		// The caller's lists are kept by reference, so removeGroup shrinks them for the caller as
		// well.
		this.deviceAddresses = deviceAddresses;
		this.groupNames = groupNames;
		this.editMode = editMode;
	}

	public void setListener(OnGroupDeleteListener listener){
		this.listener = listener;
	}

	@Override
	public int getItemCount() {
		// Row count comes from groupNames alone; deviceAddresses needs the same length for
		// removeGroup to stay in step.
		return this.groupNames.size();
	}

	/**
	 * 删除指定的条目
	 */
	public void removeGroup(int position){
		deviceAddresses.remove(position);
		groupNames.remove(position);
		// The whole list is rebound, which also gives every later row's delete listener its
		// shifted position.
		notifyDataSetChanged();
	}

	@Override
	public GroupEditViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
		inflater = LayoutInflater.from(viewGroup.getContext());
		View v = inflater.inflate(R.layout.list_group_edit,viewGroup,false);
		return new GroupEditViewHolder(v);
	}

	@Override
	public void onBindViewHolder(GroupEditViewHolder viewHolder, int position) {
		viewHolder.nameText.setText(groupNames.get(position));

		LogUtil.log("onBindViewHolder position: " + position);
		if(editMode){
			viewHolder.deleteIcon.setVisibility(View.VISIBLE);
		}else {
			viewHolder.deleteIcon.setVisibility(View.GONE);
		}

		viewHolder.deleteIcon.setOnClickListener(new GroupDeleteClickListener(this, position));
	}


	class GroupEditViewHolder extends RecyclerView.ViewHolder{
		private TextView nameText;
		private ImageView deleteIcon;

		public GroupEditViewHolder(View view){
			super(view);
			nameText = (TextView)view.findViewById(R.id.tv_name);
			deleteIcon = (ImageView) view.findViewById(R.id.img_delete);
		}
	}

	public interface OnGroupDeleteListener{
		void onDelete(int position);
	}
}
