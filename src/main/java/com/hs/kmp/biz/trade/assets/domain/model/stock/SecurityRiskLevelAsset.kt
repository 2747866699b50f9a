package com.hs.kmp.biz.trade.assets.domain.model.stock

import bean.QuoteBean

/**
 * 资金风险等级信息
 */
data class SecurityRiskLevelAsset(
    val netAsset: String? = null , //净资产
    val totalMV: String? = null ,  //客户总市值
    val leverageRatio: String? = null ,  //杠杆率
) : QuoteBean
