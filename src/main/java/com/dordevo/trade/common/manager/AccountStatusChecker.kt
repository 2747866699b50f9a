/*
 * A function object that asks TransAccountManager whether the given data type can trade, passing a
 * null type through unchanged.
 */
package com.dordevo.trade.common.manager

/**
 * 账户状态检查器
 */
internal class AccountStatusChecker(private val dataType: Int?) : () -> Boolean {
    override operator fun invoke(): Boolean {
        return TransAccountManager.canTradeDataType(dataType)
    }
}
