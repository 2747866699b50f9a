package com.hs.kmp.biz.trade.assets.data.repository

import com.github.kittinunf.result.Result
import com.github.kittinunf.result.map
import com.hs.kmp.biz.trade.assets.data.mapper.toDomain
import com.hs.kmp.biz.trade.assets.data.remote.api.AssetApi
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
import com.hs.kmp.biz.trade.assets.domain.repository.AssetRepository
import com.hs.kmp.datacenter.HsNetworkException

/**
 * AssetRepository 实现类
 *
 * 支持股票、期货、基金/债券资产
 */
class AssetRepositoryImpl : AssetRepository {

    override suspend fun getAssetAndPositions(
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
    ): Result<StockAssetAndPositionDto, HsNetworkException> {
        // All thirteen arguments are passed by position, so their order must match
        // AssetApi.getAssetAndPositions exactly. Several neighbouring parameters share the
        // Boolean? type, so swapping two of them would still compile and send wrong flags. Null
        // values are forwarded as they are.
        return AssetApi.getAssetAndPositions(
            exchangeType,
            hqPermission,
            hkRealTimeCount,
            isNeedBasicInfo,
            needHoldingQuotes,
            needHoldingDetail,
            needShortBuyPower,
            needControlAccount,
            needStatistic,
            forceRefresh,
            ignoreUnitPower,
            enableServiceDegrade,
            extraSecurityCodes
        )
    }

    override suspend fun getMainAssetInfoList(
        exchangeTypes: List<String>,
        fundAccountDetail: Map<String, String>?,
        moneyType: String?
    ): Result<Map<String, MainAssetInfoDto>, HsNetworkException> {
        // Named arguments keep this call independent of the API's parameter order. The main-asset,
        // extended-asset and position queries all take the same three inputs and return one DTO
        // per String key.
        return AssetApi.requestMainAssetList(
            exchangeTypes = exchangeTypes,
            fundAccountDetail = fundAccountDetail,
            moneyType = moneyType
        )
    }

    override suspend fun getExtAssetInfoList(
        exchangeTypes: List<String>,
        fundAccountDetail: Map<String, String>?,
        moneyType: String?
    ): Result<Map<String, ExtAssetInfoDto>, HsNetworkException> {
        // Same shape as getMainAssetInfoList, but it yields ExtAssetInfoDto values.
        return AssetApi.requestExtAssetList(
            exchangeTypes = exchangeTypes,
            fundAccountDetail = fundAccountDetail,
            moneyType = moneyType
        )
    }

    override suspend fun getPositionList(
        exchangeTypes: List<String>,
        fundAccountDetail: Map<String, String>?,
        moneyType: String?
    ): Result<Map<String, SecurityPositionListDto>, HsNetworkException> {
        // Same inputs again; each map value is a whole SecurityPositionListDto rather than a
        // single position.
        return AssetApi.requestPositionList(
            exchangeTypes = exchangeTypes,
            fundAccountDetail = fundAccountDetail,
            moneyType = moneyType
        )
    }

    override suspend fun getIPOInTransitFunds(
        exchangeType: String,
        unitCalc: String
    ): Result<Map<String, String>, HsNetworkException> {
        // Both parameters are Strings passed by position, so swapping exchangeType and unitCalc
        // would compile but send the wrong values.
        return AssetApi.requestIPOInTransitFunds(
            exchangeType,
            unitCalc
        )
    }

    override suspend fun getYesterdayPositionMVList(
        exchangeType: String,
        todayMarketValue: String?
    ): Result<YesterdayPositionMVListDto, HsNetworkException> {
        // Also passed by position; todayMarketValue may be null and is forwarded unchanged.
        return AssetApi.requestYesterdayPositionMVList(
            exchangeType,
            todayMarketValue
        )
    }

    override suspend fun getBuyingPower(
        exchangeType: String,
        needShortBuyPower: Int
    ): Result<UnitedBuyPowerDto, HsNetworkException> {
        // Here needShortBuyPower is an Int, unlike the Boolean? of the same name in
        // getAssetAndPositions, and it is passed through without conversion.
        return AssetApi.requestBuyingPower(
            exchangeType = exchangeType,
            needShortBuyPower = needShortBuyPower
        )
    }

    override suspend fun getRiskControlData(
        exchangeType: String
    ): Result<StockRiskControlDataDto, HsNetworkException> {
        return AssetApi.requestRiskControlData(exchangeType)
    }

    override suspend fun getMarginData(
        securityCodes: String
    ): Result<List<MarginDataDto>, HsNetworkException> {
        // securityCodes is a single String, not a list, yet the response is a list of
        // MarginDataDto.
        return AssetApi.requestMarginData(securityCodes = securityCodes)
    }

    override suspend fun getrPreCloseQuantityList(
        exchangeType: String,
        marginCall: String?
    ): Result<List<PreCloseStockQuantityDto>, HsNetworkException> {
        // Passed by position; marginCall may be null and is forwarded unchanged.
        return AssetApi.requestPreCloseQuantityList(
            exchangeType,
            marginCall
        )
    }

    override suspend fun getFundAssetInfo(): Result<FundAsset, HsNetworkException> {
        return AssetApi.requestFundAssetInfo().map { dto ->
            dto.toDomain()
        }
    }

    override suspend fun getBondAssetInfo(): Result<BondAsset, HsNetworkException> {
        return AssetApi.requestBondAssetInfo().map { dto ->
            dto.toDomain()
        }
    }

    override suspend fun getFuturesAssetInfo(
        currencyCode: String
    ): Result<FuturesAsset, HsNetworkException> {
        // currencyCode is the only request input; the successful DTO becomes a FuturesAsset by the
        // same map pattern.
        return AssetApi.requestFuturesAssetInfo(currencyCode).map { dto ->
            dto.toDomain()
        }
    }

    override suspend fun getFuturesPositionList(): Result<List<FuturesPosition>, HsNetworkException> {
        // Only holdingList from the response is kept, and each entry is converted on its own with
        // order preserved. An empty holdingList yields an empty list, not a failure.
        return AssetApi.requestFuturesPositionList().map { dto ->
            dto.holdingList.map { positionDto ->
                positionDto.toDomain()
            }
        }
    }
}
