package com.hs.kmp.trade.execution.order_verification.base.validator

import com.hs.kmp.trade.execution.order_verification.base.model.BasePlaceOrderBean

/**
 * @Description 基础接口 - 所有下单校验器的抽象，定义统一的校验方法
 */
interface OrderValidator {
    /**
     * 发起订单校验
     * @param order 基础下单数据
     */
    fun validate(order: BasePlaceOrderBean)
}
