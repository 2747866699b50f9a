/*
 * Stores each user's sort state as strings in UserCache and converts them through OrderSortCycle
 * both ways. Conditional orders share one key, and stock orders get one key per exchange type and
 * finished flag.
 */
package com.dordevo.trade.order.order.sort

import com.hs.kmp.biz.login_vb.cache.UserCache

/**
 * 订单列表排序偏好（用户级），统一存到 UserCache。
 */
object OrderSortPrefCache {
    private const val COND_SORT_KEY_PREFIX = "account_cond_sort_"
    private const val ORDER_SORT_KEY_PREFIX = "account_order_sort_#"

    /**
     * Just the prefix, so conditional order sorting has one shared setting.
     */
    private fun condSortKey(): String = "$COND_SORT_KEY_PREFIX"

    // finished 区分已完成与未完成列表。
    private fun orderSortKey(exchangeType: String, finished: Boolean): String {
        val scope = if (finished) "finished" else "unfinished"
        // Exchange type "K" with finished true gives the prefix followed by "K_finished".
        return "$ORDER_SORT_KEY_PREFIX${exchangeType}_$scope"
    }

    /**
     * A missing entry falls back to the empty string, which means default order.
     */
    fun getCondSort(): Boolean? = OrderSortCycle.parse(UserCache.getString(condSortKey(), ""))

    fun putCondSort(state: Boolean?) {
        UserCache.putString(condSortKey(), OrderSortCycle.serialize(state))
    }

    fun getStockOrderSort(exchangeType: String, finished: Boolean): Boolean? =
        OrderSortCycle.parse(UserCache.getString(orderSortKey(exchangeType, finished), ""))

    fun putStockOrderSort(exchangeType: String, finished: Boolean, state: Boolean?) {
        UserCache.putString(orderSortKey(exchangeType, finished), OrderSortCycle.serialize(state))
    }
}
