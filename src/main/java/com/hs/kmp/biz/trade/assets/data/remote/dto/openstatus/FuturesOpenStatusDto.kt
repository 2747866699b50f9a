/*
 * Serializable futures open-status record that derives an open flag from its audit status.
 */
package com.hs.kmp.biz.trade.assets.data.remote.dto.openstatus

import bean.QuoteBean
import kotlinx.serialization.Serializable

@Serializable
data class FuturesOpenStatusDto(
    val exist: Boolean? = null,
    val auditStatus: Int? = null
) : QuoteBean{
    /**
     * Evaluated once at construction, so a null or other auditStatus gives false.
     */
    val isOpen: Boolean = auditStatus == 60
}
