/*
 * Shows one broker's industry holdings for the period held in the activity-scoped
 * BrokerHoldTabViewModel. The screen has a pie chart with a legend in the list header, a paged
 * sortable list, a sticky copy of the sort header and a disclaimer footer. A refresh requests the
 * first page for both "K" and "v,t" in parallel, zips the results in combineDetailData and caches
 * them in detailDataMap, then picks which type to show and fetches chart data into chartDataMap.
 * The stock-type popup switches between cached types without a new request, while load-more and
 * sorting go back to the server using the view model's industryOrderBy and industryOrder.
 * initViews must run before the other methods, since it binds every lateinit view.
 */
package com.dordevo.positionchange

import android.annotation.SuppressLint
import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.position.PositionAnalysisTracker
import app.ui.click.SingleClickListener
import adapter.HeaderFooterAdapter
import adapter.ItemViewHolder
import base.presenter.Presenter
import com.dordevo.common.utils.onMultiClickWithDefaults
import com.dordevo.positionchange.bean.BrokerIndustrialChartBean
import com.dordevo.positionchange.bean.BrokerIndustrialDetailBean
import com.dordevo.positionchange.industry.BrokerIndustryDetailFragment
import com.dordevo.positionchange.net.brokerApi
import com.dordevo.positionchange.vm.BrokerHoldTabViewModel
import com.dordevo.positionchange.vm.BrokerIndustryListViewModel
import com.draledor.activity.CommonActivity
import com.draledor.base.view.IView
import com.draledor.common.tools.ColorUtils2
import com.draledor.common.tools.CollectionUtils2
import com.draledor.common.tools.NumberFormatter
import com.draledor.common.tools.ResourceUtils
import com.draledor.common.tools.SpanTextUtils
import com.draledor.common.tools.StockCodeUtils
import com.draledor.common.tools.TextFormatUtils
import com.draledor.common.tools.UiUtil
import com.draledor.controls.IndicatorDialog.IndicatorBuilder
import com.draledor.controls.IndicatorDialog.IndicatorPopup
import com.draledor.controls.text.OrderIconTextView
import com.draledor.fragment.BaseFragment.BeanObserver
import com.draledor.stock.ext.dpToPxInt
import com.draledor.stock.ui.base.RecyclerFragment
import com.draledor.stock.ui.widget.CircleView
import com.draledor.stock.ui.widget.RotatablePieChartView
import com.draledor.stock.ui.widget.StockBaseInfoView
import io.reactivex.Observable
import io.reactivex.ObservableEmitter

/**
 * 经纪商行业列表界面
 * 展示经纪商在特定持仓时间段内的行业持仓占比
 */
class BrokerHoldIndustryListFragment : RecyclerFragment<BrokerIndustrialDetailBean.DataBean, Presenter<IView>>() {

    /**
     * Scoped to the activity, so the tab type, dates, broker and sort state are shared with other
     * fragments there; notifyVisible re-syncs the sort icons from it for that reason.
     */
    private val holdTabViewModel by activityViewModels<BrokerHoldTabViewModel>()
    private val industryListViewModel: BrokerIndustryListViewModel by viewModels()

    /**
     * End date of the bean whose list was last shown by combineDetailData; it is passed to the
     * detail screen, and stays null until the first non-empty result.
     */
    private var holdingDate: String? = null
    private lateinit var tvDateTips: TextView
    private lateinit var holdMarketValueSort: OrderIconTextView
    private lateinit var holdChangeSort: OrderIconTextView
    private lateinit var relatedUnitSort: OrderIconTextView
    /**
     * The head* views live in listHeadView, a copy of the sort header that appears only once the
     * list has scrolled far; the views without the prefix live in the adapter header. Every sort
     * path updates both copies together.
     */
    private lateinit var headHoldMarketValueSort: OrderIconTextView
    private lateinit var headHoldChangeSort: OrderIconTextView
    private lateinit var headRelatedUnitSort: OrderIconTextView
    private lateinit var stockTypeView: TextView
    private lateinit var chartView: RotatablePieChartView
    private lateinit var listContainer: LinearLayout
    private lateinit var currentNameView: TextView
    private lateinit var currentPercentView: TextView
    private lateinit var listHeadView: View

    /**
     * 弹出框
     */
    private var industryPopup: IndicatorPopup? = null

    /**
     * 图表的图例颜色
     */
    private val pieColors = ArrayList<Int>()
    /**
     * Placeholder colours used only by updatePieChart when there is no data; pieColors colours
     * real chart slices and legend dots.
     */
    private val pieColorRes = ArrayList<Int>()
    /**
     * Inflated once by showFooter and reused, so hiding and showing again does not inflate a new
     * view.
     */
    private var footerView: View? = null
    /**
     * Guards against adding the footer twice and against removing a footer that is not attached.
     */
    private var footerShown = false
    private var scrollOffset = 0

