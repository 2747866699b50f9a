/*
 * Drives a fund account screen. It loads capital info, holdings, apply records, dividend notices
 * and tab counts from the trade API, sending fundType as the fund parameter, and publishes each
 * result through its own LiveData. Holdings are cached in holdingList. From that cache
 * switchViewMode rebuilds holdingSectionList on the Default dispatcher as a plain list, as
 * risk-level groups or as raised/private groups. Total holding profit is the sum of per-holding
 * profits from calculatePositionProfit, and it is recomputed on each holdings result and on
 * onResume. loadData and onLoadMore issue the same five requests, passing load type 1 and 2
 * respectively.
 */
package com.dordevo.trade.fund.account.vm

import android.app.Application
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import api2.TradeApiFactory
import com.dordevo.common.utils.PreferenceStore
import com.dordevo.trade.R
import com.dordevo.trade.common.ext.ResourceToolExt
import com.dordevo.trade.fund.account.bean.FundCapitalInfoBean
import com.dordevo.trade.fund.account.bean.FundDividendsNoticeBean
import com.dordevo.trade.fund.account.bean.FundPositionSection
import com.dordevo.trade.fund.account.bean.HoldingListBean
import com.dordevo.trade.fund.account.bean.RealOrderListBean
import com.dordevo.trade.fund.account.util.CurrencyTypes
import com.dordevo.trade.fund.account.util.ICurrencyType
import com.dordevo.trade.fund.account.widget.FundsSwitchOption
import com.draledor.common.tools.CollectionUtils2
import com.draledor.common.tools.DecimalUtils
import com.draledor.common.tools.TextFormatUtils
import com.draledor.network.rx.HttpLoadStatusObserver
import com.draledor.stock.ext.request
import com.draledor.stock.ext.setValueAnyway
import com.draledor.viewmodel.InitLoadVM
import com.draledor.viewmodel.PullLoadVM
import io.reactivex.disposables.Disposable
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class FundAccountVM constructor(application: Application) :
    PullLoadVM(application), DefaultLifecycleObserver {

    /**
     * Load status for the holdings request only, handed to PositionListLoadObserver, so it is
     * tracked apart from loadStatusLiveData, which the capital-info request uses.
     */
    private val positionListLoadStatus = MutableLiveData<InitLoadVM.LoadStatus>()

    private val applyRecordLoadStatus = MutableLiveData<InitLoadVM.LoadStatus>()

    /**
     * Its toString() is sent as the fund parameter in all five queries, so it must be set before
     * loadData or onLoadMore runs.
     */
    var fundType: ICurrencyType = CurrencyTypes.forCode("")

    /**
     * 基金交易账户信息
     */
    private val fundCapitalInfo = MutableLiveData<FundCapitalInfoBean>()
    val fundCapitalInfoLD: LiveData<FundCapitalInfoBean> = fundCapitalInfo

    /**
     * 持有中总盈亏
     */
    private val positionTotalProfit = MutableLiveData<String>()
    val positionTotalProfitLD: LiveData<String> = positionTotalProfit

    /**
     * 申请记录
     */
    private val applyRecordBeans = MutableLiveData<List<RealOrderListBean.RealOrderBean>>()
    val applyRecordBeansLD: LiveData<List<RealOrderListBean.RealOrderBean>> = applyRecordBeans

    /**
     * Tab 数量
     */
    private val tabCount = MutableLiveData<List<Pair<Int, String>>>()
    val tabCountLD: LiveData<List<Pair<Int, String>>> = tabCount

    /**
     * 持仓展示方式：
     * 0: 列表展示、1：风险等级展示、2：按募集方式展示
     */
    var currentMode = -1
        /**
         * Written only by switchViewMode. The starting value -1 matches none of the modes 0–2, so
         * the first switch is never filtered out, even when filterSameMode is true.
         */
        private set

    /**
     * 持仓列表数据
     */
    private var holdingList: List<HoldingListBean.HoldingBean>? = null

    /**
     * 根据当前选择的tab生成对应的列表数据
     */
    private val holdingSectionList = MutableLiveData<List<FundPositionSection>>()
    /**
     * Each build replaces the whole list: headers followed by their holdings, or holdings alone in
     * mode 0.
     */
    val holdingSectionListLD: LiveData<List<FundPositionSection>> = holdingSectionList

    /**
     * 分红通知
     */
    private val fundDividendsNotice = MutableLiveData<List<FundDividendsNoticeBean>>()

    /**
     * Returned as MutableLiveData because loadHoldingList hands it to PositionListLoadObserver,
     * which writes the status.
     */
    fun getPositionListLoadStatusLD(): MutableLiveData<InitLoadVM.LoadStatus> {
        return positionListLoadStatus
    }

    fun getApplyRecordLoadStatusLD(): MutableLiveData<InitLoadVM.LoadStatus> {
        return applyRecordLoadStatus
    }

    /**
     * Filled by loadDividendsNotice with the response's dividendNoticeList.
     */
    fun getFundDividendsNoticeBeanLD(): MutableLiveData<List<FundDividendsNoticeBean>> {
        return fundDividendsNotice
    }

    /**
     * Section building runs on this dispatcher, off the main thread, in switchViewMode.
     */
    private val defaultDispatcher: CoroutineDispatcher = Dispatchers.Default

    companion object {

        /**
         * 计算持有收益、持有收益率
         * @return string array:
         * 0: 持有盈亏、1: 持有收益率
         */
        fun calculatePositionProfit(
            costType: Int,
            bean: HoldingListBean.HoldingBean
        ): Array<String> {
            // Both slots start empty, so any check that fails below leaves a blank string, not a
            // number.
            val array = Array(2) { "" }
            // 持仓成本
            val holdingCost =
                if (costType == 1) bean.averageCost else bean.dilutedCost
            // 最新净值
            val latestNetValue = bean.officeNav
            // The shares value is used only for the profit amount. The rate in slot 1 does not
            // depend on it.
            val holdingAmount = bean.shares

            // 持有盈亏=（最新净值  -   持仓成本）  *  持有份额
            if (!holdingCost.isNullOrEmpty() && !latestNetValue.isNullOrEmpty() && !holdingAmount.isNullOrEmpty()) {
                // Example with dilutedCost "1.00", officeNav "1.25" and shares "100": (1.25 −
                // 1.00) × 100 = 25.0, formatted to 2 decimals. costType 1 selects averageCost, and
                // any other value selects dilutedCost.
                array[0] = TextFormatUtils.formatRoundedZeroPad(
                    DecimalUtils.subtractStrings(
                        bean.officeNav, holdingCost
                    ) * TextFormatUtils.toDoubleOrZero(holdingAmount), 2
                )
            } else {
                array[0] = ""
            }

            /*
             * 持有收益率=（最新净值/持有成本 -1）* 100%
             * 空值或持有成本小于等于0，收益率为空；大于9999.99，收益率为空
             */
            if (holdingCost.isNullOrEmpty() || latestNetValue.isNullOrEmpty()) {
                array[1] = ""
            } else {
                // 最新净值/持有成本
                val cost = TextFormatUtils.toDoubleOrZero(holdingCost)
                // A cost of zero or below gives an empty rate, which also keeps the division below
                // from dividing by zero.
                if (cost <= 0) {
                    array[1] = ""
                } else {
                    // Example with officeNav "1.25" and cost 1.00: 1.25 / 1.00 − 1 = 0.25, then ×
                    // 100 = 25.0. Only the upper bound 9999.99 blanks the rate; losses of any size
                    // are still formatted.
                    val profitRatio = DecimalUtils.divide(TextFormatUtils.toDoubleOrZero(latestNetValue), cost) - 1
                    val profitRate = DecimalUtils.product(
                        profitRatio,
                        100.0
                    )
                    array[1] = if (profitRate > 9999.99) {
                        ""
                    } else {
                        TextFormatUtils.formatRoundedZeroPad(
                            profitRate,
                            2
                        )
                    }
                }
            }

            return array
        }
    }

    private fun updateTotalProfit(holdingList: List<HoldingListBean.HoldingBean>?) {
        if (!holdingList.isNullOrEmpty()) {
            // Read again on every call. A missing preference defaults to 1 (averageCost).
            val costType = PreferenceStore.getDefault().getInt("fund_cost_type", 1)
            var profit = 0.0
            holdingList.forEach {
                profit += TextFormatUtils.toDoubleOrZero(calculatePositionProfit(costType, it)[0])
            }
            positionTotalProfit.setValueAnyway(TextFormatUtils.toStringOrEmpty(profit))
        } else {
            // A null or empty holdings list publishes "0" rather than an empty string.
            positionTotalProfit.setValueAnyway("0")
        }
    }

    private fun loadFundCapitalInfo() {
        // Always reports through loadStatusLiveData with load type 2, whichever of loadData or
        // onLoadMore triggered it.
        TradeApiFactory.tradeConfigApi().queryFundInfo(fundType.toString())
            .subscribeOnMainThread(object :
                HttpLoadStatusObserver<FundCapitalInfoBean>(loadStatusLiveData, 2) {
                override fun onResult(data: FundCapitalInfoBean) {
                    fundCapitalInfo.value = data
                }

                // Adds nothing beyond the base failure handling.
                override fun onFailed(code: String, message: String?) {
                    super.onFailed(code, message)
                }

                override fun onStart(disposable: Disposable) {
                    // Registers the subscription with addToComposite.
                    addToComposite(disposable)
                }
            })
    }

    /**
     * Splits holdings into low, medium and everything else (high), keeping their input order
     * inside each group. Each non-empty group is emitted in the order low, medium, high, behind
     * its own header section.
     */
    private fun buildRiskSections(srcDataList: List<HoldingListBean.HoldingBean>) {
        val lowRiskSectionList = mutableListOf<FundPositionSection>()
        val mediumSectionList = mutableListOf<FundPositionSection>()
        val highRiskSectionList = mutableListOf<FundPositionSection>()

        srcDataList.forEach {
            val positionSection = FundPositionSection(it, true)
            when {
                it.isLowRisk() -> {
                    lowRiskSectionList.add(positionSection)
                }

                it.isMediumRisk() -> {
                    mediumSectionList.add(positionSection)
                }

                else -> {
                    highRiskSectionList.add(positionSection)
                }
            }
        }

        val fullSectionList = mutableListOf<FundPositionSection>()
        if (lowRiskSectionList.isNotEmpty()) {
            fullSectionList.add(
                FundPositionSection(
                    ResourceToolExt.toResStr(R.string.ts_fund_risk_low),
                    R.color.ts_fund_risk_low_text,
                    R.color.ts_fund_risk_low_bg
                )
            )
            // The last holding in a group hides its divider, since the next row is either another
            // group's header or the end of the list.
            lowRiskSectionList.apply { last().dividerVisible = false }
            fullSectionList.addAll(lowRiskSectionList)
        }

        if (mediumSectionList.isNotEmpty()) {
            fullSectionList.add(
                FundPositionSection(
                    ResourceToolExt.toResStr(R.string.ts_fund_risk_medium),
                    R.color.ts_fund_risk_medium_text,
                    R.color.ts_fund_risk_medium_bg,
                    ResourceToolExt.toResStr(R.string.ts_fund_risk_medium_tips)
                )
            )
            // The medium header is the only risk header built with an extra tips string.
            mediumSectionList.apply { last().dividerVisible = false }
            fullSectionList.addAll(mediumSectionList)
        }

        if (highRiskSectionList.isNotEmpty()) {
            fullSectionList.add(
                FundPositionSection(
                    ResourceToolExt.toResStr(R.string.ts_fund_risk_high),
                    R.color.ts_fund_risk_high_text,
                    R.color.ts_fund_risk_high_bg
                )
            )
            highRiskSectionList.apply { last().dividerVisible = false }
            fullSectionList.addAll(highRiskSectionList)
        }

        // An empty source list publishes an empty section list, with no headers.
        holdingSectionList.setValueAnyway(fullSectionList)
    }

    private fun buildHoldingSections(srcDataList: List<HoldingListBean.HoldingBean>) {
        holdingSectionList.setValueAnyway(mutableListOf<FundPositionSection>().apply {
            srcDataList.forEach {
                // Every holding shows a divider except those equal to the list's last element. For
                // an empty list forEach never runs, so last() is never called.
                FundPositionSection(it, it != srcDataList.last()).let { section ->
                    add(section)
                }
            }
        })
    }


    /**
     * Holdings are split only by isRaised(): raised funds go in one group and all others in the
     * private group. Each group keeps its input order.
     */
    private fun buildRaisedPrivateSections(srcDataList: List<HoldingListBean.HoldingBean>) {
        val raisedSectionList = mutableListOf<FundPositionSection>()
        val privateSectionList = mutableListOf<FundPositionSection>()

        srcDataList.forEach {
            val positionSection = FundPositionSection(it, true)
            if (it.isRaised()) {
                raisedSectionList.add(positionSection)
            } else {
                privateSectionList.add(positionSection)
            }
        }

        val fullSectionList = mutableListOf<FundPositionSection>()
        if (raisedSectionList.isNotEmpty()) {
            fullSectionList.add(
                FundPositionSection(
                    ResourceToolExt.toResStr(R.string.ts_fund_raised),
                    R.color.ts_fund_raised_text,
                    R.color.ts_fund_raised_bg
                )
            )
            raisedSectionList.apply { last().dividerVisible = false }
            fullSectionList.addAll(raisedSectionList)
        }

        if (privateSectionList.isNotEmpty()) {
            fullSectionList.add(
                FundPositionSection(
                    ResourceToolExt.toResStr(R.string.ts_fund_private),
                    R.color.ts_fund_private_text,
                    R.color.ts_fund_private_bg
                )
            )
            // As with the risk groups, the final row of each group drops its divider.
            privateSectionList.apply { last().dividerVisible = false }
            fullSectionList.addAll(privateSectionList)
        }

        holdingSectionList.setValueAnyway(fullSectionList)
    }

    /**
     * Publishes two tabs. Tab 0 carries the holding count text, or "" when it is null. Tab 1
     * carries "unfilled/total" real orders, e.g. 3 and 10 give "3/10". The disposable is
     * registered under a fixed key.
     */
    fun loadTabCounts() {
        request(TradeApiFactory.tradeConfigApi().queryCountTradeRelated(fundType.toString()),
            onStart = { disposable ->
                addSingleDisposable(
                    disposable, "queryFundCountTradeRelated"
                )
            },
            onResultCallback = {
                tabCount.setValueAnyway(
                    mutableListOf<Pair<Int, String>>().apply {
                        val tab1 = Pair(0, it.holding ?: "")
                        add(tab1)
                        val tab2 = Pair(1, "${it.unfilledRealOrder}/${it.realOrder}")
                        add(tab2)
                    })
            })
    }

    /**
     * Publishes with setValue, unlike the other results, which use setValueAnyway.
     */
    fun loadDividendsNotice() {
        request(TradeApiFactory.tradeConfigApi().queryDividendNotice(fundType.toString()),
            onStart = {
                addToComposite(it)
            }, onResultCallback = {
                fundDividendsNotice.setValue(it.dividendNoticeList)
            })
    }

    /**
     * loadType is 1 from loadData and 2 from onLoadMore. PositionListLoadObserver stores the
     * result, rebuilds the sections and updates total profit.
     */
    fun loadHoldingList(loadType: Int) {
        TradeApiFactory.tradeConfigApi().queryHoldingList(fundType.toString())
            .subscribeOnMainThread(
                PositionListLoadObserver(
                    loadType, this, getPositionListLoadStatusLD()
                )
            )
    }

    fun loadApplyRecords(loadType: Int) {
        // Queries real orders with the fixed status argument "1|2|3". The result lands in
        // applyRecordBeans through ApplyRecordLoadObserver.
        TradeApiFactory.tradeConfigApi()
            .queryRealOrderList(fundType.toString(), "1|2|3", "")
            .subscribeOnMainThread(
                ApplyRecordLoadObserver(loadType, this, getApplyRecordLoadStatusLD())
            )
    }

    /**
     * 切换持仓布局：
     * 0: 列表展示、1：风险等级展示、2：按募集方式展示
     * @param filterSameMode true：过滤相同mode
     */
    fun switchViewMode(mode: Int, filterSameMode: Boolean) {
        // Skips a redundant rebuild when the caller asks for it. Observers of new holdings pass
        // false so sections are rebuilt for the fresh data.
        if (filterSameMode && currentMode == mode) return
        currentMode = mode
        viewModelScope.launch(defaultDispatcher) {
            // Reads the cache once; if no holdings have loaded yet, the build runs on an empty
            // list.
            val positionDataList = holdingList ?: emptyList()

            // A mode outside 0–2 builds nothing, but it is still stored as currentMode.
            when (mode) {
                0 -> {
                    buildHoldingSections(positionDataList)
                }

                1 -> {
                    buildRiskSections(positionDataList)
                }

                2 -> {
                    buildRaisedPrivateSections(positionDataList)
                }
            }
        }
    }

    override fun onResume(owner: LifecycleOwner) {
        // Recomputes from cached holdings with the current "fund_cost_type" value, so a change
        // made while paused shows on return.
        updateTotalProfit(holdingList)
    }

    override fun onRefresh() {

    }

    /**
     * Same five requests as loadData, differing only in the load type 2 passed to the holdings and
     * apply-record observers.
     */
    override fun onLoadMore() {
        loadFundCapitalInfo()
        loadHoldingList(2)
        loadApplyRecords(2)
        loadDividendsNotice()
        loadTabCounts()
    }

    override fun loadData() {
        loadFundCapitalInfo()
        loadHoldingList(1)
        loadApplyRecords(1)
        loadDividendsNotice()
        loadTabCounts()
    }

    private class PositionListLoadObserver(
        loadType: Int,
        private val vm: FundAccountVM,
        data: MutableLiveData<InitLoadVM.LoadStatus>
    ) : HttpLoadStatusObserver<HoldingListBean>(data, loadType) {
        override fun onStart(disposable: Disposable) {
            vm.addToComposite(disposable)
        }

        /**
         * An empty list marks no-data but is still stored, so the sections rebuild empty and the
         * total profit becomes "0".
         */
        override fun onResult(result: HoldingListBean) {
            val list = result.holdingList
            if (CollectionUtils2.isEmptyCollection(list)) {
                setNoData(true)
            }
            vm.holdingList = list
            // Rebuilds using the mode held in FundsSwitchOption, not currentMode, with filtering
            // off so the same mode is rebuilt for new data.
            vm.switchViewMode(FundsSwitchOption.fundsTypeSwitchMode, false)
            vm.updateTotalProfit(list)
        }
    }

    private class ApplyRecordLoadObserver(
        loadType: Int,
        private val vm: FundAccountVM,
        data: MutableLiveData<InitLoadVM.LoadStatus>
    ) : HttpLoadStatusObserver<RealOrderListBean>(data, loadType) {
        override fun onStart(disposable: Disposable) {
            vm.addToComposite(disposable)
        }

        /**
         * Empty results set no-data, yet the list is still published, so observers receive the
         * empty list or null.
         */
        override fun onResult(result: RealOrderListBean) {
            val list = result.realOrderList
            if (CollectionUtils2.isEmptyCollection(list)) {
                setNoData(true)
            }
            vm.applyRecordBeans.value = list
        }
    }
}
