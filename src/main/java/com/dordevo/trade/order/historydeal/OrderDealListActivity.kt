/*
 * Shows a paged list of past filled trades for the exchange type passed in the intent, with a
 * stock filter, a date-range filter, pull-to-refresh and load-more. init reads the intent extras
 * into the query fields (exchangeType, startDate, endDate, stockCode) and wires the views.
 * onCreate then calls loadData, which sends those fields through OrderDealListVM. Responses reach
 * handleDeliverList, which replaces or appends the adapter data and updates the load-more footer.
 * Rows are grouped by trade year, and a refresh result that arrives while the list or the shared
 * horizontal header is scrolling is dropped; every filter change resets to page 1.
 */
package com.dordevo.trade.order.historydeal

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.PopupWindow
import android.widget.TextView

import androidx.annotation.LayoutRes
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.welvilio.sdk.agent.engine.external.ActivityInfo
import com.welvilio.sdk.agent.engine.external.GsonInstrumentation
import com.welvilio.sdk.agent.engine.external.MethodInfo
import com.google.gson.Gson
import com.hs.kmp.biz.trade.orderlist.bean.DeliverBean
import com.hs.kmp.biz.trade.orderlist.bean.DeliverListBean
import com.dordevo.trade.R
import com.dordevo.trade.common.baseactivity.TransBaseActivity
import com.dordevo.trade.common.utils.OptionUtils
import com.dordevo.trade.order.orderdetail.ui.OrderDetailLauncher
import com.dordevo.trade.placeorder.component.submitbutton.SubmitButtonUtils
import com.dordevo.widget.DateRangePopWindow
import com.dordevo.widget.filter.FilterBasePopWindow
import com.dordevo.widget.filter.FilterOption
import com.dordevo.widget.filter.SelectedTextListener
import com.dordevo.widget.filter.StockSearchPopWindow
import com.draledor.common.tools.DateUtil2
import com.draledor.common.tools.ResourceUtils
import com.draledor.common.tools.StockCodeUtils
import com.draledor.common.tools.TextFormatUtils
import com.draledor.common.tools.parseIntValue
import com.draledor.controls.recyclerView.SpaceItemDecoration
import com.draledor.controls.recyclerView.group.GroupItemDecoration
import com.draledor.controls.scroll.ScrollItemGroup
import com.draledor.stock.db.StockBean
import com.draledor.stock.ext.dpToPxInt
import com.draledor.stock.ext.setMarginEnd
import com.draledor.stock.tool.EventTracker2
import com.draledor.stock.ui.base.loadmore.LoadMoreContainer
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented

import `in`.srain.cube.views.ptr.PtrDefaultHandler
import `in`.srain.cube.views.ptr.PtrFrameLayout
import `in`.srain.cube.views.ptr.PtrHandler

import java.util.Calendar

import adapter.HeaderFooterAdapter
import adapter.ItemViewHolder
import app.ui.click.SingleClickListener
import trade.binding.ActivityHistoryDealBinding

/**
 * init must run before any load, because loadData and handleDeliverList read the lateinit binding
 * and adapter and the query fields that init fills from the intent.
 */
class OrderDealListActivity : TransBaseActivity() {
    private lateinit var binding: ActivityHistoryDealBinding
    private lateinit var adapter: HeaderFooterAdapter<DeliverBean>

    /**
     * Initial backing list handed to the adapter when recyclerAdapter is first read; later pages
     * go through adapter.data and addData, not this field directly.
     */
    var content: MutableList<DeliverBean> = ArrayList()
    protected var exchangeType: String? = null
    /**
     * Current page number, one-based: a refresh resets it to 1 and each load-more increments it
     * before the request, so after two load-mores the next request asks for page 3.
     */
    protected var pageNo: Int = 1
    protected var pageSize: Int = 20
    protected var pageParam: String? = ""
    // 日期输入
    private var startDate: String? = null
    private var endDate: String? = null
    // 证券代码
    private var stockCode: String? = null

    /**
     * Set only when the intent carries a DATE range; it picks which label the date popup shows as
     * the current type.
     */
    private var isCustomDate = false
    /**
     * Mirrors the list's scroll state: true for any state other than SCROLL_STATE_IDLE (dragging
     * or settling).
     */
    private var isListScrolling = false
    // 标记滚动位置是否正在人为改变
    private var isScrollChanging = false
    // 缓存最近一次的列表数据
    private var cachedListBean: DeliverListBean? = null

