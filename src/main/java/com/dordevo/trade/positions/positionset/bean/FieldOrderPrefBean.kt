package com.dordevo.trade.positions.positionset.bean

import bean.QuoteBean

/**
 * 服务偏好配置字段
 *
 */
data class FieldOrderPrefBean(
    val tagForPref: Int?,
    var isAddStatus: Int?
) : QuoteBean
