/*
 * Binds a grouped, expandable list of money-flow records: each group header shows one month's
 * inflow and outflow in the currency derived from exchangeType. Each child row shows one record's
 * type, time, signed amount, icon, description and optional balance. A child whose id is
 * "monthlyInterestOnly" is drawn instead as the month's interest row, showing the amount held by
 * setInterest and opening the interest screen on click. Callers set exchangeType before binding so
 * headers carry the matching currency, and call updateInterestItem when the interest figure
 * changes.
 */
package com.dordevo.trade.garlalin.securitylist.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import garlalin.GarlaLinUtil
import app.api2.WhiteListManager
import com.hs.kmp.baselib.utils.toDisplayText
import com.hs.kmp.biz.util.MarketTypeChecker
import com.dordevo.common.utils.onMultiClickWithDefaults
import com.dordevo.grouped.adapter.GroupedRecyclerViewAdapter
import com.dordevo.grouped.holder.BaseViewHolder
import com.dordevo.trade.R
import com.dordevo.trade.account.interest.ui.InterestTabFragment
import com.dordevo.trade.garlalin.bean.GarlaLinGroupItem
import com.dordevo.trade.garlalin.bean.CapitalRecordBean
import com.dordevo.trade.garlalin.bean.constant.CapitalBizParentType
import com.dordevo.trade.common.cons.Constant
import com.dordevo.trade.common.ext.toResColor
import com.dordevo.trade.common.ext.toResStr
import com.dordevo.trade.common.ext.two.format2Amount_stringext
import com.dordevo.trade.common.ext.two.formatAmount
import com.dordevo.trade.common.ext.two.toDouble
import com.dordevo.trade.common.utils.OptionUtils
import com.draledor.common.tools.CodeConverter
import com.draledor.common.tools.DateUtil2
import com.draledor.common.tools.StringUtils2
import kotlin.math.abs

