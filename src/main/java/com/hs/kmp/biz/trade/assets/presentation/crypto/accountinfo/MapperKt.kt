/*
 * Maps a domain SecurityAsset onto the account-info UI model. Each numeric value is formatted with
 * formatRoundedSeparated and then falls back through defaultValue. The HKD and USD detail blocks
 * are built the same way, field by field.
 */
package com.hs.kmp.biz.trade.assets.presentation.crypto.accountinfo

import com.hs.kmp.baselib.utils.formatRoundedSeparated
import com.hs.kmp.biz.ext.defaultValue
import com.hs.kmp.biz.trade.assets.domain.model.stock.SecurityAsset
import com.hs.kmp.biz.trade.assets.presentation.crypto.home.CryptoCurrencyAssetUiModel
import com.hs.kmp.biz.trade.assets.presentation.crypto.home.CryptoFreezeItemUiModel
import com.hs.kmp.biz.trade.assets.presentation.crypto.home.CurrencyDetailUiModel

/**
 * Returns a new model from copy and leaves the receiver unchanged. All seven fields are
 * overwritten, so none of the receiver's values survive into the result.
 */
fun CryptoAccountInfoUiModel.copyFromDomain(domain: SecurityAsset): CryptoAccountInfoUiModel {
    // totalFreezeAmountRaw keeps the domain string unformatted, and clickability comes from
    // hasFreezeAmount. Both currency blocks are always created, even when domain.detailMap is
    // null, so their amounts then fall back through defaultValue. freezeItemList stays null when
    // the source list is null, and moneyType is copied without formatting.
    return this.copy(
        netAsset = domain.netAsset.formatRoundedSeparated().defaultValue(),
        totalMV = domain.totalMV.formatRoundedSeparated().defaultValue(),
        cash = domain.cash.formatRoundedSeparated().defaultValue(),
        totalFreezeAmount = domain.totalFreezeAmount.formatRoundedSeparated().defaultValue(),
        totalFreezeAmountRaw = domain.totalFreezeAmount,
        totalFreezeAmountClickable = domain.hasFreezeAmount(),
        detailMap = CryptoCurrencyAssetUiModel(
            HKD = CurrencyDetailUiModel(
                cash = domain.detailMap?.HKD?.cash.formatRoundedSeparated().defaultValue(),
                cashCanWithDraw = domain.detailMap?.HKD?.cashCanWithDraw.formatRoundedSeparated().defaultValue(),
                enableBalance = domain.detailMap?.HKD?.enableBalance.formatRoundedSeparated().defaultValue(),
                freezeItemList = domain.detailMap?.HKD?.freezeItemList?.map { dto ->
                    CryptoFreezeItemUiModel(
                        itemType = dto.itemType,
                        itemName = dto.itemName.defaultValue(),
                        itemValue = dto.itemValue.formatRoundedSeparated().defaultValue()
                    )
                },
                moneyType = domain.detailMap?.HKD?.moneyType
            ),
            USD = CurrencyDetailUiModel(
                cash = domain.detailMap?.USD?.cash.formatRoundedSeparated().defaultValue(),
                cashCanWithDraw = domain.detailMap?.USD?.cashCanWithDraw.formatRoundedSeparated().defaultValue(),
                enableBalance = domain.detailMap?.USD?.enableBalance.formatRoundedSeparated().defaultValue(),
                freezeItemList = domain.detailMap?.USD?.freezeItemList?.map { dto ->
                    CryptoFreezeItemUiModel(
                        itemType = dto.itemType,
                        itemName = dto.itemName.defaultValue(),
                        itemValue = dto.itemValue.formatRoundedSeparated().defaultValue()
                    )
                },
                moneyType = domain.detailMap?.USD?.moneyType
            )
        )
    )
}
