/*
 * Carries a minute response's securityStatus and mktType; fromResponse reads them from JSON via
 * Envelope, and applyTo tags chart data and sets an empty chart's range.
 */
package com.dordevo.kchart.biz.bean

import com.draledor.stock.ui.widget.kChart.entity.chartbean.MinsChartData

import common.json.JsonParser

import model.QuoteBean

/**
 * 分时接口返回的交易状态信息。
 */
class MinuteResponseStatus(
    var securityStatus: String? = null,
    var mktType: String? = null
) : QuoteBean {

    /**
     * Writes are skipped when entity or extraDataMap is null; null fields are stored as empty
     * strings.
     */
    fun applyTo(
        entity: MinsChartData?,
        fromCache: Boolean = false,
        supportedMarkets: String? = null
    ) {
        entity?.extraDataMap?.apply {
            put("minute_security_status", securityStatus.orEmpty())
            put("minute_market_type", mktType.orEmpty())
            put("minute_from_cache", fromCache.toString())
            if (supportedMarkets == null) {
                remove("minute_supported_markets")
            } else {
                put("minute_supported_markets", supportedMarkets)
            }
            // nanoTime in milliseconds orders responses but is not a wall-clock time.
            put("minute_response_time", (System.nanoTime() / 1_000_000L).toString())
        }
        val hasNonNullTrade = entity?.allMinsTradeEntitysList.orEmpty()
            .any { it != null }
        // Without trade points, span the value range 1% around the previous close
        if (entity != null && !hasNonNullTrade && entity.Yclose > 0f && entity.Yclose.isFinite()) {
            // Example: Yclose 10 gives span 0.1, so the range is 9.9 to 10.1.
            val span = entity.Yclose * 0.01f
            entity.minValueMins = entity.Yclose - span
            entity.maxValueMins = entity.Yclose + span
        }
    }

    class Envelope : QuoteBean {
        var data: MinuteResponseStatus? = null
    }

    companion object {
        fun fromResponse(response: String): MinuteResponseStatus {
            // A null parse result or missing data field falls back to an all-null status.
            return JsonParser.parseObjectWithDefaults(response, Envelope::class.java)
                ?.data ?: MinuteResponseStatus()
        }
    }
}
