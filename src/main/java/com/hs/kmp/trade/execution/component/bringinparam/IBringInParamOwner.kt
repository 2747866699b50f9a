package com.hs.kmp.trade.execution.component.bringinparam

/**
 * 参数带入相关的逻辑代码的拥有者接口
 */
interface IBringInParamOwner {
    /** 是否带入了参数 */
    fun isBringInParam(): Boolean

    /** 订单类型 */
    var orderCreateType: Int

    /** 是否是改价单 */
    fun isModifyOrder() = BringInParamKt.isBringInParamEnabled(this)

    /**判断是否是普通（非改价）委托 */
    fun isNewOrder() = BringInParamKt.isBringInParamDisabled(this)
}
