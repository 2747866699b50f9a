/*
 * Holds nullable account-opening status codes for each market and product, plus a fund account
 * list string and an interval, and implements QuoteBean. Each boolean check compares one field
 * with OPENED, so filling, rejected, reviewing, unknown codes and null all read as not opened.
 */
package com.hs.kmp.biz.trade.assets.domain.model.openstatus

import bean.QuoteBean

data class OpenStatus(

    val hkStockOpenStatus: Int? = null,

    val usStockOpenStatus: Int? = null,

    val aStockOpenStatus: Int? = null,

    val cryptoOpenStatus: Int? = null,
    /**0-未开通，1-已开通，10-填写开证中，20-资料被拒，30-资料审核中*/
    val fundHKDOpenStatus: Int? = null,

    val fundUSDOpenStatus: Int? = null,

    val bondHKDOpenStatus: Int? = null,

    val bondUSDOpenStatus: Int? = null,

    val futuresOpenStatus: Int? = null,

    val allMarketFundAccountList: String? = null,

    /** Refresh interval in seconds, reset by AccountOverviewLogic.resetOpenStatus. */
    val interval: Int? = null

): QuoteBean {



    /**
     * These codes apply to every status field, but only OPENED is used by the checks in this
     * class.
     */
    companion object {
        /**未开通*/
        const val NOT_OPENED = 0

        /**已经开通*/
        const val OPENED = 1


        /**填写开证中*/
        const val FILLING = 10

        /**审核失败*/
        const val REJECTED = 20

        /**资料审核中*/
        const val REVIEWING = 30

    }

    /**
     * A null field gives false, because null == 1 is false in Kotlin.
     */
    fun isHkStockOpened() = hkStockOpenStatus == OPENED

    fun isUsStockOpened() = usStockOpenStatus == OPENED

    fun isAStockOpened() = aStockOpenStatus == OPENED

    fun isCryptoOpened() = cryptoOpenStatus == OPENED

    fun isFundHKDOpened() = fundHKDOpenStatus == OPENED

    fun isFundUSDOpened() = fundUSDOpenStatus == OPENED

    fun isBondHKDOpened() = bondHKDOpenStatus == OPENED

    fun isBondUSDOpened() = bondUSDOpenStatus == OPENED

    fun isFuturesOpened() = futuresOpenStatus == OPENED

}
