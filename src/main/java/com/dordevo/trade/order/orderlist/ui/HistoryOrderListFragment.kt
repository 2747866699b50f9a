/*
 * Shows a paged list of past entrust orders under a filter bar for stock, status and date range,
 * and reloads through HistoryOrderListVM whenever a filter changes. launch packs exchange type,
 * stock code and data type into a Bundle, and initViewModel copies them into the view model.
 * addHeader inflates the filter bar and a column header, and onViewCreated wires the filter taps
 * and observes orderListLD and expirationDateLiveData. Every filter callback updates its label,
 * hides the column header, writes one view-model field and calls loadData. The bindings are
 * lateinit, so addHeader must run before setupRecyclerView or any filter window reads them.
 */
package com.dordevo.trade.order.orderlist.ui

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatTextView
import com.welvilio.sdk.agent.engine.external.Instrumented
import com.welvilio.sdk.agent.engine.external.MethodInfo
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation
import com.chad.library.adapter.base.BaseQuickAdapter
import com.hs.kmp.baselib.logger.HSKLog
import com.hs.kmp.biz.ext.formatHashKeyPair
import com.hs.kmp.biz.gray.GrayScaleManager
import com.hs.kmp.biz.util.MarketTypeChecker
import com.hs.kmp.biz.util.isCryptoHbl
import com.hs.kmp.trade.order.bean.EntrustOrderNewBean
import com.dordevo.common.utils.onMultiClick
import com.dordevo.trade.R
import com.dordevo.trade.common.baseactivity.TransCommonActivity
import com.dordevo.trade.common.basefragment.TsRecyclerFragment
import com.dordevo.trade.common.ext.toResColor
import com.dordevo.trade.common.ext.toResStr
import com.dordevo.trade.common.widget.RecyclerItemDivider
import com.dordevo.trade.fund.account.widget.FilterEntrustStatusPopWindow
import com.dordevo.trade.order.orderdetail.ui.OrderDetailLauncher
import com.dordevo.trade.order.orderlist.ui.adapter.HistoryOrderListAdapter
import com.dordevo.trade.order.orderlist.vm.HistoryOrderListVM
import com.dordevo.widget.DateRangePopWindow
import com.dordevo.widget.StatusItem
import com.dordevo.widget.filter.FilterBasePopWindow
import com.dordevo.widget.filter.FilterOption
import com.dordevo.widget.filter.StockSearchPopWindow
import com.dordevo.widget.filter.SelectedTextListener
import com.draledor.common.tools.LanguageUtils
import com.draledor.common.tools.ResourceUtils
import com.draledor.common.tools.parseIntValue
import com.draledor.stock.db.StockBean
import com.draledor.stock.ext.createVM
import com.draledor.stock.ext.dpToPxInt
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import java.util.Date
import java.util.Objects
import trade.binding.HistoryOrderHeaderBinding
import trade.binding.OrderInfoBinding

/**
 * 历史委托列表页
 */
@Instrumented
class HistoryOrderListFragment : TsRecyclerFragment<HistoryOrderListVM, EntrustOrderNewBean>() {

    companion object {
        /**
         * 外部拼接Arguments参数 dataType
         */
        @JvmStatic
        val ARGS_DATA_TYPE = "dataType"

        /**
         * 外部拼接Arguments参数 stockCode
         */
        @JvmStatic
        val ARGS_STOCK_CODE = "stockCode"

        /**
         * The "exchangeType" key is a bare literal, not a constant, and initViewModel reads the
         * same literal, so both must change together.
         */
        private fun buildArguments(
            exchangeType: String?,
            stockCode: String?,
            dataType: String?
        ): Bundle {
            val bundle = Bundle()
            bundle.putString("exchangeType", exchangeType)
            bundle.putString(ARGS_STOCK_CODE, stockCode)
            bundle.putString(ARGS_DATA_TYPE, dataType)
            return bundle
        }

        /**
         *
         * @param context Context?
         * @param exchangeType String?
         * @param stockCode String?
         * @param dataType String?
         */
        fun launch(
            context: Context?,
            exchangeType: String?,
            stockCode: String? = null,
            dataType: String? = null
        ) {
            // A null context returns silently and no screen opens.
            context ?: return
            // Hosts this fragment inside TransCommonActivity with a title bar and the built
            // arguments.
            val config =
                TransCommonActivity.TransCommonConfigBuilder()
                    .setBundle(buildArguments(exchangeType, stockCode, dataType))
                    .setTitleBar(true)
                    .setTargetClass(HistoryOrderListFragment::class.java)
            config.start(context)
        }
    }

