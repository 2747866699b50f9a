/*
 * Turns an intraday minutes response into one chart series per trade type and publishes it to the
 * north or south stream of HsFundViewModel. The stream is chosen by the tradeType this callback
 * was built with: "5" goes north and anything else goes south. A failed request publishes a bean
 * with a null list to the same stream.
 */
package com.draledor.stock.ui.market.homequotes.marketfragment.vm

import callback.ResultObserver
import com.draledor.stock.ui.widget.chart.entity.BarEntry
import com.draledor.stock.ui.widget.chart.entity.ChartEntry

internal class AhkMinutesCallback(
    /**
     * 北向或者南向资金
     */
    private val tradeType: String?, private val viewModel: HsFundViewModel?
) : ResultObserver<ZAhkMinutesBean?>() {
    override fun onResult(data: ZAhkMinutesBean) {
        val minutesList = data.minutesDataList

        val entries = ArrayList<AssociationBean>(10)
        for (content in minutesList) { //不同类型
            val datas = content.datas
            val longs = ArrayList<BarEntry>(10)
            // Each point must hold at least two values. Index 0 becomes x and index 1 becomes y,
            // so [a, b] gives x=a, y=b, and the raw point travels with its series' trade type as
            // payload.
            for (data in datas) {
                val hs2hk = BarEntry()
                hs2hk.setX(data.get(0))
                hs2hk.setY(data.get(1))
                hs2hk.setData(TradeTypeContentBean(content.tradeType, data))
                longs.add(hs2hk)
            }

            entries.add(AssociationBean(content.tradeType, longs))
        }

        if (tradeType == "5") {
            viewModel!!.associationNorthZip.setValue(DecorateAssociationBean(associationBeanList = entries, minute = true))
        } else {
            viewModel!!.associationSouthZip.setValue(DecorateAssociationBean(associationBeanList = entries, minute = true))
        }
    }

    override fun onFailed(code: String?, msg: String?) {
        super.onFailed(code, msg)
        if (tradeType == "5") {
            viewModel!!.associationNorthZip.value = DecorateAssociationBean(associationBeanList = null)
        } else {
            viewModel!!.associationSouthZip.value = DecorateAssociationBean(associationBeanList = null)
        }
    }
}
