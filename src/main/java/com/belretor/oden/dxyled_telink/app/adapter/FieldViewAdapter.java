/*
 * Shows FieldViewTab rows in a RecyclerView, each with a name, a background image and a selection
 * icon, and keeps the selected index in selectedPosition. tabs, selectedPosition and both
 * listeners are package-visible. That lets FieldClickListener and FieldLongClickListener, attached
 * anew on every bind, read them, call selectItem or resetTab and forward taps. The listeners are
 * set after construction through the two setters.
 */
package com.belretor.oden.dxyled_telink.app.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belretor.oden.dxyled_telink.model.sqltab.FieldViewTab;
import com.belretor.oden.leoled.R;

import java.util.List;

public class FieldViewAdapter extends RecyclerView.Adapter<FieldViewAdapter.FieldViewHolder>{
	
	private Context context;
	//未选中任何Tab
	public static int NO_SELECTION=-1;
	
	/**
	 * Holds NO_SELECTION (-1) until a selection is passed in or a tab is tapped; selectItem uses
	 * it to find the tab to clear.
	 */
	int selectedPosition = NO_SELECTION;

	OnFieldTabListener itemListener;

	OnFieldGroupListener groupListener;

	/**
	 * Held by reference, so resetTab's changes reach the caller's list too.
	 */
	List<FieldViewTab> tabs;

	public FieldViewAdapter(Context context, List<FieldViewTab> tabs, int selectedPosition) {
		this.context = context;
		this.tabs = tabs;
		// Any other value must be a valid index; that tab is marked selected so its first bind
		// shows the icon.
		if (selectedPosition != NO_SELECTION){
			this.selectedPosition = selectedPosition;
			this.tabs.get(selectedPosition).setIsSelect(true);
		}
	}

	public void setItemActionListener(OnFieldTabListener listener){
		itemListener = listener;
	}

	public void setGroupListener(OnFieldGroupListener listener){
		groupListener = listener;
	}

	@Override
	public int getItemCount() {
		return this.tabs.size();
	}

	@Override
	public FieldViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
		LayoutInflater inflater = LayoutInflater.from(viewGroup.getContext());
		View v = inflater.inflate(R.layout.list_field_view,viewGroup,false);
		return new FieldViewHolder(v);
	}

	@Override
	public void onBindViewHolder(final FieldViewHolder holder, final int position) {
		holder.nameText.setText(tabs.get(position).getName());
		holder.backgroundLayout.setBackgroundResource(tabs.get(position).getImg());

		// Set both ways because recycled rows keep the icon state of the item they showed last.
		if(tabs.get(position).isSelect()) {
			holder.selectIcon.setVisibility(View.VISIBLE);
		}else{
			holder.selectIcon.setVisibility(View.GONE);
		}

		holder.clickLayout.setOnClickListener(new FieldClickListener(this, position, holder));
		holder.clickLayout.setOnLongClickListener(new FieldLongClickListener(this, position));
	}


	class FieldViewHolder extends RecyclerView.ViewHolder{

		private TextView nameText;//项目名
		private RelativeLayout backgroundLayout;//背景色
		private RelativeLayout clickLayout;//可点击布局
		private ImageView selectIcon;//选中图标
		
		public FieldViewHolder(View itemView) {
			super(itemView);
			com.zhy.autolayout.utils.AutoUtils.autoSize(itemView);
			nameText = (TextView)itemView.findViewById(R.id.tv_name);
			backgroundLayout = (RelativeLayout)itemView.findViewById(R.id.rl_pic);
			clickLayout = (RelativeLayout)itemView.findViewById(R.id.rl_view);
			selectIcon = (ImageView)itemView.findViewById(R.id.img_select);
		}
	}
	
	/**
	 * Tab选中
	 */
	void selectItem(FieldViewHolder holder, int position) {
		// The tapped row's icon is shown directly and only the old row is rebound. For example,
		// with 2 selected, tapping 7 clears and rebinds tab 2, marks tab 7 and stores 7, while
		// tapping 2 again changes nothing else.
		holder.selectIcon.setVisibility(View.VISIBLE);
		tabs.get(position).setIsSelect(true);
		//清除其他tab的选中状态
		if (selectedPosition != NO_SELECTION && position != selectedPosition){
			tabs.get(selectedPosition).setIsSelect(false);
			notifyItemChanged(selectedPosition);
		}
		selectedPosition = position;
	}
	
	/**
	 * 用新建的未命名Tab替换添加按钮，添加按钮移到末尾
	 */
	final void resetTab(int position) {
		// Removes the add button, then appends an unnamed user tab and a new add button. With the
		// button last, say at 7 of 8 tabs, the new tab takes index 7 and the button index 8,
		// matching the two notify calls. save() is called on the new tab only.
		tabs.remove(position);
		FieldViewTab fv = new FieldViewTab(context.getString(R.string.unnamed), R.drawable.user_field_view,false);
		tabs.add(fv);
		fv.save();
		tabs.add(new FieldViewTab(context.getString(R.string.add), R.drawable.add_view_btn,true));
		notifyItemChanged(position);
		notifyItemInserted(position+1);
	}

	public interface OnFieldTabListener {

		void onTabLongClick(int position, List<FieldViewTab> fieldViewTabs, int selectedPosition);

		void onUserTabClick(int position, FieldViewTab userViewTab);

		void onSystemTabClick(int position, FieldViewTab systemViewTab);
	}

	public interface OnFieldGroupListener {
		void onAddClick(int position, List<FieldViewTab> fieldViewTabs, int selectedPosition);
	}
}
