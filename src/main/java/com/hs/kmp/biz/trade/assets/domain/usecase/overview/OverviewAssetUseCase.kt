/*
 * Builds a portfolio overview by converting each market's net asset into one target currency,
 * summing them, and expressing each as a share of that sum. calcSummary reads the stock net asset
 * for each exchange from the map and the futures, fund and bond amounts. It converts each one
 * through ExchangeCalculator and then adds and divides the string amounts with HSMathUtils. A
 * market whose account is not opened counts as "0". The result always carries the unconverted
 * source amounts, and the total and ratios are null when any conversion yields nothing.
 */
package com.hs.kmp.biz.trade.assets.domain.usecase.overview

import com.hs.kmp.baselib.utils.HSMathUtils
import com.hs.kmp.baselib.utils.StringParsers
import com.hs.kmp.biz.common.constant.CurrencyType
import com.hs.kmp.biz.constant.ExchangeType
import com.hs.kmp.biz.trade.assets.domain.calculator.ExchangeCalculator
import com.hs.kmp.biz.trade.assets.domain.model.fundbond.BondAsset
import com.hs.kmp.biz.trade.assets.domain.model.fundbond.FundAsset
import com.hs.kmp.biz.trade.assets.domain.model.futures.FuturesAsset
import com.hs.kmp.biz.trade.assets.domain.model.openstatus.OpenStatus
import com.hs.kmp.biz.trade.assets.domain.model.overview.OverviewAsset
import com.hs.kmp.biz.trade.assets.domain.model.stock.SecurityAsset

class OverviewAssetUseCase(private val exchangeCalculator: ExchangeCalculator) {

    // Keeps only non-blank values that are not negative.
    private fun String?.validAmount(): String? {
        return takeIf { !it.isNullOrBlank() && !(StringParsers.toDouble(it) < 0.0) }
    }