    // 筛选组件
    private var dateFilterWindow: PopupWindow? = null
    private var stockFilterWindow: FilterBasePopWindow<StockBean>? = null

    /**
     * Created with the activity; loadData is its only caller here.
     */
    private val viewModel = OrderDealListVM()
    private val placeholder = ""
    /**
     * Posted with a 500 ms delay by onScrollChanged to clear the horizontal-scroll flag once the
     * header scroll has been quiet for that long.
     */
    private val resetScrollRunnable = Runnable {
        isScrollChanging = false
    }

    /**
     * 加载数据
     *
     * @param showLoadingView 是否显示加载动画
     * @param refresh         true：表示刷新，false：表示加载更多
     */
    private fun loadData(showLoadingView: Boolean, refresh: Boolean) {
        // When showLoading is called, the pull-to-refresh frame is hidden until a success, empty
        // or failure state replaces the loading view.
        if (showLoadingView) {
            showLoading()
        }
        // A refresh starts over at page 1; load-more asks for the next page. The page number is
        // advanced before the request, whatever the outcome.
        if (refresh) {
            pageNo = 1
        } else {
            pageNo++
        }

        // LinkedHashMap keeps the keys in insertion order. Null values, such as a missing
        // stockCode or exchangeType, are still put into the map.
        val params: MutableMap<String, Any?> = LinkedHashMap()
        params["exchangeType"] = exchangeType
        params["pageNo"] = pageNo
        params["pageSize"] = pageSize
        params["startDate"] = startDate
        params["endDate"] = endDate
        params["stockCode"] = stockCode
        viewModel.requestQueryDeliverList(
            this,
            params as Map<String, Any>,
            { deliverListBean: DeliverListBean? -> handleDeliverList(refresh, this, deliverListBean) },
        ) { exception: Exception ->
            this.onLoadError(
                this,
                exception
            )
        }
    }

    /**
     * A refresh whose result arrives while isScrolling is true is discarded entirely: no data,
     * state or footer change. This avoids swapping the list under the user's finger. Load-more
     * results are always applied.
     */
    private fun handleDeliverList(refresh: Boolean, activity: OrderDealListActivity, deliverListBean: DeliverListBean?) {
        if (refresh && activity.isScrolling) {
            // 滚动中不刷新列表
            return
        }

        // A null bean changes nothing, not even the load-more footer.
        if (deliverListBean == null) {
            return
        }
        val content = deliverListBean.list
        if (content.isNullOrEmpty()) {
            // An empty first page shows the empty state. An empty later page just tells the footer
            // there is nothing more, keeping the rows already shown.
            if (refresh) {
                activity.showEmpty(R.string.ts_empty_deal_history)
            } else {
                binding.loadMoreRecycler.loadMoreFinish(false, false)
            }
            return
        }
        // A missing isLastPage counts as the last page. For example, null gives hasMore = false,
        // while false gives hasMore = true, so the footer keeps offering more.
        val hasMore = !(deliverListBean.isLastPage ?: true)
        activity.cacheListBean(deliverListBean)
        activity.showContent()

        // A refresh replaces the whole adapter list, while load-more appends to it.
        if (refresh) {
            activity.adapter.data = content
        } else {
            activity.adapter.addData(content)
        }
        // The first argument reports no empty result, since empty pages returned above; the second
        // argument controls whether further load-more is offered.
        binding.loadMoreRecycler.loadMoreFinish(false, hasMore)
    }

    /**
     * Any failure, for a refresh or a load-more, switches the whole screen to the failed state
     * with a retry listener.
     */
    private fun onLoadError(activity: OrderDealListActivity, e: Exception) {
        activity.showFailed(R.string.tip_load_failed)
    }

