/*
 * Shows a paged list of historical fund income records that can be filtered by currency. It
 * extends BaseFundListFragment and supplies the query type, currency code, item and group keys,
 * sort order and row adapter. loadData calls queryHisProfitList with the base's product, date and
 * paging state. ProfitDataCallback then appends the rows or shows the result state when a page is
 * empty. The currency comes from the arguments in onAttach and can be changed through a popup,
 * which clears the product choice and reloads the list.
 */
package com.dordevo.trade.fund.account.ui

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import api2.TradeApiFactory
import com.alibaba.android.arouter.facade.annotation.Route
import com.hs.kmp.biz.common.constant.CurrencyType
import com.dordevo.annotation.Redirect
import com.dordevo.trade.R
import com.dordevo.trade.garlalin.securitylist.filter.FilterCurrencyPopWindow
import com.dordevo.trade.common.ext.ResourceToolExt
import com.dordevo.trade.common.manager.ConditionOrderTracker
import com.dordevo.trade.fund.account.bean.HisProfitListBean
import com.dordevo.trade.fund.account.ui.base.BaseFundListFragment
import com.dordevo.widget.filter.SelectedTextListener
import com.draledor.common.tools.CollectionUtils2
import com.draledor.common.tools.ColorUtils2
import com.draledor.common.tools.ResourceUtils
import com.draledor.common.tools.StringUtils2
import com.draledor.controls.text.CustomTextView
import java.util.Date
import app.trade.fund.TradeTypeStyles

@Route(path = "/account/fundIncomeFlow")
@Redirect(androidType = "/account/fundIncomeFlow", redirectType = ["""
            fundIncomeFlow
            交易-基金收益流水
            androidValue
            {
                "params": [],
                "hasTitle": true
            }
        """])