    /**
     * Filter bar binding, assigned in addHeader and read by every filter window and label update.
     */
    private lateinit var mHeaderBind: HistoryOrderHeaderBinding
    /**
     * Column header over the rows; it starts hidden and setHeaderVisible shows it only when there
     * are rows to label.
     */
    private lateinit var mHeaderListBind: OrderInfoBinding
    /**
     * Lazy, so each filter window is built on its first tap, after mHeaderBind exists.
     */
    private val stockSearchLazy = lazy { createSearchWindow() }
    private val statusWindowLazy = lazy { createStatusWindow() }
    /**
     * Stays null until the first expiration date arrives, and until then showDateWindow does
     * nothing.
     */
    private var datePopWindow: FilterBasePopWindow<FilterOption>? = null
    private val stockSearchWindow: FilterBasePopWindow<StockBean> by stockSearchLazy
    private val statusWindow: FilterBasePopWindow<StatusItem> by statusWindowLazy

    override fun isLoadMoreEnabled(): Boolean {
        return true
    }

    override fun usesRefreshLayout(): Boolean {
        return true
    }

    override fun needsBusRegistration(): Boolean {
        return true
    }

    override fun loadData() {
        HSKLog.d(
            "http",
            "HistoryOrderListFragment -- onLoadInitData"
        )
        super.loadData()
    }

    /**
     *
     * @return HistoryOrderListVM
     */
    override fun initViewModel(): HistoryOrderListVM =
        createVM(this, HistoryOrderListVM::class.java).apply {
            // Missing arguments leave all three fields null, and later code treats a null stock
            // code as no stock filter.
            exchangeType = arguments?.getString("exchangeType")
            stockCode = arguments?.getString(ARGS_STOCK_CODE)
            dataType = arguments?.getString(ARGS_DATA_TYPE)
        }

