/*
 * Lets fragment code submit the conditional order through its view model from a coroutine.
 */
package com.dordevo.trade.condorder.createcond.common

/**
 * 提交订单
 */
internal suspend fun CondMainFragment.submitOrder() {
    viewModel.submitCondOrder()
}