    private fun createGroupDecoration(groupViewHolder: HistoryDealGroupViewHolder): GroupItemDecoration {
        return GroupItemDecoration.Builder().setGroupListener(object : GroupItemDecoration.GroupListener {
            // 仅判断年份即可
            override fun isFirstInGroup(position: Int): Boolean {
                // position is an adapter position compared against the data count, so positions
                // past the end of the data are never treated as a group start.
                if (position >= adapter.data.size) {
                    return false
                }
                // Converts an adapter position, which may include header rows, to an index into
                // adapter.data.
                val dataPosition: Int = adapter.toDataPosition(position)
                if (dataPosition == 0) {
                    return true
                }

                // Groups are split only where the year changes. For example, 20241230 followed by
                // 20250102 starts a new group, but 20250102 followed by 20250315 does not.
                val preDate = extractYear(adapter.data[dataPosition - 1]?.tradeDate)
                val currDate = extractYear(adapter.data[dataPosition]?.tradeDate)
                return preDate != currDate
            }

            // Returns the full trade date, or an empty string. The visible header text is set
            // separately by HistoryDealGroupViewHolder, which shows only the year.
            override fun getGroupName(position: Int): String {
                val dataPosition: Int = adapter.toDataPosition(position)
                // 日期格式
                val orderDate: String? = adapter.data[dataPosition]!!.tradeDate
                return orderDate ?: ""
            }
        }).setHeaderAdapter(groupViewHolder).build()
    }

    /**
     * 提取代表年份的子串
     *
     * @param dateTm 完整日期，格式：yyyyMMdd
     * @return 年份字符串
     */
    private fun extractYear(dateTm: String?): String? {
        // Null or empty input is returned unchanged, so two missing dates compare equal in
        // isFirstInGroup.
        if (dateTm.isNullOrEmpty()) {
            return dateTm
        }

        // 长度小于 5 时原样返回
        if (dateTm.length < 5) {
            return dateTm
        }

        // For "20240315" this returns "2024"; a four-character value such as "2024" returns
        // unchanged because of the length check above.
        return dateTm.substring(0, 4)
    }

    private fun showDateFilter() {
        // The label passed to the popup as the current range type: custom when the intent supplied
        // a DATE range, otherwise the default three-month range label.
        val typeName: String =
            if (isCustomDate) ResourceUtils.getStringById(R.string.cm_custom) else ResourceUtils.getStringById(
                R.string.capital_record_time_type_3_mounth
            )

        // Optional boolean extra read from the launching intent and passed through to the popup
        // unchanged.
        val isYear = intent.getBooleanExtra("isYear", false)
        val dateRangePopWindow = DateRangePopWindow(
            getActivity(),
            supportFragmentManager,
            Calendar.getInstance().time, startDate, endDate,
            typeName, "历史成交", exchangeType, isYear
        ).setCallback { option: FilterOption? -> onDateSelected(this, option) }
        // The stored window is whatever setPopListener returns. The SelectedTextListener ties the
        // popup to dateTv.
        dateFilterWindow = dateRangePopWindow.setPopListener(SelectedTextListener(binding.dateTv))
    }

    /**
     * The option fields are mapped as follows: value is the display text, key is the new start
     * date and label is the new end date. Any selection reloads page 1 with the loading view.
     */
    private fun onDateSelected(activity: OrderDealListActivity, option: FilterOption?) {
        activity.binding.dateTv.setText(option?.value)

        activity.startDate = option?.key
        activity.endDate = option?.label
        activity.loadData(true, true)

        // 埋点增加时间筛选情况
        activity.trackTimeFilter(option?.value)
    }

    /**
     * Built lazily on the first tap of the stock filter and reused afterwards; the popup is scoped
     * to the current exchangeType.
     */
    private fun showStockFilter() {
        val stockPopWindow: FilterBasePopWindow<StockBean> = StockSearchPopWindow(getActivity(), exchangeType)
            .setCallback { bean: StockBean? -> onStockSelected(this, bean) }
        stockFilterWindow = stockPopWindow.setPopListener(SelectedTextListener(binding.searchTv))
    }

    /**
     * Assumes the callback always delivers a bean, since the !! throws on null. The chosen
     * windCode becomes the stock filter for the next request.
     */
    private fun onStockSelected(activity: OrderDealListActivity, bean: StockBean?) {
        activity.stockCode = bean!!.windCode
        activity.updateSearchText()
        activity.loadData(true, true)

        EventTracker2.logTriple(
            "Trade_History_FunctionClicks",
            "成交查询-历史成交-各业务点击数和用户数",
            "搜索"
        )
    }

