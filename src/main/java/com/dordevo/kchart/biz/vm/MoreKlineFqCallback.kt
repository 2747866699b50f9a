/*
 * Handles the reply to a request that loads more K-line data with an adjustment type. On success
 * or failure it first posts the tag to vm.handleFirst. On success the parsed ZsKlineBean rows go
 * with klineEntity through ChartDataUtils.filterSameDayHead, and the result, stamped with fqType,
 * is posted to vm.moreKlineEntity. For valid exchange types, unless deal points are disabled,
 * trade records are then queried and attached to that same entity.
 */
package com.dordevo.kchart.biz.vm

import app.entrust.ExtraDataUtil
import app.quote.session.DataTypeFilter
import com.dordevo.kchart.biz.point.KDealPointUtil
import com.draledor.stock.ui.utils.ExchangeTypeFormatter
import com.draledor.stock.ui.widget.kChart.entity.basebean.ZsKlineBean
import com.draledor.stock.ui.widget.kChart.entity.chartbean.IndexCandleEntity
import com.draledor.stock.ui.widget.kChart.utils.ChartDataUtils
import common.json.JsonParser
import http.HttpCallback
import okhttp3.Call

/**
 * 加载更多K线（带复权）数据回调
 */
class MoreKlineFqCallback(
    private val vm: KChartVM,
    private val tag: Int,
    private val klineEntity: IndexCandleEntity,
    private val fqType: Int,
    private val dataType: Int,
    private val exchangeType: Int,
    private val code: String,
    private val market: String,
    private val period: String,
    private val count: Int
) : HttpCallback() {

    override fun onFailure(call: Call?, e: Exception) {
        vm.handleFirst.postValue(tag)
    }

    override fun onSuccess(response: String) {
        // Posted before parsing, so handleFirst fires even when the body cannot be parsed or has
        // no trade data.
        vm.handleFirst.postValue(tag)
        val bean = JsonParser.parseObject(response, ZsKlineBean::class.java)
        if (bean != null && bean.data != null && bean.data!!.tradeData != null) {
            val newKlineEntity = ChartDataUtils.filterSameDayHead(klineEntity, bean.data!!.tradeData)
            if (newKlineEntity != null) {
                newKlineEntity.fqType = fqType
                vm.moreKlineEntity.postValue(newKlineEntity)
                val curDataType = ExtraDataUtil.getInstance().convertDataType(dataType)
                val apiExchange = ExchangeTypeFormatter.getExchangeLabel(exchangeType)

                // 加载更多时也需要拼接逐笔成交数据
                if (DataTypeFilter.isValidDataType(exchangeType) && !vm.isDealPointDisabled()) {
                    // The trade map arrives through a callback and is attached to the entity that
                    // was already posted above, so the attach always happens after the post.
                    KDealPointUtil.queryTradeMap(code, market, apiExchange, period, 0, curDataType, count) { tradeMap ->
                        KDealPointUtil.attachTradesToKLine(newKlineEntity, tradeMap, curDataType)
                    }
                }
            }
        }
    }
}
