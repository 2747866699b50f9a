/*
 * Mutable holder for one investor entry: identifiers, a list of holding changes with three
 * separate counters, and a chart dataset, raw kline list and up/down string for each of the HK and
 * US markets.
 */
package com.dordevo.stock.staragency.bean

import com.draledor.common.domain.IBean
import com.draledor.stock.ui.widget.chart.entity.ChartEntry
import app.chart.dataset.CandleDataSet2

class StarAgencyBean: IBean {
    var cmsId: Long = 0L
    /**
     * displaySeq is nullable but starts at 0, so callers must handle both null and zero.
     */
    var displaySeq: Int? = 0
    var investorId: String? = null
    var investorName: String? = null
    var holdChangeList: List<HoldChange>? = null
    var equalCount: Int = 0
    var upperCount: Int = 0
    var downCount: Int = 0
    var hkKline: CandleDataSet2<ChartEntry>? = null
    var usKline: CandleDataSet2<ChartEntry>? = null
    var hkKlineDataList: List<KlineData>? = null
    var usKlineDataList: List<KlineData>? = null
    var cmsBean: CmsContent? = null

    var hkUpDown: String? = null
    var usUpDown: String? = null
}
