/*
 * Holds one record of nullable deal fields, including string-array rows and DsRecordDotBean dots,
 * typed as an IBean.
 */
package com.dordevo.platformview.deep.bean

import com.draledor.common.domain.IBean

/**
 * Every property is nullable, and only data is a var, so its rows can be replaced after
 * construction while other fields stay fixed.
 */
data class FeedDsHistoryDealBean(
    val businessAmount: String?,
    val businessPrice: String?,
    val businessTime: String?,
    val clientType: String?,
    val createdTime: Long?,
    var data: List<Array<String>>?,
    val dataType: String?,
    val date: String?,
    val dots: List<DsRecordDotBean>?,
    val entrustBs: Int?,
    val moduleId: String?,
    val moduleType: Int?,
    val selected: Boolean?,
    val statusDesc: String?,
    val stockCode: String?,
    val stockInfo: StockInfo?,
    val stockName: String?
) : IBean
