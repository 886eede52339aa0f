// This project's small replacement for the outside helper library (com.common.lib), written
// from its callers: a RecyclerView adapter over a list of items that all use one row layout.
// Subclasses fill a row in bindItem(holder, item); setOnItemClickListener sets the row-click
// listener.
package com.common.lib.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public abstract class CommonAdapter<T> extends RecyclerView.Adapter<CommonViewHolder> {
    protected final Context context;
    protected final int layoutId;
    protected final List<T> items;
    private OnItemClickListener<T> itemClickListener;

    public CommonAdapter(Context context, int layoutId, List<T> items) {
        this.context = context;
        this.layoutId = layoutId;
        this.items = items;
    }

    /** Fills one row with its item. */
    public abstract void bindItem(CommonViewHolder holder, T item);

    /** Sets the listener told of each row tap. */
    public void setOnItemClickListener(OnItemClickListener<T> listener) {
        this.itemClickListener = listener;
    }

    @Override
    public CommonViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(layoutId, parent, false);
        final CommonViewHolder holder = new CommonViewHolder(itemView);
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = holder.getAdapterPosition();
                if (itemClickListener != null && position != RecyclerView.NO_POSITION) {
                    itemClickListener.onItemClick(holder, items.get(position), position);
                }
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(CommonViewHolder holder, int position) {
        bindItem(holder, items.get(position));
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }
}
