/*
 * Carries seven nullable, mutable string fields, each defaulting to null, so an instance can start
 * empty and be filled in later.
 */
package com.hs.kmp.biz.quote.option.bean

import common.QuoteBean
import kotlinx.serialization.Serializable

/**
 * Because each field has a default, every key is optional when decoding, so absent keys stay null.
 */
@Serializable
data class GexAiAnalyzeRecommendationBean(
    /**
     * 策略
     */
    var strategy: String? = null,
    /**
     * 到期日
     */
    var expireDate: String? = null,
    /**
     * 指数选择
     */
    var indexOptionCategory: String? = null,
    /**
     * 标的名称
     */
    var specialSymbol: String? = null,
    /**
     * 结算类型
     */
    var settlementDateType: String? = null,
    /**
     * 期权类型
     */
    var expirationType: String? = null,
    /**
     * 行权选择
     */
    var strikePrice: String? = null,
) : QuoteBean
