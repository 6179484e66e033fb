/*
 * Gives every item the same inset on the left, right and bottom, and adds a top inset only at
 * adapter position 0. Each row has spacing below it and no top inset, so the gap between two rows
 * equals spacing and is not doubled.
 */
package com.landevan.duihuaedit.novel.adapter;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class SpaceItemDecoration extends RecyclerView.ItemDecoration {

    int spacing;

    public SpaceItemDecoration(int spacing) {
        this.spacing = spacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);

        outRect.left = spacing;
        outRect.right = spacing;
        outRect.bottom = spacing;
        if (parent.getChildAdapterPosition(view) == 0) {
            //仅需顶部留出空间即可
            outRect.top = spacing;
        }
    }
}
