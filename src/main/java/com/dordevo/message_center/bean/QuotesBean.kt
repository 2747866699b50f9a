/*
 * Extends SimpleSnapshotResp with nullable quote fields plus a nested PHqdata, and flattens four
 * of that nested object's values into computed properties.
 */
package com.dordevo.message_center.bean

import com.dordevo.quote.model.SimpleSnapshotResp

data class QuotesBean(
        val askPrice: String?,
        val bidPrice: String?,
        val dataType: String?,
        val deleteFlag: String?,
        val highPrice: String?,
        val isRealTime: String?,
        val lastYearPrice: String?,
        val lotSize: String?,
        val lowPrice: String?,
        val mktTmType: Int?,
        val pHqdata: PHqdata?,
        val status: String?,
        val statusDescription: String?
) : SimpleSnapshotResp() {
    val preLastPrice: String?
        get() = pHqdata?.pLast
    val preZdf: String?
        get() = pHqdata?.pZdf
    /**
     * Unlike the other getters, yields 0 instead of null when pHqdata or its pType is missing.
     */
    val preMarketType: Int
        get() = pHqdata?.pType ?: 0
    val preZd: String?
        get() = pHqdata?.pZd


}