    /**
     * First page of detail rows per stock type, keyed "K" or "v,t", refilled on each refresh; the
     * popup reads it to switch type without a request.
     */
    val detailDataMap = LinkedHashMap<String, List<BrokerIndustrialDetailBean.DataBean>?>()
    /**
     * Selected stock type; combineDetailData may overwrite it when only one type returns data, and
     * the popup sets it from the chosen row.
     */
    var currentStockType: String = "K"

    /**
     * 图表数据列表
     */
    val chartDataMap = LinkedHashMap<String, List<BrokerIndustrialChartBean.DataBean>?>()

    /**
     * 切换排序顺序
     *
     * @param tv OrderIconTextView 实例
     */
    private fun toggleSortOrder(tv: OrderIconTextView) {
        // Cycles unsorted -> DESC -> ASC -> DESC; for example, a first tap on a column with no
        // icon gives DESC and a second tap gives ASC. The shared industryOrder follows the icon.
        if (tv.isDescending == null) {
            tv.setOrderType(true)
            holdTabViewModel.industryOrder = "DESC"
        } else if (tv.isDescending) {
            tv.setOrderType(false)
            holdTabViewModel.industryOrder = "ASC"
        } else {
            tv.setOrderType(true)
            holdTabViewModel.industryOrder = "DESC"
        }
    }

    /**
     * 更新日期提示
     */
    private fun updateDateTips() {
        val finalStart: String
        val finalEnd: String

        // Tab type 4 shows the requested dates; every other tab shows the dates the server
        // returned with its data, which combineDetailData and loadDetailPage store in
        // showStartDate and showEndDate.
        if (holdTabViewModel.getTabType() == 4) {
            finalStart = TextFormatUtils.orDoubleDash(holdTabViewModel.startDate)
            finalEnd = TextFormatUtils.orDoubleDash(holdTabViewModel.endDate)
        } else {
            finalStart = TextFormatUtils.orDoubleDash(holdTabViewModel.showStartDate)
            finalEnd = TextFormatUtils.orDoubleDash(holdTabViewModel.showEndDate)
        }

        val statisticsTimeFormat = resources.getString(R.string.broker_statistics_time)
        val formattedText = String.format(statisticsTimeFormat, finalStart, finalEnd)

        // Both date strings are highlighted inside the formatted sentence; a missing date is shown
        // as the double-dash fallback and highlighted just the same.
        val coloredSpan = SpanTextUtils.highlightAll(
            12,
            ResourceUtils.getColor(R.color.hs_accent),
            formattedText,
            false,
            true,
            finalStart,
            finalEnd
        )
        tvDateTips.text = coloredSpan
    }

    private fun applySortOrder(tv: OrderIconTextView, order: String?) {
        // A null order clears the icon; any value other than "DESC" is shown as ascending.
        if (order == null) {
            tv.setOrderType(null)
        } else {
            tv.setOrderType(TextUtils.equals(order, "DESC"))
        }
    }

    private fun updateSortState() {
        // Only the three field names below are handled; any other industryOrderBy leaves all six
        // icons as they are.
        when (holdTabViewModel.industryOrderBy) {
            "holdingValue" -> {
                applySortOrder(relatedUnitSort, holdTabViewModel.industryOrder)
                applySortOrder(headRelatedUnitSort, holdTabViewModel.industryOrder)
                holdChangeSort.setOrderType(null)
                headHoldChangeSort.setOrderType(null)
                holdMarketValueSort.setOrderType(null)
                headHoldMarketValueSort.setOrderType(null)
            }

            "holdingValuePercent" -> {
                applySortOrder(holdMarketValueSort, holdTabViewModel.industryOrder)
                applySortOrder(headHoldMarketValueSort, holdTabViewModel.industryOrder)
                holdChangeSort.setOrderType(null)
                headHoldChangeSort.setOrderType(null)
                relatedUnitSort.setOrderType(null)
                headRelatedUnitSort.setOrderType(null)
            }

            "holdingValueChangePercent" -> {
                applySortOrder(holdChangeSort, holdTabViewModel.industryOrder)
                applySortOrder(headHoldChangeSort, holdTabViewModel.industryOrder)
                holdMarketValueSort.setOrderType(null)
                headHoldMarketValueSort.setOrderType(null)
                relatedUnitSort.setOrderType(null)
                headRelatedUnitSort.setOrderType(null)
            }
        }
    }

