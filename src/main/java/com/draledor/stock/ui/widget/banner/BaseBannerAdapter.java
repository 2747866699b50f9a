/*
 * Keeps its own copy of the page list. setData, called by BannerViewPager.create, clears the copy,
 * adds the new pages (none for null) and reports a full change. Counting and binding both read
 * that copy, so each bind gets the page's item, its position and the total page count.
 */
package com.draledor.stock.ui.widget.banner;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * The pages of a {@link BannerViewPager}: each page is inflated from {@link #getLayoutId(int)} and
 * filled by {@link #bindData}.
 */
public abstract class BaseBannerAdapter<T> extends RecyclerView.Adapter<BannerViewHolder<T>> {
    private final List<T> data = new ArrayList<>();

    /**
     * Package-private, so pages are replaced through BannerViewPager.create, which also returns to
     * the first page.
     */
    void setData(List<? extends T> list) {
        data.clear();
        if (list != null) {
            data.addAll(list);
        }
        notifyDataSetChanged();
    }

    /**
     * This is the live list, and changes made through it are not reported to the pager.
     */
    public List<T> getData() {
        return data;
    }

    @NonNull
    @Override
    public BannerViewHolder<T> onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(getLayoutId(viewType), parent, false);
        return new BannerViewHolder<>(view);
    }

    @Override
    public void onBindViewHolder(@NonNull BannerViewHolder<T> holder, int position) {
        bindData(holder, data.get(position), position, data.size());
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    protected abstract void bindData(BannerViewHolder<T> holder, T data, int position, int pageSize);

    public abstract int getLayoutId(int viewType);
}