class FundIncomeFlowFragment :
    BaseFundListFragment<HisProfitListBean, HisProfitListBean.HisProfitBean, FundIncomeFlowFragment.ViewHolder>() {

    /**
     * A null value means no currency filter; requests then send an empty code.
     */
    private var currencyType: CurrencyType? = null
    /**
     * Created on the first getTheAdapter call and reused after that.
     */
    private var adapter: ItemAdapter? = null

    /**
     * The popup is built on first use, so setDefaultCurrency sees the currency already read from
     * the arguments in onAttach.
     */
    private val filterWindow: FilterCurrencyPopWindow by lazy {
        val filterView = FilterCurrencyPopWindow(requireActivity())
        filterView.setCurrencyOrder(FilterCurrencyPopWindow.FUND_CURRENCY_ORDER)
        filterView.setDefaultCurrency(currencyType)
        filterView.setAnimationStyle(0)
        filterView.setCallback { type: CurrencyType? ->
            this@FundIncomeFlowFragment.currencyType = type
            // Keeps currencyCode in step with currencyType; choosing no currency stores an empty
            // string.
            currencyCode = type?.code ?: ""
            binding.currencyChoiceTV.setText(
                    type?.currencyName ?: ResourceToolExt.toResStr(
                            R.string.trade_app_1_37
                    )
                )
            // The product choice is cleared before onRefresh, so the reload runs without the
            // product picked under the earlier currency.
            resetProductSelection()
            onRefresh()
        }
        filterView.setPopListener(SelectedTextListener(binding.currencyChoiceTV))
        filterView
    }

    /**
     * The choice date is always the current moment.
     */
    override fun getChoiceFromDate(): Date {
        return Date()
    }

    /**
     * The query type sent for this list.
     */
    override fun getQType(): String {
        return "profit"
    }

    override fun getRequestCurrencyCode(): String {
        return currencyType?.code ?: ""
    }

    override fun getTheAdapter(): ItemAdapter {
        if (this.adapter == null) {
            this.adapter = ProfitListAdapter()
        }
        return this.adapter!!
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // A missing bundle gives null and a missing key gives an empty string; both go to
        // CurrencyType.fromCode.
        val args = getArguments()
        currencyType =
            CurrencyType.fromCode(if (args == null) null else args.getString("args_key_fund_type", ""))
    }

    override fun bindListeners() {
        super.bindListeners()
        // Only the currency chooser is offered here; the product chooser stays hidden.
        binding.productChoice.setVisibility(View.GONE)
        binding.currencyChoice.setVisibility(View.VISIBLE)
        binding.currencyDivider.setVisibility(View.VISIBLE)

        binding.currencyChoiceTV.setText(ResourceToolExt.toResStr(R.string.trade_app_1_37))
        binding.currencyChoice.setOnClickListener { view ->
            this.filterWindow.showAsDropDown(view, 0, 0)
        }
        // Shows the current currency's name, falling back to the generic label when currencyType
        // or its name is null.
        binding.currencyChoiceTV.setText(
                if ((if (currencyType == null)
                        null
                    else
                        currencyType!!.currencyName) != null)
                    currencyType!!.currencyName
                else
                    ResourceToolExt.toResStr(R.string.trade_app_1_37)
            )
    }

    /**
     * The title is set only on the first visibility, but the view event is reported every time.
     */
    override fun notifyVisible(isFirstVisible: Boolean) {
        super.notifyVisible(isFirstVisible)
        if (isFirstVisible) {
            val hsTitleBar = this.hsTitleBar
            if (hsTitleBar != null) {
                hsTitleBar.setTitleText(this.getString(R.string.ts_fund_revenue_streams))
            }
        }

        ConditionOrderTracker.reportDividendFlowView(this.currencyName, this.periodTypeCode)
    }

    /**
     * A null item gives a null key; otherwise sinceId identifies the row.
     */
    override fun getItemKey(item: HisProfitListBean.HisProfitBean?): String? {
        return if (item == null) null else item.sinceId
    }

    /**
     * Rows are grouped by the month of netDate, formatted with the year-month pattern, so all rows
     * from one month share a key.
     */
    override fun getGroupKey(item: HisProfitListBean.HisProfitBean?): String? {
        return TradeTypeStyles.formatTimestamp(
                item?.netDate,
                ResourceUtils.getStringById(R.string.format_year_month)
            )
    }

    /**
     * Sorted newest first by ProfitDateComparator.
     */
    override fun sortListForDisplay(displayList: MutableList<HisProfitListBean.HisProfitBean>) {
        displayList.sortWith(ProfitDateComparator())
    }

    override fun loadData() {
        // Argument order matters: the currency (empty when unfiltered) and product come first,
        // then endDate before startDate, then the paging cursor and size.
        TradeApiFactory.tradeConfigApi().queryHisProfitList(
                currencyType?.code ?: "",
                selectedProductId,
                endDate,
                startDate,
                lastItemKey,
                pageSize
            ).subscribe(ProfitDataCallback())
    }

    override fun onDataChanged() {
        ConditionOrderTracker.reportDividendFlowView(this.currencyName, this.periodTypeCode)
    }

    /**
     * Returns a fixed display name for USD, HKD or CNH, and an empty string for any other currency
     * or none.
     */
    private val currencyName: String
        get() {
            val code: String? = currencyType?.code
            if (code == CurrencyType.USD.code
            ) {
                return "美元"
            } else if (code == CurrencyType.HKD.code
            ) {
                return "港币"
            } else if (code == CurrencyType.CNH.code
            ) {
                return "人民币"
            }
            return ""
        }

    private inner class ProfitListAdapter :
        ItemAdapter() {

        /**
         * Inflated with attachToRoot false, because RecyclerView attaches the row itself.
         */
        public override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): ViewHolder {
            return ViewHolder(
                    LayoutInflater.from(viewGroup.getContext())
                        .inflate(R.layout.tans_fund_income_flow_item, viewGroup, false)
                )
        }

        override fun bindItem(
                viewHolder: ViewHolder,
                bean: HisProfitListBean.HisProfitBean,
                position: Int
            ) {
            viewHolder.fundNameTV.setText(bean.productName)
            viewHolder.dateTV.setText(TradeTypeStyles.formatTimestamp(bean.netDate, "MM-dd"))

            // The income is formatted as a signed two-decimal string; a non-empty currency code is
            // appended after a space.
            val income = StringUtils2.formatSignedTwoDecimalsString(bean.preProfit)
            var value = income
            if (!bean.currencyCode.isNullOrEmpty()) {
                value = "$income ${bean.currencyCode}"
            }
            // The colour is derived from the bare income string, so the currency suffix does not
            // affect it.
            val incomeColor = ColorUtils2.getTextColor(this@FundIncomeFlowFragment.context, income)
            viewHolder.incomeTV.setText(value)
            viewHolder.incomeTV.setTextColor(incomeColor)
        }
    }

    /**
     * Declared public and nested because it is the base class's view-holder type parameter.
     */
    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var incomeTV: CustomTextView = itemView.findViewById(R.id.incomeTV)
        var fundNameTV: TextView = itemView.findViewById(R.id.fundNameTV)
        var dateTV: TextView = itemView.findViewById(R.id.dateTV)
    }

    private inner class ProfitDataCallback :
        LoadCallback() {

        /**
         * An empty page switches to the result state instead of appending nothing.
         */
        override fun onLoaded(data: HisProfitListBean) {
            if (CollectionUtils2.isEmptyCollection(data.hisProfit)) {
                showResultState()
            } else {
                appendData(data.hisProfit)
            }
        }
    }

    /**
     * Reverses the natural string order of netDate. Larger values come first, and a null netDate
     * counts as an empty string, so it sorts last.
     */
    private class ProfitDateComparator : Comparator<HisProfitListBean.HisProfitBean> {
        override fun compare(o1: HisProfitListBean.HisProfitBean, o2: HisProfitListBean.HisProfitBean): Int {
            return compareValues(o2.netDate ?: "", o1.netDate ?: "")
        }
    }
}