    /**
     * 显示底部免责声明
     */
    fun showFooter() {
        // Idempotent; a second call while shown does nothing.
        if (footerShown) return
        // The disclaimer replaces the load-more footer so the two are never shown at once.
        loadMoreContainer?.removeFooterView()
        val footerLayoutId = R.layout.pc_footer_broker_disclaimer
        footerView = footerView ?: layoutInflater.inflate(footerLayoutId, recyclerView, false)

        adapter.addFooterView(footerView)
        footerShown = true
    }

    /**
     * Also resets the load-more view so paging can show its footer again after a refresh.
     */
    private fun hideFooter() {
        if (footerShown) {
            adapter.removeFooterView(footerView)
            footerShown = false
            loadMoreContainer?.resetLoadMoreView(null)
        }
    }

    override fun notifyVisible(isFirst: Boolean) {
        super.notifyVisible(isFirst)
        // The first showing skips onRefresh, leaving the initial load to the base class; later
        // showings reload so a period or broker change made elsewhere is picked up.
        if (!isFirst) {
            onRefresh()
        }
        updateSortState()
    }

    override fun getLayoutRes(): Int = R.layout.pc_fragment_broker_industry_list

    override fun getLoadMode(): Int = 4

    override fun getPagingType(): Int = 17

    override fun getItemLayoutRes(): Int = R.layout.pc_item_broker_industry

