package com.dordevo.trade.order.order.base.adapter

import com.dordevo.trade.order.order.adapter.OrderActionProvider

/**
 * 未成交订单适配器，逻辑由[BaseOrderAdapter]统一实现。
 * @param exchangeType 交易类型
 * @param actionProvider 订单操作数据源
 */
class UnfinishedOrderAdapter(
    exchangeType: String,
    actionProvider: OrderActionProvider
) : BaseOrderAdapter(exchangeType, actionProvider)
