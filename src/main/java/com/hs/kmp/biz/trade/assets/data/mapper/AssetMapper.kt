/*
 * Extension functions that copy remote asset DTOs field by field into domain models, renaming some
 * fields but doing no conversion or validation, so values pass through unchanged.
 */
package com.hs.kmp.biz.trade.assets.data.mapper

import com.hs.kmp.biz.trade.assets.data.remote.dto.fundbond.BondAssetDto
import com.hs.kmp.biz.trade.assets.data.remote.dto.fundbond.FundAssetDto
import com.hs.kmp.biz.trade.assets.data.remote.dto.futures.FuturesAssetDto
import com.hs.kmp.biz.trade.assets.data.remote.dto.futures.FuturesPositionDto
import com.hs.kmp.biz.trade.assets.data.remote.dto.stock.HoldingTagDto
import com.hs.kmp.biz.trade.assets.domain.model.fundbond.BondAsset
import com.hs.kmp.biz.trade.assets.domain.model.fundbond.FundAsset
import com.hs.kmp.biz.trade.assets.domain.model.futures.FuturesAsset
import com.hs.kmp.biz.trade.assets.domain.model.futures.FuturesPosition
import com.hs.kmp.biz.trade.assets.domain.model.stock.HoldingTag

/**
 * Tag code and value are passed through as they are.
 */
fun HoldingTagDto.toDomain() = HoldingTag(
    code = this.code,
    value = this.value
)

/**
 * The DTO's hk and us balances fill the domain's hkdAsset and usdAsset fields.
 */
fun FundAssetDto.toDomain() = FundAsset(
    hkdAsset = this.hkAssetBalance,
    usdAsset = this.usAssetBalance
)

/**
 * Bond net asset values fill the same hkdAsset and usdAsset fields as funds, so both models expose
 * their totals under matching names.
 */
fun BondAssetDto.toDomain() = BondAsset(
    hkdAsset = this.hkdAssetsNetValue,
    usdAsset = this.usdAssetsNetValue
)

/**
 * Each per-currency rate is copied one to one into the field of the same name.
 */
fun FuturesAssetDto.toDomain() = FuturesAsset(
    assetBalance = this.assetBalance,
    closeProfit = this.closeProfit,
    cycRateHKD = this.cycRateHKD,
    cycRateCNH = this.cycRateCNH,
    cycRateUSD = this.cycRateUSD,
    cycRateSGD = this.cycRateSGD,
    cycRateJPY = this.cycRateJPY
)

/**
 * Only ccy is renamed, to currency; every other field keeps its DTO name.
 */
fun FuturesPositionDto.toDomain() = FuturesPosition(
    stockCode = this.stockCode,
    stockName = this.stockName,
    stockNameBig5 = this.stockNameBig5,
    lastDayQty = this.lastDayQty,
    lastDayPrice = this.lastDayPrice,
    dayLongQty = this.dayLongQty,
    dayLongPrice = this.dayLongPrice,
    dayShortQty = this.dayShortQty,
    dayShortPrice = this.dayShortPrice,
    dayNetQty = this.dayNetQty,
    dayNetPrice = this.dayNetPrice,
    currentQty = this.currentQty,
    costPrice = this.costPrice,
    ccyRate = this.ccyRate,
    contractValue = this.contractValue,
    profitLossBaseCcy = this.profitLossBaseCcy,
    currency = this.ccy,
    closeProfit = this.closeProfit,
    closeProfitHKD = this.closeProfitHKD
)