    override fun initViews(frameLayout: View?) {
        super.initViews(frameLayout)

        // Colours must exist before updatePieChart runs at the end of this method.
        initPieColors()

        frameLayout?.run {
            listHeadView = findViewById(R.id.layout_list_head)
            headHoldMarketValueSort = listHeadView.findViewById(R.id.tv_hold_market_value)
            headHoldMarketValueSort.onMultiClickWithDefaults {
                sortByMarketValue(it)
            }
            headHoldChangeSort = listHeadView.findViewById(R.id.tv_hold_change)
            headHoldChangeSort.onMultiClickWithDefaults {
                sortByHeadChange(it)
            }
            headRelatedUnitSort = listHeadView.findViewById(R.id.tv_related_unit)
            // Both header copies start showing descending on the related-unit column, so their
            // toggles stay in step from the first tap.
            headRelatedUnitSort.setOrderType(true)
            headRelatedUnitSort.onMultiClickWithDefaults {
                sortByUnit(it)
            }
        }

        // Inflated with the root but not attached; it becomes the adapter header below and so
        // scrolls with the list.
        val view = layoutInflater.inflate(
            R.layout.pc_head_broker_industry_list, frameLayout as ViewGroup, false
        )

        chartView = view.findViewById(R.id.industrial_pieChartView)
        listContainer = view.findViewById(R.id.ll_list)
        currentNameView = view.findViewById(R.id.tv_industry_name)
        currentPercentView = view.findViewById(R.id.tv_industry_percent)
        stockTypeView = view.findViewById(R.id.tv_stock_type)
        holdMarketValueSort = view.findViewById(R.id.tv_hold_market_value)
        holdChangeSort = view.findViewById(R.id.tv_hold_change)
        relatedUnitSort = view.findViewById(R.id.tv_related_unit)
        relatedUnitSort.setOrderType(true)

        // The popup lists industryParameters; its first entry selects "K" and any other selects
        // "v,t".
        stockTypeView.onMultiClickWithDefaults {
            showIndustryPopup(holdTabViewModel.industryParameters, stockTypeView)
        }

        holdMarketValueSort.onMultiClickWithDefaults {
            sortByMarketValue(it)
        }
        holdChangeSort.onMultiClickWithDefaults {
            sortByHeadChange(it)
        }
        relatedUnitSort.onMultiClickWithDefaults {
            sortByUnit(it)
        }

        tvDateTips = view.findViewById(R.id.tv_broker_statistics_date)

        adapter.setHeaderView(view)
        // Draws the placeholder pie of equal grey slices until chart data arrives.
        updatePieChart(false)

        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                // The sticky head shows once the offset passes 250 dp and hides on any upward
                // scroll or when near the top (under 10 px). Scrolling down between those bounds
                // leaves it unchanged; for example, an offset of 100 px reached while scrolling
                // down keeps whatever state it had.
                scrollOffset = recyclerView.computeVerticalScrollOffset()
                when {
                    scrollOffset > dpToPxInt(250) -> listHeadView.setVisibility(View.VISIBLE)
                    dy < 0 || scrollOffset < 10 -> listHeadView.setVisibility(View.GONE)
                }
            }
        })
    }

    override fun convertItem(holder: ItemViewHolder?, item: BrokerIndustrialDetailBean.DataBean?) {
        // A null item leaves the recycled row showing its previous content.
        if (holder == null) return
        item?.run {
            val stockBaseView = holder.findView<StockBaseInfoView>(R.id.stock_base)
            stockBaseView.setStockBaseInfo(industryName, industrySecurityCode, dataType, null)
            // Missing or unparsable values show "--"; the value is grouped with 2 decimal places.
            val formattedMarketValue = NumberFormatter.formatGroupedOrDefault(
                holdingValue,
                false,
                2,
                "--"
            )
            holder.setText(R.id.holdingValue, formattedMarketValue)
            val holdingPercent =
                TextFormatUtils.appendPercentOrFallback(holdingValuePercent, "--")
            holder.setText(R.id.holdingValuePercent, holdingPercent)
            val holdingChange =
                TextFormatUtils.signedPercentOrFallback(
                    holdingValueChangePercent,
                    "--"
                )
            holder.setText(R.id.holdingChangePercent, holdingChange)
            // Colour comes from the sign of the change percentage.
            holder.setTextColor2(R.id.holdingChangePercent, ColorUtils2.getTextColor(activity, holdingValueChangePercent))
            holder.itemView.setOnClickListener(object : SingleClickListener() {
                override fun onMultiClick(v: View) {
                    // The detail screen receives the industry and the broker, plus holdingDate
                    // from the most recent combined load, which may be null before data arrives.
                    val bundle = Bundle()
                    bundle.putString(
                        "industry_detail_brokerCode",
                        holdTabViewModel.brokerCode.value
                    )
                    bundle.putString("industry_detail_brokerName", holdTabViewModel.brokerName.value)
                    bundle.putString("industry_detail_name", industryName)
                    bundle.putString("industry_detail_securityCode", industrySecurityCode)
                    bundle.putInt("industry_detail_dataType", dataType)
                    bundle.putString("industry_detail_holdingDate", holdingDate)

                    CommonActivity.ActivityBuilder()
                        .setTitleBar(true)
                        .setBundle(bundle)
                        .setTargetClass(BrokerIndustryDetailFragment::class.java)
                        .start3(activity)

                    // 埋点: 点击经纪商行业
                    PositionAnalysisTracker.trackBrokerIndustryClick(
                        holdTabViewModel.tabName,
                        holdTabViewModel.brokerCode.value,
                        industrySecurityCode
                    )
                }
            })
        }
    }

    override fun onLoadMore() {
        // Pages only the type in currentStockType, not both.
        loadDetailPage(holdTabViewModel.brokerCode.value)
    }

    override fun onRefresh() {
        // Paging restarts at the first page and the footer is removed before the reload, so a
        // short first page can add it again through hasMoreData.
        resetPaging()
        hideFooter()
        // A null broker code is sent as an empty string.
        getDetailDataList(holdTabViewModel.brokerCode.value?:"")
    }

    @SuppressLint("CheckResult")
    fun getDetailDataList(brokerCode: String) {
        // Both requests use the same page index and size, which resetPaging has just reset.
        val observableK = createDetailObservable(brokerCode, "K")
        val observableVT = createDetailObservable(brokerCode, "v,t")
        // Failed requests emit empty beans, so zip always fires and combineDetailData decides the
        // empty state; its Boolean result is discarded by consumeDetailResult.
        Observable.zip(observableK, observableVT) { bookHKData: BrokerIndustrialDetailBean, bookAData: BrokerIndustrialDetailBean ->
            combineDetailData(bookHKData, bookAData)
        }.subscribe { consumeDetailResult(it) }
    }

    override fun hasMoreData(dataList: List<BrokerIndustrialDetailBean.DataBean>?): Boolean {
        // The disclaimer appears only when paging ends with rows on screen; an empty final list
        // keeps the empty state instead.
        val hasMoreData = super.hasMoreData(dataList)
        if (!hasMoreData) {
            if (!dataList.isNullOrEmpty()) {
                showFooter()
            }
        }
        return hasMoreData
    }

    private fun updateIndustryList(dataList: List<BrokerIndustrialChartBean.DataBean>) {
        // Rebuilt from scratch each time; an empty list clears the legend but leaves the centre
        // labels untouched.
        listContainer.removeAllViews()

        // 创建列表项
        dataList.forEachIndexed { index, item ->
            val itemView = layoutInflater.inflate(
                R.layout.pc_item_broker_industry_percent,
                listContainer,
                false
            )

            val circleView = itemView.findViewById<CircleView>(R.id.circleView)
            // Colours wrap around; with six colours, the seventh item (index 6) reuses the first
            // colour.
            circleView.setCircleColor(pieColors[index % pieColors.size])

            val tvName = itemView.findViewById<TextView>(R.id.tv_industry_name)
            tvName.text = item.industryName

            val tvPercent = itemView.findViewById<TextView>(R.id.tv_industry_percent)
            tvPercent.text = TextFormatUtils.appendPercentOrDash(item.holdingValuePercent)

            // The first row starts selected and fills the centre labels, matching the chart's
            // initial state.
            itemView.isSelected = index == 0
            if (index == 0) {
                currentNameView.text = item.industryName
                currentPercentView.text =
                    TextFormatUtils.appendPercentOrDash(item.holdingValuePercent)
            }
            // Tapping a row rotates the chart to that index and deselects every other row, so
            // exactly one row is selected.
            itemView.onMultiClickWithDefaults {
                chartView.setIndex(index)
                itemView.isSelected = true
                for (i in 0 until listContainer.childCount) {
                    val child = listContainer.getChildAt(i)
                    if (itemView != child) {
                        child.isSelected = false
                    }
                }
                currentNameView.text = item.industryName
                currentPercentView.text =
                    TextFormatUtils.appendPercentOrDash(item.holdingValuePercent)
            }

            listContainer.addView(itemView)
        }
    }

    private fun loadDetailPage(brokerCode: String?) {
        // Uses the same filters as the first-page requests, but with the current pageIndex and
        // only currentStockType.
        brokerApi().queryBrokerIndustryPage(
            currentStockType,
            brokerCode,
            "",
            getPeriodDays(holdTabViewModel.getTabType()),
            holdTabViewModel.startDate,
            holdTabViewModel.endDate,
            holdTabViewModel.industryOrderBy,
            holdTabViewModel.industryOrder,
            pageIndex,
            pageSize
        ).execute(object : BeanObserver<BrokerIndustrialDetailBean>() {
            override fun onResult(data: BrokerIndustrialDetailBean) {
                val dataList = data.data
                // An empty page ends load-more with no further loading and shows the disclaimer
                // when earlier pages exist.
                if (CollectionUtils2.isEmptyCollection(dataList)) {
                    loadMoreContainer.loadMoreFinish(false, false)
                    if (adapter.dataSize > 0) {
                        showFooter()
                    }
                    return
                }
                // Dates returned with the page replace the shown dates, though tvDateTips is only
                // redrawn by updateDateTips.
                onDataLoaded(dataList)
                holdTabViewModel.showStartDate = data.startDate
                holdTabViewModel.showEndDate = data.endDate
            }
        })
    }

    private fun createDetailObservable(
        brokerCode: String?,
        stockType: String?
    ): Observable<BrokerIndustrialDetailBean> {
        // Wraps the callback API in a single-item Observable. A failure emits an empty bean
        // instead of an error, so the zip still completes.
        return Observable.create { emitter: ObservableEmitter<BrokerIndustrialDetailBean> ->
            brokerApi().queryBrokerIndustryPage(
                stockType,
                brokerCode,
                "",
                getPeriodDays(holdTabViewModel.getTabType()),
                holdTabViewModel.startDate,
                holdTabViewModel.endDate,
                holdTabViewModel.industryOrderBy,
                holdTabViewModel.industryOrder,
                pageIndex,
                pageSize
            ).execute(object : BeanObserver<BrokerIndustrialDetailBean>() {
                override fun onResult(data: BrokerIndustrialDetailBean) {
                    emitter.onNext(data)
                    emitter.onComplete()
                }

                override fun onFailed(code: String, msg: String) {
                    emitter.onNext(BrokerIndustrialDetailBean())
                    emitter.onComplete()
                }
            })
        }
    }

    private fun getPeriodDays(period: Int): Int {
        // Period days sent with the request; any other tab type, including 4, sends 0 and relies
        // on startDate and endDate.
        return when (period) {
            0 -> 1 // 近1日
            1 -> 7 // 近1周
            2 -> 30 // 近1月
            3 -> 365 // 近1年
            else -> 0
        }
    }

    private fun combineDetailData(
        bookHKData: BrokerIndustrialDetailBean,
        bookAData: BrokerIndustrialDetailBean
    ): Boolean {
        val dataListK = bookHKData.data
        val dataListVT = bookAData.data
        // Cleared first so a type that returned nothing this time does not keep last load's rows
        // for the popup.
        detailDataMap.clear()
        // Both empty: the type resets to "K", chart caches clear, the placeholder pie and empty
        // legend show, and the empty state replaces the list.
        if (CollectionUtils2.isEmptyCollection(dataListK) && CollectionUtils2.isEmptyCollection(dataListVT)) {
            currentStockType = "K"
            chartDataMap.clear()
            updatePieChart(false)
            updateIndustryList(mutableListOf())
            showEmpty3()
        } else if (!CollectionUtils2.isEmptyCollection(dataListK) && !CollectionUtils2.isEmptyCollection(dataListVT)) {
            // Both have data, so the user's current type is kept; the dates and holdingDate come
            // from the "K" bean in this case.
            if (StockCodeUtils.isHkMarketLetter(currentStockType)) {
                onDataLoaded(dataListK)
            } else {
                onDataLoaded(dataListVT)
            }
            // 获取最新持仓日期
            holdingDate = bookHKData.endDate

            detailDataMap["K"] = dataListK
            detailDataMap["v,t"] = dataListVT
            holdTabViewModel.showStartDate = bookHKData.startDate
            holdTabViewModel.showEndDate = bookHKData.endDate

            // 更新日期提示
            updateDateTips()

            // 加载图表数据
            loadChartData(holdTabViewModel.brokerCode.value, "K", "v,t")
        } else if (CollectionUtils2.isEmptyCollection(dataListK)) {
            // Only "v,t" has data, so the screen switches to it regardless of the previous choice.
            onDataLoaded(dataListVT)

            // 获取最新持仓日期
            holdingDate = bookAData.endDate
            currentStockType = "v,t"
            detailDataMap["v,t"] = dataListVT
            holdTabViewModel.showStartDate = bookAData.startDate
            holdTabViewModel.showEndDate = bookAData.endDate

            // 更新日期提示
            updateDateTips()

            // 加载图表数据
            loadChartData(holdTabViewModel.brokerCode.value, "v,t")
        } else if (CollectionUtils2.isEmptyCollection(dataListVT)) {
            // Only "K" has data, so the screen switches to it.
            onDataLoaded(dataListK)

            // 获取最新持仓日期
            holdingDate = bookHKData.endDate
            currentStockType = "K"
            detailDataMap["K"] = dataListK
            holdTabViewModel.showStartDate = bookHKData.startDate
            holdTabViewModel.showEndDate = bookHKData.endDate

            // 更新日期提示
            updateDateTips()

            // 加载图表数据
            loadChartData(holdTabViewModel.brokerCode.value, "K")
        }
        // Always true; consumeDetailResult ignores the value.
        return true
    }

    private fun consumeDetailResult(aBoolean: Boolean) {}

    private fun sortByUnit(view: View) {
        // The clicked view's tag must be a String naming the sort field; both header copies share
        // the same handler and tag.
        holdTabViewModel.industryOrderBy = view.tag as String
        toggleSortOrder(relatedUnitSort)
        toggleSortOrder(headRelatedUnitSort)
        holdMarketValueSort.setOrderType(null)
        holdChangeSort.setOrderType(null)
        headHoldMarketValueSort.setOrderType(null)
        headHoldChangeSort.setOrderType(null)
        // A sort change reloads from the first page for both types, since the server does the
        // sorting.
        onRefresh()
    }

    private fun sortByMarketValue(view: View) {
        holdTabViewModel.industryOrderBy = view.tag as String
        toggleSortOrder(holdMarketValueSort)
        toggleSortOrder(headHoldMarketValueSort)
        relatedUnitSort.setOrderType(null)
        holdChangeSort.setOrderType(null)
        headRelatedUnitSort.setOrderType(null)
        headHoldChangeSort.setOrderType(null)
        onRefresh()
    }

    private fun sortByHeadChange(view: View) {
        holdTabViewModel.industryOrderBy = view.tag as String
        toggleSortOrder(holdChangeSort)
        toggleSortOrder(headHoldChangeSort)
        holdMarketValueSort.setOrderType(null)
        relatedUnitSort.setOrderType(null)
        headHoldMarketValueSort.setOrderType(null)
        headRelatedUnitSort.setOrderType(null)
        onRefresh()
    }

    /**
     * 显示行业弹出框
     */
    private fun showIndustryPopup(
        data: List<String>,
        tvParameters: TextView,
    ) {
        // Any open popup is dismissed first so only one exists.
        industryPopup?.run {
            dismiss()
            industryPopup = null
        }
        // The height scales with the entry count at 44 dp each; for example, two entries give 88
        // dp.
        industryPopup = IndicatorBuilder(activity)
            .width(UiUtil.dipToPxInt(124))
            .height(UiUtil.dipToPxInt(data.size * 44))
            .radius(12)
            .bgColor(ResourceUtils.getColor(R.color.hs_foreground))
            .dimEnabled(true)
            .gravity(IndicatorBuilder.GRAVITY_RIGHT)
            .arrowRatio(0f)
            .arrowSize(5)
            .dimAmount(0.2f)
            .layoutManager(LinearLayoutManager(activity, RecyclerView.VERTICAL, false))
            .adapter(object : HeaderFooterAdapter<String>(activity, data, R.layout.single_pop_finance) {
                override fun convert(holder: ItemViewHolder, item: String) {
                    val textView = holder.findView<TextView>(R.id.finance_index_more)
                    textView.text = item

                    // Highlights the entry matching the label's current text.
                    if (TextUtils.equals(
                            item, tvParameters.text
                        )
                    ) {
                        textView.setTextColor(ResourceUtils.getColor(R.color.hs_accent))
                    }

                    textView.onMultiClickWithDefaults {
                        // The label and shared type take their text from industryParameters at
                        // this position, not from the bound item.
                        val position = holder.position
                        tvParameters.text = holdTabViewModel.industryParameters[position]
                        holdTabViewModel.currentIndustryStockType =
                            holdTabViewModel.industryParameters[position]
                        industryPopup?.dismiss()
                        // Switching uses only cached data: the chart and legend come from
                        // chartDataMap and the first page from detailDataMap, with paging reset so
                        // load-more continues from that page.
                        currentStockType = if (position == 0) "K" else "v,t"
                        val chartData =
                            chartDataMap[currentStockType]
                        val detailData = detailDataMap[currentStockType]
                        chartData?.let {
                            updatePieFromChart(it)
                            updateIndustryList(it)
                        }
                        resetPaging()
                        hideFooter()
                        detailData?.run {
                            onDataLoaded(this)
                            statusView.success()
                        }
                        // A missing or empty cache falls back to the placeholder pie and an empty
                        // legend.
                        if (chartData.isNullOrEmpty()) {
                            updatePieChart(false)
                            updateIndustryList(mutableListOf())
                        }
                        // A missing or empty detail cache clears the list and shows the empty
                        // state.
                        if (detailData.isNullOrEmpty()) {
                            adapter.setData(mutableListOf())
                            showEmpty3()
                        }
                    }
                }
            }).create()
        industryPopup?.setOutsideDismiss(true)
        industryPopup?.showAsDropDown(
            tvParameters, UiUtil.dipToPxInt(-30), UiUtil.dipToPxInt(10)
        )
    }

    /**
     * 加载图表数据
     *
     * @param brokerCode 经纪商代码
     * @param stockTypes 证券类型
     */
    private fun loadChartData(brokerCode: String?, vararg stockTypes: String) {
        val showEndDate = holdTabViewModel.showEndDate
        // Chart data is keyed by the server's end date, so nothing loads until a detail response
        // has set showEndDate.
        if (TextFormatUtils.isBlank(showEndDate) || stockTypes.isEmpty()) {
            return
        }

        // Only one or two types are handled; more than two are ignored.
        if (stockTypes.size == 1) {
            // 加载单个证券类型的数据
            loadSingleChart(brokerCode, stockTypes[0], showEndDate)
        } else if (stockTypes.size == 2) {
            // 加载两个证券类型的数据
            loadPairCharts(brokerCode, showEndDate, *stockTypes)
        }
    }

    /**
     * 加载单个证券类型的图表数据
     */
    private fun loadSingleChart(brokerCode: String?, stockType: String, showEndDate: String?) {
        brokerApi().queryBrokerIndustryChart(
            stockType,
            brokerCode,
            showEndDate
        ).execute(object : BeanObserver<BrokerIndustrialChartBean>() {
            override fun onResult(bookData: BrokerIndustrialChartBean) {
                // A success replaces the whole chart cache, so only this type remains cached.
                bookData.stockType = stockType
                chartDataMap.clear()
                // An unknown type falls back to the qt_stock_hk label.
                stockTypeView.text = when (stockType) {
                    "K" -> {
                        ResourceUtils.getStringById(R.string.qt_stock_hk)
                    }

                    "v,t" -> {
                        ResourceUtils.getStringById(R.string.qt_stock_hs)
                    }

                    else -> {
                        ResourceUtils.getStringById(R.string.qt_stock_hk)
                    }
                }
                bookData.data?.let {
                    updatePieFromChart(it)
                    // 更新列表
                    updateIndustryList(it)
                    // A copy of the list is cached for later popup switches.
                    chartDataMap[stockType] = it.toList()
                }
            }

            override fun onFailed(code: String, msg: String) {
                super.onFailed(code, msg)
            }
        })
    }

    @SuppressLint("CheckResult")
    private fun loadPairCharts(
        brokerCode: String?,
        showEndDate: String?,
        vararg stockTypes: String
    ) {
        // Both requests run in parallel and their results are zipped.
        val observableA = createChartObservable(brokerCode, stockTypes[0], showEndDate)
        val observableB = createChartObservable(brokerCode, stockTypes[1], showEndDate)

        // The first type is always stored as "K" and the second as "v,t",
        // whatever order the caller passes, so callers must pass "K" first. Failed requests arrive
        // here as empty beans, so zip always fires.
        Observable.zip(observableA, observableB) { bookHKData: BrokerIndustrialChartBean, bookAData: BrokerIndustrialChartBean ->
            combineChartData(bookHKData, bookAData)
        }.subscribe { consumeChartResult(it) }
    }

    private fun consumeChartResult(aBoolean: Boolean) {}

    private fun combineChartData(
        bookHKData: BrokerIndustrialChartBean,
        bookAData: BrokerIndustrialChartBean
    ): Boolean {
        // The data of currentStockType drives the visible pie, list and label. Both types are
        // cached for the popup.
        bookHKData.stockType = "K"
        bookAData.stockType = "v,t"
        // Cleared first so a type missing from this response is absent from the cache, and the
        // popup then shows the placeholder for it.
        chartDataMap.clear()

        bookHKData.data?.let {
            chartDataMap["K"] = it
        }

        bookAData.data?.let {
            chartDataMap["v,t"] = it
        }

        // If the current type has no chart data, the pie, legend and label stay as they were.
        chartDataMap[currentStockType]?.let {
            updatePieFromChart(it)
            updateIndustryList(it)
            stockTypeView.text = ResourceUtils.getStringById(
                if (currentStockType == "K") R.string.qt_stock_hk else R.string.qt_stock_hs
            )
        }

        return true
    }

    /**
     * 创建图表数据的Observable
     */
    private fun createChartObservable(
        brokerCode: String?,
        stockType: String,
        showEndDate: String?
    ): Observable<BrokerIndustrialChartBean> {
        // Same single-item wrapping as createDetailObservable; a failure emits an empty bean so
        // zip still fires.
        return Observable.create { emitter: ObservableEmitter<BrokerIndustrialChartBean> ->
            brokerApi().queryBrokerIndustryChart(
                stockType, brokerCode, showEndDate
            ).execute(object : BeanObserver<BrokerIndustrialChartBean>() {
                override fun onResult(data: BrokerIndustrialChartBean) {
                    emitter.onNext(data)
                    emitter.onComplete()
                }

                override fun onFailed(code: String, msg: String) {
                    emitter.onNext(BrokerIndustrialChartBean())
                    emitter.onComplete()
                }
            })
        }
    }

    /**
     * 初始化图表颜色
     */
    private fun initPieColors() {
        // Cleared first so calling initViews again does not duplicate the colours.
        pieColors.clear()
        pieColorRes.clear()
        val colors = arrayOf(
            "#9C4AE5", "#2885FF", "#68D4B9", "#FFD871", "#FFB030", "#F34E46"
        )
        for (color in colors) {
            pieColors.add(Color.parseColor(color))
        }

        // Six placeholder colours, added in descending resource order.
        pieColorRes.add(ResourceUtils.getColor(R.color.broker_position_pie_6))
        pieColorRes.add(ResourceUtils.getColor(R.color.broker_position_pie_5))
        pieColorRes.add(ResourceUtils.getColor(R.color.broker_position_pie_4))
        pieColorRes.add(ResourceUtils.getColor(R.color.broker_position_pie_3))
        pieColorRes.add(ResourceUtils.getColor(R.color.broker_position_pie_2))
        pieColorRes.add(ResourceUtils.getColor(R.color.broker_position_pie_1))
    }

    /**
     * 更新饼图显示
     */
    fun updatePieChart(hasData: Boolean) {
        // Draws one equal slice per placeholder colour; with six colours each slice gets 1/6
        // (about 0.167) of a total of 1.
        chartView.resetChartView()
        val data = mutableListOf<Float>()
        for (i in 0..pieColorRes.size - 1) {
            data.add(1F / pieColorRes.size)
        }
        // Centre labels are blanked because no industry is selected.
        currentNameView.text =""
        currentPercentView.text =""
        chartView.setData(pieColorRes, data, 1f)
    }

    /**
     * 从图表数据更新饼图
     */
    private fun updatePieFromChart(dataList: List<BrokerIndustrialChartBean.DataBean>) {
        val data = dataList

        // Unparsable or non-positive percentages are dropped; for example, "30", "20" and "--"
        // give values [30, 20] with sum 50.
        val values: MutableList<Float> = ArrayList()
        var sum = 0f

        data.forEach { item ->
            val percentage = TextFormatUtils.parseFloatOrZero(item.holdingValuePercent)
            if (percentage > 0) {
                values.add(percentage)
                sum += percentage
            }
        }

        // 设置饼图数据
        chartView.resetChartView()
        // The chart starts drawing at -90 degrees.
        chartView.setStartRotateDegree(-90) // 设置起始角度
        // The sum of the kept values is passed as the chart total, so slices are drawn relative to
        // what was kept rather than to 100.
        chartView.setData(pieColors, values, sum)
    }
}
