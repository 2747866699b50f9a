/*
 * Reduces account status to one AccessState by checking, in a fixed order, the HK exchange, then
 * the US exchange, then local trade login; the first failing check decides the result.
 */
package com.draledor.stock.ui.market.homequotes.explore.common

import com.hs.kmp.biz.constant.ExchangeType
import com.hs.kmp.biz.login_vb.HSAccountManager
import com.hs.kmp.biz.trade.tradelogin.util.TradeLoginHelper

/**
 * 权限状态统一管理。
 */
object AccessStateManager {

    enum class AccessState {
        NEED_OPEN_HK_ACCOUNT,
        NEED_OPEN_US_ACCOUNT,
        NEED_LOGIN,
        GRANTED,
    }

    /** 检查当前权限状态。 */
    fun checkAccessState(): AccessState = when {
        // Order sets priority: with both exchanges unopened the result is NEED_OPEN_HK_ACCOUNT,
        // and login is checked only when both are open.
        !HSAccountManager.isExchangeOpen(ExchangeType.HK.code) -> AccessState.NEED_OPEN_HK_ACCOUNT
        !HSAccountManager.isExchangeOpen(ExchangeType.US.code) -> AccessState.NEED_OPEN_US_ACCOUNT
        !TradeLoginHelper.isLoginLocally() -> AccessState.NEED_LOGIN
        else -> AccessState.GRANTED
    }

    fun isAccessGranted(): Boolean = checkAccessState() == AccessState.GRANTED

    /**
     * The same checks without the US one, so it never returns NEED_OPEN_US_ACCOUNT.
     */
    fun checkAccessStateIgnoreUSAccount(): AccessState = when {
        !HSAccountManager.isExchangeOpen(ExchangeType.HK.code) -> AccessState.NEED_OPEN_HK_ACCOUNT
        !TradeLoginHelper.isLoginLocally() -> AccessState.NEED_LOGIN
        else -> AccessState.GRANTED
    }
}
