/*
 * Shows a fixed settings menu in a RecyclerView from two parallel arrays, titles and iconIds,
 * where index i gives one row's text and icon. Each holder attaches one SettingItemClickListener
 * when it is created. That listener looks up the row's current position and title at tap time and
 * reports them through OnSettingItemClickListener.
 */
package com.belretor.oden.dxyled_telink.app.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.belretor.oden.dxyled_telink.app.application.MyApplication;
import com.belretor.oden.dxyled_telink.core.AppConfig;
import com.belretor.oden.dxyled_telink.core.PrefsReader;
import com.belretor.oden.leoled.R;

public class SettingAdapter extends RecyclerView.Adapter<SettingAdapter.SettingViewHolder>{
	
	int[] iconIds;
	private LayoutInflater inflater;

	OnSettingItemClickListener listener;
	
	/**
	 * Also read by SettingItemClickListener to pass the tapped row's title.
	 */
	String[] titles;
	private PrefsReader core = new PrefsReader(MyApplication.appContext);

	
	@Override
	public int getItemCount() {
		// Row count follows titles, so iconIds must be at least as long or binding throws.
		return this.titles.length;
	}
	
	public SettingAdapter(int[] iconIds, String[] titles) {
		this.iconIds = iconIds;
		this.titles = titles;
	}

	public void setListener(OnSettingItemClickListener listener){
		this.listener = listener;
	}



	@Override
	public SettingViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
		inflater = LayoutInflater.from(viewGroup.getContext());
		View v = inflater.inflate(R.layout.list_setting,viewGroup,false);
		return new SettingViewHolder(v);
	}

	@Override
	public void onBindViewHolder(SettingViewHolder viewHolder, int position) {
		viewHolder.titleText.setText(this.titles[position]);
		viewHolder.iconView.setImageResource(this.iconIds[position]);
		// Only row 2 gets a subtitle, taken from AppConfig.appVersion.
		if (position ==2){
			viewHolder.subtitleText.setText(AppConfig.appVersion);
		}
	}

	class SettingViewHolder extends RecyclerView.ViewHolder{

		private TextView titleText;

		private ImageView iconView;
		
		private TextView subtitleText;
		
		private ImageView subtitleIcon;
		
		public SettingViewHolder(View itemView) {
			super(itemView);
			com.zhy.autolayout.utils.AutoUtils.autoSize(itemView);
			titleText = (TextView)itemView.findViewById(R.id.ItemTitle);
			iconView = (ImageView)itemView.findViewById(R.id.ItemImage);
			subtitleText = (TextView)itemView.findViewById(R.id.ItemTitle2);
			subtitleIcon = (ImageView)itemView.findViewById(R.id.ItemImage2);
			// Attached once per holder rather than on each bind, which is why the listener reads
			// the position at tap time instead of capturing it.
			itemView.setOnClickListener(new SettingItemClickListener(this, SettingAdapter.this));
		}
		
	}

	public interface OnSettingItemClickListener{
		void onItemClick(View view, int position, String title);
	}
}
