/*
 * Line series over candle data sets that also carries one X and one Y double.
 */
package com.draledor.stock.ui.widget.chart.data

import app.chart.dataset.CandleDataSet2
import app.chart.series.LineSeries

class NonuniformLineData(dataSets: ArrayList<CandleDataSet2<*>>) : LineSeries<CandleDataSet2<*>>(dataSets) {

    var valueX: Double = 0.0

    // Y轴的数值。
    var valueY: Double = 0.0

}
