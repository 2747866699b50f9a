package com.dordevo.trade.order.orderlist.presentation

import com.dordevo.trade.R
import com.draledor.common.tools.ResourceUtils
import com.hs.kmp.trade.order.bean.EntrustOrderNewBean

/**
 * 展示用委托价格: a market order shows the market-price text instead of its stored entrustPrice
 * (same rule as EntrustDetailBean.getEntrustPriceForShow).
 */
fun EntrustOrderNewBean.getEntrustPriceForShow(): String? =
    if (isMarketEntrustType()) ResourceUtils.getStringById(R.string.ts_price_market) else entrustPrice
