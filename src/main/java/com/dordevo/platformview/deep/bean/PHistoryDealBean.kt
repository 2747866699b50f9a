/*
 * Holds one historical deal extending DsStockBaseBean; exchangeType, data, dots and extra are var
 * and can be set after construction.
 */
package com.dordevo.platformview.deep.bean

data class PHistoryDealBean(
    var exchangeType: String?,
    val businessPrice: String?,
    val entrustBs: Int?,
    val statusDesc: String?,
    val businessAmount: String?,
    val date: String?,
    val businessTime: String?,
    var data: MutableList<Array<String>>?,
    var dots: MutableList<DsRecordDotBean>?,
    var extra: ExtraBean?
) : DsStockBaseBean()
