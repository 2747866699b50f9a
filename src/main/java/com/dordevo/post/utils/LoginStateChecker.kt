package com.dordevo.post.utils

import com.hs.kmp.biz.trade.tradelogin.util.TradeLoginHelper

object LoginStateChecker {
    /** Callers reach this object as `LoginStateChecker.instance`. */
    val instance: LoginStateChecker get() = this

    /**
     * Delegates to TradeLoginHelper.isLoginLocally and adds no checks of its own.
     */
    fun isLoggedIn(): Boolean {
        return TradeLoginHelper.isLoginLocally()
    }
}
