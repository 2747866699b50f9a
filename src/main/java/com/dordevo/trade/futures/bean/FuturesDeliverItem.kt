/*
 * Futures delivery record that fits the shared order-detail record interface by mapping its own
 * fields onto that interface's properties.
 */
package com.dordevo.trade.futures.bean

import com.dordevo.trade.order.orderdetail.bean.OrderDetailRecord
import com.draledor.common.domain.IBean

data class FuturesDeliverItem(
    val stockCode: String? = null,
    val stockName: String? = null,
    val stockNameBig5: String? = null,
    override val businessPrice: String? = null,
    val entrustBs: String? = null,
    override val businessAmount: String? = null,
    val date: String? = null,
    override val businessTime: String? = null,
    val isValid: Int = 0
) : OrderDetailRecord, IBean {
    /**
     * Balance returns the price string itself, not a price-times-amount product.
     */
    override val businessBalance: String?
        get() = businessPrice
    override val businessTimestamp: Long?
        get() = null
    override val businessDate: String?
        get() = date

    /**
     * The id comes from extractText applied to this whole item.
     */
    override fun executionReportId(): String? = orderlist.OrderDetailTextKt.extractText(this)
}
