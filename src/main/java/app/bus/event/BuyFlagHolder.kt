package app.bus.event

/**
 * 传递买入标记对象
 */
class BuyFlagHolder(val isBuy: Boolean)
