/*
 * Delegates the bring-in flag and order create type to the owner passed in, so logic subclasses
 * read and write that owner's state.
 */
package com.hs.kmp.trade.execution.component.bringinparam

import com.hs.kmp.biz.common.CommonVM
import kotlinx.coroutines.CoroutineScope

/**
 * 参数带入相关逻辑的父类
 */
open class BringInParamLogic(
    viewModelScope: CoroutineScope?,
    protected val bringInParamOwner: IBringInParamOwner
) : CommonVM(viewModelScope), IBringInParamOwner {
    override fun isBringInParam(): Boolean = bringInParamOwner.isBringInParam()

    /**
     * Writes go straight to the owner and nothing is cached here.
     */
    override var orderCreateType: Int
        get() = bringInParamOwner.orderCreateType
        set(value) {
            bringInParamOwner.orderCreateType = value
        }
}
