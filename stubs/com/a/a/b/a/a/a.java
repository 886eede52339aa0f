// This project's small replacement for the outside helper library, obfuscated copy (com.a.a),
// written from its callers: a RecyclerView adapter over a list of items that all use one row
// layout. Subclasses fill a row in a(f holder, T item); a(d) sets the row-click listener.
package com.a.a.b.a.a;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public abstract class a<T> extends RecyclerView.Adapter<f> {
    protected final Context context;
    protected final int layoutId;
    protected final List<T> items;
    private d<T> itemClickListener;

    public a(Context context, int layoutId, List<T> items) {
        this.context = context;
        this.layoutId = layoutId;
        this.items = items;
    }

    /** Fills one row with its item. */
    public abstract void a(f holder, T item);

    /** Sets the listener told of each row tap. */
    public void a(d<T> listener) {
        this.itemClickListener = listener;
    }

    @Override
    public f onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(layoutId, parent, false);
        final f holder = new f(itemView);
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = holder.getAdapterPosition();
                if (itemClickListener != null && position != RecyclerView.NO_POSITION) {
                    itemClickListener.a(holder, items.get(position), position);
                }
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(f holder, int position) {
        a(holder, items.get(position));
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }
}
