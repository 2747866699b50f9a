/*
 * Groups two nullable lists of Market items, market and marketLarger.
 */
package com.draledor.stock.bean.usercenter

import com.draledor.common.domain.IBean

data class MarketBannerBean(
        val market: List<Market>?,
        val marketLarger: List<Market>?
) : IBean