    /**
     * With no stock code the search box shows the generic search text; otherwise it shows the code
     * itself.
     */
    private fun updateSearchText() {
        val isEmpty = TextUtils.isEmpty(stockCode)
        if (isEmpty) {
            binding.searchTv.setText(ResourceUtils.getStringById(R.string.text_search))
        } else {
            binding.searchTv.text = stockCode
        }
    }

    /**
     * Empty or null choices are not logged.
     */
    private fun trackTimeFilter(choose: String?) {
        if (TextUtils.isEmpty(choose)) {
            return
        }

        var chooseText = choose

        // The three preset range labels are compared case-insensitively with the localized
        // resources and replaced by fixed tracking labels. Any other choice, such as a custom
        // range, is logged as its display text.
        if (chooseText.equals(ResourceUtils.getStringById(R.string.capital_record_time_type_3_mounth), ignoreCase = true)) {
            chooseText = "近三月"
        } else if (chooseText.equals(ResourceUtils.getStringById(R.string.capital_record_time_type_mounth), ignoreCase = true)) {
            chooseText = "近一月"
        } else if (chooseText.equals(ResourceUtils.getStringById(R.string.capital_record_time_type_week), ignoreCase = true)) {
            chooseText = "近一周"
        }

        EventTracker2.logTriple(
            "Trade_History_FunctionClicks",
            "成交查询-历史成交-各业务点击数和用户数",
            chooseText
        )
    }

    /**
     * The empty, failed and loading states all hide the pull-to-refresh frame, so the list is
     * shown again only through showContent.
     */
    private fun showEmpty(resId: Int) {
        binding.ptrFrame.visibility = View.GONE
        binding.loadingStatusView.empty(getString(resId))
    }

    private fun showFailed(resId: Int) {
        binding.ptrFrame.visibility = View.GONE
        binding.loadingStatusView.failed(getString(resId))
    }

    private fun showLoading() {
        binding.ptrFrame.visibility = View.GONE
        binding.loadingStatusView.loading()
    }

    /**
     * Also reveals the column header, which starts hidden until the first non-empty page.
     */
    private fun showContent() {
        binding.ptrFrame.visibility = View.VISIBLE
        binding.headerView.root.visibility = View.VISIBLE
        binding.loadingStatusView.success()
    }

