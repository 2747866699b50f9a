/*
 * Tracks the on-screen slice of a chart's data list as inclusive indexes first..last, at most
 * maxShow wide, over listSize entries. The zoom, pan and scroll setters move last, derive first
 * from it through getFirst, then clamp it through correct. setOffset also reports, through the
 * load callback, when a scroll lands on either end.
 */
package com.draledor.stock.ui.widget.kChart.utils;

/**
 * Holds financial chart data window indexes and visible range state
 */
public class ChartDataWindow {
    
    public int maxShow = 0;
    public int listSize = 0;
    public int last = 0;
    public int first = 0;
    public boolean canLoadMore = true;
    protected boolean canLoadNew = true;
    
    protected LoadCallback whenIndexFirst0Callback;
    
    /**
     * Callback when the visible range reaches the first or the last index of the data
     */
    public interface LoadCallback {
        void onFirstIndexReached();
        void onLastIndexReached();
    }
    
    /**
     * Shifts both indexes by moreSize, so the window stays on the same entries when the added
     * items sit before it. A batch of zero stops further load-more callbacks.
     */
    public void addMore(int moreSize) {
        listSize += moreSize;
        last += moreSize;
        first += moreSize;
        canLoadMore = moreSize != 0;
    }
    
    public void addNew(int newSize) {
        listSize += newSize;
        canLoadNew = newSize != 0;
    }
    
    /**
     * If first went negative, the window snaps to the start with at most maxShow entries.
     * Otherwise only last is clamped, and a negative index leaves last unchanged.
     */
    public void correct(int index) {
        if (first < 0) {
            first = 0;
            last = Math.min(listSize - 1, maxShow - 1);
        } else if (index > listSize - 1) {
            last = listSize - 1;
        } else if (index >= 0) {
            last = index;
        }
    }
    
    public void getFirst(int lastIndex, int maxShow) {
        first = lastIndex - maxShow + 1;
    }
    
    public void getTouchMiddleIndex(int start_pan_to, int start_pan_from, int indexWidth) {
        last = last + (start_pan_to - start_pan_from);
        first = last - indexWidth;
        correct(last);
    }
    
    public boolean isLast() {
        return last == listSize - 1;
    }
    
    public void setDefaultLast(int sizeData) {
        if (listSize != sizeData) {
            listSize = sizeData;
            last = listSize - 1;
            setMaxShow(maxShow);
        }
    }
    
    public void setMaxShow(int maxShow) {
        this.maxShow = maxShow;
        getFirst(last, maxShow);
        correct(last);
    }
    
    /**
     * Example: last 40, maxShow 30, offset 15 gives lastIndex 25 and first -4. correct then resets
     * first to 0 and last to min(listSize-1, 29), and onFirstIndexReached fires if more can load.
     */
    public void setOffset(int offset) {
        if (offset > last || listSize < 1) {
            offset = 0;
        }
        int lastIndex = last - offset;
        if (lastIndex > listSize - 1) {
            lastIndex = listSize - 1;
        }
        getFirst(lastIndex, maxShow);
        correct(lastIndex);
        if (offset != 0 && first == 0 && canLoadMore && whenIndexFirst0Callback != null) {
            whenIndexFirst0Callback.onFirstIndexReached();
        } else if (offset != 0 && last == listSize - 1 && canLoadNew) {
            if (whenIndexFirst0Callback != null) {
                whenIndexFirst0Callback.onLastIndexReached();
            }
        }
    }
    
    public void setWhenIndexFirst0Callback(LoadCallback callback) {
        this.whenIndexFirst0Callback = callback;
    }
}
