/*
 * Extends SimpleSnapshotResp with extra nullable quote fields and a nested PHqdata; the getPre
 * methods pass its values straight through and return null when pHqdata is absent.
 */
package com.dordevo.quotes_rankings.bean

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
    val statusDescription:String?,
) :SimpleSnapshotResp() {

    fun getPreLastPrice(): String? {
        return pHqdata?.pLast
    }

    fun getPreZdf(): String? {
        return pHqdata?.pZdf
    }

    fun getPreZd(): String? {
        return pHqdata?.pZd
    }

    /**
     * Both a missing pHqdata and a null pType give 0, so this never returns null.
     */
    fun getPreMarketType(): Int {
        return pHqdata?.pType ?: 0
    }
}
