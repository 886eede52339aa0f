// This project's small replacement for the outside helper library (com.common.lib), written
// from its callers: the row-click listener of the adapter CommonAdapter.
package com.common.lib.ui.adapter;

public interface OnItemClickListener<T> {
    void onItemClick(CommonViewHolder holder, T item, int position);
}
