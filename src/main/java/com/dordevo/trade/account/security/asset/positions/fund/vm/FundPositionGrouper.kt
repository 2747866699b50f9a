/*
 * Turns a fund position list into a flat list of FundPositionSection rows for display: either one
 * row per position, or header rows each followed by their positions. groupPositions picks the
 * strategy from groupMode. Risk and raise-way grouping sort positions into buckets in a fixed
 * order and pass each bucket to addSection. Currency grouping builds its headers directly and puts
 * each currency's total market value on the header. Nothing is stored between calls, and every
 * call builds a new list.
 */
package com.dordevo.trade.account.security.asset.positions.fund.vm

import com.hs.kmp.trade.account.securityaccount.presentation.asset.uimodel.FundPositionListUiModel
import com.hs.kmp.trade.account.securityaccount.presentation.asset.uimodel.FundPositionUiModel
import com.dordevo.trade.account.R
import com.dordevo.trade.account.security.asset.positions.fund.FundPositionSection
import com.dordevo.trade.common.ext.toResStr
import com.dordevo.trade.R as TradeR

/**
 * 基金持仓分组逻辑
 * 根据分组条件将持仓列表转换为 FundPositionSection 列表
 */
object FundPositionGrouper {

    /**
     * 添加一个分组 section，仅当 items 非空时才添加
     * @param result 结果列表
     * @param items 该分组下的子项列表
     * @param header 分组标题
     * @param headerTextColor 标题文字颜色
     * @param headerBgColor 标题背景色
     * @param headerTips 标题提示文本
     * @param currencyAmount 分组金额
     */
    private fun addSection(
        result: MutableList<FundPositionSection>,
        items: List<FundPositionUiModel>,
        header: String,
        headerTextColor: Int,
        headerBgColor: Int,
        headerTips: String = "",
        currencyAmount: String = ""
    ) {
        // An empty bucket adds nothing at all, not even its header, so a bucket with no positions
        // leaves no trace in the result.
        if (items.isNotEmpty()) {
            result.add(FundPositionSection(header, headerTextColor, headerBgColor, headerTips, currencyAmount))
            // The flag is true for every item except the last one in the bucket; for example,
            // three items get true, true, false.
            items.forEachIndexed { index, uiModel ->
                result.add(FundPositionSection(uiModel, index != items.lastIndex))
            }
        }
    }

    /**
     * 按币种分组
     */
    private fun groupByCurrency(data: FundPositionListUiModel): List<FundPositionSection> {
        // groupBy keeps currencies in the order they first appear; for example, positions in HKD,
        // USD, HKD give an HKD group with two items, then a USD group.
        val grouped = data.positions.groupBy { it.currencyCode }
        val result = mutableListOf<FundPositionSection>()

        // 币种 -> 总市值，作为头部金额展示
        val currencyTotalMap = data.statisticsByCurrency.associate { it.currency to it.marketValue }

        // A currency with no matching statistics entry gets an empty amount. If
        // statisticsByCurrency lists a currency twice, associate keeps the later value.
        grouped.forEach { (currencyCode, items) ->
            val totalMarketValue = currencyTotalMap[currencyCode] ?: ""
            result.add(FundPositionSection(
                header = currencyCode,
                textColorId = R.color.hs_text_primary,
                bgColorId = R.color.hs_background,
                currencyAmount = totalMarketValue,
                isCurrency = true
            ))
            // Unlike addSection, these rows are built from the position alone, with no last-item
            // flag passed.
            items.forEach { item ->
                result.add(FundPositionSection(fundPosition = item))
            }
        }
        return result
    }

    /**
     * 按发行方式分组
     */
    private fun groupByRaised(positions: List<FundPositionUiModel>): List<FundPositionSection> {
        val result = mutableListOf<FundPositionSection>()
        val raised = mutableListOf<FundPositionUiModel>()
        // Every position that is not isRaised goes into this bucket, so each position lands in
        // exactly one of the two buckets.
        val private = mutableListOf<FundPositionUiModel>()
        positions.forEach { item ->
            if (item.isRaised) raised.add(item) else private.add(item)
        }
        // The raised section always comes before the private one. Both use the same colours and no
        // header tips.
        addSection(result, raised, toResStr(TradeR.string.ts_fund_raised), TradeR.color.hs_text_primary, TradeR.color.hs_background)
        addSection(result, private, toResStr(TradeR.string.ts_fund_private), TradeR.color.hs_text_primary, TradeR.color.hs_background)
        return result
    }

    /**
     * 按风险等级分组
     */
    private fun groupByRisk(positions: List<FundPositionUiModel>): List<FundPositionSection> {
        val result = mutableListOf<FundPositionSection>()
        val low = mutableListOf<FundPositionUiModel>()
        val medium = mutableListOf<FundPositionUiModel>()
        val high = mutableListOf<FundPositionUiModel>()
        positions.forEach { item ->
            when {
                // The checks run in order, so a position flagged as both low and medium goes to
                // low. Anything that is neither low nor medium is counted as high.
                item.isLowRisk -> low.add(item)
                item.isMediumRisk -> medium.add(item)
                else -> high.add(item)
            }
        }
        addSection(result, low, toResStr(TradeR.string.ts_fund_risk_low),
            TradeR.color.ts_fund_risk_low_text, TradeR.color.ts_fund_risk_low_bg)
        // Only the medium-risk header carries tips text.
        addSection(result, medium, toResStr(TradeR.string.ts_fund_risk_medium),
            TradeR.color.ts_fund_risk_medium_text, TradeR.color.ts_fund_risk_medium_bg,
            headerTips = toResStr(TradeR.string.ts_fund_risk_medium_tips))
        addSection(result, high, toResStr(TradeR.string.ts_fund_risk_high),
            TradeR.color.ts_fund_risk_high_text, TradeR.color.ts_fund_risk_high_bg)
        return result
    }

    /**
     * groupMode: 0 不分组，1 按风险等级，2 按发行方式，3 按币种
     */
    fun groupPositions(
        data: FundPositionListUiModel,
        groupMode: Int
    ): List<FundPositionSection> {
        val positions = data.positions
        // Mode 0 and any unlisted value, such as 5 or -1, both give plain position rows with no
        // headers.
        return when (groupMode) {
            0 -> positions.map { FundPositionSection(fundPosition = it) }
            1 -> groupByRisk(positions)
            2 -> groupByRaised(positions)
            // Currency grouping takes the whole model because it also reads statisticsByCurrency,
            // not just positions.
            3 -> groupByCurrency(data)
            else -> positions.map { FundPositionSection(fundPosition = it) }
        }
    }
}
