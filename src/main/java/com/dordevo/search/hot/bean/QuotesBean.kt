/*
 * Holds one instrument's quote snapshot as nullable fields on top of SimpleSnapshotResp. The Pre
 * accessors read from the nested pHqdata block and give null when that block is missing.
 */
package com.dordevo.search.hot.bean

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
    fun getPreLastPrice(): String? {
        return pHqdata?.pLast
    }

    fun getPreMarketType(): Int {
        // Falls back to 0 when pHqdata or its pType is null, so callers always get an Int.
        return pHqdata?.pType?: 0
    }
    fun getPreZd(): String? {
        return pHqdata?.pZd
    }

    fun getPreZdf(): String? {
        return pHqdata?.pZdf
    }

}
