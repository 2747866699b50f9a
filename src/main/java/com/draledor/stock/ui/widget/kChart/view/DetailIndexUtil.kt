/*
 * Extends the chart data window with an end margin, sumOffset, that appears when the window is at
 * its last position. setEndOffset changes that margin directly and passes tempMaxShow minus the
 * margin as the count to getFirst. The sumOffset setter fires the refresh callback, and
 * offsetAnimator drives that setter by its property name. setOffset and setEndOffset both fire at
 * most one load callback per call.
 */
package com.draledor.stock.ui.widget.kChart.view

import android.animation.ObjectAnimator
import com.draledor.stock.ui.widget.kChart.utils.ChartDataWindow

/**
 * 侧滑 索引工具
 */
class DetailIndexUtil : ChartDataWindow() {
    val TAG = "DetailIndexUtil"
    var calcOffset = 0

    //直接赋值不触发刷新回调
    private var _sumOffset = 0
    /**
     * Every write through this property notifies the refresh callback; the animator writes through
     * it too.
     */
    var sumOffset: Int //偏移量
        get() = _sumOffset
        set(sumOffset) {
            _sumOffset = sumOffset
            if (refresh != null) {
                refresh!!.onRefresh()
            }
        }
    var tempMaxShow = 0
    var marginOffset = 6 //默认保留6个偏移量
    var refresh: RefreshCallback2? = null

    interface RefreshCallback2 {
        fun onRefresh()
    }

    /**
     * Turns false once the margin first goes above marginOffset. From then on, the floor applied
     * while the animator runs takes effect.
     */
    private var isInit = true
    var offsetAnimator: ObjectAnimator =
        ObjectAnimator.ofInt(this, "sumOffset", 0, 1)

    /**
     * tempMaxShow keeps the full count, so setEndOffset can subtract the margin from it.
     */
    override fun setMaxShow(maxShow: Int) {
        this.maxShow = maxShow
        tempMaxShow = maxShow
        getFirst(last, maxShow)
        correct(last)
    }

    /**
     * With last 99 and listSize 100, an offset of 5 gives current 94. An offset of 120 is larger
     * than last, so it becomes 0. At the last position, calcOffset grows by each offset until it
     * reaches maxShow and is then held there, while current stays at last.
     */
    override fun setOffset(offset: Int) {
        val tempOffset =
            if (offset > last || listSize < 1) 0 else offset
        var current = last - tempOffset
        if (current > listSize - 1) {
            current = listSize - 1
        }

        if (isLast()) {
            if (calcOffset < maxShow) {
                current = last
                calcOffset += tempOffset
            } else {
                calcOffset = maxShow
            }
            getFirst(current, calcOffset)
        } else {
            getFirst(current, maxShow)
        }

        correct(current)

        //fling到第一个，加载更多数据
        if (tempOffset != 0 && first == 0 && canLoadMore) {
            if (whenIndexFirst0Callback != null) {
                whenIndexFirst0Callback!!.onFirstIndexReached()
                return
            }
        }
        //滑动到最后面
        if (tempOffset != 0 && last == listSize - 1 && canLoadNew) {
            if (whenIndexFirst0Callback != null) {
                whenIndexFirst0Callback!!.onLastIndexReached()
                return
            }
        }
    }

    //直接加减偏移量
    fun setEndOffset(moveCount: Int) {
        val offset = moveCount
        val tempEnd = last - offset
        var current = tempEnd
        var tempOffset = offset
        if (current > listSize - 1) {
            current = listSize - 1
        }

        if (_sumOffset < marginOffset + 2) {
            _sumOffset -= offset
        } else {
            //进行拖动
            if (offset > 0) {
                _sumOffset -= offset
            }
        }

        // The margin never goes negative; positive moves only shrink it, down to 0.
        if (_sumOffset < 0) {
            _sumOffset = 0
        }
        if (offset > last || listSize < 1) {
            tempOffset = 0
        }
        // While the spring-back animation runs, a drag cannot pull the margin below marginOffset.
        if (!isInit && offsetAnimator.isStarted) {
            if (_sumOffset < marginOffset) {
                _sumOffset = marginOffset
            }
        }
        calcOffset = tempMaxShow - _sumOffset
        getFirst(last, calcOffset)
        // While a margin exists, the window stays anchored at last; with no margin, it follows the
        // dragged position.
        correct(if (_sumOffset != 0) last else current)
        if (_sumOffset > marginOffset) {
            isInit = false
        }

        //fling到第一个，加载更多数据
        if (tempOffset != 0 && first == 0 && canLoadMore) {
            if (whenIndexFirst0Callback != null) {
                whenIndexFirst0Callback!!.onFirstIndexReached()
                return
            }
        }
        //滑动到最后面
        if (tempOffset != 0 && last == listSize - 1 && canLoadNew) {
            if (whenIndexFirst0Callback != null) {
                whenIndexFirst0Callback!!.onLastIndexReached()
                return
            }
        }
    }

    //触摸移动： 前一个位置 基准 - 最新的位置 = 偏移量
    override fun getTouchMiddleIndex(
        lastIndex: Int,
        viewCurrentIndex: Int,
        maxShowCount: Int
    ) {
        // Only away from the last position does the touch delta move the end. With last 80,
        // lastIndex 50 and viewCurrentIndex 47, last becomes 83, and first is then 83 minus
        // maxShowCount.
        if (!isLast()) {
            last += lastIndex - viewCurrentIndex
        }
        first = last - maxShowCount
        correct(last)
    }

    fun setRefreshCallBack(callback: RefreshCallback2?) {
        refresh = callback
    }

}
