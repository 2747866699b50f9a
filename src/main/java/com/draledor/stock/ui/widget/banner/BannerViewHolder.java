/*
 * Keeps looked-up views in a SparseArray by id, so repeated binds of a recycled page skip the view
 * tree search. findViewById searches itemView only when the id is not cached yet.
 */
package com.draledor.stock.ui.widget.banner;

import android.util.SparseArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * One page of a {@link BannerViewPager}; looked-up views are kept by id.
 */
public class BannerViewHolder<T> extends RecyclerView.ViewHolder {
    private final SparseArray<View> views = new SparseArray<>();

    public BannerViewHolder(@NonNull View itemView) {
        super(itemView);
    }

    @SuppressWarnings("unchecked")
    public <V extends View> V findViewById(int id) {
        View view = views.get(id);
        if (view == null) {
            view = itemView.findViewById(id);
            views.put(id, view);
        }
        // The cast is unchecked, so a wrong V fails only where the caller uses the result.
        return (V) view;
    }
}