    /**
     * 计算总资产
     */
    fun calcSummary(
        openStatus: OpenStatus,
        securitySummaryMap: Map<String, SecurityAsset>,
        futuresSummary: FuturesAsset,
        fundAsset: FundAsset,
        bondAsset: BondAsset,
        destCurrency: String,
        cryptoCurrency: String,
    ): OverviewAsset {
        // These are raw amounts in each market's own currency. A missing map entry gives null,
        // which reaches the converter only if that market is opened.
        val hkStockAsset = securitySummaryMap[ExchangeType.HK.code]?.netAsset
        val usStockAsset = securitySummaryMap[ExchangeType.US.code]?.netAsset
        val aStockAsset = securitySummaryMap[ExchangeType.A.code]?.netAsset
        val cryptoAsset = securitySummaryMap[ExchangeType.CRYPTO_HBL.code]?.netAsset
        // Every block below follows the same rule: an opened account is converted and a closed one
        // contributes the literal "0". So a closed market can never send the method into the
        // null-total branch.
        val hkAsset = if (openStatus.isHkStockOpened()) {
            exchangeCalculator.convert(hkStockAsset, CurrencyType.HKD.code, destCurrency)
        } else {
            "0"
        }
        val usAsset = if (openStatus.isUsStockOpened()) {
            exchangeCalculator.convert(usStockAsset, CurrencyType.USD.code, destCurrency)
        } else {
            "0"
        }
        val cnAsset = if (openStatus.isAStockOpened()) {
            exchangeCalculator.convert(aStockAsset, CurrencyType.CNH.code, destCurrency)
        } else {
            "0"
        }
        // Crypto is the only component whose source currency comes from the caller rather than
        // being fixed here.
        val assetCrypto = if (openStatus.isCryptoOpened()) {
            exchangeCalculator.convert(cryptoAsset, cryptoCurrency, destCurrency)
        } else {
            "0"
        }
        // The futures net asset is treated as HKD, as are the HKD fund and bond buckets below.
        val assetFutures = if (openStatus.isFuturesOpened()) {
            exchangeCalculator.convert(futuresSummary.netAsset, CurrencyType.HKD.code, destCurrency)
        } else {
            "0"
        }
        val assetFundsHKD = if (openStatus.isFundHKDOpened()) {
            exchangeCalculator.convert(fundAsset.hkdAsset, CurrencyType.HKD.code, destCurrency)
        } else {
            "0"
        }
        val assetFundsUSD = if (openStatus.isFundUSDOpened()) {
            exchangeCalculator.convert(fundAsset.usdAsset, CurrencyType.USD.code, destCurrency)
        } else {
            "0"
        }
        val bondsHKD = if (openStatus.isBondHKDOpened()) {
            exchangeCalculator.convert(bondAsset.hkdAsset, CurrencyType.HKD.code, destCurrency)
        } else {
            "0"
        }
        val bondsUSD = if (openStatus.isBondUSDOpened()) {
            exchangeCalculator.convert(bondAsset.usdAsset, CurrencyType.USD.code, destCurrency)
        } else {
            "0"
        }
        // A single blank converted value drops the whole total, because adding only part of the
        // amounts would understate it. The early return still exposes the raw per-market amounts.
        if (
            hkAsset.isNullOrBlank() ||
            usAsset.isNullOrBlank() ||
            cnAsset.isNullOrBlank() ||
            assetCrypto.isNullOrBlank() ||
            assetFutures.isNullOrBlank() ||
            assetFundsHKD.isNullOrBlank() ||
            assetFundsUSD.isNullOrBlank() ||
            bondsHKD.isNullOrBlank() ||
            bondsUSD.isNullOrBlank()
        ) {
            // The arguments are positional: the total, then the nine raw source amounts, then nine
            // ratios in the same market order. All of them are null here.
            return OverviewAsset(
                null,
                hkStockAsset,
                usStockAsset,
                aStockAsset,
                cryptoAsset,
                futuresSummary.netAsset,
                fundAsset.hkdAsset,
                fundAsset.usdAsset,
                bondAsset.hkdAsset,
                bondAsset.usdAsset,
                null,
                null,
                null,
                null,
                null,
                null,
                null,
                null,
                null,
            )
        } else {
            // Every operand is non-blank at this point, because the check above returned early
            // otherwise.
            val sum = HSMathUtils.add(
                hkAsset,
                usAsset,
                cnAsset,
                assetCrypto,
                assetFutures,
                assetFundsHKD,
                assetFundsUSD,
                bondsHKD,
                bondsUSD,
            )
            // A zero total would make every division below divide by zero, so all ratios are
            // reported as "0" instead. This happens, for example, when no account is opened at
            // all.
            if (sum.isNotBlank() && StringParsers.toDouble(sum) == 0.0) {
                return OverviewAsset(
                    sum,
                    hkStockAsset,
                    usStockAsset,
                    aStockAsset,
                    cryptoAsset,
                    futuresSummary.netAsset,
                    fundAsset.hkdAsset,
                    fundAsset.usdAsset,
                    bondAsset.hkdAsset,
                    bondAsset.usdAsset,
                    "0",
                    "0",
                    "0",
                    "0",
                    "0",
                    "0",
                    "0",
                    "0",
                    "0",
                )
            }
            // Each ratio is a fraction of the total at scale 4, not a percentage: 250 converted
            // out of a 1000 total gives 0.25. A ratio can exceed 1 when other components are
            // negative, while a negative one becomes null through validAmount; for example, -100
            // of a 200 total gives -0.5, which becomes null.
            val hkPercent = HSMathUtils.divide(hkAsset, sum, scale = 4).validAmount()
            val usPercent = HSMathUtils.divide(usAsset, sum, scale = 4).validAmount()
            val cnPercent = HSMathUtils.divide(cnAsset, sum, scale = 4).validAmount()
            val cryptoPercent = HSMathUtils.divide(assetCrypto, sum, scale = 4).validAmount()
            val futuresPercent = HSMathUtils.divide(assetFutures, sum, scale = 4).validAmount()
            val fundHkPercent = HSMathUtils.divide(assetFundsHKD, sum, scale = 4).validAmount()
            val fundUsPercent = HSMathUtils.divide(assetFundsUSD, sum, scale = 4).validAmount()
            val bondHkPercent = HSMathUtils.divide(bondsHKD, sum, scale = 4).validAmount()
            val bondUsPercent = HSMathUtils.divide(bondsUSD, sum, scale = 4).validAmount()
            // Ratios rejected by validAmount stay null one by one, while the total is still set.
            return OverviewAsset(
                sum,
                hkStockAsset,
                usStockAsset,
                aStockAsset,
                cryptoAsset,
                futuresSummary.netAsset,
                fundAsset.hkdAsset,
                fundAsset.usdAsset,
                bondAsset.hkdAsset,
                bondAsset.usdAsset,
                hkPercent,
                usPercent,
                cnPercent,
                cryptoPercent,
                futuresPercent,
                fundHkPercent,
                fundUsPercent,
                bondHkPercent,
                bondUsPercent,
            )
        }
    }
}
