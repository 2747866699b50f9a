/*
 * Draws group headers for a grouped list. getItemOffsets leaves a gap the height of a header above
 * each row that the GroupListener marks as first in its group. onDrawOver paints a header into
 * each such gap, plus a pinned header for the topmost visible row. One HeaderViewHolder, created
 * from the HeaderAdapter on first use, is rebound and measured again for every header, so only one
 * header view exists. Builder supplies the listener and the adapter; with no adapter, no gap is
 * left and nothing is drawn.
 */
package com.draledor.controls.recyclerView.group;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * Grouped list decoration: a header view (from a HeaderAdapter layout) is drawn above the first row
 * of each group, and the header of the topmost visible group stays pinned at the top, pushed up by
 * the next group's header.
 */
public class GroupItemDecoration extends RecyclerView.ItemDecoration {

    public interface GroupListener {
        String getGroupName(int position);

        boolean isFirstInGroup(int position);

        /** When false, no header is drawn or reserved at all. */
        default boolean isGroupEnabled() {
            return true;
        }
    }

    /** Looks up views of one inflated header. */
    public static class HeaderViewHolder {
        public final View itemView;
        private final SparseArray<View> views = new SparseArray<>();

        public HeaderViewHolder(View itemView) {
            this.itemView = itemView;
        }

        @SuppressWarnings("unchecked")
        public <V extends View> V getView(int id) {
            // Each id is cached after its first lookup. An id that is not found is stored as null,
            // so it is searched for again on the next call.
            View view = views.get(id);
            if (view == null) {
                view = itemView.findViewById(id);
                views.put(id, view);
            }
            // The cast is unchecked, so asking for the wrong view type fails at the caller with a
            // ClassCastException.
            return (V) view;
        }
    }

    /** Inflates the header layout and binds it for a position of list. */
    public abstract static class HeaderAdapter<T> {
        protected final Context context;
        protected final List<T> list;
        private final int layoutId;

        public HeaderAdapter(Context context, List<T> list, @LayoutRes int layoutId) {
            this.context = context;
            this.list = list;
            this.layoutId = layoutId;
        }

        public abstract void bindView(HeaderViewHolder holder, int position);

        HeaderViewHolder create(ViewGroup parent) {
            // Inflated with the parent for its layout params but not attached, because the header
            // is only ever drawn onto the canvas.
            return new HeaderViewHolder(LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false));
        }
    }

    public static class Builder {
        private final GroupItemDecoration decoration = new GroupItemDecoration();

        public Builder setGroupListener(GroupListener listener) {
            decoration.listener = listener;
            return this;
        }

        public Builder setHeaderAdapter(HeaderAdapter<?> adapter) {
            decoration.adapter = adapter;
            return this;
        }

        public GroupItemDecoration build() {
            return decoration;
        }
    }

    private GroupListener listener;
    private HeaderAdapter<?> adapter;
    private HeaderViewHolder holder;

    private GroupItemDecoration() {
    }

    private boolean isFirstInGroup(int position) {
        return position != RecyclerView.NO_POSITION && listener != null && listener.isGroupEnabled()
                && listener.isFirstInGroup(position);
    }

    /** The header bound for position, measured to the list's width and laid out at 0,0. */
    private View header(RecyclerView parent, int position) {
        // Created lazily, and this single holder serves every position.
        if (holder == null) {
            holder = adapter.create(parent);
        }
        // Rebinding on every call means the returned view shows only the latest position, so each
        // caller draws it before asking for another.
        adapter.bindView(holder, position);
        View view = holder.itemView;
        int width = parent.getWidth() - parent.getPaddingLeft() - parent.getPaddingRight();
        // The width is exactly the list's inner width, clamped at 0 before the list has a size.
        // The height is unspecified, so the header takes its natural height.
        view.measure(View.MeasureSpec.makeMeasureSpec(Math.max(width, 0), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        // Laid out at 0,0 because draw translates the canvas to the header's place.
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        return view;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
                               @NonNull RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        if (adapter != null && isFirstInGroup(position)) {
            // The gap above a group's first row equals the header's measured height; onDrawOver
            // paints the header into it.
            outRect.top = header(parent, position).getMeasuredHeight();
        }
    }

    @Override
    public void onDrawOver(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        // The listener is needed here too, since onDrawOver reads getGroupName directly.
        if (adapter == null || listener == null || !listener.isGroupEnabled() || parent.getChildCount() == 0) {
            return;
        }
        int left = parent.getPaddingLeft();
        // Headers in the list, above each group's first row.
        for (int i = 1; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            if (isFirstInGroup(position)) {
                View header = header(parent, position);
                // The header's bottom meets the row's top, filling the gap from getItemOffsets.
                // Child 0 is skipped in this loop because the pinned header below covers it.
                draw(c, header, left, child.getTop() - header.getMeasuredHeight());
            }
        }
        // The pinned header of the topmost group, pushed up when the next group's first row nears.
        View first = parent.getChildAt(0);
        int position = parent.getChildAdapterPosition(first);
        // If the top row's group has no name, no pinned header is drawn.
        if (position == RecyclerView.NO_POSITION || listener.getGroupName(position) == null) {
            return;
        }
        View header = header(parent, position);
        int height = header.getMeasuredHeight();
        int top = parent.getPaddingTop();
        if (parent.getChildCount() > 1) {
            View next = parent.getChildAt(1);
            int nextPosition = parent.getChildAdapterPosition(next);
            int nextHeaderTop = next.getTop() - height;
            // The pinned header is pushed up once the next group's header reaches it. For example,
            // with a header height of 40, top padding 0 and the next first row at 60:
            // nextHeaderTop is 20, which is less than 40, so the pinned header is drawn at -20 and
            // its bottom touches the next header.
            if (isFirstInGroup(nextPosition) && nextHeaderTop < top + height) {
                top = nextHeaderTop - height;
            }
        }
        draw(c, header, left, top);
    }

    private static void draw(Canvas c, View header, int left, int top) {
        // save and restore keep the translation from affecting later drawing on the canvas.
        c.save();
        c.translate(left, top);
        header.draw(c);
        c.restore();
    }
}
