package com.draledor.controls.recyclerView;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.ColorRes;
import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.draledor.common.tools.ResourceUtils;
import com.wq.controls.R;

/**
 * Divider lines between a list's rows: a drawable, or a colour of a given size, inset from the
 * row's start and end. The first and the last divider can be switched off.
 */
public class SpaceItemDecoration extends RecyclerView.ItemDecoration {

    /** LINE draws the divider in the gap; SPACE leaves the gap empty. */
    public enum DrawType {
        LINE, SPACE
    }

    /** HORIZONTAL puts the gaps between columns, any other value between rows. */
    protected int orientation = RecyclerView.VERTICAL;
    protected int dividerSize;
    protected Drawable divider;
    protected int leftInset;
    protected int rightInset;
    protected boolean disableFirstDivider;
    protected boolean disableLastDivider;
    protected DrawType drawType = DrawType.LINE;
    /** Also leaves the gap before the first row. */
    protected boolean includeEdge;

    /** A 1px line in the divider colour across the whole row. */
    public SpaceItemDecoration() {
        this(0);
    }

    /** A 1px line in the divider colour, inset by the same amount on both sides. */
    public SpaceItemDecoration(int inset) {
        this(inset, inset);
    }

    public SpaceItemDecoration(int leftInset, int rightInset) {
        this(1, 1, R.color.hs_divider);
        this.leftInset = leftInset;
        this.rightInset = rightInset;
    }

    public SpaceItemDecoration(int orientation, int dividerSize, @ColorRes int dividerColor) {
        this.orientation = orientation;
        this.dividerSize = dividerSize;
        this.divider = new ColorDrawable(ResourceUtils.getColor(dividerColor));
    }

    /** The drawable's own height (or width) is the divider size. */
    public SpaceItemDecoration(Context context, int orientation, int drawableId) {
        this.orientation = orientation;
        this.divider = ContextCompat.getDrawable(context, drawableId);
        if (divider != null) {
            dividerSize = orientation == RecyclerView.HORIZONTAL ? divider.getIntrinsicWidth() : divider.getIntrinsicHeight();
        }
    }

    private boolean hasDividerAfter(int position, int itemCount) {
        if (position == RecyclerView.NO_POSITION) {
            return false;
        }
        if (disableFirstDivider && position == 0) {
            return false;
        }
        return !(disableLastDivider && position == itemCount - 1);
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
                               @NonNull RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        int after = hasDividerAfter(position, state.getItemCount()) ? dividerSize : 0;
        int before = includeEdge && position == 0 ? dividerSize : 0;
        if (orientation == RecyclerView.HORIZONTAL) {
            outRect.set(before, 0, after, 0);
        } else {
            outRect.set(0, before, 0, after);
        }
    }

    @Override
    public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        if (drawType != DrawType.LINE || divider == null || dividerSize <= 0) {
            return;
        }
        int itemCount = state.getItemCount();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (!hasDividerAfter(parent.getChildAdapterPosition(child), itemCount)) {
                continue;
            }
            if (orientation == RecyclerView.HORIZONTAL) {
                int left = child.getRight();
                divider.setBounds(left, child.getTop() + leftInset, left + dividerSize, child.getBottom() - rightInset);
            } else {
                int top = child.getBottom();
                divider.setBounds(child.getLeft() + leftInset, top, child.getRight() - rightInset, top + dividerSize);
            }
            divider.draw(c);
        }
    }

    /** Leaves an empty gap of the given size after each row. */
    public static class Builder2 {
        private int space;
        private int orientation = RecyclerView.VERTICAL;
        private boolean includeEdge;
        private boolean enabled = true;
        private boolean showDivider;

        public Builder2 setSpace(int space) {
            this.space = space;
            return this;
        }

        /** Also a gap before the first row. */
        public Builder2 setIncludeEdge(boolean includeEdge) {
            this.includeEdge = includeEdge;
            return this;
        }

        /** true draws a divider line in each gap instead of leaving it empty. */
        public Builder2 setShowDivider(boolean showDivider) {
            this.showDivider = showDivider;
            return this;
        }

        /** false leaves no gaps at all. */
        public Builder2 setEnabled(boolean enabled) {
            this.enabled = enabled;
            return this;
        }

        /** true (the default) puts the gaps between rows, false between columns. */
        public Builder2 vertical(boolean vertical) {
            this.orientation = vertical ? RecyclerView.VERTICAL : RecyclerView.HORIZONTAL;
            return this;
        }

        public SpaceItemDecoration build() {
            SpaceItemDecoration decoration = new SpaceItemDecoration(orientation, enabled ? space : 0, R.color.hs_divider);
            decoration.drawType = showDivider ? DrawType.LINE : DrawType.SPACE;
            decoration.includeEdge = includeEdge;
            return decoration;
        }
    }

    /** An empty gap of the given size after each row, the first and the last gap each on or off. */
    public static class Builder {
        private int spacing;
        private boolean drawFirst = true;
        private boolean drawLast = true;

        public Builder setSpacing(int spacing) {
            this.spacing = spacing;
            return this;
        }

        public Builder setDrawFirst(boolean drawFirst) {
            this.drawFirst = drawFirst;
            return this;
        }

        public Builder setDrawLast(boolean drawLast) {
            this.drawLast = drawLast;
            return this;
        }

        public SpaceItemDecoration build() {
            SpaceItemDecoration decoration = new Builder2().setSpace(spacing).build();
            decoration.disableFirstDivider = !drawFirst;
            decoration.disableLastDivider = !drawLast;
            return decoration;
        }
    }
}
