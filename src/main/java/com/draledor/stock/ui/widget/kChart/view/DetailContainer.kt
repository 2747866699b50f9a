/*
 * Runs a side-sliding chart container whose index window is a DetailIndexUtil. When that window is
 * at its last position, drags go to setEndOffset instead of setOffset, and flings are cut to zero
 * distance. On release, resetOffset clamps sumOffset to zero or animates it back to marginOffset.
 * Each time the window's sumOffset setter runs, including on every animator frame, it calls back
 * into calculateOffset and onInvalidate.
 */
package com.draledor.stock.ui.widget.kChart.view

import android.content.Context
import android.util.AttributeSet
import com.draledor.stock.ui.widget.kChart.entity.chartbean.AbstractKlineChartBean
import com.draledor.stock.ui.widget.kChart.entity.chartbean.StockQuote
import com.draledor.stock.ui.widget.kChart.utils.ChartDataWindow
import com.draledor.stock.ui.widget.kChart.utils.ChartSettings
import com.draledor.stock.ui.widget.kChart.views.IndexContainer
import user.settings.AppSettings

/**
 * 侧滑 容器
 */
class DetailContainer<T : AbstractKlineChartBean<*>> : IndexContainer<T> {
    constructor(context: Context?) : super(context) {}
    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {}
    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
    }

    /**
     * Hooks the refresh callback so that each assignment through sumOffset, whether from
     * resetOffset or from the animator, recalculates offsets and redraws the chart.
     */
    override fun initIndexUtil(): ChartDataWindow {
        val indexUtil = DetailIndexUtil()
        indexUtil.setRefreshCallBack(object : DetailIndexUtil.RefreshCallback2 {
            override fun onRefresh() {
                calculateOffset()
                onInvalidate()
            }
        })
        return indexUtil
    }

    /**
     * Returns the last element of the candle entity's trade list.
     */
    fun getLastEntity(): StockQuote? {
        val entity = candleEntity
        if (entity != null) {
            val datas = entity.allKlineTradeEntities
            // An empty trade list has no last element, so it yields null, as does a null
            // candleEntity.
            return datas.lastOrNull()
        }
        return null
    }

    /**
     * Runs only for a DetailIndexUtil window. With marginOffset 6, a sumOffset of -2 is set to 0,
     * and a sumOffset of 11 is animated down to 6 over 100 ms; values from 0 to 6 stay as they
     * are.
     */
    override fun resetOffset() {
        if (indexUtil is DetailIndexUtil) {
            val detailIndexUtil = indexUtil as DetailIndexUtil
            val calcOffset: Int = detailIndexUtil.marginOffset
            if (detailIndexUtil.sumOffset < 0) {
                detailIndexUtil.sumOffset = 0
            } else if (detailIndexUtil.sumOffset > calcOffset) {
                // A single target value makes the animator read the current sumOffset as its start
                // value.
                detailIndexUtil.offsetAnimator.setIntValues(calcOffset)
                detailIndexUtil.offsetAnimator.duration = 100

                detailIndexUtil.offsetAnimator.start()
            }
        }
    }

    /**
     * At the last position, the move changes the end margin; anywhere else it shifts the window
     * normally.
     */
    override fun setIndexOffset(moveCount: Int) {
        if (indexUtil is DetailIndexUtil) {
            if (indexUtil?.isLast() == true) {
                (indexUtil as DetailIndexUtil).setEndOffset(moveCount)
                return
            }
        }

        if (indexUtil != null) {
            indexUtil!!.setOffset(moveCount)
        }
    }

    /**
     * Each ChartSettings flag that is set is cleared here, then its value is written to
     * AppSettings, so a set flag leads to one write.
     */
    override fun setTouchUp() {
        super.setTouchUp()
        if (ChartSettings.flagOne) {
            ChartSettings.flagOne = false
            AppSettings.getInstance().setLastPriceTip("0")
        }
        if (ChartSettings.flagTwo) {
            ChartSettings.flagTwo = false
            AppSettings.getInstance().setHold("1")
        }
    }

    /**
     * When the window is at its last position and the scroll comes from a fling, the distance
     * becomes 0, so a fling cannot push past that point; drags keep their distance.
     */
    fun setScrollDistanceWithFiling(
        distance: Float,
        isFiling: Boolean
    ) {
        scrollDistance =
            if (indexUtil?.isLast() == true && isFiling
            ) 0f else distance

        calculateOffset()

        onInvalidate()
    }
}
