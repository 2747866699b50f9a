/*
 * Runs a fixed four-step calculation over maps of security positions and assets keyed by exchange
 * type. The steps are per-position figures, then asset totals built from those positions, then
 * each position's weight against an exchange total, then a risk snapshot on each asset. Each step
 * sends an exchange key to either a crypto or a stock calculator, and both calculators share the
 * same exchange calculator. Totals can be converted into one currency across non-crypto exchanges,
 * depending on the exchange and on whether the injected panel toggle reports open or loading.
 * Result maps keep the key order of the map each step loops over.
 */
package com.hs.kmp.biz.trade.assets.domain.usecase.crypto

import app.panel.PanelStateToggle
import com.hs.kmp.biz.common.constant.CurrencyType
import com.hs.kmp.biz.constant.ExchangeType
import com.hs.kmp.biz.trade.assets.domain.calculator.CommonAssetCalculator
import com.hs.kmp.biz.trade.assets.domain.calculator.CryptoAssetCalculator
import com.hs.kmp.biz.trade.assets.domain.calculator.ExchangeCalculator
import com.hs.kmp.biz.trade.assets.domain.calculator.StockAssetCalculator
import com.hs.kmp.biz.trade.assets.domain.model.stock.SecurityAsset
import com.hs.kmp.biz.trade.assets.domain.model.stock.SecurityPosition
import com.hs.kmp.biz.trade.assets.domain.model.stock.SecurityRiskLevelAsset
import com.hs.kmp.biz.util.isCryptoHbl

/**
 * # 资产计算Case
 */
