package com.dordevo.trade.setting

/**
 * 条件单配置
 */
internal data class CondOrderConfigBean(val isBuy: Boolean, val isOpen: Boolean)
