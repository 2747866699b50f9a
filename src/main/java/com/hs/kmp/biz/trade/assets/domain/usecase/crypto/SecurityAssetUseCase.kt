/*
 * Fetches main and extended asset info for the opened exchange types and merges them into one
 * SecurityAsset per type. getAsset first builds the request parameters, then starts both
 * repository requests at once. It awaits both, and only when both succeed does it map each
 * filtered type through buildSecurityAsset. Otherwise it returns the first failure found, checking
 * the main request before the extended one.
 */
package com.hs.kmp.biz.trade.assets.domain.usecase.crypto

import com.github.kittinunf.result.Result
import com.github.kittinunf.result.isSuccess
import com.hs.kmp.biz.trade.assets.data.remote.dto.stock.ExtAssetInfoDto
import com.hs.kmp.biz.trade.assets.data.remote.dto.stock.MainAssetInfoDto
import com.hs.kmp.biz.trade.assets.domain.model.stock.CryptoCurrencyAsset
import com.hs.kmp.biz.trade.assets.domain.model.stock.CryptoFreezeItem
import com.hs.kmp.biz.trade.assets.domain.model.stock.CurrencyDetail
import com.hs.kmp.biz.trade.assets.domain.model.stock.SecurityAsset
import com.hs.kmp.biz.trade.assets.domain.repository.AccountInfoRepository
import com.hs.kmp.biz.trade.assets.domain.repository.AssetRepository
import com.hs.kmp.datacenter.HsNetworkException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async

/**
 * viewModelScope is the scope whose coroutines run the two repository requests, so the requests
 * are tied to that scope's lifetime rather than the caller's.
 */
class SecurityAssetUseCase constructor(
    private val viewModelScope: CoroutineScope,
    private val assetRepository: AssetRepository,
    private val accountInfoRepository: AccountInfoRepository
) {
    /**
     * 组装[SecurityAsset]
     */
    private fun buildSecurityAsset(
        exchangeType: String,
        mainAssetInfoResult: Map<String, MainAssetInfoDto>,
        extAssetInfoResult: Map<String, ExtAssetInfoDto>,
        currencyCode: String?
    ): SecurityAsset = SecurityAsset(
        exchangeType = exchangeType,
        currencyCode = currencyCode,
        cash = mainAssetInfoResult[exchangeType]?.cash,
        cashCanWithDraw = mainAssetInfoResult[exchangeType]?.cashCanWithDraw,
        totalFreezeAmount = mainAssetInfoResult[exchangeType]?.totalFreezeAmount,
        penalty = mainAssetInfoResult[exchangeType]?.penalty,
        detailMap = CryptoCurrencyAsset(
            HKD = mainAssetInfoResult[exchangeType]?.detailMap?.HKD.let { detail ->
                CurrencyDetail(
                    cash = detail?.cash,
                    cashCanWithDraw = detail?.cashCanWithDraw,
                    enableBalance = detail?.enableBalance,
                    freezeItemList = detail?.freezeItemList?.map { freeze ->
                        CryptoFreezeItem(
                            freeze.itemType,
                            freeze.itemName,
                            freeze.itemValue
                        )
                    },
                    moneyType = detail?.moneyType
                )
            },
            USD = mainAssetInfoResult[exchangeType]?.detailMap?.USD.let { detail ->
                CurrencyDetail(
                    cash = detail?.cash,
                    cashCanWithDraw = detail?.cashCanWithDraw,
                    enableBalance = detail?.enableBalance,
                    freezeItemList = detail?.freezeItemList?.map { freeze ->
                        CryptoFreezeItem(
                            freeze.itemType,
                            freeze.itemName,
                            freeze.itemValue
                        )
                    },
                    moneyType = detail?.moneyType
                )
            }
        ),
        dayCustNetAsset = extAssetInfoResult[exchangeType]?.dayCustNetAsset,
        ipoWayMoney = extAssetInfoResult[exchangeType]?.ipoWayBalance,
    )

    suspend fun getAsset(
        exchangeTypes: List<String>,
        currencyCode: String?
    ): Result<Map<String, SecurityAsset>, HsNetworkException> {
        // This filtered list feeds both requests and also supplies the keys of the result map.
        // Requested types whose account is not open never appear in the result.
        val currencyExchangeTypes = createExchangeTypeParam(accountInfoRepository, exchangeTypes)
        val currencyAccountParams =
            createAccountParam(accountInfoRepository, exchangeTypes)

        // Both requests are started before either is awaited, so they run concurrently.
        val mainResult = viewModelScope.async {
            assetRepository.getMainAssetInfoList(
                exchangeTypes = currencyExchangeTypes,
                fundAccountDetail = currencyAccountParams,
                moneyType = currencyCode
            )
        }

        val extResult = viewModelScope.async {
            assetRepository.getExtAssetInfoList(
                exchangeTypes = currencyExchangeTypes,
                fundAccountDetail = currencyAccountParams,
                moneyType = currencyCode
            )
        }

        // Both awaits finish before either result is checked, so a failure in one request still
        // waits for the other to complete.
        val mainAssetInfoResult = mainResult.await()
        val extAssetInfoResult = extResult.await()

        // Both requests must succeed. If only one fails, the other's data is discarded.
        return if (mainAssetInfoResult.isSuccess() && extAssetInfoResult.isSuccess()) {
            // Every filtered type gets an entry even when a response map lacks its key; the
            // asset's fields are then null. For example, with types [HK, US] and main data only
            // for HK, the US entry has null cash. Its HKD and USD details are still built, because
            // buildSecurityAsset uses a plain let, but every field in them is null.
            val securityAssetMap = currencyExchangeTypes.associate { exchangeType ->
                val securityAsset = buildSecurityAsset(
                    exchangeType = exchangeType,
                    mainAssetInfoResult = mainAssetInfoResult.get(),
                    extAssetInfoResult = extAssetInfoResult.get(),
                    currencyCode = currencyCode
                )
                exchangeType to securityAsset

            }
            Result.success(securityAssetMap)
        } else {
            // When both requests fail, only the main request's error is returned.
            if (mainAssetInfoResult is Result.Failure) {
                Result.failure(mainAssetInfoResult.error)
            } else {
                // This cast is reached only when the main result succeeded while the overall check
                // failed, so the extended result must be the failure.
                Result.failure((extAssetInfoResult as Result.Failure).error)
            }
        }
    }
}
