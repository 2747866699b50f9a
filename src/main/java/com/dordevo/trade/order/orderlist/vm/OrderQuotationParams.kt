/*
 * Attaches per-leg quote parameters for combo orders. Each failed check returns the receiver
 * unchanged, so orders that don't qualify keep their single-code parameters.
 */
package com.dordevo.trade.order.orderlist.vm

import com.hs.kmp.biz.trade.assets.data.remote.api.SecurityCodeParam
import com.hs.kmp.biz.util.MarketTypeChecker
import com.hs.kmp.trade.order.bean.EntrustOrderNewBean

/**
 * 两腿组合订单：两腿均有代码且 dataType 为正数时，用各腿的代码、数据类型、交易所类型组成行情请求参数；
 * 腿的交易所类型为空时沿用当前参数的交易所类型。
 */
internal fun SecurityCodeParam.withOrderComboLegs(order: EntrustOrderNewBean): SecurityCodeParam {
    // Nothing happens unless MarketTypeChecker classes this parameter's own dataType as a US
    // option combo.
    if (!MarketTypeChecker.isUsOptionCompose(dataType)) return this
    val legs = (order.legs ?: emptyList()).takeIf { it.size == 2 } ?: return this
    if (!legs.all {
            // A leg whose dataType is null or not an integer counts as 0. For example "abc"
            // becomes 0, and that one leg rejects the whole order.
            !it.stockCode.isNullOrBlank() &&
                (it.dataType?.toIntOrNull() ?: 0) > 0
        }
    ) return this
    val comboLegs = legs.map { leg ->
        SecurityCodeParam(
            securityCode = leg.stockCode ?: "",
            dataType = leg.dataType ?: "",
            exchangeType = leg.exchangeType?.takeIf { it.isNotBlank() } ?: exchangeType
        )
    }
    return withComboLegs(comboLegs)
}
