/*
 * Declares the synchronous contract for US option data: chain frames, chain rows, ranking lists,
 * movement lists, close prices, home news and institutional changes. Every method returns its bean
 * or list directly, with no Result wrapper and no suspend modifier. Their signatures therefore
 * carry no failure type. Several queries come in pairs, where a Pre variant takes the same
 * parameters as its counterpart. Paging is expressed through offset and limit integers, and the
 * institutional query uses separate up and down offsets.
 */
package com.hs.kmp.biz.quote.options

import com.hs.kmp.biz.quote.option.bean.OptionBaseBean
import com.hs.kmp.biz.quote.option.bean.OptionChainItem
import com.hs.kmp.biz.quote.options.bean.OptionChangeMainData
import com.hs.kmp.biz.quote.options.bean.OptionHomeBean
import com.hs.kmp.biz.quote.options.bean.OptionInsChangesBean
import com.hs.kmp.biz.quote.options.bean.OptionMoveClosePriceData
import com.hs.kmp.biz.quote.options.bean.OptionNewsBean
import com.hs.kmp.biz.quote.options.bean.OptionRankBean

interface OptionsAPIs {

    /**
     * All seven filter arguments are required, non-null strings, so callers must supply a value
     * even when a filter is not used.
     */
    fun queryOptionChainBaseFrameUs(
        securityCode: String, expireDate: String, categoryType: String, specialSymbol: String,
        buzzType: String, expirationType: String, settlementDateType: String
    ): OptionBaseBean

    /**
     * Takes every requested security code in one string and returns one list of chain items.
     */
    fun queryListOptionChainDataUs(
        securityCodes: String,
    ): List<OptionChainItem>

    /**
     * Pre counterpart of the chain-data query, with the identical single-string parameter.
     */
    fun queryListPreOptionChainDataUs(
        securityCodes: String,
    ): List<OptionChainItem>

    //------------------------------------ 排行榜相关 start --------------------------------------------------
    fun queryOptionHomePage(
        securityCodes: String,
    ): OptionHomeBean

    /**
     * Quantity and turnover thresholds are strings here, while the filter variant below takes them
     * as Double.
     */
    fun queryUsOptionMoveRankList(
        quantity: String, turnOver: String, queryDays: String, offset: Int, limit: Int,
    ): OptionChangeMainData

    /**
     * Every parameter defaults to null, so callers can name only the filters they need. Min/max
     * pairs give ranges for the volume-to-open-interest ratio and the underlying market cap.
     */
    fun queryUsOptionMoveRankListByFilter(
        rangeType: String? = null,
        parentCodes: String? = null,
        marketAttitudes: String? = null,
        valueStatusTypes: String? = null,
        minVolumeOpenInterestRatio: Double? = null,
        maxVolumeOpenInterestRatio: Double? = null,
        minUnderlyingMarketCap: Double? = null,
        maxUnderlyingMarketCap: Double? = null,
        queryDays: Int? = null,
        quantity: Double? = null,
        turnOver: Double? = null,
        offset: Int? = null,
        limit: Int? = null,
    ): OptionChangeMainData

    /**
     * Takes the security code, a data type and a trade date, all as strings.
     */
    fun queryUsOptionMoveClosePrice(
        securityCode: String,
        dataType: String, tradeDate: String
    ): OptionMoveClosePriceData

    /**
     * Differs from the key-based query only by its mktType integer and the absence of orderBy.
     */
    fun queryUsOptionRankingList(
        key: String, order: String, offset: Int, limit: Int, type: String,
        mktType: Int
    ): List<OptionRankBean>

    /**
     * Adds orderBy next to order, so the sort field and the sort direction are passed separately.
     */
    fun queryUsOptionRankListByKey(
        key: String, orderBy: String, order: String, offset: Int, limit: Int,
        type: String
    ): List<OptionRankBean>

    /**
     * Pre counterpart of queryUsOptionRankListByKey, with the same six parameters in the same
     * order.
     */
    fun queryPreUsOptionRankListByKey(
        key: String,
        orderBy: String,
        order: String,
        offset: Int,
        limit: Int,
        type: String,
    ): List<OptionRankBean>

    /**
     * Pre counterpart of queryUsOptionRankingList, but it takes no mktType argument.
     */
    fun listPreUsOptionRankingList(
        key: String, order: String,
        offset: Int, limit: Int,
        type: String,
    ): List<OptionRankBean>
    //------------------------------------ 排行榜相关 end --------------------------------------------------


    fun queryOptionHomeNews(): OptionNewsBean

    /**
     * 查询机构动向列表
     *
     * @param compareDirect 比较的方向
     */
    fun queryUsOptionInstitutionalChanges(
        type: String,
        limit: Int,
        key: String,
        upOffset: Int,
        downOffset: Int,
        price: String,
        compareDirect: String
    ): OptionInsChangesBean


}
