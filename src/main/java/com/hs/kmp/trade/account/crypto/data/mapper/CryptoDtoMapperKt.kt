/*
 * Maps remote crypto statistics and holding DTOs onto the crypto domain models, renaming fields
 * such as totalAssetsValue to netAsset and currentAmount to positionQuantity. The statistics
 * mapper takes the account id and target currency code from the caller, since neither comes from
 * the DTO. When a per-currency breakdown map is present, it is nested as an ordered list of
 * currency details, each copying its freeze items one by one. The two internal mappers are
 * independent and keep no state.
 */
@file:JvmName("CryptoDtoMapperKt")

package com.hs.kmp.trade.account.crypto.data.mapper

import com.hs.kmp.biz.common.constant.CurrencyType
import com.hs.kmp.trade.account.crypto.domain.model.CryptoAsset
import com.hs.kmp.trade.account.crypto.domain.model.CryptoCurrencyAsset
import com.hs.kmp.trade.account.crypto.domain.model.CryptoCurrencyDetail
import com.hs.kmp.trade.account.crypto.domain.model.CryptoFreezeItem
import com.hs.kmp.trade.account.crypto.domain.model.CryptoPosition
import com.hs.kmp.trade.account.crypto.domain.model.CurrencyDetail
import com.hs.kmp.trade.account.securityaccount.data.remote.dto.CryptoHoldingDto
import com.hs.kmp.trade.account.securityaccount.data.remote.dto.CryptoStatisticsDto
import com.hs.kmp.trade.account.securityaccount.data.remote.dto.CurrencyBreakdownDto
import com.hs.kmp.trade.account.securityaccount.data.remote.dto.sortedEntriesByRemoteCurrencyOrder

/**
 * The currency code string is resolved through CurrencyType.fromCode, and a null breakdown map
 * leaves detailMap null rather than empty.
 */
internal fun CryptoStatisticsDto.toDomain(accountId: String, targetCurrencyType: String): CryptoAsset {
    return CryptoAsset(
        accountId = accountId,
        currencyType = CurrencyType.fromCode(targetCurrencyType),
        netAsset = totalAssetsValue,
        totalMV = totalMarketValue,
        cash = cash,
        enableBalance = enableBalance,
        positionProfitLoss = totalHoldingProfit,
        todayProfitLoss = totalTodayProfit,
        todayProfitLossRatio = todayProfitRate,
        totalFreezeAmount = totalFreezeAmount,
        cashCanWithDraw = cashCanWithDraw,
        detailMap = currencyBreakdown?.toCryptoCurrencyAsset()
    )
}

/**
 * Entries follow sortedEntriesByRemoteCurrencyOrder rather than the map's own iteration order, and
 * each map key becomes the currency code.
 */
private fun Map<String, CurrencyBreakdownDto>.toCryptoCurrencyAsset(): CryptoCurrencyAsset {
    return CryptoCurrencyAsset(
        sortedEntriesByRemoteCurrencyOrder().map {
            CryptoCurrencyDetail(
                currencyCode = it.key,
                detail = it.value.toCurrencyDetail()
            )
        }
    )
}

private fun CurrencyBreakdownDto.toCurrencyDetail(): CurrencyDetail {
    return CurrencyDetail(
        cash = cash,
        cashCanWithDraw = cashCanWithDraw,
        enableBalance = enableBalance,
        freezeItemList = freezeItemList?.map {
            // Runs only when the freeze list is non-null, so a null list stays null and an empty
            // one maps to an empty list.
            CryptoFreezeItem(
                itemType = it.itemType,
                itemName = it.itemName,
                itemValue = it.itemValue
            )
        },
        moneyType = moneyType
    )
}

/**
 * Values are copied unchanged, with the holding and today profit fields renamed to PL and
 * holdingRate to positionRatio.
 */
internal fun CryptoHoldingDto.toDomain(): CryptoPosition {
    return CryptoPosition(
        stockCode = stockCode,
        stockName = stockName,
        dataType = dataType,
        currency = currency,
        costPrice = costPrice,
        lastPrice = lastPrice,
        positionQuantity = currentAmount,
        marketValue = marketValue,
        positionPL = holdingProfit,
        positionPLRatio = holdingProfitRate,
        todayPL = todayProfit,
        positionRatio = holdingRate,
    )
}
