/*
 * Draws the theme's list divider between rows of a vertical or horizontal linear RecyclerView.
 * getItemOffsets reserves room after each child equal to the divider's intrinsic height or width.
 * onDraw paints the divider into that room, spanning the parent's padded width or height.
 */
package com.belretor.oden.dxyled_telink.app.adapter;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;

public class DividerItemDecoration extends RecyclerView.ItemDecoration {

    /**
     * Looked up in the context's theme; getDrawable(0) reads the first and only attribute.
     */
    private static final int[] ATTRS = new int[]{android.R.attr.listDivider};
    private Drawable divider;
    private int orientation;

    /**
     * Default divider will be used
     */
    public DividerItemDecoration(Context context, int orientation) {
        final TypedArray styledAttributes = context.obtainStyledAttributes(ATTRS);
        divider = styledAttributes.getDrawable(0);
        // The TypedArray is handed back once the drawable has been read.
        styledAttributes.recycle();
        setOrientation(orientation);
    }

    // 0: horizontal, 1: vertical
    public void setOrientation(int orientation) {
        // Any value other than the two LinearLayoutManager constants throws, so orientation always
        // holds one of them.
        if (orientation != LinearLayoutManager.HORIZONTAL && orientation != LinearLayoutManager.VERTICAL) {
            throw new IllegalArgumentException("invalid orientation");
        }
        this.orientation = orientation;
    }


    @Override
    public void onDraw(Canvas c, RecyclerView recyclerView) {
        Log.v("recyclerview - itemdecoration", "onDraw()");
        // Vertical draws below each child; horizontal draws to the right of each child.
        if (orientation == LinearLayoutManager.VERTICAL) {
            drawVertical(c, recyclerView);
        } else {
            drawHorizontal(c, recyclerView);
        }
    }

    public void drawVertical(Canvas c, RecyclerView parent) {
        // The divider spans the padded width, from the left padding to the width minus the right
        // padding.
        final int left = parent.getPaddingLeft();
        final int right = parent.getWidth() - parent.getPaddingRight();

        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            // Starts just below the child's bottom margin: with a 2 px divider, a child bottom at
            // 100 and a margin of 4, it covers 104 to 106.
            final int top = child.getBottom() + params.bottomMargin;
            final int bottom = top + divider.getIntrinsicHeight();
            divider.setBounds(left, top, right, bottom);
            divider.draw(c);
        }
    }

    public void drawHorizontal(Canvas c, RecyclerView parent) {
        final int top = parent.getPaddingTop();
        final int bottom = parent.getHeight() - parent.getPaddingBottom();

        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            // Starts right of the child and its right margin and spans the padded height.
            final int left = child.getRight() + params.rightMargin;
            final int right = left + divider.getIntrinsicWidth();
            divider.setBounds(left, top, right, bottom);
            divider.draw(c);
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, int itemPosition, RecyclerView parent) {
        // Only the bottom (vertical) or right (horizontal) edge is padded, matching where the
        // divider is drawn; the last row gets the gap as well.
        if (orientation == LinearLayoutManager.VERTICAL) {
            outRect.set(0, 0, 0, divider.getIntrinsicHeight());
        } else {
            outRect.set(0, 0, divider.getIntrinsicWidth(), 0);
        }
    }
}
