/*
 * Maps combo legs from Combination beans and from page rows into OptionCombinationLegParam query
 * params, and packs groups of params into a legListForm string through
 * QueryOptionCombDataReq.toFormValue. Combination lists convert all-or-nothing, while page rows
 * are filtered one at a time.
 */
package com.draledor.stock.ui.market.optionchain.combo

import com.hs.kmp.biz.quote.options.bean.Combination
import com.hs.kmp.biz.quote.options.bean.OptionCombinationLegParam
import com.hs.kmp.biz.quote.options.bean.QueryOptionCombDataReq

/**
 * 组合腿（[Combination]、[OptionComboLegRow]）与查询入参 [OptionCombinationLegParam]、
 * [QueryOptionCombDataReq] 之间的映射工具。
 */
object OptionComboLegAssembler {

    /** 组合腿转入参；securityCode、dataType 为空白或 ratio、direction 缺失时返回 null，入参不合法时也返回 null。 */
    fun toLegParamFromCombination(combination: Combination?): OptionCombinationLegParam? {
        val leg = combination ?: return null
        // Each missing or blank field ends the conversion early with null.
        val securityCode = leg.securityCode?.takeIf { it.isNotBlank() } ?: return null
        val dataType = leg.dataType?.takeIf { it.isNotBlank() } ?: return null
        val ratio = leg.ratio ?: return null
        val direction = leg.direction ?: return null
        val param = OptionCombinationLegParam(
            securityCode = securityCode,
            dataType = dataType,
            ratio = ratio,
            direction = direction,
        )
        // The param is returned only if its own isValid check passes.
        return param.takeIf { it.isValid() }
    }

    /** 组合腿列表转入参；空列表或任一非法腿返回 null，避免提交半组合。 */
    fun toLegParams(legs: List<Combination>): List<OptionCombinationLegParam>? {
        if (legs.isEmpty()) return null
        val out = ArrayList<OptionCombinationLegParam>(legs.size)
        for (leg in legs) {
            // This return exits the whole function, so a list like [valid, invalid] yields null
            // rather than a partial list.
            out.add(toLegParamFromCombination(leg) ?: return null)
        }
        return out
    }

    /** 展示行转入参；securityCode 或 dataType 为空白、或入参不合法时返回 null。 */
    fun toLegParam(row: OptionComboLegRow): OptionCombinationLegParam? {
        val code = row.securityCode.takeIf { it.isNotBlank() } ?: return null
        val type = row.dataType.takeIf { it.isNotBlank() } ?: return null
        val leg = OptionCombinationLegParam(
            securityCode = code,
            dataType = type,
            ratio = row.quantity,
            direction = if (row.isBuy) "B" else "S",
        )
        return leg.takeIf { it.isValid() }
    }

    /** 展示行转入参，过滤非法行。 */
    fun toLegParamsFromRows(rows: List<OptionComboLegRow>): List<OptionCombinationLegParam> {
        // Invalid rows are dropped silently, so the result may be shorter than the input or empty.
        return rows.mapNotNull { toLegParam(it) }
    }

    /** 组合腿集合的稳定业务 key，不随展示昵称或数量变化。 */
    fun legKeyOf(legs: List<Combination>): String {
        // Codes are joined in list order, for example A and B give "A|B". Reordering the legs
        // changes the key, and a null code becomes an empty segment.
        return legs.joinToString(separator = "|") { it.securityCode.orEmpty() }
    }

    /** 组合腿列表转成 legListForm 表单值；没有有效组合时返回 null。 */
    fun buildLegListForm(combos: List<List<Combination>>): String? {
        // Combos that fail conversion are dropped, and the rest are still sent.
        val perCombination = combos.mapNotNull { toLegParams(it) }
        if (perCombination.isEmpty()) return null
        return QueryOptionCombDataReq(perCombination).toFormValue()
    }

    /** 组合定义已经是入参时直接组装 legListForm；跳过空组合，没有组合时返回 null。 */
    fun buildLegListFormFromParams(combos: List<List<OptionCombinationLegParam>>): String? {
        // Non-empty param lists are used as given, without re-running isValid.
        val perCombination = combos.filter { it.isNotEmpty() }
        if (perCombination.isEmpty()) return null
        return QueryOptionCombDataReq(perCombination).toFormValue()
    }
}
