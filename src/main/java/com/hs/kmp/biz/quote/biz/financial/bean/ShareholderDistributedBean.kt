/*
 * Serializable shareholding-distribution payload that pairs an update time with an optional list
 * of distribution entries.
 */
package com.hs.kmp.biz.quote.biz.financial.bean

import model.QuoteBean
import kotlinx.serialization.Serializable

@Serializable
class ShareholderDistributedBean(
    var updateTime: String? = null, // 更新时间

    var distributionVos //股权分布
            : List<DistributedBeanContent>? = null
) : QuoteBean
