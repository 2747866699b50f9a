/*
 * Shows a list of items followed by one extra "add" cell at the end. Item positions use view type
 * 0 with a DragViewHolder, and subclasses fill each one through bindItem. The last position uses
 * type 1 with an AddVHolder, and clicking it calls the AddListener. setData replaces the held
 * items and refreshes everything. A DragViewHolder that gets a touch-down starts a drag on the
 * SwipeMenuRecyclerView handed to the constructor.
 */
package com.dordevo.stock.watchlist.group;

import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.MethodInfo;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.dordevo.stock.watchlist.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

import adapter.ItemViewHolder;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.jetbrains.annotations.NotNull;

/**
 * 支持拖拽和点击添加的adapter
 */
@Instrumented
public abstract class RecyclerStrongTouchDragAdapter<UserGroupBean> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    AddListener listener;

    public RecyclerStrongTouchDragAdapter(SwipeMenuRecyclerView recyclerView, AddListener listener) {
        this.recyclerView = recyclerView;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        // One slot is added for the add cell. With three items the count is 4: positions 0–2 are
        // items and position 3 is the add cell.
        return items == null ? 1 : items.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // A position equal to items.size() is the add cell. With 3 items, position 3 gives type 1.
        return position < items.size() ? 0 : 1;
    }

    @Override
    public void onBindViewHolder(@NotNull RecyclerView.ViewHolder holder, int position) {
        // Any holder that is not a DragViewHolder is the add cell, so it gets no item binding,
        // only the click handler.
        if (holder instanceof DragViewHolder) {
            DragViewHolder vh = (DragViewHolder) holder;
            ((DragViewHolder) holder).contentView.setPosition(position);
            bindItem(vh, items.get(position), vh.contentView);
        } else {
            ((AddVHolder) holder).itemView.setOnClickListener(this::onAddClicked);
        }
    }

    protected abstract void bindItem(DragViewHolder vh, UserGroupBean itemBinding, ItemViewHolder viewHolder);

    @NotNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NotNull ViewGroup parent, int viewType) {
        // Type 0 builds a draggable item row; any other type builds the add cell.
        if (viewType == 0) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            // A non-null inflater goes through XMLParseInstrumentation.inflate. attachToRoot is
            // false because RecyclerView attaches the view itself.
            View itemView = !Objects.nonNull(inflater) ? inflater.inflate(R.layout.item_optional_edit1, parent, false)
                    : XMLParseInstrumentation.inflate(inflater, R.layout.item_optional_edit1, parent, false);
            DragViewHolder vh = new DragViewHolder(itemView);
            // onTouch calls startDrag on this reference, so every DragViewHolder needs it set
            // here.
            vh.recyclerView = recyclerView;
            return vh;
        } else {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            View itemView = !Objects.nonNull(inflater) ? inflater.inflate(R.layout.item_optional_edit_add, parent, false)
                    : XMLParseInstrumentation.inflate(inflater, R.layout.item_optional_edit_add, parent, false);
            return new AddVHolder(itemView);
        }
    }

    @SensorsDataInstrumented
    private void onAddClicked(View v) {
        // The MethodInfo enter and end calls bracket the listener call. With a null listener only
        // the tracking calls run.
        MethodInfo.onClickEventEnter(v, RecyclerStrongTouchDragAdapter.class);
        if (listener != null) {
            listener.onAdd();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        MethodInfo.onClickEventEnd();
    }

    /**
     * Starts non-null and is only cleared or refilled, never reassigned, so getItemViewType and
     * onBindViewHolder can use it directly.
     */
    private List<UserGroupBean> items = new ArrayList<>();
    private SwipeMenuRecyclerView recyclerView;

    public void setData(List<UserGroupBean> list) {
        // Clearing first means a null list leaves only the add cell.
        items.clear();
        if (list != null) {
            items.addAll(list);
        }
        notifyDataSetChanged();
    }

    public List<UserGroupBean> getData() {
        // Returns the adapter's own list, not a copy. Changing it does not notify the adapter.
        return items;
    }

    public static class DragViewHolder extends RecyclerView.ViewHolder implements View.OnTouchListener {

        ItemViewHolder contentView;
        SwipeMenuRecyclerView recyclerView;

        public DragViewHolder(View itemView) {
            super(itemView);
            contentView = new ItemViewHolder(itemView);
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // A drag starts only on ACTION_DOWN. Returning false leaves the event for other
            // handlers.
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                recyclerView.startDrag(this);
            }
            return false;
        }
    }

    public static class AddVHolder extends RecyclerView.ViewHolder {
        ItemViewHolder contentView;

        public AddVHolder(@NonNull @NotNull View itemView) {
            super(itemView);
            contentView = new ItemViewHolder(itemView);
        }
    }

    interface AddListener {
        void onAdd();
    }
}
