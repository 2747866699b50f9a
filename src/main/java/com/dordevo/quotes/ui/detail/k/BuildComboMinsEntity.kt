/*
 * Builds the intraday chart entity for an option combo, either five-day or single-day, from the
 * request's legs. Both branches query through queryCombo and cache every successful response. Only
 * when first is true do they fall back to the cache. The response is then converted with
 * OptionCombChartAdapter, and null is returned when nothing can be built.
 */
package com.dordevo.quotes.ui.detail.k

import com.github.kittinunf.result.Result
import com.github.kittinunf.result.isSuccess
import com.hs.kmp.biz.quote.options.GlobalOptionsAPIsVM
import com.hs.kmp.biz.quote.options.bean.OptionCombDetailReq
import com.hs.kmp.biz.quote.options.bean.OptionCombFiveDayResp
import com.hs.kmp.biz.quote.options.bean.OptionCombTimeSharingResp
import com.dordevo.quotes.ui.detail.option.OptionCombChartAdapter

suspend fun DetailKChartVM.buildComboMinsEntity(
    request: OptionCombDetailReq,
    fiveDay: Boolean,
    code: String,
    tag: Int,
    first: Boolean,
    cellSize: Int,
    extended: Boolean
): OptionComboMinsEntity? {
    // Without a legs value no query is made and null is returned.
    val legs = request.legsFormValue() ?: return null

    if (fiveDay) {
        val fromNet = queryCombo {
            GlobalOptionsAPIsVM.instance.get().queryCombFiveDayMinute(legs, null, 4)
        }
        var data = if (fromNet != null && fromNet.isSuccess()) (fromNet as Result.Success).value else null
        if (data != null) {
            saveCombo(code, tag, data)
        }
        // When first is false, takeIf yields null, so a failed refresh returns null instead of
        // stale cached data.
        data = data ?: takeIf { first }
            ?.loadCombo(code, tag, OptionCombFiveDayResp::class.java)
        val five =
            data?.let { OptionCombChartAdapter.min5(it, cellSize) }

        return if (five != null) {
            OptionComboMinsEntity(five, cellSize)
        } else {
            null
        }
    } else {
        val fromNet = queryCombo {
            GlobalOptionsAPIsVM.instance.get().queryCombTimeSharing(legs, null)
        }
        var data = if (fromNet != null && fromNet.isSuccess()) (fromNet as Result.Success).value else null
        if (data != null) {
            saveCombo(code, tag, data)
        }
        data = data ?: takeIf { first }
            ?.loadCombo(code, tag, OptionCombTimeSharingResp::class.java)
        val min =
            data?.let { OptionCombChartAdapter.min(it, extended, code) }

        return if (min != null) {
            val entity = OptionComboMinsEntity(min.entity, extended)
            // The previousCloseOnly flag is copied from the adapter result onto the new entity.
            entity.previousCloseOnly = min.previousCloseOnly
            entity
        } else {
            null
        }
    }

}
