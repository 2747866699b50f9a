/*
 * Holds a list of trade records with one timestamp; the list, each record and its nested feature
 * are nullable data classes implementing IBean.
 */
package com.dordevo.real_trades.bean

import com.draledor.common.domain.IBean

data class RealTradeDynamicBean(
    val tradingRecords: List<TradeRecordBean>?,
    val timestamp: String?,
) : IBean {
    /**
     * One record; stock identity, author details and times stay strings, while entrustType is an
     * Int code.
     */
    data class TradeRecordBean(
        val contentId: String?,
        val screenName: String?,
        val forumUserId: String?,
        val profileImageUrl: String?,
        val avatarLarge: String?,
        val marketType: String?,
        val contentType: String?,
        val stockName: String?,
        val stockCode: String?,
        val entrustType: Int?,
        val contentTime: String?,
        val dataType: String?,
        val features: FeatureBean?,
    ) : IBean {
        /**
         * Redirect type and value; either may be null, so check both before use.
         */
        data class FeatureBean(
            val redirectType: String?,
            val redirectValue: String?,
        ) : IBean
    }
}
