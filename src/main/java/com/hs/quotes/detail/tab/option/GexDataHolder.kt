package com.hs.quotes.detail.tab.option

import com.hs.kmp.biz.quote.option.bean.GexDataBean

/**
 * 数据持有者：GEX数据及对应的证券代码
 */
internal class GexDataHolder(
    val dataBean: GexDataBean?,
    val securityCode: String?
)
