/*
 * Holds the list that a VerticalBannerView shows and leaves creating and filling each item view to
 * subclasses. setData reports each change to the DataObserver given through setDataObserver, so
 * that observer must be set before setData is called.
 */
package com.draledor.controls.banner;

import android.view.View;

import java.util.List;

/**
 * 垂直轮播的数据适配器
 */
public abstract class BannerPagerAdapter<T> {
    /**
     * 数据的具体个数
     */
    private int count = 0;
    private List<T> data;
    private DataObserver observer;

    /**
     * Rejects a null or empty list, so a new adapter starts with at least one item.
     */
    public BannerPagerAdapter(List<T> data) {
        this.data = data;
        //data不能为空
        if (this.data == null || this.data.isEmpty()) {
            throw new RuntimeException("nothing to show");
        }
        count = this.data.size();
    }

    public int getItemCount() {
        return data == null ? 0 : data.size();
    }

    public T getItem(int index) {
        return data.get(index);
    }

    public abstract View getView(VerticalBannerView parent);

    public abstract void bindView(View view, T data);

    public int getCachedCount() {
        return count;
    }

    void notifyChanged() {
        observer.onChanged();
    }

    public void setData(List<T> data) {
        this.data = data;
        count = this.data.size();
        notifyChanged();
    }

    public void setDataWithoutNotify(List<T> data) {
        this.data = data;
        count = this.data.size();
    }

    void setDataObserver(DataObserver observer) {
        this.observer = observer;
    }

    interface DataObserver {
        void onChanged();
    }
}
