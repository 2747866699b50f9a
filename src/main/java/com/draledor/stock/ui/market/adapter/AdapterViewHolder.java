package com.draledor.stock.ui.market.adapter;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import expandable.ExpandableGroup;

/**
 * The holder of a parent row of an {@link ItemExtra}: a click on the row expands or collapses the
 * parent (through the adapter, which tells its listener); the parent and its state are set on bind.
 */
public class AdapterViewHolder<P extends ExpandableGroup<?>> extends RecyclerView.ViewHolder implements View.OnClickListener {

    P parent;
    ItemExtra<?, ?, ?, ?> adapter;
    boolean expanded;

    public AdapterViewHolder(@NonNull View itemView) {
        super(itemView);
    }

    public P getParent() {
        return parent;
    }

    public boolean isExpanded() {
        return expanded;
    }

    /** Expands this row's parent as a click does. */
    public void expandView() {
        if (adapter != null && !expanded) {
            adapter.onParentClicked(this, true);
        }
    }

    /** Collapses this row's parent as a click does. */
    public void collapseView() {
        if (adapter != null && expanded) {
            adapter.onParentClicked(this, false);
        }
    }

    @Override
    public void onClick(View v) {
        if (expanded) {
            collapseView();
        } else {
            expandView();
        }
    }
}
