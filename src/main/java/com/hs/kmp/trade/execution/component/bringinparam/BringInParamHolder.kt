package com.hs.kmp.trade.execution.component.bringinparam

/**
 * 一个不包含任何逻辑的组件
 */
class BringInParamHolder : IBringInParamOwner {
    override fun isBringInParam() = getBringInParamDefaultValue()

    /**
     * A plain stored field that starts at 0 until a caller sets it.
     */
    override var orderCreateType: Int = 0

    /** Nothing is brought in by default. */
    private fun getBringInParamDefaultValue() = false
}
