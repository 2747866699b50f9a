/*
 * Holds one historical entrust record as nullable fields. Prices and amounts are kept as strings,
 * and chart points are attached in data and dots.
 */
package com.dordevo.platformview.deep.bean

/**
 * Only exchangeType, data, dots and extra are var, so they can be reassigned after construction.
 */
data class PHistoryEntrustBean(
    var exchangeType: String?,
    val date: String?,
    val entrustBs: Int?,
    val statusDesc: String?,
    val entrustTime: String?,
    val businessPrice: String?,
    val entrustPrice: String?,
    val entrustType: String?,
    val entrustAmount: String?,
    val businessAmount: String?,
    val status: String?,
    val entrustTypeNum: Int?,
    var data: List<Array<String>>?,
    var dots: List<DsRecordDotBean>?,
    var extra: ExtraEntrustBean?
) : DsStockBaseBean()
