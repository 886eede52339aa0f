// This project's small replacement for the outside helper library, obfuscated copy (com.a.a),
// written from its callers: the row view holder of the adapter com.a.a.b.a.a.a. b(int) finds a
// view of the row by id (kept after the first look-up), a(int, String) sets a TextView's text,
// b(int, boolean) checks or unchecks a checkable view (CheckBox).
package com.a.a.b.a.a;

import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;
import android.widget.Checkable;
import android.widget.TextView;

public class f extends RecyclerView.ViewHolder {
    private final SparseArray<View> views = new SparseArray<>();

    public f(View itemView) {
        super(itemView);
    }

    public View b(int viewId) {
        View view = views.get(viewId);
        if (view == null) {
            view = itemView.findViewById(viewId);
            views.put(viewId, view);
        }
        return view;
    }

    public f a(int viewId, String text) {
        ((TextView) b(viewId)).setText(text);
        return this;
    }

    public f b(int viewId, boolean checked) {
        ((Checkable) b(viewId)).setChecked(checked);
        return this;
    }
}
