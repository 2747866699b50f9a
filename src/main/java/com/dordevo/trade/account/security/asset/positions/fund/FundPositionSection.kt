/*
 * Holds one row of the fund position list. The first constructor builds a header row from a header
 * string, color resources, tips, an amount and a currency flag. The second wraps one
 * FundPositionUiModel as an item row.
 */
package com.dordevo.trade.account.security.asset.positions.fund

import com.chad.library.adapter.base.entity.SectionEntity
import com.hs.kmp.trade.account.securityaccount.presentation.asset.uimodel.FundPositionUiModel
import com.dordevo.trade.account.R

/**
 * 场外基金持仓分组
 */
class FundPositionSection :
    SectionEntity<FundPositionUiModel> {
    var textColorId = R.color.ts_fund_risk_medium_text
    var bgColorId = R.color.ts_fund_risk_medium_bg
    var tips = ""
    var currencyAmount = ""
    var dividerVisible = true
    var isCurrency = false

    /**
     * 风险等级分组构造方法
     *
     * @param header riskLevel 风险等级
     * @param textColorId 颜色id
     * @param tips 风险标题
     */
    constructor(
        header: String,
        textColorId: Int,
        bgColorId: Int,
        tips: String = "",
        currencyAmount: String = "",
        isCurrency: Boolean = false
    ) : super(
        true, header
    ) {
        this.textColorId = textColorId
        this.bgColorId = bgColorId
        this.tips = tips
        this.currencyAmount = currencyAmount
        // Header rows always hide the divider, overriding the field's default of true.
        this.dividerVisible = false
        this.isCurrency = isCurrency
    }

    /**
     * Item rows keep the default text and background colors and the empty tips and amount. Only
     * the divider flag is configurable, and it is shown by default.
     */
    constructor(fundPosition: FundPositionUiModel, dividerVisible: Boolean = true) : super(
        fundPosition
    ) {
        this.dividerVisible = dividerVisible
    }
}