class SecurityCalcUseCase(
    private val cacheAndPrefRepository: PanelStateToggle,
    exchangeCalculator: ExchangeCalculator,
    marketTargetCurrency: (() -> String)?
) {
    private val logTag = "SecurityCalcUseCase"
    /**
     * Both calculators wrap the same exchangeCalculator; only the crypto one also receives
     * marketTargetCurrency.
     */
    private val stockCalculator = StockAssetCalculator(exchangeCalculator)
    private val cryptoCalculator = CryptoAssetCalculator(exchangeCalculator, marketTargetCurrency)

    /**
     * # 计算资产金额
     */
    private fun calcSecurityAssets(
        securityPositionMap: Map<String, List<SecurityPosition>>,
        assetMap: Map<String, SecurityAsset>
    ): Map<String, SecurityAsset> {
        val assets = LinkedHashMap<String, SecurityAsset>()
        // The destructuring takes only the key, so positions are looked up again by key, with an
        // empty list as the fallback.
        for ((exchangeType) in securityPositionMap) {
            val positions = securityPositionMap[exchangeType] ?: emptyList()
            // An exchange with no entry in assetMap starts from a fresh
            // SecurityAsset(exchangeType). An exchange that appears only in assetMap, with no
            // positions, is left out of the result.
            val oldAsset = assetMap[exchangeType] ?: SecurityAsset(exchangeType)
            val newAsset = selectCalculator(exchangeType).calcAsset(positions, oldAsset)
            assets[exchangeType] = newAsset
        }
        return assets
    }

    /**
     * # 计算风险值
     */
    private fun calcRiskLevels(
        assetMap: Map<String, SecurityAsset>
    ): Map<String, SecurityAsset> {
        val newAssets = LinkedHashMap<String, SecurityAsset>()
        for ((exchangeType, asset) in assetMap) {
            // Passing false for isCalcPositionRatio means unification applies only while the
            // toggle is loading. Value type 0 picks netAsset, and value type 1 on the next call
            // picks totalMV.
            val exchangeTotalMV = resolveUnifiedValue(
                exchangeType, assetMap,
                isUnifiedCalcEnabled(exchangeType, isCalcPositionRatio = false),
                0 //SecurityAsset.netAsset
            )
            val exchangeMV = resolveUnifiedValue(
                exchangeType, assetMap,
                isUnifiedCalcEnabled(exchangeType, isCalcPositionRatio = false),
                1 //SecurityAsset.totalMV
            )
            // The ratio of total market value to net asset is the value stored below as
            // leverageRatio.
            val marketValueRatio = selectCalculator(exchangeType)
                .calcMarketValueRatio(
                    exchangeMV,
                    exchangeTotalMV
                )
            // copy keeps every other field of the asset and replaces only riskLevelAsset.
            newAssets[exchangeType] = asset.copy(
                riskLevelAsset = SecurityRiskLevelAsset(
                    netAsset = exchangeTotalMV,
                    totalMV = exchangeMV,
                    leverageRatio = marketValueRatio
                )
            )
        }
        return newAssets
    }

    /**
     * # 计算持仓
     */
    private fun calcPositions(
        securityPositionMap: Map<String, List<SecurityPosition>>
    ): Map<String, List<SecurityPosition>> {
        val positionList = LinkedHashMap<String, List<SecurityPosition>>()
        for ((exchangeType) in securityPositionMap) {
            val securityPositions = securityPositionMap[exchangeType] ?: emptyList()
            val newPositions = selectCalculator(exchangeType).calcPosition(securityPositions)
            positionList[exchangeType] = newPositions
        }
        return positionList
    }

    /**
     * # 计算持仓占比
     */
    private fun calcPositionRatios(
        positionsMap: Map<String, List<SecurityPosition>>,
        assetMap: Map<String, SecurityAsset>
    ): Map<String, List<SecurityPosition>> {
        val positionList = LinkedHashMap<String, List<SecurityPosition>>()
        for ((exchangeType) in positionsMap) {
            // valueType falls back to its default of 0, so the denominator is netAsset. Here
            // unification also applies when the panel is open.
            val exchangeTotalMV = resolveUnifiedValue(
                exchangeType, assetMap,
                isUnifiedCalcEnabled(exchangeType, isCalcPositionRatio = true)
            )
            val securityPositions = positionsMap[exchangeType] ?: emptyList()
            val newPositions = ArrayList<SecurityPosition>()
            for (securityPosition in securityPositions) {
                // Each position passes its own currencyCode, so the calculator can relate the
                // position's value to the exchange total.
                val newPosition = securityPosition.copy(
                    positionRatio = selectCalculator(exchangeType).calcStockWeightRatio(
                        securityPosition.marketValue,
                        exchangeTotalMV,
                        securityPosition.currencyCode
                    )
                )
                newPositions.add(newPosition)
            }
            positionList[exchangeType] = newPositions
        }
        return positionList
    }

    /**
     * # 根据交易所类型选择使用不同的计算器
     */
    private fun selectCalculator(exchangeType: String): CommonAssetCalculator {
        // Keys that fail isCryptoHbl, including unknown ones, go to the stock calculator.
        return if (isCryptoHbl(exchangeType)) {
            cryptoCalculator
        } else {
            stockCalculator
        }
    }

    // 根据交易所确定对应的币种
    private fun resolveCurrency(exchangeType: String): String {
        // Only the HK and US codes get their own currency, and every other key, the A code
        // included, maps to CNH.
        return when (exchangeType) {
            ExchangeType.HK.code -> CurrencyType.HKD.code
            ExchangeType.US.code -> CurrencyType.USD.code
            else -> CurrencyType.CNH.code
        }
    }

    private fun resolveUnifiedValue(
        exchangeType: String,
        assetMap: Map<String, SecurityAsset>,
        isUseUnifiedValue: Boolean,
        valueType: Int = 0
    ): String? {
        // Collects the chosen field for every exchange; values may be null.
        val tmp = LinkedHashMap<String, String?>()
        assetMap.entries.forEach {
            tmp[it.key] = when (valueType) {
                1 -> it.value.totalMV
                else -> it.value.netAsset // 0
            }
        }
        // Without unification the exchange's own value is returned, or null when assetMap has no
        // entry for it.
        return if (isUseUnifiedValue) {
            val calculator = selectCalculator(exchangeType)
            val currency = resolveCurrency(exchangeType)
            // Crypto exchanges are not included. The keys become currencies, so every other
            // exchange apart from HK and US maps to CNH, and
            // associate keeps only the last one. For example, two such exchanges holding 100 and
            // then 200 leave CNH mapped to 200.
            val moneyMap = tmp.entries.filter { !isCryptoHbl(it.key) }.associate {
                resolveCurrency(it.key) to it.value
            }
            // The target currency comes from the exchange being processed. For example, an HK key
            // asks for the non-crypto totals expressed in HKD.
            calculator.calcUnifiedValue(currency, moneyMap)
        } else {
            tmp[exchangeType]
        }
    }

    /**
     * # 判断[类型]和[交易所]情况下是否启用汇率统一计算
     *
     * @param isCalcPositionRatio 是否在计算持仓比例时
     */
    private fun isUnifiedCalcEnabled(
        exchangeType: String,
        isCalcPositionRatio: Boolean
    ): Boolean {
        // Only the HK, US and A exchanges are eligible for unified calculation.
        val isTargetExchange = when (exchangeType) {
            ExchangeType.HK.code,
            ExchangeType.US.code,
            ExchangeType.A.code -> true
            else -> false
        }
        // 如果是正在计算持仓比例则取打开或者loading状态，其它只取loading状态
        val isStateValid = when {
            isCalcPositionRatio -> cacheAndPrefRepository.isOpen() || cacheAndPrefRepository.isLoading()
            else -> cacheAndPrefRepository.isLoading()
        }
        // Both the exchange check and the panel state check must pass.
        return isTargetExchange && isStateValid
    }

    /**
     * # 统一计算
     */
    fun calc(
        positionMap: Map<String, List<SecurityPosition>>,
        assetMap: Map<String, SecurityAsset>
    ): Pair<Map<String, List<SecurityPosition>>, Map<String, SecurityAsset>> {
        // -> selectCalculator: 将正常资产计算统一
        // 1. 计算持仓数据
        var positionData = calcPositions(positionMap)
        // 2. 计算资产金额
        var assetData = calcSecurityAssets(positionData, assetMap)
        // 3. 计算持仓占比
        positionData = calcPositionRatios(positionData, assetData)
        // 4. 计算风控值
        assetData = calcRiskLevels(assetData)

        // The order of the steps matters. Asset totals must come from the freshly calculated
        // positions, and position ratios and risk levels read those updated totals. Positions come
        // first in the returned pair.
        return positionData to assetData
    }
}
