package com.hs.kmp.biz.trade.assets.data.remote.dto.openstatus

import bean.QuoteBean
import kotlinx.serialization.Serializable

/**
 * 债券开通状态 DTO
 */
@Serializable
data class BondOpenStatusDto(
    /**
     * 港元债券开通状态
     */
    val AC_OPENED_BOND_HKD: Int? = null,
    
    /**
     * 美元债券开通状态
     */
    val AC_OPENED_BOND_USD: Int? = null
) : QuoteBean
