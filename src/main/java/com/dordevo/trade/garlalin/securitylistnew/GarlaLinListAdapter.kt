/*
 * Binds a grouped RecyclerView of capital-flow records. Each group header shows one month's inflow
 * and outflow totals, and each child row shows one record's type, time, signed amount, icon,
 * optional balance and description. convertChildren first resets the row's visibility, then fills
 * its fields and hands off to bindBalance and bindDescription. convertHeader fills the month
 * totals and then syncs the arrow through onHeaderExpansionChanged. The balance line depends on a
 * whitelist flag that is read once when the adapter is constructed.
 */
package com.dordevo.trade.garlalin.securitylistnew

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import garlalin.GarlaLinUtil
import com.hs.kmp.baselib.utils.toDisplayString
import com.hs.kmp.biz.util.MarketTypeChecker
import com.dordevo.grouped.adapter.GroupedRecyclerViewAdapter
import com.dordevo.grouped.holder.BaseViewHolder
import com.dordevo.trade.R
import com.dordevo.trade.garlalin.bean.GarlaLinGroupItem
import com.dordevo.trade.garlalin.bean.CapitalRecordBean
import com.dordevo.trade.garlalin.bean.constant.CapitalBizParentType
import com.dordevo.trade.common.ext.toResColor
import com.dordevo.trade.common.ext.toResStr
import com.dordevo.trade.common.ext.two.format2Amount_stringext
import com.dordevo.trade.common.ext.two.formatAmount
import com.dordevo.trade.common.ext.two.toDouble
import com.dordevo.trade.common.utils.OptionUtils
import com.draledor.common.tools.CodeConverter
import com.draledor.common.tools.DateUtil2
import com.draledor.common.tools.StringUtils2
import app.api2.WhiteListManager
import trade.binding.MonthFlowBinding
import trade.binding.CapitalSummaryBinding