    /**
     *
     * @param headerLayout LinearLayout
     * @param inflater LayoutInflater
     */
    override fun addHeader(
        headerLayout: LinearLayout,
        inflater: LayoutInflater
    ) {
        mHeaderBind = HistoryOrderHeaderBinding.inflate(inflater, headerLayout, true)
        // The gray-scale check on key "107" picks between two layouts, and both must provide the
        // views that OrderInfoBinding.bind expects.
        val headerRes = if (GrayScaleManager.instance.checkGrayScale("107")) {
            R.layout.trade_include_order_list_header
        } else {
            R.layout.ts_header_order_list
        }
        // inflater is a non-null Kotlin parameter, so the instrumented branch is the one that
        // runs.
        val header = if (!Objects.nonNull(inflater)) {
            inflater.inflate(headerRes, headerLayout, false)
        } else {
            XMLParseInstrumentation.inflate(inflater, headerRes, headerLayout, false)
        }
        // Inflated with attachToParent false and added here, so the returned view is the header
        // itself and can be bound.
        headerLayout.addView(header)
        mHeaderListBind = OrderInfoBinding.bind(header)
        // Hidden until onOrderListChanged receives a non-empty first page.
        mHeaderListBind.root.visibility = View.GONE
        mHeaderListBind.root.setBackgroundColor(R.color.hs_foreground.toResColor())
        mHeaderListBind.tvPrice.text = R.string.ts_entrust_header_average_price.toResStr()
        // English labels may need two lines, and other languages stay on one.
        mHeaderListBind.tvPrice.maxLines = if (LanguageUtils.isEnglishSelected()) 2 else 1
    }
    /**
     * Sets the title and the initial search label, then wires the three filter taps.
     */
    private fun setupRecyclerView() {
        hsTitleBar?.setTitleText(R.string.ts_history_order.toResStr())
        var stockCode = viewModel.stockCode
        // An empty stock code counts as none, so the search label keeps its layout default.
        stockCode = stockCode?.takeIf { it.isNotEmpty() }
        stockCode?.let {
            // US option compose codes are shown raw, and other codes go through formatHashKeyPair
            // with 90000 for crypto exchange types or null otherwise.
            mHeaderBind.tvSearch.text =
                if (MarketTypeChecker.isUsOptionCompose(viewModel.dataType)) {
                    it
                } else {
                    it.formatHashKeyPair(
                        if (viewModel.exchangeType.isCryptoHbl()) 90000 else null
                    )
                }

        }
        mHeaderBind.layoutSearch.onMultiClick {
            onSearchClick(it)
        }
        mHeaderBind.layoutDate.onMultiClick {
            showDateWindow()
        }
        // Routed through onStatusClick, which wraps the popup in click-tracking calls.
        mHeaderBind.layoutChoiceStatus.setOnClickListener {
            onStatusClick(it)
        }

        setupRecyclerView2()
    }

    /**
     * While loading more, non-empty pages are appended and an empty page adds nothing. Otherwise
     * the list replaces the adapter data. For example, a refresh with 20 rows shows the column
     * header, and a later empty last page just ends load-more.
     */
    private fun onOrderListChanged(list: List<EntrustOrderNewBean>?) {
        if (viewModel.isLoadingMore()) {
            if (!list.isNullOrEmpty()) {
                adapter.addData(list)
            }
            // loadMoreEnd stops further paging once the view model reports the last page.
            if (viewModel.isLastPage()) {
                adapter.loadMoreEnd()
            }
        } else {
            adapter.setNewData(list)
            if (viewModel.isLastPage()) {
                adapter.loadMoreEnd()
            }
            // Only a first page or refresh decides header visibility, so appended pages never hide
            // it.
            setHeaderVisible(!list.isNullOrEmpty())
        }
    }

    /**
     * Every emission goes to showDatePicker, which builds the date window once and then only moves
     * its maximum date.
     */
    private fun onExpirationDateChanged(date: Date) {
        showDatePicker(date)
    }

    /**
     *
     * @return FilterBasePopWindow<StatusItem>
     */
    private fun createStatusWindow(): FilterBasePopWindow<StatusItem> {
        // The label view is captured so the callback and SelectedTextListener update the same
        // TextView.
        val statusView = mHeaderBind.tvStatus
        return FilterEntrustStatusPopWindow(requireContext())
            .setCallback { onStatusSelected(statusView, it) }
            .setPopListener(SelectedTextListener(statusView))
    }

    /**
     *
     * @param view AppCompatTextView
     * @param filterStatusWrapper StatusItem
     */
    private fun onStatusSelected(view: AppCompatTextView, filterStatusWrapper: StatusItem) {
        view.text = filterStatusWrapper.statusName
        // The header is hidden before the reload, and onOrderListChanged shows it again only if
        // the new list has rows.
        setHeaderVisible(false)
        // A null status type becomes an empty string, which is what the view model receives for
        // that choice.
        viewModel.status = filterStatusWrapper.statusType ?: ""
        viewModel.loadData()
    }

