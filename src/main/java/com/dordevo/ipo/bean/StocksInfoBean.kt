package com.dordevo.ipo.bean

import com.draledor.common.domain.IBean
import com.draledor.stock.db.StockBase
import com.draledor.stock.db.StockBaseUtil

data class StocksInfoBean(
    var listingDate: String? = "",
    var firstHighLowLimited: String? = "",
    var securityCode: String? = "",
    var issuePrice: String? = "",
    var name: String? = "",
    var totalHighLowLimited: String? = "",
    var lastPrice: String? = "",
    var highAndLowLimited: String? = "",
    var totalMarketCap: String? = "",
    var oneLotSuccessRate: String? = "",
    var preIpoHighLowLimited: String? = "",
) : IBean, StockBase {
    override val realTime: String
        get() = StockBaseUtil.resolveRealTime(this)
    /**
     * Null securityCode or name becomes an empty string, so StockBase callers never receive null.
     */
    override val stockCode: String
        get() = securityCode.orEmpty()
    override val stockName: String
        get() = name.orEmpty()
    /**
     * This bean carries no status of its own: stockStatus is always empty and dataType always 0.
     */
    override val stockStatus: String
        get() = ""
    override val isDelayTime: Boolean
        get() = StockBaseUtil.isRealTimeAvailable(this)
    override val dataType: Int
        get() = 0
}
