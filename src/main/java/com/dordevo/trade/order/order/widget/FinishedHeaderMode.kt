package com.dordevo.trade.order.order.widget

/**
 * 已完成分区头在列表中的三态展示模式。
 */
enum class FinishedHeaderMode {
    /**
     * 不展示额外浮动头。
     */
    NONE,

    /**
     * 展示固定底部的“已完成订单”。
     */
    FIXED,

    /**
     * 展示吸顶的“已完成订单”。
     */
    STICKY
}
