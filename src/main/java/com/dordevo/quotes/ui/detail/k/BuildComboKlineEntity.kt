/*
 * Builds the candlestick entity for an option combo by fetching kline data through queryCombo and
 * converting it with OptionCombChartAdapter. A successful response is cached only on an initial
 * load, when previous is null. A failed initial load falls back to that cache. When paging into
 * moreKlineEntity, only candles older than the existing ones are returned. Otherwise the new
 * candles are merged with previous, deduplicated by name and sorted.
 */
package com.dordevo.quotes.ui.detail.k

import androidx.lifecycle.MutableLiveData
import com.github.kittinunf.result.Result
import com.github.kittinunf.result.isSuccess
import com.hs.kmp.biz.quote.options.GlobalOptionsAPIsVM
import com.hs.kmp.biz.quote.options.bean.OptionCombKlineResp
import com.draledor.stock.ui.widget.kChart.ext.convertToKlineEntity
import com.dordevo.quotes.ui.detail.option.OptionCombChartAdapter
import com.draledor.stock.ui.widget.kChart.entity.chartbean.IndexCandleEntity
import com.draledor.stock.ui.widget.kChart.entity.chartbean.StockQuote

suspend fun DetailKChartVM.buildComboKlineEntity(
    previous: IndexCandleEntity?,
    code: String,
    tag: Int,
    target: MutableLiveData<IndexCandleEntity>,
    legs: String?,
    direction: String,
    startTime: String?,
    limit: Int,
    fqType: Int
): IndexCandleEntity? {
    val fromNet = queryCombo {
        GlobalOptionsAPIsVM.instance.get()
            .queryCombKline(legs, direction, startTime, limit)
    }
    // A null, failed or non-success result all collapse to a null resp.
    var resp = if (fromNet != null && fromNet.isSuccess()) (fromNet as Result.Success).value else null
    if (resp != null && previous == null) {
        saveCombo(code, tag, resp)
    }
    // takeIf returns null whenever previous exists, so loadCombo is never consulted when paging or
    // refreshing.
    resp = resp ?: takeIf { previous == null }
        ?.loadCombo(code, tag, OptionCombKlineResp::class.java)
    val bean = resp?.let { OptionCombChartAdapter.kline(it) }
    val entity = bean?.convertToKlineEntity(20005)
    if (target === moreKlineEntity && previous != null) { // 获取更多
        if (entity == null) return null
        // If previous has no candles, begin is null and the filter keeps nothing, so an empty
        // entity is returned.
        val begin = previous.allKlineTradeEntities.firstOrNull()?.name
        val list = entity.allKlineTradeEntities.filterNotNull()
            .filter { begin != null && it.name != null && it.name < begin }
        val data =
            LinkedHashMap<String?, StockQuote>().apply { list.forEach { put(it.name, it) } }.values.sortedWith(
                ComboKlineKeyComparator()
            )
        val copy = OptionComboKlineEntity(ArrayList(data), entity.preClosePrice)
        copy.tag = tag
        copy.fqType = fqType
        copy.code = code
        return copy
    } else if (entity == null) {
        // On failure with no usable cache, the caller's previous entity is returned as is,
        // possibly null.
        return previous
    } else {
        val list =
            ((previous?.allKlineTradeEntities ?: emptyList()) + entity.allKlineTradeEntities)
                .filterNotNull()
        val data =
            LinkedHashMap<String?, StockQuote>().apply { list.forEach { put(it.name, it) } }.values.sortedWith(
                ComboKlineMergeComparator()
            )
        val copy = OptionComboKlineEntity(ArrayList(data), entity.preClosePrice)
        copy.tag = tag
        copy.fqType = fqType
        copy.code = code
        return copy
    }
}