    private fun onSearchClick(view: View) {
        // The window is shown first, then its input is filled with the current stock filter,
        // formatted the same way as the label in setupRecyclerView.
        stockSearchWindow.showAsDropDown(view, 0, 1.dpToPxInt())
        // This cast holds because createSearchWindow always returns a StockSearchPopWindow.
        val searchWindow = stockSearchWindow as StockSearchPopWindow
        searchWindow.setInputText(
            if (MarketTypeChecker.isUsOptionCompose(viewModel.dataType)) {
                viewModel.stockCode
            } else {
                // With no stock filter the input text is set to null.
                viewModel.stockCode?.let {
                    it.formatHashKeyPair(
                        if (viewModel.exchangeType.isCryptoHbl()) 90000 else null
                    )
                }
            }
        )
    }

    @SensorsDataInstrumented
    private fun onStatusClick(view: View) {
        // onClickEventEnter and onClickEventEnd bracket the click, with the Sensors tracking call
        // between them.
        MethodInfo.onClickEventEnter(view, HistoryOrderListFragment::class.java)
        statusWindow.showAsDropDown(view, 0, 1.dpToPxInt())
        SensorsDataAutoTrackHelper.trackViewOnClick(view)
        MethodInfo.onClickEventEnd()
    }

    private fun createSearchWindow(): FilterBasePopWindow<StockBean> {
        val searchView = mHeaderBind.tvSearch
        // The window is built with the exchange type current at the first tap.
        return StockSearchPopWindow(activity, viewModel.exchangeType)
            .setCallback { onStockSelected(searchView, it) }
            .setPopListener(SelectedTextListener(searchView))
    }

    /**
     *
     * @param view AppCompatTextView
     * @param stockBean StockBean
     */
    private fun onStockSelected(view: AppCompatTextView, stockBean: StockBean) {
        // A result with no windCode resets the label to the search hint, and the code below then
        // clears the stock filter.
        if (stockBean.windCode.isNullOrEmpty()) {
            view.text = ResourceUtils.getString(R.string.text_search)
        } else {
            view.text = if (MarketTypeChecker.isUsOptionCompose(stockBean.dataType.toString())) {
                stockBean.windCode
            } else {
                // Here the bean's own dataType is passed to formatHashKeyPair, not the
                // 90000-or-null value chosen from the exchange type elsewhere.
                stockBean.windCode?.let { it.formatHashKeyPair(stockBean.dataType) }
            }
        }
        setHeaderVisible(false)
        viewModel.stockCode = stockBean.windCode
        // dataType is kept as its string form, which is what isUsOptionCompose checks on the next
        // search click.
        viewModel.dataType = stockBean.dataType.toString()
        viewModel.loadData()
    }

    private fun setHeaderVisible(show: Boolean) {
        mHeaderListBind.root.visibility = if (show) View.VISIBLE else View.GONE
    }

    private fun showDateWindow() {
        datePopWindow?.showAsDropDown(mHeaderBind.layoutDate, 0, 1.dpToPxInt())
    }

    private fun setupRecyclerView2() {
        val rv = recyclerView
        // Zero durations turn off item animations, so page swaps and leg expand or collapse redraw
        // at once.
        rv.itemAnimator?.addDuration = 0
        rv.itemAnimator?.changeDuration = 0
        rv.itemAnimator?.moveDuration = 0
        rv.itemAnimator?.removeDuration = 0
        // The cast relies on getCustomAdapter returning a HistoryOrderListAdapter.
        val adapter = rv.adapter as HistoryOrderListAdapter
        // Adds the adapter's own decoration first, then a divider sized by content_padding.
        rv.addItemDecoration(adapter.getItemDecoration())
        rv.addItemDecoration(
            RecyclerItemDivider(
                rv.resources.getDimensionPixelSize(R.dimen.content_padding),
            )
        )
    }

