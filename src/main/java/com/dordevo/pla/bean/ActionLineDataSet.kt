/*
 * Candle data set with an empty label that also holds a list of segments, each carrying one
 * segment's drawing data.
 */
package com.dordevo.pla.bean

import app.chart.dataset.CandleDataSet2
import com.draledor.stock.ui.widget.chart.entity.ChartEntry

class ActionLineDataSet<T>(values: List<ChartEntry>) : CandleDataSet2<ChartEntry>(values, "") {

    /**
     * 绘制数据段集合
     * 每一个数据段为一组绘制所需数据
     */
    val segments: ArrayList<BaseActionParam> = ArrayList()

}
