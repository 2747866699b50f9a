package com.draledor.stock.ui.market.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Set;

import expandable.ExpandableGroup;

/**
 * A list of parents (each an {@link ExpandableGroup} of children) where an expanded parent shows
 * its children in the rows below it. {@link #flatItemList} holds the rows as shown; the parent
 * rows are the extra items, the child rows the data. Expanding or collapsing from code tells no
 * listener; a click on a parent row (or {@link AdapterViewHolder#expandView()} /
 * {@link AdapterViewHolder#collapseView()}) does.
 */
public abstract class ItemExtra<P extends ExpandableGroup<C>, C, PVH extends AdapterViewHolder, CVH extends GenericViewHolder>
        extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /** Told of the expansions and collapses a click makes, with the parent's index. */
    public interface ExpandListener {
        void onParentExpanded(int parentPosition, View parent);

        void onParentCollapsed(int parentPosition);
    }

    /** One shown row: a parent, or one child of a parent. */
    public static class Row<P, C> {
        private final P parent;
        private final int parentIndex;
        private final C child;
        private final boolean isParent;

        Row(P parent, int parentIndex, C child, boolean isParent) {
            this.parent = parent;
            this.parentIndex = parentIndex;
            this.child = child;
            this.isParent = isParent;
        }

        public boolean isParent() {
            return isParent;
        }

        public P getParent() {
            return parent;
        }

        public C getChild() {
            return child;
        }

        public int getParentIndex() {
            return parentIndex;
        }
    }

    private static final int PARENT_VIEW_TYPE = Integer.MIN_VALUE + 1;

    protected final List<Row<P, C>> flatItemList = new ArrayList<>();
    private final List<P> parentList;
    private final Set<P> expandedParents = Collections.newSetFromMap(new IdentityHashMap<>());
    private ExpandListener expandListener;
    private RecyclerView recyclerView;

    public ItemExtra(@NonNull List<P> parentList) {
        this.parentList = parentList;
        for (P parent : parentList) {
            if (parent.isInitiallyExpanded()) {
                expandedParents.add(parent);
            }
        }
        rebuild();
        // notifyDataSetChanged after the parent list was changed in place rebuilds the rows.
        registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                rebuild();
            }
        });
    }

    @NonNull
    public abstract PVH onCreateParentViewHolder(@NonNull ViewGroup parent, int viewType);

    @NonNull
    public abstract CVH onCreateChildViewHolder(@NonNull ViewGroup parent, int viewType);

    public abstract void onBindParentViewHolder(@NonNull PVH holder, int parentPosition, @NonNull P parent);

    public abstract void onBindChildViewHolder(@NonNull CVH holder, int flatPosition, @NonNull C child);

    /** The view type of a child row; parentPosition indexes {@link #getParentList()}. */
    public int getChildViewType(int parentPosition, int childPosition) {
        return 0;
    }

    public void setExpandCollapseListener(ExpandListener listener) {
        this.expandListener = listener;
    }

    public List<P> getParentList() {
        return parentList;
    }

    /** The parent rows, which are not data. */
    public List<Row<P, C>> getExtraItems() {
        List<Row<P, C>> extras = new ArrayList<>();
        for (Row<P, C> row : flatItemList) {
            if (row.isParent()) {
                extras.add(row);
            }
        }
        return extras;
    }

    /** The index in the parent list of the row at flatPosition (its own parent for a child row); -1 if none. */
    public int getParentPosition(int flatPosition) {
        if (flatPosition < 0 || flatPosition >= flatItemList.size()) {
            return -1;
        }
        return flatItemList.get(flatPosition).getParentIndex();
    }

    /** The row of the parent at parentPosition; -1 if there is none. */
    public int getFlatParentPosition(int parentPosition) {
        for (int i = 0; i < flatItemList.size(); i++) {
            Row<P, C> row = flatItemList.get(i);
            if (row.isParent() && row.getParentIndex() == parentPosition) {
                return i;
            }
        }
        return -1;
    }

    public boolean isExpanded(int parentPosition) {
        return parentPosition >= 0 && parentPosition < parentList.size()
                && expandedParents.contains(parentList.get(parentPosition));
    }

    /** Gives the parent at parentPosition these children (copied into its own child list). */
    public void setChildList(int parentPosition, List<C> children) {
        if (parentPosition < 0 || parentPosition >= parentList.size()) {
            return;
        }
        List<C> own = parentList.get(parentPosition).getChildList();
        if (own != children) {
            List<C> copy = new ArrayList<>(children);
            own.clear();
            own.addAll(copy);
        }
        notifyParentChanged(parentPosition);
    }

    /** Drops the data rows: every parent's children (the parents stay). */
    public void clearData() {
        for (P parent : parentList) {
            parent.getChildList().clear();
        }
        rebuildAndNotify();
    }

    public void expandParent(int parentPosition) {
        setExpanded(parentPosition, true, false);
    }

    public void collapseParent(int parentPosition) {
        setExpanded(parentPosition, false, false);
    }

    public void collapseAllParents() {
        if (expandedParents.isEmpty()) {
            return;
        }
        expandedParents.clear();
        rebuildAndNotify();
    }

    public void notifyParentChanged(int parentPosition) {
        rebuildAndNotify();
    }

    public void notifyParentInserted(int parentPosition) {
        rebuildAndNotify();
    }

    public void notifyParentRemoved(int parentPosition) {
        rebuildAndNotify();
    }

    void onParentClicked(AdapterViewHolder<?> holder, boolean expand) {
        int flatPosition = holder.getBindingAdapterPosition();
        int parentPosition = getParentPosition(flatPosition);
        if (parentPosition >= 0) {
            setExpanded(parentPosition, expand, true);
        }
    }

    private void setExpanded(int parentPosition, boolean expand, boolean byClick) {
        if (parentPosition < 0 || parentPosition >= parentList.size()) {
            return;
        }
        P parent = parentList.get(parentPosition);
        View row = null;
        if (byClick && expand && expandListener != null && recyclerView != null) {
            RecyclerView.ViewHolder holder = recyclerView.findViewHolderForAdapterPosition(getFlatParentPosition(parentPosition));
            row = holder == null ? null : holder.itemView;
        }
        boolean changed = expand ? expandedParents.add(parent) : expandedParents.remove(parent);
        if (changed) {
            rebuildAndNotify();
        }
        if (!byClick || expandListener == null) {
            return;
        }
        if (expand) {
            expandListener.onParentExpanded(parentPosition, row);
        } else {
            expandListener.onParentCollapsed(parentPosition);
        }
    }

    private void rebuildAndNotify() {
        // notifyDataSetChanged rebuilds through the observer.
        notifyDataSetChanged();
    }

    private void rebuild() {
        flatItemList.clear();
        expandedParents.retainAll(parentList);
        for (int i = 0; i < parentList.size(); i++) {
            P parent = parentList.get(i);
            flatItemList.add(new Row<>(parent, i, null, true));
            if (expandedParents.contains(parent)) {
                for (C child : parent.getChildList()) {
                    flatItemList.add(new Row<>(parent, i, child, false));
                }
            }
        }
    }

    @Override
    public int getItemCount() {
        return flatItemList.size();
    }

    @Override
    public int getItemViewType(int position) {
        Row<P, C> row = flatItemList.get(position);
        if (row.isParent()) {
            return PARENT_VIEW_TYPE;
        }
        return getChildViewType(row.getParentIndex(), row.getParent().getChildList().indexOf(row.getChild()));
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == PARENT_VIEW_TYPE) {
            return onCreateParentViewHolder(parent, viewType);
        }
        return onCreateChildViewHolder(parent, viewType);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        Row<P, C> row = flatItemList.get(position);
        if (row.isParent()) {
            PVH parentHolder = (PVH) holder;
            parentHolder.parent = row.getParent();
            parentHolder.adapter = this;
            parentHolder.expanded = expandedParents.contains(row.getParent());
            // Set on every bind: the parent's binding may take it away (a row that can't be toggled).
            parentHolder.itemView.setOnClickListener(parentHolder);
            onBindParentViewHolder(parentHolder, row.getParentIndex(), row.getParent());
        } else {
            CVH childHolder = (CVH) holder;
            childHolder.data = row.getChild();
            childHolder.extra = this;
            onBindChildViewHolder(childHolder, position, row.getChild());
        }
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        this.recyclerView = recyclerView;
    }

    @Override
    public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        this.recyclerView = null;
    }
}
