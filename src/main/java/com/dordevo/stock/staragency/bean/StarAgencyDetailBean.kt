/*
 * Mutable holder for an investor's detail data, pairing a chart dataset, a raw kline list and an
 * up/down string for each of SPX, HK and US.
 */
package com.dordevo.stock.staragency.bean

import com.draledor.common.domain.IBean
import com.draledor.stock.ui.widget.chart.entity.ChartEntry
import app.chart.dataset.CandleDataSet2

class StarAgencyDetailBean: IBean {
    var spxKline: CandleDataSet2<ChartEntry>? = null
    var hkKline: CandleDataSet2<ChartEntry>? = null
    var usKline: CandleDataSet2<ChartEntry>? = null

    var spxUpDown: String? = null
    var hkUpDown: String? = null
    var usUpDown: String? = null

    var spxKlineDataList: List<KlineData>? = null
    var hkKlineDataList: List<KlineData>? = null
    var usKlineDataList: List<KlineData>? = null

    /**
     * cmsId is a String here but a Long in StarAgencyBean, so values need converting between the
     * two beans.
     */
    var cmsId: String? = null
    var investorId: String? = null
    var investorName: String? = null
    var investorInfo: String? = null
    var topicId: String? = null
    //最后更新时间
    var updateDate: String? = null
}