class GarlaLinListAdapter :
    GroupedRecyclerViewAdapter<GarlaLinGroupItem, CapitalRecordBean.RecordBean, BaseViewHolder>() {
    /**
     * Kept in step with exchangeType by its setter, but the initializer of exchangeType does not
     * run the setter, so this starts from its own default rather than from the mapping of "K".
     */
    private var currency: String = "HKD"

    /**
     * Read once when the adapter is built; a balance is shown only when both this and the record's
     * showBalance flag are true.
     */
    private var balanceVisible = WhiteListManager.isWhiteListedSync(WhiteListManager.BIZ_TYPE_59)
    /**
     * Held as text; getInterestAmount parses it each time the interest row is bound.
     */
    private var interest: String = "0.0"
    var exchangeType: String? = "K"
        set(value) {
            field = value
            // Maps exchange type to money type and then to a currency code through Constant's
            // extensions; headers bound before a change keep the old code until they are rebound.
            currency = with(Constant) { value.exchangeType2MoneyType().montyType2CurrencyCode() }
        }

    /**
     * Runs after convertChildren has already made tvBalance visible, so for ordinary rows this
     * call decides its final visibility.
     */
    private fun bindBalance(holder: BaseViewHolder, cItem: CapitalRecordBean.RecordBean) {
        val isBalanceVisible = cItem.showBalance && balanceVisible
        holder.setVisible(R.id.tvBalance, isBalanceVisible)
        if (isBalanceVisible) {
            val balance =
                "${R.string.ts_flow_balance.toResStr()} ${cItem.balance.formatAmount()}"
            holder.setText(R.id.tvBalance, balance)
        }
    }

    override fun expandGroup(groupPosition: Int, itemAnim: Boolean) {
        // A collapsed group takes the base path unchanged; the scroll handling below applies only
        // to a group that is already expanded.
        if (!isExpand(groupPosition)) {
            super.expandGroup(groupPosition, itemAnim)
            return
        }
        val lm = mRecyclerView.layoutManager ?: return
        // Layout managers other than LinearLayoutManager skip the scroll check but still reach
        // super.expandGroup.
        if (lm is LinearLayoutManager) {
            val pos = getPositionForGroupHeader(groupPosition)
            // A negative header position ends the call here, so super.expandGroup does not run. A null layout
            // manager does the same.
            if (pos < 0) return
            val itemCount = countGroupItem(groupPosition)

            val firstVisible = lm.findFirstCompletelyVisibleItemPosition()
            // The group counts as partly scrolled past when the first fully visible row lies
            // strictly inside it, e.g. pos 10 and itemCount 5: a first visible row of 12 scrolls
            // back to 10, while 10 or 15 does not.
            if (firstVisible > pos && firstVisible < pos + itemCount) {
                // 滚动到分组头的位置
                mRecyclerView.scrollToPosition(pos)
            }
        }
        super.expandGroup(groupPosition, itemAnim)
    }

    override fun getChildLayoutId(viewType: Int): Int {
        return R.layout.ts_item_capital_flow_child
    }

    fun getInterestAmount(): Double {
        return StringUtils2.parseDoubleOrZero(interest)
    }

    fun setInterest(value: String?) {
        // A null value falls back to "0.0", so the interest row shows zero.
        interest = value ?: "0.0"
    }

    /** Sets the month's interest and rebinds the rows, so the interest row shows it. */
    fun updateInterestItem(value: String?) {
        setInterest(value)
        notifyDataSetChanged()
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
        val layoutMonthTotalInterest =
            holder.get<View>(R.id.layoutMonthTotalInterest)
        val interestOnly = getInterestAmount()
        var visible = false
        // Only a record whose id is exactly this marker becomes the interest row; every other
        // record, including one with a null id, is bound as an ordinary flow.
        if (!cItem.id.isNullOrEmpty() && cItem.id == "monthlyInterestOnly") {
            visible = true
        }

        layoutMonthTotalInterest.visibility = if (visible) View.VISIBLE else View.GONE

        // Visibility is set both ways on every bind because holders are reused: a holder last used
        // for the interest row must get its ordinary views back, and the reverse.
        holder.setVisible(R.id.icon_iv, !visible)
        holder.setVisible(R.id.tvCapitalType, !visible)
        holder.setVisible(R.id.tvCapitalMoney, !visible)
        holder.setVisible(R.id.tvDesc, !visible)
        holder.setVisible(R.id.tvBalance, !visible)
        holder.setVisible(R.id.tvCapitalTime, !visible)

        if (visible) {
            holder.setText(
                R.id.tvMoney,
                StringUtils2.formatGroupedTwoDecimals(interestOnly)
            )
            // The lambda reads exchangeType when tapped, not when bound, so a later change to
            // exchangeType reaches the opened screen.
            layoutMonthTotalInterest.onMultiClickWithDefaults {
                InterestTabFragment.start(
                    it.context, exchangeType, true
                )
            }
            // Returning here skips the ordinary binding, so the hidden views keep whatever text
            // they held before.
            return
        }

        // A null or blank type description shows "--".
        holder.setText(
            R.id.tvCapitalType,
            cItem.getTypeDesc().isNullOrBlank().let { if (it) "--" else cItem.getTypeDesc() }
        )
        // A full timestamp loses its year and shows as MM-dd HH:mm:ss; a null or blank result
        // shows "--".
        val time = DateUtil2.reformatDate(cItem.time, "yyyy-MM-dd HH:mm:ss", "MM-dd HH:mm:ss")
        holder.setText(
            R.id.tvCapitalTime,
            if (time.isNullOrBlank()) "--" else time
        )
        bindBalance(holder, cItem)

        val tvMoney = holder.get<View>(R.id.tvCapitalMoney) as TextView
        val money = StringUtils2.parseDoubleOrZero(cItem.businessBalance)
        tvMoney.text = StringUtils2.formatSignedTwoDecimals(money)
        // Only a positive amount gets the accent colour; zero and negative amounts both use the
        // primary text colour.
        tvMoney.setTextColor(
            if (money > 0) {
                R.color.hs_accent.toResColor(tvMoney.context)
            } else {
                R.color.hs_text_primary.toResColor(tvMoney.context)
            }
        )
        // A result of -1 clears the icon view.
        GarlaLinUtil.getCapitalIcon(cItem.fundJourParentType)
            .takeIf { it != -1 }
            ?.let {
                holder.setImageResource(R.id.icon_iv, it)
            } ?: holder.get<ImageView>(R.id.icon_iv).setImageDrawable(null)
        bindDesc(holder, cItem)
    }

    override fun convertHeader(
        holder: BaseViewHolder,
        gItem: GarlaLinGroupItem,
        groupPosition: Int
    ) {
        holder.setText(R.id.tvMonth, gItem.monthStatistic?.showMonthStr())
        holder.setText(
            R.id.tvFlowIn, R.string.ts_flow_in_s_s.toResStr(
                gItem.monthStatistic?.flowIn.formatAmount(),
                currency
            )
        )
        // The outflow is shown as an absolute value, so "-1200.5" displays as the formatted
        // 1200.5; a null or blank value shows "--".
        val flowOut: String = gItem.monthStatistic?.flowOut
            ?.takeIf { it.isNotBlank() }
            ?.let { abs(it.toDouble()).format2Amount_stringext() }
            ?: "--"
        holder.setText(
            R.id.tvFlowOut, R.string.ts_flow_out_s_s.toResStr(
                flowOut,
                currency
            )
        )
        // Sets the arrow for this group each time the header is bound.
        onHeaderExpansionChanged(holder, gItem, groupPosition)
    }

    /**
     * Security-related records get a description built from featuresBean, other records get one
     * from GarlaLinUtil by record type; the view is hidden when the text is null or blank.
     */
    private fun bindDesc(holder: BaseViewHolder, item: CapitalRecordBean.RecordBean) {
        val tvDesc = holder.get<View>(R.id.tvDesc) as TextView
        val fundType = item.fundJourParentType
        val featuresBean = item.featuresBean
        val text = when {
            matches(fundType, item.type) -> {
                buildString {
                    // With a null featuresBean the builder stays empty.
                    if (featuresBean != null) {
                        // A US option combination shows only the stock name; a security type that
                        // isValidStockIdLegacy rejects, on a record that is not a US option, shows
                        // the code without its exchange suffix, a space and the name; anything
                        // else shows the option display name.
                        if (MarketTypeChecker.isUsOptionCompose(item.dataType.toString())) {
                            append(featuresBean.getStockName().orEmpty())
                        } else if (!OptionUtils.isValidStockIdLegacy(featuresBean.securityType) && !MarketTypeChecker.isUsOption(item.dataType.toString())) {
                            val code =
                                CodeConverter.stripExchangeSuffix(featuresBean.getSecurityCode())
                                    .orEmpty()
                            // A blank code adds neither code nor space, so the text starts with
                            // the name.
                            if (code.isNotBlank()) {
                                append(code)
                                append(" ")
                            }
                            append(featuresBean.getStockName().orEmpty())
                        } else {
                            append(featuresBean.getOptionDisplayName())
                        }
                    }
                }.trim().toDisplayText()
            }

            else -> {
                GarlaLinUtil.buildCapitalDescription(tvDesc.context, item.type)
            }
        }
        tvDesc.text = text
        tvDesc.visibility = if (text.isNullOrBlank()) View.GONE else View.VISIBLE
    }

    companion object {
        // 证券相关的流水类型用证券信息作为描述
        private fun matches(type: Int, subType: Int): Boolean {
            // A record qualifies by its parent type or by its own type, e.g. an unlisted parent
            // type with type 730 qualifies through the 721..744 range, while type 745 does not.
            return when {
                type == CapitalBizParentType.STOCK_TRADE.bizID -> true
                type == CapitalBizParentType.COMPANY_ACTION.bizID -> true
                type == CapitalBizParentType.IPO_ACTION.bizID -> true
                type == CapitalBizParentType.STOCK_TRANSFER.bizID -> true
                type == CapitalBizParentType.FUND.bizID -> true
                type == CapitalBizParentType.BOND.bizID -> true
                subType == 281 -> true
                subType == 206 -> true
                subType == 207 -> true
                subType == 208 -> true
                subType == 209 -> true
                subType in 721..744 -> true
                else -> false
            }
        }
    }

    override fun onHeaderExpansionChanged(
        holder: BaseViewHolder,
        gItem: GarlaLinGroupItem,
        groupPosition: Int
    ) {
        // The arrow's selected state is set to the group's expanded state on every call, so a
        // reused header holder never keeps another group's state.
        holder.get<View>(R.id.ivArrow)
            .let { it as ImageView }
            .also { it.isSelected = gItem.isExpanded() }
    }
}
