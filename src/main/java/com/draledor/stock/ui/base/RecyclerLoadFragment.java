/*
 * Paging list that counts loaded items (type 18) and, besides appending pages, can overwrite just
 * the rows around the viewport with fresher data. A scroll listener keeps a scrolling flag and
 * recomputes firstVisibleIndex and visibleCount, a window padded by getPrefetchCount on both
 * sides. replaceVisibleData writes a refreshed window into the adapter's list in place and
 * notifies with a payload, but not while scrolling. onRefresh resets every counter and calls the
 * abstract loadData, and loading mode 2 makes the base start its timeout task only after one
 * interval.
 */
package com.draledor.stock.ui.base;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.draledor.common.tools.CollectionUtils2;

import base.presenter.Presenter;

import java.util.ArrayList;
import java.util.List;

/**
 * 可加载更多，适合持续增加数据。只替换当前可见范围附近的数据
 */
public abstract class RecyclerLoadFragment<E,P extends Presenter> extends RecyclerFragment<E,P>{
    protected int pageNumber = 1; // 页码
    protected String lastPageParam = ""; // 最后的页参数
    protected int firstVisibleIndex = 0; // 开始可见索引
    /**
     * Length of the replace window, and also the minimum size replaceVisibleData accepts.
     */
    protected int visibleCount = 20;  //可见数量
    /**
     * Size that a loaded list must reach for appendLoadMoreData to report more; set to twice
     * pageSize after a full load.
     */
    protected int preloadThreshold = 20;
    /**
     * Start of the last page-sized block in the latest full load; for example 40 items with
     * pageSize 20 gives 20.
     */
    protected int lastPageStart = 0; // 最后一个起始位置
    protected boolean scrolling = false; // 滚动

    public void replaceVisibleData(List<E> visibleData){
        // 根据当前可见来替换对应的数据
        if (CollectionUtils2.isEmptyCollection(visibleData) || isScrolling()) return;
        int size = visibleData.size();
        if(size < visibleCount) return;
        List<E> adapterData = adapter.getData();
        // When nothing is shown yet, the data goes through the normal first-load path instead.
        if (CollectionUtils2.isEmptyCollection(adapterData)){
            onDataLoaded(visibleData);
            statusView.success();
        } else {
            for (int i = 0; i < visibleCount; i++) {
                if((i + firstVisibleIndex) < adapterData.size()){
                    adapterData.set(i + firstVisibleIndex,visibleData.get(i));
                }
            }
            adapter.notifyItemRangeChanged(firstVisibleIndex,Math.min(visibleCount, adapterData.size() - firstVisibleIndex),"payload");
        }
    }

    @Override
    public void onDataLoaded(List<E> result) {
        super.onDataLoaded(result);
        // A full load (40 items, pageSize 20) sets lastPageStart 20 and preloadThreshold 40; a
        // short load shrinks the window to the result's size.
        if(result != null && result.size() >= pageSize){
            lastPageStart = result.size() - pageSize;
            preloadThreshold = 2 * pageSize;
        } else if(result != null){
            visibleCount = result.size();
        }
    }

    @Override
    protected int getPagingType() {
        return 18;
    }

    @Override
    protected void initViews(View rootView) {
        super.initViews(rootView);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // The window is recomputed on every state change, including when scrolling settles
                // to idle.
                scrolling = newState != RecyclerView.SCROLL_STATE_IDLE;
                updateVisibleRange(recyclerView);
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
        // 取消动画效果
        ((SimpleItemAnimator)recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
    }

    @Override
    public void onRefresh() {
        resetPaging();
        loadData();
    }

    @Override
    protected void resetPaging() {
        // Resets the base cursor and then the window fields, and also puts pageIndex and pageSize
        // back to 20.
        super.resetPaging();
        preloadThreshold = 20;
        lastPageStart = 0;
        firstVisibleIndex = 0;
        visibleCount = 20;
        pageIndex = 1;
        pageSize = 20;
    }

    protected abstract void loadData();


    @Override
    protected int getLoadingMode() {
        return 2; // 间隔后开始
    }

    protected int getPrefetchCount(){
        return 20;
    }


    protected void updateVisibleRange(@NonNull RecyclerView recyclerView) {
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager instanceof LinearLayoutManager) {
            LinearLayoutManager llm = (LinearLayoutManager)layoutManager;
            // Works only with a LinearLayoutManager or a subclass. Example: visible 30 to 40,
            // prefetch 20 and 100 rows give firstVisibleIndex 10 and visibleCount 50; with 50 rows
            // the end is capped, giving 40.
            int lastVisibleItemPosition = llm.findLastVisibleItemPosition();
            int firstVisiblePosition = llm.findFirstVisibleItemPosition();
            int type = getPagingType();
            switch (type) {
                case 18:
                    firstVisibleIndex = firstVisiblePosition - getPrefetchCount();
                    if(firstVisibleIndex < 0){
                        firstVisibleIndex = 0;
                    }
                    int visibleEnd = lastVisibleItemPosition + getPrefetchCount();
                    visibleCount = (visibleEnd > adapter.getDataSize() ? adapter.getDataSize() : visibleEnd) - firstVisibleIndex;
                    break;
                case 17:
                    pageNumber = 1;
                    break;
                case 16:
                    lastPageParam = "";
                    break;
                default:
                    break;
            }

        }
    }

    // 是否正在滚动
    protected boolean isScrolling() {
        return scrolling;
    }

    public void appendLoadMoreData(List<E> loadedList){
        if(CollectionUtils2.isEmptyCollection(loadedList)) {
            loadMoreContainer.loadMoreFinish(false, false); // 完成加载
            return;
        }
        // Drops the last pageSize rows and appends the loaded list; for example, 60 rows, pageSize
        // 20 and 40 loaded give 40 plus 40 = 80. The copy is built before setData.
        List<E> baseList = new ArrayList<>();
        baseList.addAll(adapter.getData());
        int baseSize = baseList.size();
        baseList.subList(baseSize - pageSize, baseSize).clear();
        baseList.addAll(loadedList);
        adapter.setData(baseList);

        // More pages are expected only when the load reaches preloadThreshold; the window is then
        // recomputed for the new size.
        boolean hasMore = loadedList.size() >= preloadThreshold;
        if(loadMoreContainer != null){
            loadMoreContainer.loadMoreFinish(false, hasMore); // 完成加载到底了
        }
        if(hasMore){
            lastPageStart = baseList.size() - pageSize;
            preloadThreshold = 2 * pageSize;
        }
        updateVisibleRange(recyclerView);// 更新可见范围
    }

}