    /**
     * Each read of this property builds a new adapter over content, so init reads it once and
     * keeps the result in adapter.
     */
    private val recyclerAdapter: HeaderFooterAdapter<DeliverBean>
        get() = object : HeaderFooterAdapter<DeliverBean>(
            mThis, content,
            R.layout.trans_history_deal_activity_item
        ) {
            // Binding errors are caught and printed, so a malformed row is left partly filled
            // instead of breaking the list.
            override fun convert(helper: ItemViewHolder, item: DeliverBean) {
                try {
                    var filledQuantity = TextFormatUtils.formatDisplayNumber(item.filledQuantity)
                    // For this one security category code, the quantity is wrapped in the options
                    // lot-size format. The name and code come from OptionUtils.parseOption applied
                    // to stockName, not from stockCode.
                    if ("120003" == item.securityCategory) {
                        filledQuantity = ResourceUtils.getFormattedString(
                            R.string.ts_lot_size_format_us_options,
                            filledQuantity
                        )
                        val bean = OptionUtils.parseOption(item.stockName)
                        helper.setText(R.id.tv_name, bean.symbol)
                        helper.setText(R.id.tv_code, bean.displayString)
                    } else {
                        helper.setText(R.id.tv_name, item.stockName)
                        helper.setText(R.id.tv_code, StockCodeUtils.stripExchangeSuffix(item.stockCode))
                    }
                    helper.setFormattedText(R.id.businessAmount, filledQuantity)
                    helper.setFormattedText(R.id.businessPrice, item.filledPrice)
                    helper.setFormattedText(R.id.businessBalance, item.filledAmount)
                    // The date view is left as is when tradeDate is empty.
                    if (!TextUtils.isEmpty(item.tradeDate)) {
                        helper.setText(R.id.date, item.tradeDate)
                    }

                    // The buy/sell label's background and text both come from entrustBs parsed as
                    // an int through SubmitButtonUtils.
                    val button = helper.findView<View>(R.id.tv_bs)
                    if (button != null) {
                        val background = SubmitButtonUtils.getBackgroundDrawable(item.entrustBs.parseIntValue())
                        button.background = ResourceUtils.getDrawable(this@OrderDealListActivity, background)
                    }
                    helper.setText(
                        R.id.tv_bs,
                        SubmitButtonUtils.getActionButtonText(item.entrustBs.parseIntValue())
                    )
                    // The same listener goes on the whole row and on its horizontally scrollable
                    // child hsv_item, so taps on that child also open the detail.
                    val listener = View.OnClickListener { view -> onItemClicked(item, this@OrderDealListActivity, view) }
                    helper.getItemView().setOnClickListener(listener)
                    helper.setOnClickListener2(R.id.hsv_item, listener)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

            // The entry and exit hooks bracket the handler body and must stay paired.
            @SensorsDataInstrumented
            private fun onItemClicked(bean: DeliverBean, activity: OrderDealListActivity, v: View) {
                MethodInfo.onClickEventEnter(v, javaClass)
                val parentOrderId = bean.parentOrderId
                // A multi-leg deal with a non-blank parent order id opens the parent order's
                // detail. Every other deal opens the deal detail with its sequence number, code,
                // exchange type and the whole bean serialized to JSON by Gson.
                if (bean.isMultiLegOrder() && parentOrderId != null && !parentOrderId.isBlank()) {
                    OrderDetailLauncher.Builder(activity)
                        .withOrderId(parentOrderId)
                        .withExchangeType(activity.exchangeType)
                        .withTradeDate(bean.tradeDate)
                        .withHsDataFlag(bean.hsDataFlag)
                        .launch()
                } else {
                    OrderDealDetailActivity.start(
                        activity,
                        bean.sequenceNo,
                        bean.stockCode,
                        activity.exchangeType,
                        GsonInstrumentation.toJson(Gson(), bean)
                    )
                }
                EventTracker2.logTriple(
                    "Trade_History_FunctionClicks",
                    "成交查询-历史成交-各业务点击数和用户数",
                    "成交详情"
                )
                SensorsDataAutoTrackHelper.trackViewOnClick(v)
                MethodInfo.onClickEventEnd()
            }
        }

    private fun init() {
        // Each filter popup is created on its first tap and reused afterwards. The !! relies on
        // the show call having just assigned the window field.
        binding.choiceLeft.setOnClickListener(object : SingleClickListener() {
            override fun onMultiClick(v: View) {
                if (stockFilterWindow == null) {
                    showStockFilter()
                }
                stockFilterWindow!!.showAsDropDown(v)
            }
        })
        binding.choiceRight.setOnClickListener(object : SingleClickListener() {
            override fun onMultiClick(v: View) {
                if (dateFilterWindow == null) {
                    showDateFilter()
                }
                dateFilterWindow!!.showAsDropDown(v)
            }
        })
        // The exchange type comes from the DATA_TYPE extra set by launch or startActivity and is
        // sent with every request.
        exchangeType = intent.getStringExtra("DATA_TYPE")
        binding.loadingStatusView.setOnLoadingEmptyClickListener { view: View ->
            this.onEmptyRetryClick(
                this,
                view
            )
        }
        binding.loadingStatusView.setOnLoadingFailedListener { view: View ->
            this.onFailedRetryClick(
                this,
                view
            )
        }

        // The default range runs from 89 days before yesterday through yesterday, both as yyyyMMdd
        // strings. Either bound may be overridden by a DATE extra below.
        startDate = DateUtil2.format89DaysAgo("yyyyMMdd", DateUtil2.getYesterday())
        endDate = DateUtil2.formatYesterday("yyyyMMdd")
        val bundle = intent.extras
        if (bundle != null) {
            // A CODE extra pre-fills the stock filter and the search box before the first load.
            if (bundle.getString("CODE") != null) {
                stockCode = bundle.getString("CODE")
                updateSearchText()
            }

            val date = bundle.getStringArray("DATE")
            // A DATE array needs at least two entries: index 0 is the start and index 1 is the
            // end. Shorter arrays are ignored and keep the default range.
            if (date != null && date.size >= 2) {
                isCustomDate = true
                binding.dateTv.setText(ResourceUtils.getStringById(R.string.cm_custom))
                startDate = date[0]
                endDate = date[1]
            }
        }
        adapter = recyclerAdapter
        binding.recyclerView.setNestedScrollingEnabled(false)
        binding.recyclerView.setItemHorizontalScrollOptimize(true)

        //布局管理
        val layoutManager = LinearLayoutManager(this)
        binding.recyclerView.setLayoutManager(layoutManager)
        //滚动监听
        binding.recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                isListScrolling = newState != RecyclerView.SCROLL_STATE_IDLE
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            }
        })
        // The recycle pool for this view type is capped at RECYCLED_VIEW_LIMIT views.
        binding.recyclerView.recycledViewPool.setMaxRecycledViews(257, RECYCLED_VIEW_LIMIT)
        val groupViewHolder = HistoryDealGroupViewHolder(this, adapter, R.layout.item_history_deal_group)
        //组头装饰
        binding.recyclerView.addItemDecoration(createGroupDecoration(groupViewHolder))
        binding.recyclerView.addItemDecoration(SpaceItemDecoration())
        binding.headerView.scrollItemView.setMarginEnd(dpToPxInt(10), false)

