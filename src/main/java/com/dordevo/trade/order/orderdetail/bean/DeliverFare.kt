/*
 * Holds real-time fee data and flattens the fee list into a map from fee type to amount.
 */
package com.dordevo.trade.order.orderdetail.bean

import com.draledor.common.domain.IBean

/**
 * 投资者实时费用投资者实时费用
 */

data class DeliverFare(
        var fareList: List<Fare>?=null,
        var fareColName: Map<String, String>?=null,
        var fareColOrder: List<String>?=null,
        var totalFare: String?=null) : IBean {
    fun handleFare(): Map<String, String> {
        val feeMap=HashMap<String,String>()
        fareList?.forEach {
            // Entries missing a type or an amount are skipped, and a repeated type keeps its last
            // amount.
            feeMap[it.fareType?:return@forEach]=it.fare?:return@forEach
        }
        return feeMap
    }
}
