/*
 * Turns builder settings into per-item offsets for a linear list. build() copies the Builder's
 * fields into final fields, and getItemOffsets puts a gap before each item: on top for vertical
 * lists, on the left for horizontal ones. A fresh Builder means a vertical list with a gap of 0,
 * no left inset, no gap before the first item and gaps between items.
 */
package com.solbevex.member.bull.android_bull_member.views;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Gaps between the items of a vertical or horizontal list: {@code space} between items (unless
 * hasSpace is false), before the first item when hasHead is set, and a left inset of {@code left}.
 */
public class LinearSpaceItemDecoration extends RecyclerView.ItemDecoration {
    private final boolean vertical;
    private final int space;
    private final int left;
    private final boolean hasHead;
    private final boolean hasSpace;

    /**
     * The fields are primitives copied here, so changing the Builder after build() does not affect
     * this decoration.
     */
    private LinearSpaceItemDecoration(Builder builder) {
        vertical = builder.vertical;
        space = builder.space;
        left = builder.left;
        hasHead = builder.hasHead;
        hasSpace = builder.hasSpace;
    }

    public static Builder builder() {
        return new Builder();
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        if (position < 0) return;
        // Item 0 gets the gap only with hasHead, and later items only with hasSpace. With space 16
        // and the defaults, item 0 gets 0 and every later item gets 16.
        int before = position == 0 ? (hasHead ? space : 0) : (hasSpace ? space : 0);
        if (vertical) {
            outRect.top = before;
            outRect.left = left;
        } else {
            // In a horizontal list the left inset goes only to item 0, which shifts the whole row
            // once; in a vertical list every item is indented.
            outRect.left = before + (position == 0 ? left : 0);
        }
    }

    public static class Builder {
        private boolean vertical = true;
        private int space;
        private int left;
        private boolean hasHead;
        private boolean hasSpace = true;

        public Builder vertical() {
            vertical = true;
            return this;
        }

        public Builder horizontal() {
            vertical = false;
            return this;
        }

        public Builder space(int px) {
            space = px;
            return this;
        }

        public Builder hasLeft(int px) {
            left = px;
            return this;
        }

        public Builder hasHead(boolean hasHead) {
            this.hasHead = hasHead;
            return this;
        }

        public Builder hasSpace(boolean hasSpace) {
            this.hasSpace = hasSpace;
            return this;
        }

        public LinearSpaceItemDecoration build() {
            return new LinearSpaceItemDecoration(this);
        }
    }
}
