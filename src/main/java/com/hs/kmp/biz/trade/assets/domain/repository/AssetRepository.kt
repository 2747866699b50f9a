/*
 * Declares suspend calls that fetch trading asset data: combined stock assets and positions,
 * per-exchange position and asset lists, fund, bond and futures assets, margin data, buying power,
 * previous-day position values, IPO funds in transit, risk-control data and pre-close quantities.
 * Every call returns a kittinunf Result whose failure side is HsNetworkException, so callers check
 * the Result for errors. Stock calls return data-layer DTOs or plain string maps, while the fund,
 * bond and futures calls return domain models. No call depends on another, so they can be made in
 * any order.
 */
package com.hs.kmp.biz.trade.assets.domain.repository

import com.github.kittinunf.result.Result
import com.hs.kmp.biz.trade.assets.data.remote.dto.stock.ExtAssetInfoDto
import com.hs.kmp.biz.trade.assets.data.remote.dto.stock.MainAssetInfoDto
import com.hs.kmp.biz.trade.assets.data.remote.dto.stock.MarginDataDto
import com.hs.kmp.biz.trade.assets.data.remote.dto.stock.PreCloseStockQuantityDto
import com.hs.kmp.biz.trade.assets.data.remote.dto.stock.SecurityPositionListDto
import com.hs.kmp.biz.trade.assets.data.remote.dto.stock.StockAssetAndPositionDto
import com.hs.kmp.biz.trade.assets.data.remote.dto.stock.StockRiskControlDataDto
import com.hs.kmp.biz.trade.assets.data.remote.dto.stock.UnitedBuyPowerDto
import com.hs.kmp.biz.trade.assets.data.remote.dto.stock.YesterdayPositionMVListDto
import com.hs.kmp.biz.trade.assets.domain.model.fundbond.BondAsset
import com.hs.kmp.biz.trade.assets.domain.model.fundbond.FundAsset
import com.hs.kmp.biz.trade.assets.domain.model.futures.FuturesAsset
import com.hs.kmp.biz.trade.assets.domain.model.futures.FuturesPosition
import com.hs.kmp.datacenter.HsNetworkException

interface AssetRepository {
    /**
     * The nullable Boolean flags have three states, so null differs from false.
     * enableServiceDegrade is the only required flag. exchangeType is a plain String here, not
     * ExchangeType.
     */
    suspend fun getAssetAndPositions(
        exchangeType: String,
        hqPermission: List<Int>?,
        hkRealTimeCount: Int?,
        isNeedBasicInfo: Boolean?,
        needHoldingQuotes: Boolean?,
        needHoldingDetail: Boolean?,
        needShortBuyPower: Boolean?,
        needControlAccount: Boolean?,
        needStatistic: Boolean?,
        forceRefresh: Boolean?,
        ignoreUnitPower: Boolean?,
        enableServiceDegrade: Boolean,
        extraSecurityCodes: List<Map<String, String>>?
    ): Result<StockAssetAndPositionDto, HsNetworkException>

    /**
     * This call and the next two take the same parameters: a list of exchange-type strings, an
     * optional account-detail map and an optional money type. Each returns a String-keyed map of
     * DTOs.
     */
    suspend fun getPositionList(
        exchangeTypes: List<String>,
        fundAccountDetail: Map<String, String>?,
        moneyType: String?
    ): Result<Map<String, SecurityPositionListDto>, HsNetworkException>

    suspend fun getExtAssetInfoList(
        exchangeTypes: List<String>,
        fundAccountDetail: Map<String, String>?,
        moneyType: String?
    ): Result<Map<String, ExtAssetInfoDto>, HsNetworkException>

    suspend fun getMainAssetInfoList(
        exchangeTypes: List<String>,
        fundAccountDetail: Map<String, String>?,
        moneyType: String?
    ): Result<Map<String, MainAssetInfoDto>, HsNetworkException>

    suspend fun getFundAssetInfo(): Result<FundAsset, HsNetworkException>

    suspend fun getBondAssetInfo(): Result<BondAsset, HsNetworkException>

    suspend fun getFuturesAssetInfo(currencyCode: String): Result<FuturesAsset, HsNetworkException>

    suspend fun getFuturesPositionList(): Result<List<FuturesPosition>, HsNetworkException>

    /**
     * securityCodes is a single String, yet the result is a list of MarginDataDto.
     */
    suspend fun getMarginData(securityCodes: String): Result<List<MarginDataDto>, HsNetworkException>

    /**
     * needShortBuyPower is an Int here, unlike the nullable Boolean of the same name in
     * getAssetAndPositions, so callers must convert it.
     */
    suspend fun getBuyingPower(
        exchangeType: String,
        needShortBuyPower: Int
    ): Result<UnitedBuyPowerDto, HsNetworkException>

    suspend fun getYesterdayPositionMVList(
        exchangeType: String,
        todayMarketValue: String?,
    ): Result<YesterdayPositionMVListDto, HsNetworkException>

    /**
     * Returns an untyped String-to-String map rather than a DTO.
     */
    suspend fun getIPOInTransitFunds(
        exchangeType: String,
        unitCalc: String
    ): Result<Map<String, String>, HsNetworkException>

    suspend fun getRiskControlData(
        exchangeType: String
    ): Result<StockRiskControlDataDto, HsNetworkException>

    /**
     * marginCall may be null; the method name is used as it stands.
     */
    suspend fun getrPreCloseQuantityList(
        exchangeType: String,
        marginCall: String?
    ): Result<List<PreCloseStockQuantityDto>, HsNetworkException>
}
