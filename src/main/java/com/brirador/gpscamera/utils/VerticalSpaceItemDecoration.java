package com.brirador.gpscamera.utils;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Puts the given space between the rows of a list, none after the last.
 */
public class VerticalSpaceItemDecoration extends RecyclerView.ItemDecoration {

    private final int spacing;

    public VerticalSpaceItemDecoration(int spacing) {
        this.spacing = spacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (parent.getChildAdapterPosition(view) < state.getItemCount() - 1) {
            outRect.bottom = spacing;
        }
    }
}
