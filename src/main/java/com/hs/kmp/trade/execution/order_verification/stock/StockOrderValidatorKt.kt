/*
 * Order-type predicates for stock orders, covering option types, extended-period option orders and
 * which orders need the permission check.
 */
@file:JvmName("StockOrderValidatorKt")

package com.hs.kmp.trade.execution.order_verification.stock

import com.hs.kmp.biz.util.MarketTypeChecker.isUsOption
import com.hs.kmp.biz.util.MarketTypeChecker.isUsOptionCompose
import com.hs.kmp.trade.execution.component.tradeperiod.TradePeriodType
import kotlin.jvm.JvmName

val String?.isOptionOrderType: Boolean
    get() = isUsOption() || isUsOptionCompose()

val StockPlaceOrderBean.isOptionPreMarketAgreementOrder: Boolean
    get() = dataType.isUsOption() && tradePeriodType == TradePeriodType.EXTENDED // 美股期权前市场产品协议单

/**
 * Modify orders skip the permission check, even for compose option types.
 */
internal fun requiresOptionTradePermission(order: StockPlaceOrderBean): Boolean =
    order.dataType.isUsOptionCompose() && !order.isModifyOrder
