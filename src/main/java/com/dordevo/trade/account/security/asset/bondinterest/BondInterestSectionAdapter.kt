/*
 * Binds header rows and bond interest rows into two layouts, filling each text field with a
 * placeholder when data is missing.
 */
package com.dordevo.trade.account.security.asset.bondinterest

import com.chad.library.adapter.base.BaseSectionQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.hs.kmp.baselib.utils.orPlaceholder
import com.dordevo.trade.account.R
import com.draledor.common.tools.TextFormatUtils

class BondInterestSectionAdapter : BaseSectionQuickAdapter<BondInterestSection, BaseViewHolder>(
    R.layout.trade_item_bond_interest,
    R.layout.trade_item_bond_interest_section,
    null
) {

    override fun convertHead(
        helper: BaseViewHolder?,
        itemSection: BondInterestSection?
    ) {
        // Both arguments are nullable here, and a null skips binding and leaves the view's old
        // text.
        if (helper != null && itemSection != null) {
            helper.setText(R.ViewIds.tvHeader, itemSection.header)
        }
    }

    override fun convert(helper: BaseViewHolder, itemSection: BondInterestSection?) {
        // A row without a bean is left unbound.
        val bean = itemSection?.t ?: return
        helper.setText(R.ViewIds.tvName, bean.name.orPlaceholder())
        // A missing rate or date becomes an empty string, so a rate of 3.5% with no date gives
        // "3.5% " and both missing gives a single space.
        val rateAndMaturity = "${bean.couponRate ?: ""} ${bean.dueDate ?: ""}"
        helper.setText(R.ViewIds.tvCouponRate, rateAndMaturity.orPlaceholder())
        helper.setText(R.ViewIds.tvExecuteDate, bean.executeDate.orPlaceholder())
        val formattedAmount = TextFormatUtils.formatDisplayNumber(bean.amount)
        helper.setText(R.ViewIds.tvAmount, formattedAmount.orPlaceholder())
    }
}