    /**
     * The first date received becomes the window's initial date, together with the view model's
     * current start and end dates. Later calls only update setMaxDate.
     */
    private fun showDatePicker(data: Date) {
        if (datePopWindow == null) {
            val dateView = mHeaderBind.tvDate
            val dateRangePopWindow =
                DateRangePopWindow(
                    activity,
                    childFragmentManager,
                    data,
                    viewModel.startDate,
                    viewModel.endDate,
                    ResourceUtils.getString(R.string.capital_record_time_type_3_mounth),
                    "历史委托",
                    viewModel.exchangeType
                )
            // Animation style 0 and a non-US locale are set before the callback is attached.
            dateRangePopWindow.setAnimationStyle(0)
            dateRangePopWindow.setUseUsLocale(false)
            datePopWindow = dateRangePopWindow
                .setCallback { onDateFilterSelected(dateView, it) }
                .setPopListener(SelectedTextListener(dateView))
        }
        (datePopWindow as DateRangePopWindow?)?.setMaxDate(data)
    }

    /**
     *
     * @param view AppCompatTextView
     * @param filterDateWrapper FilterOption
     */
    private fun onDateFilterSelected(view: AppCompatTextView, filterDateWrapper: FilterOption) {
        // In the chosen option, value is the label text, key is the start date and label is the
        // end date.
        view.text = filterDateWrapper.value
        setHeaderVisible(false)
        viewModel.startDate = filterDateWrapper.key
        viewModel.endDate = filterDateWrapper.label
        viewModel.loadData()
    }

    /**
     * observe order list and expiration date
     */
    private fun observeLoginAndPageBottom() {
        // Observing with viewLifecycleOwner removes both observers when the view is destroyed.
        viewModel.orderListLD.observe(viewLifecycleOwner) {
            onOrderListChanged(it)
        }
        viewModel.expirationDateLiveData.observe(viewLifecycleOwner) {
            // A null date posted here throws, because of the not-null assertion.
            onExpirationDateChanged(it!!)
        }
    }

    /**
     * @param view View
     * @param savedInstanceState Bundle?
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // setupRecyclerView runs before the observers, so mHeaderBind labels and the adapter
        // decorations exist if LiveData delivers a value at once.
        setupRecyclerView()
        observeLoginAndPageBottom()
    }

    /**
     *
     * @param childView View
     * @param item EntrustOrderNewBean
     * @param position Int
     */
    override fun onItemChildClick(
        childView: View,
        item: EntrustOrderNewBean,
        position: Int
    ) {
        // For an order with option combination legs, a tap on the stock name toggles its legs. Any
        // other tap on the name or the content row opens the order detail.
        if (childView.id == R.id.stockNameView && item.hasOptionCombineLegs()) {
            val adapter = adapter as HistoryOrderListAdapter
            adapter.expandChildChanged(item, position)
        } else if (childView.id == R.id.stockNameView || childView.id == R.id.layerContent) {
            // A null or blank exchange type in the view model falls back to the row's own exchange
            // type; for example, an empty string uses item.exchangeType.
            val exchangeType = viewModel.exchangeType?.takeIf { it.isNotBlank() } ?: item.exchangeType
            OrderDetailLauncher.Builder(context)
                .withDeliverType("history")
                .withStockCode(item.stockCode)
                .withExchangeType(exchangeType)
                .withSceneType(item.scene)
                .withOrderId(item.entrustId)
                .withTradeDate(item.tradeDate.parseIntValue())
                .withHsDataFlag(item.hsDataFlag.parseIntValue())
                .withData(if (exchangeType == "F") item else null)
                .launch()
        }
    }

    /**
     * The adapter gets the exchange type current when it is created.
     */
    override fun getCustomAdapter(): BaseQuickAdapter<EntrustOrderNewBean, *> =
        HistoryOrderListAdapter(this, viewModel.exchangeType)

    override fun onDestroyView() {
        super.onDestroyView()
        // Cancels the view model's initial load job once the view is gone.
        viewModel.cancelInitJob()
    }

    /**
     * On failure the column header stays visible if earlier rows are still in the adapter.
     */
    override fun showFailed(errorCode: String?, errorMsg: String?) {
        loadingStatusView.failed(errorMsg)
        setHeaderVisible(adapter.data.isNotEmpty())
    }
}