        // Built from the list, the header's scroll view and the row child id hsv_item; the
        // instance is not kept in a field.
        ScrollItemGroup(binding.recyclerView, binding.headerView.scrollItemView, R.id.hsv_item)
        // Every horizontal scroll of the header restarts the 500 ms quiet window that isScrolling
        // checks.
        binding.headerView.scrollItemView.addOnScrollChangeListener { v: View?, scrollX: Int, scrollY: Int, oldScrollX: Int, oldScrollY: Int ->
            this.onScrollChanged(
                this,
                v,
                scrollX,
                scrollY,
                oldScrollX,
                oldScrollY
            )
        }
        binding.recyclerView.setAdapter(adapter)
        // The load-more container shares the list's layout manager.
        binding.loadMoreRecycler.setRecyclerLayoutManager(layoutManager)
        binding.loadMoreRecycler.useDefaultFooter()
        binding.loadMoreRecycler.setLoadMoreHandler { container: LoadMoreContainer? ->
            this.onLoadMore(
                this,
                container
            )
        }
        // Marks load-more as available before the first page arrives.
        binding.loadMoreRecycler.loadMoreFinish(false, true)

        binding.ptrFrame.setLastUpdateTimeRelateObject(this)
        // Horizontal drags, such as scrolling a row sideways, do not start a pull-to-refresh.
        binding.ptrFrame.disableWhenHorizontalMove(true)
        binding.ptrFrame.setPtrHandler(object : PtrHandler {
            override fun checkCanDoRefresh(frame: PtrFrameLayout, content: View, header: View): Boolean {
                // Pull-down is checked against the recycler view itself, not the content view
                // passed in, so refresh starts only when the list is scrolled to its top.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, binding.recyclerView, header)
            }

            override fun onRefreshBegin(frame: PtrFrameLayout) {
                // Reloads page 1 without the full-screen loading view. The pull indicator is
                // closed right away rather than when the response arrives.
                loadData(false, true)
                binding.ptrFrame.refreshComplete()
            }
        })
    }

    /**
     * The empty-state and failed-state retries both reload page 1 with the loading view.
     */
    @SensorsDataInstrumented
    private fun onEmptyRetryClick(activity: OrderDealListActivity, v: View) {
        MethodInfo.onClickEventEnter(v, OrderDealListActivity::class.java)
        activity.loadData(true, true)
        SensorsDataAutoTrackHelper.trackViewOnClick(v)
        MethodInfo.onClickEventEnd()
    }

    @SensorsDataInstrumented
    private fun onFailedRetryClick(activity: OrderDealListActivity, v: View) {
        MethodInfo.onClickEventEnter(v, OrderDealListActivity::class.java)
        activity.loadData(true, true)
        SensorsDataAutoTrackHelper.trackViewOnClick(v)
        MethodInfo.onClickEventEnd()
    }

    private fun onScrollChanged(
        activity: OrderDealListActivity,
        v: View?,
        scrollX: Int,
        scrollY: Int,
        oldScrollX: Int,
        oldScrollY: Int
    ) {
        // 横向滚动后 500ms 内视为滚动中
        activity.isScrollChanging = true
        // Removing the pending reset before posting again means continuous scrolling keeps
        // extending the window. For example, events at 0 ms and 300 ms clear the flag at 800 ms.
        activity.binding.headerView.scrollItemView
            .removeCallbacks(activity.resetScrollRunnable)
        activity.binding.headerView.scrollItemView
            .postDelayed(activity.resetScrollRunnable, 500)
    }

    /**
     * The container argument is unused; each call requests the page after the current pageNo.
     */
    private fun onLoadMore(activity: OrderDealListActivity, container: LoadMoreContainer?) {
        activity.loadData(false, false)
    }

    /**
     * 是否处于滚动操作中
     *
     * @return true，处于滚动操作中，false，未发生滚动行为
     */
    private val isScrolling: Boolean
        get() {
            // Any of three signals counts as scrolling: list motion, a header scroll within the
            // last 500 ms, or a finger still touching the list.
            if (isListScrolling || isScrollChanging) {
                return true
            }

            if (binding.recyclerView.isTouching()) {
                return true
            }

            return false
        }

    /**
     * Null beans are ignored. A stored page also makes the column header visible.
     */
    private fun cacheListBean(listBean: DeliverListBean?) {
        if (listBean == null) {
            return
        }

        cachedListBean = listBean
        binding.headerView.root.visibility = View.VISIBLE
    }

    override fun getPageTitle(): String? {
        return "历史成交"
    }

    /**
     * The view binding must be inflated and set before init, and init must finish before the first
     * loadData, which reads the fields init fills.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        ActivityInfo.startTraceActivity(OrderDealListActivity::class.java.getName())
        super.onCreate(savedInstanceState)
        binding = ActivityHistoryDealBinding.inflate(getLayoutInflater())
        setContentView(binding.root)
        init()
        loadData(true, true)
        ActivityInfo.endTraceActivity(OrderDealListActivity::class.java.getName())
    }

    /**
     * The page-end log here pairs with the page-start log in onResume, so each visible period is
     * recorded once.
     */
    override fun onPause() {
        ActivityInfo.pauseActivity(OrderDealListActivity::class.java.getName())
        super.onPause()
        EventTracker2.logContextPageEnd(this, "历史成交页面")
        ActivityInfo.endPauseActivity(OrderDealListActivity::class.java.getName())
    }

    override fun onResume() {
        ActivityInfo.resumeActivity(OrderDealListActivity::class.java.getName())
        super.onResume()
        EventTracker2.logContextPageStart(this, "历史成交页面")
        ActivityInfo.endResumeTrace(OrderDealListActivity::class.java.name)
    }

    /**
     * Header binder for the year groups; it reads rows from the adapter's data list given at
     * construction.
     */
    private class HistoryDealGroupViewHolder(
        context: Context?,
        val mAdapter: HeaderFooterAdapter<DeliverBean>,
        @LayoutRes resId: Int
    ) : GroupItemDecoration.HeaderAdapter<DeliverBean>(context, mAdapter.data, resId) {
        override fun bindView(holder: GroupItemDecoration.HeaderViewHolder, position: Int) {
            // Positions past the data count are skipped, like in isFirstInGroup.
            if (position >= mAdapter.data.size) {
                return
            }

            // 组头显示年份
            val dateSetter = holder.getView(R.id.pinned_header) as TextView
            val dataPosition: Int = mAdapter.toDataPosition(position)
            val date = mAdapter.data[dataPosition].tradeDate
            // Dates of four characters or fewer leave the header text unchanged; longer ones show
            // their first four characters, so "20240315" gives "2024".
            if (date.isNullOrEmpty() || date.length <= 4) {
                return
            }
            val year = date.substring(0, 4)
            dateSetter.setText(year)
        }

    }

    companion object {
        private const val RECYCLED_VIEW_LIMIT = 20

        /**
         * A null context starts nothing. Extras are merged after DATA_TYPE, so an extras bundle
         * carrying a DATA_TYPE key replaces the dateType argument.
         */
        fun launch(context: Context?, dateType: String?, extras: Bundle?) {
            val intent = Intent(context, OrderDealListActivity::class.java)
            intent.putExtra("DATA_TYPE", dateType)
            if (extras != null) {
                intent.putExtras(extras)
            }
            context?.startActivity(intent)
        }

        /**
         * Same as launch, without extras, so the screen opens with the default date range and no
         * stock filter.
         */
        fun startActivity(context: Context, dateType: String?) {
            val intent = Intent(context, OrderDealListActivity::class.java)
            intent.putExtra("DATA_TYPE", dateType)
            context.startActivity(intent)
        }
    }
}
