/*
 * Models one row of a sectioned holdings list: either a header row with caller-chosen colors and
 * optional tips, or a holding row with fixed colors and a divider flag.
 */
package com.dordevo.trade.fund.account.bean

import androidx.annotation.ColorRes
import com.chad.library.adapter.base.entity.SectionEntity
import com.dordevo.trade.R

class FundPositionSection : SectionEntity<HoldingListBean.HoldingBean> {
    @ColorRes
    var bgColorId: Int
    @ColorRes
    var textColorId: Int
    var dividerVisible: Boolean
    var tips:String?=null

    /**
     * Header rows pass true to the base and never show a divider.
     */
    constructor(header: String?, @ColorRes textColorId: Int, @ColorRes bgColorId: Int,tips:String?=null) : super(true, header) {
        this.bgColorId = bgColorId
        this.textColorId = textColorId
        this.tips=tips
        this.dividerVisible = false
    }

    /**
     * Holding rows use fixed foreground and primary text colors, and tips stays null.
     */
    constructor(holdingBean: HoldingListBean.HoldingBean, dividerVisible: Boolean) : super(holdingBean) {
        this.bgColorId = R.color.hs_foreground
        this.textColorId = R.color.hs_text_primary
        this.dividerVisible = dividerVisible
    }
}
