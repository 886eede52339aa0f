/*
 * Lists UserViewTab scenes in a RecyclerView, each row with a name, a check box and a settings
 * area. Every bind sets the box from the item and attaches two listeners, both of which report
 * through OnSceneCombListener when one is set. SceneCheckClickListener copies the box state back
 * into the item and reports it, and SceneSettingClickListener reports a settings tap. items is
 * package-visible so those listeners can reach it.
 */
package com.belretor.oden.dxyled_telink.app.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belretor.oden.dxyled_telink.model.sqltab.UserViewTab;
import com.belretor.oden.leoled.R;

import java.util.List;

public class SceneCombAdapter extends RecyclerView.Adapter<SceneCombAdapter.SceneCombViewHolder>{

	List<UserViewTab> items;

	OnSceneCombListener listener;

	public SceneCombAdapter(List<UserViewTab> items) {
		this.items = items;
	}

	public void setListener(OnSceneCombListener listener){
		this.listener = listener;
	}

	@Override
	public int getItemCount() {
		return this.items.size();
	}

	@Override
	public SceneCombViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
		LayoutInflater inflater = LayoutInflater.from(viewGroup.getContext());
		View v = inflater.inflate(R.layout.list_scene_comb,viewGroup,false);
		return new SceneCombViewHolder(v);
	}

	@Override
	public void onBindViewHolder(final SceneCombViewHolder viewHolder, final int position) {
		viewHolder.nameText.setText(items.get(position).getBleName());
		// Set on every bind because a recycled row's box keeps the state of the item it showed
		// last.
		viewHolder.checkBox.setChecked(items.get(position).isChecked());

		viewHolder.settingLayout.setOnClickListener(new SceneSettingClickListener(this, position));
		viewHolder.checkBox.setOnClickListener(new SceneCheckClickListener(this, position, viewHolder));
	}

	class SceneCombViewHolder extends RecyclerView.ViewHolder{
		/**
		 * Left package-visible so SceneCheckClickListener can read the box state.
		 */
		CheckBox checkBox;
		private TextView nameText;
		private RelativeLayout settingLayout;

		public SceneCombViewHolder(View v) {
			super(v);
			com.zhy.autolayout.utils.AutoUtils.autoSize(v);
			checkBox = (CheckBox)v.findViewById(R.id.ck_select);
			nameText = (TextView)v.findViewById(R.id.tv_name);
			settingLayout = (RelativeLayout)v.findViewById(R.id.rl_setting);
		}
	}

	public interface OnSceneCombListener{
		void onCheckChanged(UserViewTab item, boolean isCheck);

		void onSettingClick(UserViewTab item, int position);
	}
}
