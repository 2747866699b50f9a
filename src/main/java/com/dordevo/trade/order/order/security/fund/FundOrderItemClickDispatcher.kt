package com.dordevo.trade.order.order.security.fund

/**
 * 基金订单 Item 点击事件分发器。
 * 负责把固定区域和可滑动区域的点击统一转发给外部传入的回调。
 */
class FundOrderItemClickDispatcher<T>(
    private val onItemClick: ((T) -> Unit)?
) {

    /** 固定区域点击处理器。 */
    fun fixedAreaHandler(item: T): () -> Unit = { onItemClick?.invoke(item) }

    /** 可滑动区域点击处理器。 */
    fun scrollableAreaHandler(item: T): () -> Unit = { onItemClick?.invoke(item) }
}
