/*
 * Shows each icon in AppConfig.iconIds as a row background, marking the position passed to the
 * constructor with a select image. Taps go through PicClickListener to OnPicSelectListener with
 * the position and the icon's resource id. The adapter itself does not move the mark.
 */
package com.belretor.oden.dxyled_telink.app.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.belretor.oden.dxyled_telink.core.AppConfig;
import com.belretor.oden.leoled.R;

public class PicAdapter extends RecyclerView.Adapter {

    /**
     * Shares the array held by AppConfig.iconIds; the item count is its length.
     */
    int[] picIds = AppConfig.iconIds;
    OnPicSelectListener listener;
    private LayoutInflater inflater;
    /**
     * Position shown as selected; a value outside the array marks no row.
     */
    private int selectedPos = 0;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItemHolder((PicViewHolder) holder, position);
    }

    public PicAdapter(int pos) {
        selectedPos = pos;
    }


    public void setOnPicSelectListener(OnPicSelectListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return picIds.length;
    }

    public PicViewHolder createItemHolder(ViewGroup parent, int viewType) {
        inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.list_pic, parent, false);
        PicViewHolder viewHolder = new PicViewHolder(view);
        return viewHolder;
    }

    public void bindItemHolder(PicViewHolder holder, final int position) {
        // The select image is set both ways on each bind because holders are recycled.
        holder.picLayout.setBackgroundResource(picIds[position]);
        if (position == selectedPos) {
            holder.selectImage.setVisibility(View.VISIBLE);
        } else {
            holder.selectImage.setVisibility(View.GONE);
        }
        // The listener keeps the position from bind time.
        holder.picLayout.setOnClickListener(new PicClickListener(this, position));
    }

    class PicViewHolder extends RecyclerView.ViewHolder {

        private RelativeLayout picLayout;
        private ImageView selectImage;

        public PicViewHolder(View itemView) {
            super(itemView);
            picLayout = (RelativeLayout) itemView.findViewById(R.id.rl_pic);
            selectImage = (ImageView) itemView.findViewById(R.id.img_select);
        }
    }

    public interface OnPicSelectListener {
        void onPicSelected(int pos, int id);
    }


}
