/*
 * Derives a volatility value (sigma) for probability calculations from the implied volatilities
 * carried by PLAOptionItemBean items, and decides whether combo probability analysis can run.
 * computeBaseIv is the shared core. When OptionComboCodecUtil.parseCombo yields legs, it takes a
 * ratio-weighted mean of the IVs of the option legs, matched to items by securityCode. Otherwise
 * it takes the first item's IV. Any missing or non-positive value makes it return null.
 * distributionSigma scales that base, hasValidOptionIv tests it, and isComboAnalysisUnavailable
 * consults it only after its own leg-to-item and expiry checks pass.
 */
package com.dordevo.pla.helper

import com.hs.kmp.biz.quote.option.OptionCodeParser
import com.hs.kmp.biz.quote.option.OptionComboCodecUtil
import com.dordevo.pla.bean.PLAOptionItemBean

/**
 * PLA 概率推导公共工具类
 */
object PLAProbabilityHelper {

    /**
     * 统一推导“概率分布基准波动率” sigma。
     *
     * 规则：
     * 1) originalCode 可解析为组合时：
     *    - 将 option leg 的 securityCode 映射到 items[*].iv，并按 ratio 做加权平均，得到平均 IV；
     *    - 再用 volatilityPercent 做整体缩放：sigma = avgIv * (1 + volatilityPercent / 100).
     * 2) 无法解析为组合时，取第一条 item 的 IV 作为平均 IV。
     * 3) 无法获取到可用数据（IV 缺失/非法）时，直接返回 NaN。
     */
    fun distributionSigma(
        originalCode: String?,
        items: List<PLAOptionItemBean>,
        volatilityPercent: Double,
    ): Double {
        val baseIv = computeBaseIv(originalCode, items)
        if (baseIv == null) return Double.NaN

        // Example: volatilityPercent 20 gives factor 1.2, so a base IV of 0.25 becomes sigma 0.30;
        // volatilityPercent of -100 or lower gives a factor of zero or less, and a NaN percent
        // gives a non-finite factor, both returning NaN.
        val factor = (1.0 + volatilityPercent / 100.0)
        if (!factor.isFinite() || factor <= 0.0) return Double.NaN
        val sigma = baseIv * factor
        return if (sigma.isFinite() && sigma > 0.0) sigma else Double.NaN
    }

    /**
     * Returns either a finite positive IV or null; legs whose option flag is false are filtered
     * out and carry no weight in the average.
     */
    private fun computeBaseIv(originalCode: String?, items: List<PLAOptionItemBean>): Double? {
        val decomposed = OptionComboCodecUtil.parseCombo(originalCode)
        val legs = decomposed?.legs?.filter { it.option }

        if (legs == null) {
            // 单腿：直接取第一条 item 的 IV
            val v = items.firstOrNull()?.iv?.toDoubleOrNull()
            return if (v != null && v.isFinite() && v > 0.0) v else null
        }

        // A parsed combo with no option legs has nothing to average, so it counts as missing data
        // rather than falling back to the first item.
        if (legs.isEmpty()) return null

        var weightedSum = 0.0
        var totalRatio = 0.0

        for (leg in legs) {
            // All items with the leg's code are collected so the consistency check below can
            // compare them; only the first one supplies the IV.
            val leg0 = items.filter { it.securityCode == leg.securityCode }
            val item = leg0.firstOrNull() ?: return null
            val iv = item.iv?.toDoubleOrNull() ?: return null
            // Rejecting a non-positive ratio also keeps totalRatio above zero, so the division
            // after the loop is never by zero.
            if (!iv.isFinite() || iv <= 0.0 || leg.ratio <= 0) return null
            // 同一 securityCode 的多条 item，IV 必须一致
            if (!leg0.all { it.iv?.toDoubleOrNull() == iv }) return null
            weightedSum += iv * leg.ratio
            totalRatio += leg.ratio.toDouble()
        }

        // Example: ratio 1 at IV 0.20 and ratio 2 at IV 0.30 give (0.20 + 0.60) / 3, about 0.267.
        val avgIv = weightedSum / totalRatio
        return if (avgIv.isFinite() && avgIv > 0.0) avgIv else null
    }

    /**
     * True exactly when computeBaseIv yields a value, since that function already returns only
     * finite positive numbers.
     */
    fun hasValidOptionIv(originalCode: String?, items: List<PLAOptionItemBean>): Boolean {
        val iv = computeBaseIv(originalCode, items)
        return iv != null && iv.isFinite() && iv > 0.0
    }

    /**
     * 判断当前组合的 IV 数据是否足以让“波动率/概率策略”计算可用。
     *
     * 语义：
     * - true：说明“无法计算概率策略”
     * - false：说明可以继续进入概率策略
     *
     * 判定依据：
     * 1) originalCode 无法解析为组合或没有 option leg 时，视为可用。
     * 2) 每条 option leg 都须有对应的 item，且各 leg 的到期日都能解析出来。
     * 3) 多条 leg 分属不同到期日时，须能推导出有效的平均 IV。
     */
    fun isComboAnalysisUnavailable(originalCode: String?, items: List<PLAOptionItemBean>): Boolean {
        val decomposed = OptionComboCodecUtil.parseCombo(originalCode) ?: return false
        val optionLegs = decomposed.legs?.filter { it.option } ?: return false
        if (optionLegs.isEmpty()) return false

        val optionCodeSet = optionLegs.map { it.securityCode }.toSet()
        val matchedItems = items.filter { it.securityCode in optionCodeSet }
        // Expects one item per option leg: duplicate items for one code, or two legs sharing a
        // code, make the sizes differ and mark analysis unavailable.
        if (matchedItems.size != optionLegs.size) return true

        val matchedCodeSet = matchedItems.map { it.securityCode }.toSet()
        // Equal sizes can still hide a gap, e.g. legs A and B with two items both coded A;
        // comparing the code sets catches that.
        if (matchedCodeSet != optionCodeSet) return true

        val expireDates = optionLegs.map { OptionCodeParser.expireDateOf(it.securityCode) }
        if (expireDates.any { it.isNullOrBlank() }) return true
        if (optionLegs.size < 2) return false
        // Example: two legs on different expiry dates with one IV missing return true, while the
        // same legs on one shared date return false without consulting IV; only matched items are
        // passed on.
        return expireDates.distinct().size > 1 && !hasValidOptionIv(originalCode, matchedItems)
    }
}
