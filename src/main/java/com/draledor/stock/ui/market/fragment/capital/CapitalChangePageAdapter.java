/*
 * Binds each period cell the way CapitalPageAdapter does, then fills the cell's second line with
 * the change at the same index. The change list is copied, so later edits to the caller's list do
 * not reach the cells.
 */
package com.draledor.stock.ui.market.fragment.capital;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.draledor.controls.text.RiseFallTextView;

import java.util.ArrayList;
import java.util.List;

/**
 * A finance-sheet row with its year-on-year change under each period's value (the "year on year" switch), the
 * change coloured by its sign.
 */
public class CapitalChangePageAdapter extends CapitalPageAdapter {
    private final List<String> changes;

    public CapitalChangePageAdapter(Context context, RecyclerView pager, List<String> values, List<String> changes,
                                    boolean fixedWidth) {
        super(context, pager, values, fixedWidth);
        this.changes = changes == null ? new ArrayList<>() : new ArrayList<>(changes);
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        super.onBindViewHolder(holder, position);
        // A change list shorter than the values yields null for the later periods. For example, 4
        // values with 3 changes show "--" under the fourth.
        String change = position < changes.size() ? changes.get(position) : null;
        // This adapter always shows the change line, so it is made visible on every bind.
        holder.change.setVisibility(View.VISIBLE);
        // The colour is set from the raw change, null included, so a missing change still gets a
        // colour reset. The cast requires tv_change to be a RiseFallTextView.
        holder.change.setText(change == null || change.isEmpty() ? "--" : change);
        ((RiseFallTextView) holder.change).setTextColorByRefer(change);
    }
}