/** 流水列表 Adapter */
class GarlaLinListAdapter :
    GroupedRecyclerViewAdapter<GarlaLinGroupItem, CapitalRecordBean.RecordBean, BaseViewHolder>() {

    /**
     * Evaluated once at construction and never reassigned in this class, so a whitelist change
     * only takes effect in a new adapter instance.
     */
    private var balanceEnabled: Boolean =
        WhiteListManager.isWhiteListedSync(WhiteListManager.BIZ_TYPE_59)

    companion object {
        /**
         * 是否按证券信息（代码/名称）展示流水描述：按 fund_jour_parent_type 及 biz_type 判断。
         */
        private fun matchesType(
            fundJourParentType: Int,
            bizSubType: Int
        ): Boolean {
            // Any of these six parent types qualifies whatever the sub type is, and sub type 281
            // qualifies whatever the parent type is; for example, a BOND parent with sub type 0
            // returns true.
            if (
                fundJourParentType == CapitalBizParentType.STOCK_TRADE.bizID ||
                fundJourParentType == CapitalBizParentType.COMPANY_ACTION.bizID ||
                fundJourParentType == CapitalBizParentType.IPO_ACTION.bizID ||
                fundJourParentType == CapitalBizParentType.STOCK_TRANSFER.bizID ||
                fundJourParentType == CapitalBizParentType.FUND.bizID ||
                fundJourParentType == CapitalBizParentType.BOND.bizID ||
                bizSubType == 281
            ) return true

            // Otherwise only the listed sub types qualify: 206 to 209 and the contiguous block 721
            // to 744.
            return when (bizSubType) {
                206, 207, 208, 209,
                721, 722, 723, 724, 725, 726, 727, 728, 729, 730,
                731, 732, 733, 734, 735, 736, 737, 738, 739, 740,
                741, 742, 743, 744 -> true

                else -> false
            }
        }
    }

    private fun bindDescription(binding: CapitalSummaryBinding, item: CapitalRecordBean.RecordBean) {
        val fundJourParentType = item.fundJourParentType
        val featuresBean = item.featuresBean

        // Qualifying records get text built from featuresBean, and all other records get text from
        // GarlaLinUtil.buildCapitalDescription, keyed by the record's sub type.
        val descText: CharSequence? = if (
            matchesType(fundJourParentType, item.type)
        ) {
            buildString {
                // With a null featuresBean nothing is appended, so the blank check below can hide
                // the view.
                featuresBean?.let { d ->
                    when {
                        // Composite US options are checked before single options, so a composite
                        // record shows only the stock name.
                        MarketTypeChecker.isUsOptionCompose(item.dataType.toString()) -> {
                            append(d.getStockName() ?: "")
                        }
                        OptionUtils.isValidStockIdLegacy(d.securityType) ||
                            MarketTypeChecker.isUsOption(item.dataType.toString()) -> {
                            append(d.getOptionDisplayName())
                        }
                        else -> {
                            // The exchange suffix is stripped from the code, and the separating
                            // space is added only when a code remains. This gives "code name", or
                            // just the name; trim removes the trailing space when the name is
                            // empty.
                            val securityCode = CodeConverter.stripExchangeSuffix(d.getSecurityCode()) ?: ""
                            if (securityCode.isNotBlank()) {
                                append(securityCode)
                                append(" ")
                            }
                            append(d.getStockName() ?: "")
                        }
                    }
                }
            }.trim().toDisplayString()
        } else {
            GarlaLinUtil.buildCapitalDescription(binding.descView.context, item.type)
        }

        binding.descView.text = descText
        // Blank text hides the view, so an empty description takes no row space.
        binding.descView.visibility = if (descText.isNullOrBlank()) View.GONE else View.VISIBLE
    }

    private fun bindBalance(
        binding: CapitalSummaryBinding,
        cItem: CapitalRecordBean.RecordBean
    ) {
        // The balance is shown only when the record asks for it and the whitelist flag is on.
        val shouldShowBalance = cItem.showBalance && balanceEnabled
        binding.balanceView.visibility = if (shouldShowBalance) View.VISIBLE else View.GONE
        // Text is written only when the view is visible; a hidden view keeps old text but is GONE.
        if (shouldShowBalance) {
            binding.balanceView.text = "${R.string.ts_flow_balance.toResStr()} ${cItem.balance.formatAmount()}"
        }
    }

    /**
     * 分组已展开且首个完整可见项落在该组内时，先滚动回该组头部。
     */
    override fun expandGroup(groupPosition: Int, itemAnim: Boolean) {
        // A collapsed group expands through the base class unchanged.
        if (!isExpand(groupPosition)) {
            super.expandGroup(groupPosition, itemAnim)
        } else {
            // Without a LinearLayoutManager, or when the header position is negative, the method
            // returns early or skips the scroll.
            val layoutManager = mRecyclerView.layoutManager ?: return
            if(layoutManager is LinearLayoutManager) {
                val headerPos = getPositionForGroupHeader(groupPosition).takeIf { it >= 0 } ?: return
                val childCount = countGroupItem(groupPosition)
                val firstVisibleItem = layoutManager.findFirstCompletelyVisibleItemPosition()
                // The scroll happens only when the first fully visible position lies strictly
                // between headerPos and headerPos + childCount. For example, with the header at 10
                // and childCount 5, positions 11 to 14 scroll back to 10.
                if (firstVisibleItem > headerPos && firstVisibleItem < headerPos + childCount) {
                    mRecyclerView.scrollToPosition(headerPos)
                }
            }
            super.expandGroup(groupPosition, itemAnim)
        }
    }

    override fun getChildLayoutId(viewType: Int): Int {
        return R.layout.ts_item_capital_flow_child
    }

    override fun getHeaderLayoutId(viewType: Int): Int {
        return R.layout.ts_item_capital_flow_header
    }

    override fun convertChildren(
        holder: BaseViewHolder,
        cItem: CapitalRecordBean.RecordBean,
        groupPosition: Int,
        childPosition: Int
    ) {
        val cViewBinding = CapitalSummaryBinding.bind(holder.itemView)
        // Visibility is reset on every bind because holders are reused, and a reused row may
        // arrive with views hidden.
        cViewBinding.monthTotalInterestLayout.visibility = View.GONE
        cViewBinding.iconView.visibility = View.VISIBLE
        cViewBinding.capitalTypeView.visibility = View.VISIBLE
        cViewBinding.capitalMoneyView.visibility = View.VISIBLE
        cViewBinding.descView.visibility = View.VISIBLE
        cViewBinding.capitalTimeView.visibility = View.VISIBLE

        cViewBinding.capitalTypeView.text = cItem.getTypeDesc()?.takeIf { it.isNotBlank() } ?: "--"
        // Reformatting drops the year from "yyyy-MM-dd HH:mm:ss" input; a null or blank result
        // shows "--".
        cViewBinding.capitalTimeView.text =
            DateUtil2.reformatDate(cItem.time, "yyyy-MM-dd HH:mm:ss", "MM-dd HH:mm:ss")
                ?.takeIf { it.isNotBlank() } ?: "--"

        bindBalance(cViewBinding, cItem)
        // An unparseable amount becomes 0. Only amounts above zero get the accent colour, while
        // zero and negative amounts use the primary text colour.
        val amount = StringUtils2.parseDoubleOrZero(cItem.businessBalance)
        cViewBinding.capitalMoneyView.text =
            "${StringUtils2.formatSignedTwoDecimals(amount)} ${cItem.moneyType.toDisplayString()}"
        cViewBinding.capitalMoneyView.setTextColor(
            if (amount > 0) R.color.hs_accent.toResColor()
            else R.color.hs_text_primary.toResColor()
        )

        val icon = GarlaLinUtil.getCapitalIcon(cItem.fundJourParentType)
        // -1 means there is no icon, and the image is cleared.
        if (icon != -1) {
            cViewBinding.iconView.setImageResource(icon)
        } else {
            cViewBinding.iconView.setImageDrawable(null)
        }

        // The description is bound last, after the generic visibility reset above has made
        // descView visible.
        bindDescription(cViewBinding, cItem)
    }

    override fun convertHeader(holder: BaseViewHolder, gItem: GarlaLinGroupItem, groupPosition: Int) {
        val mViewBinding = MonthFlowBinding.bind(holder.itemView)
        mViewBinding.tvMonth.text = gItem.monthStatistic?.showMonthStr()
        val currencyUnit = gItem.currencyCode.toDisplayString()
        // When monthStatistic is null, a null inflow is passed to formatAmount.
        mViewBinding.tvFlowIn.text = R.string.ts_flow_in_s_s.toResStr(
            (gItem.monthStatistic?.flowIn).formatAmount(),
            currencyUnit
        )
        // Outflow may be stored negative, so abs turns "-1234.5" into 1234.5 before formatting; a
        // null or blank value shows "--".
        val outTotal = gItem.monthStatistic?.flowOut
            ?.takeIf { it.isNotBlank() }
            ?.toDouble()
            ?.let { kotlin.math.abs(it).format2Amount_stringext() }
            ?: "--"
        mViewBinding.tvFlowOut.text = R.string.ts_flow_out_s_s.toResStr(outTotal, currencyUnit)
        // The arrow is synced on every header bind, not only when the expansion changes.
        onHeaderExpansionChanged(holder, gItem, groupPosition)
    }

    override fun onHeaderExpansionChanged(holder: BaseViewHolder, gItem: GarlaLinGroupItem, groupPosition: Int) {
        val mViewBinding = MonthFlowBinding.bind(holder.itemView)
        // The arrow's selected state mirrors whether the group is expanded.
        mViewBinding.ivArrow.isSelected = gItem.isExpanded()
    }
}
