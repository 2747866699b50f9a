/*
 * Tracks a window of items over a list. currentIndex is the last visible item, offset the first,
 * pageSize the window length and pageCount the total count. setCount and setPageSize recompute
 * offset from currentIndex and then clamp currentIndex through setIndex. moveBy steps the window
 * toward the start. It calls the EdgeListener when a move leaves the window starting at item 0
 * while edgeTriggered is set.
 */
package app.elroto;

public class PageNavigator {

    public int pageSize = 0;  // 一页具有的项数
    public int pageCount = 0; // 总项数

    public int currentIndex = 0; // 当前最后一个显示的条目索引
    public int offset = 0; // 第一个显示的条目索引
    private EdgeListener listener;
    public boolean edgeTriggered = true;

    public PageNavigator() {
    }

    // 分页器 往右边或左边移动一段
    public void shiftBy(int shift) {
        // 扩充区段 往右边或左边移动
        this.pageCount += shift;
        this.currentIndex += shift;
        this.offset += shift;
        this.edgeTriggered = shift != 0;
    }

    // 设定当前位置
    public void setIndex(int pageIndex) {
        // offset小于0表示不足一页，从头开始显示
        if (this.offset < 0) {
            this.currentIndex = Math.min(pageCount - 1, pageSize - 1);
            this.offset = 0;
            return;
        }

        // 索引超出末端时限制为最后一个条目
        if (pageIndex > pageCount - 1) {
            // Only currentIndex is clamped here; offset keeps the value computed before this call.
            this.currentIndex = pageCount - 1;
            return;
        }

        if (pageIndex < 0) {
            return; // 索引已经小于0，不需要重新设定
        }

        this.currentIndex = pageIndex;
    }


    // 根据最后一个显示的条目和一页的项数计算第一个显示的条目
    public void computeOffset(int newIndex, int pageSize) {
        // Example: newIndex 49 with pageSize 20 gives offset 30, so items 30 to 49 are shown.
        this.offset = newIndex - pageSize + 1;
    }

    // 设定总数，总数一般都是不定的
    public void setCount(int count) {
        // 如果总数发生变化 需要重新调整
        if (this.pageCount != count) {
            this.pageCount = count;
            // Any change in count, up or down, moves the window to the end of the list.
            this.currentIndex = count - 1; // 总数变化就让始终保持位于末端
            setPageSize(this.pageSize);
        }
    }

    // 设定一页的项数
    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
        computeOffset(this.currentIndex, pageSize);
        setIndex(this.currentIndex);
    }

    // 向前移动 delta 个条目，到达开头时通知监听
    public void moveBy(int delta) {
        int deltaTemp = delta;
        // A delta larger than currentIndex is dropped, not clamped, so the window stays put and no
        // edge event fires. Example: currentIndex 5 and delta 8 give deltaTemp 0.
        if (deltaTemp > this.currentIndex) deltaTemp = 0; // 移动大于索引，直接归0
        if (this.pageCount < 1) deltaTemp = 0; // 没有数据的，直接归0
        int newIndex = this.currentIndex - deltaTemp;
        // A negative delta moves the window forward; the result is capped at the last item.
        newIndex = newIndex > pageCount - 1 ? pageCount - 1 : newIndex;

        this.computeOffset(newIndex, this.pageSize);
        this.setIndex(newIndex);

        // 是否触发事件检查
        if (deltaTemp != 0) {
            // Fires only after an actual move that leaves the window starting at item 0.
            if (this.offset == 0 && this.edgeTriggered) {
                if (listener != null) listener.onEdgeReached();
            }
        }
    }

    public interface EdgeListener {
        void onEdgeReached();
    }

    public void setListener(EdgeListener listener) {
        this.listener = listener;
    }
}
