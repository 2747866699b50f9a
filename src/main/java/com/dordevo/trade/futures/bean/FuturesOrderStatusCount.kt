/*
 * Order count per status, exposing stateCategory as the interface's status.
 */
package com.dordevo.trade.futures.bean

data class FuturesOrderStatusCount(
    private val stateCategory: String?,
    override val count: Int
) : IStatusCount {
    override val status: String?
        get() = stateCategory
}
