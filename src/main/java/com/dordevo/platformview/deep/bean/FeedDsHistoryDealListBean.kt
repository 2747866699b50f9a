/*
 * Holds one historical deal record in read-only properties, each nullable, so any field may be
 * absent and readers must handle null.
 */
package com.dordevo.platformview.deep.bean

import com.draledor.common.domain.IBean

/**
 * Generated equals and hashCode treat the data arrays by reference, so equal row contents don't
 * make beans equal.
 */
data class FeedDsHistoryDealListBean(
    val businessAmount: String?,
    val businessPrice: String?,
    val clientType: String?,
    val createdTime: Long?,
    val data: List<Array<String>>?,
    val dataType: String?,
    val date: String?,
    val entrustAmount: String?,
    val entrustBs: Int?,
    val entrustPrice: String?,
    val entrustTime: String?,
    val entrustType: String?,
    val entrustTypeNum: Int?,
    val moduleId: String?,
    val moduleType: Int?,
    val selected: Boolean?,
    val status: String?,
    val statusDesc: String?,
    val stockCode: String?,
    val stockInfo: StockInfo?,
    val stockName: String?
) : IBean
