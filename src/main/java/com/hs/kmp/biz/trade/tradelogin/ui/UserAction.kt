package com.hs.kmp.biz.trade.tradelogin.ui

/**
 * 用户操作结果
 */
sealed class UserAction {
    /** 确认操作 */
    data class Confirmed(val data: UserInputData) : UserAction()

    /** 取消操作 */
    data object Cancelled : UserAction()
}
