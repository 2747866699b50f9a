/*
 * Shows a pageable list of entrust orders for the exchange type a subclass supplies, and keeps
 * quotation subscriptions for the stocks in the shown rows. The first view creation,
 * pull-to-refresh, refreshOrders and status-code changes call loadData(true), while the load-more
 * footer calls loadData(false). Each request goes through performRequest, and its reply goes to
 * onDataLoaded or showLoadError. The cursor pageParam and the counter refreshGeneration are shared
 * by these paths, so the next page starts after the last row received and an outdated load-more
 * reply is dropped. After each successful load, syncSubscriptions matches the view model's
 * subscriptions to the adapter rows, and hiding the page or destroying the view releases them.
 */
package com.dordevo.trade.order.order.baseindependent

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.github.kittinunf.result.Result
import com.hs.kmp.biz.constant.ExchangeType
import com.hs.kmp.biz.exception.HSException
import com.hs.kmp.biz.trade.TradeQueryBizTypes
import com.hs.kmp.biz.trade.assets.data.remote.api.SecurityCodeParam
import com.hs.kmp.biz.util.MarketTypeChecker
import com.hs.kmp.core.capability.stock.optionpre.OptionPreTradableManager
import com.hs.kmp.trade.order.api.OrderApiV2
import com.hs.kmp.trade.order.bean.EntrustOrderNewBean
import com.dordevo.trade.common.enums.DataTypeStrategy
import com.dordevo.trade.order.order.OrderListIndependentFragment
import com.dordevo.trade.order.order.adapter.OrderActionProvider
import com.dordevo.trade.order.order.base.BaseOrderFragment
import com.dordevo.trade.order.order.base.adapter.BaseOrderAdapter
import com.dordevo.trade.order.orderlist.vm.PositionsQuotationVM
import com.dordevo.trade.order.orderlist.vm.withOrderComboLegs
import com.draledor.stock.ui.base.loadmore.LoadMoreContainer
import `in`.srain.cube.views.ptr.PtrDefaultHandler
import `in`.srain.cube.views.ptr.PtrFrameLayout
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.fund.binding.TodayOrderListBinding
import router.ProviderHub

/**
 * 订单列表区块基类
 * 为不同市场和状态的订单列表提供通用实现
 */
abstract class OrderListSectionBaseFragment : BaseOrderFragment(), OrderActionProvider, StatusCodeUpdatable {

    /**
     * Assigned in onCreateView; every UI step below reads its views through it.
     */
    private lateinit var binding: TodayOrderListBinding
    /**
     * Created in initView; until then the `?.` calls do nothing and adapter?.data reads as null.
     */
    private var adapter: BaseOrderAdapter? = null

    /**
     * Rows asked for per request; a reply of at least this size counts as having another page,
     * e.g. 20 rows means more and 19 means last page.
     */
    val pageSize = 20
    /**
     * Cursor sent to the server: "0" for the first page, afterwards the queryParamStr of the last
     * row received.
     */
    var pageParam: String = "0"
    /**
     * Status filter passed to queryOrderList; read from the "extra_status_code" argument and
     * replaced by updateStatusCode.
     */
    protected var statusCodeOptions: String = ""
    private val viewModelDelegate = viewModels<PositionsQuotationVM>()
    /**
     * Securities currently added to the view model, kept so exactly these can be removed later;
     * empty means nothing is subscribed.
     */
    private var subscribedStocks: List<SecurityCodeParam> = emptyList()
    /**
     * Bumped by every refresh. A load-more captures it at start, e.g. it captures 3, a refresh
     * moves the value to 4, and the load-more reply is dropped.
     */
    private var refreshGeneration = 0

    /**
     * Clears the record after removing, so a second call does nothing.
     */
    private fun unsubscribeStocks() {
        if (subscribedStocks.isNotEmpty()) {
            getViewModel().removeStocks(subscribedStocks.toMutableList())
            subscribedStocks = emptyList()
        }
    }

    /**
     * Reads the viewModels delegate, so the view model is created on first use.
     */
    private fun getViewModel(): PositionsQuotationVM = viewModelDelegate.value

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = TodayOrderListBinding.inflate(inflater, container, false)
        return binding.root
    }

    /**
     * Subscriptions are removed while the view model is still reachable, before the view is torn
     * down.
     */
    override fun onDestroyView() {
        if (isQuotationEnabled()) unsubscribeStocks()
        super.onDestroyView()
    }

    /**
     * Reloads from the first page and also asks the fragment two levels up, when it is an
     * OrderListIndependentFragment, to refresh its counts.
     */
    override fun onRefresh() {
        super.onRefresh()
        loadData(true)
        // 刷新时通知父列表
        refreshParentList()
    }

    /**
     * 通知父列表刷新
     */
    protected open fun refreshParentList() {
        (parentFragment?.parentFragment as? OrderListIndependentFragment)
            ?.refreshOrderCountSummary()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

// Read before the first loadData so the first request already carries the filter; a missing
// argument gives an empty filter.
statusCodeOptions = arguments?.getString("extra_status_code") ?: ""
        initView()
        setupPullToRefresh()

        // 行情数据观察
        if (isQuotationEnabled()) {
            // Quotation maps published by the view model reach the adapter through
            // updateQuotations, tied to the view lifecycle.
            getViewModel().observerQuotationMap.observe(viewLifecycleOwner
            ) { updateQuotations(it) }
        }

        // 初始加载数据
        loadData(true)
    }

    private fun setupPullToRefresh() {
        binding.pullRefresh.setPtrHandler(object : PtrDefaultHandler() {
            override fun checkCanDoRefresh(frame: PtrFrameLayout, content: View, header: View): Boolean {
                // A pull only starts a refresh when the list cannot scroll further up, i.e. it is
                // at the top.
                return !binding.recyclerView.canScrollVertically(-1)
            }

            override fun onRefreshBegin(frame: PtrFrameLayout) {
                onRefresh()
            }
        })
    }

    private fun initView() {
        // 移除标题的 drawable
        binding.topHead.tvNameDirection.setCompoundDrawables(null, null, null, null)
        
        // The fragment itself is passed as the adapter's OrderActionProvider.
        adapter = BaseOrderAdapter(getExchangeType(), this)
        binding.recyclerView.layoutManager = LinearLayoutManager(context)
        binding.recyclerView.adapter = adapter

        binding.loadMoreContainer.useDefaultFooter()
        binding.loadMoreContainer.setLoadMoreHandler { container -> loadMoreTrigger(container) }
        binding.loadMoreContainer.setRecyclerLayoutManager(binding.recyclerView.layoutManager)
        // Starting footer state: not empty, with more pages allowed only when load-more is
        // enabled.
        binding.loadMoreContainer.loadMoreFinish(false, isLoadMoreEnabled())
        binding.loadMoreContainer.footerView?.visibility = View.VISIBLE
    }

    private fun loadMoreTrigger(container: LoadMoreContainer) {
        loadData(false)
    }

    /**
     * 加载订单数据
     */
    open fun loadData(isRefresh: Boolean) {
        // Saved so a failed refresh can put back the cursor of the rows still shown.
        val previousParam = pageParam
        if (isRefresh) {
            refreshGeneration++
            pageParam = "0"
            // The full-page loading view is shown only when there are no rows; otherwise the list
            // stays visible during the refresh.
            if (adapter?.data.isNullOrEmpty()) {
                binding.loadingView.visibility = View.VISIBLE
                binding.loadingView.loading()
            } else {
                binding.loadingView.visibility = View.GONE
            }
        }

        val generation = refreshGeneration
        lifecycleScope.launch {
            // performRequest reads pageParam when it runs, so a refresh has already reset it to
            // "0".
            val result = performRequest()
            // A load-more reply that predates a later refresh is dropped.
            if (!isRefresh && generation != refreshGeneration) return@launch

            if (isRefresh) {
                // Refresh replies skip the generation check, so each of them is applied even when
                // another refresh followed.
                binding.pullRefresh.refreshComplete()
            }

            when (result) {
                is Result.Success -> onDataLoaded(isRefresh, result.value)
                is Result.Failure -> {
                    // Existing rows stay after a failed refresh, so their page cursor stays too.
                    if (isRefresh && !adapter?.data.isNullOrEmpty()) pageParam = previousParam
                    showLoadError(isRefresh, result.error)
                }
            }
        }
    }

    /**
     * Queries one page from pageParam with the status filter and the biz types for this exchange;
     * subclasses can replace the source.
     */
    open suspend fun performRequest(): Result<List<EntrustOrderNewBean>?, HSException> {
        return orderApi.queryOrderList(
            pageParam,
            getExchangeType(),
            pageSize,
            "",
            statusCodeOptions,
            TradeQueryBizTypes.getTypesByExchange(getExchangeType())
        )
    }

    open fun onDataLoaded(isRefresh: Boolean, list: List<EntrustOrderNewBean>?) {
        prefetchOptionPreTradable(list)
        // Computed from the raw reply before the cursor moves.
        val hasMore = hasMorePages(list)

        if (!list.isNullOrEmpty()) {
            // A last row without queryParamStr sets the cursor back to "0".
            pageParam = list.last().queryParamStr ?: "0"
        }

        if (isRefresh) {
            // A refresh replaces all rows, including with a null or empty list.
            adapter?.setNewData(list)
            if (!list.isNullOrEmpty()) {
                binding.loadingView.visibility = View.GONE
                binding.loadMoreContainer.loadMoreFinish(false, hasMore)
            } else {
                // An empty refresh shows the empty view and marks the footer as empty with no
                // further pages.
                binding.loadingView.visibility = View.VISIBLE
                binding.loadingView.empty()
                binding.loadMoreContainer.loadMoreFinish(true, false)
            }
        } else {
            if (!list.isNullOrEmpty()) {
                adapter?.addData(list)
                binding.loadMoreContainer.loadMoreFinish(false, hasMore)
            } else {
                // An empty load-more reply ends paging.
                binding.loadMoreContainer.loadMoreFinish(false, false)
            }
        }

        binding.loadMoreContainer.footerView?.visibility = View.VISIBLE
        // Runs after the adapter holds the new rows, since subscriptions are derived from adapter
        // data.
        syncSubscriptions()
    }

    /**
     * Returns false whenever load-more is disabled; a null list counts as 0 rows.
     */
    protected open fun hasMorePages(list: List<EntrustOrderNewBean>?): Boolean {
        if (!isLoadMoreEnabled()) return false
        return (list?.size ?: 0) >= pageSize
    }

    /**
     * A failed refresh shows the empty view only when no rows are shown, otherwise it leaves the
     * list unchanged without a message. A failed load-more passes the error message to the footer.
     */
    private fun showLoadError(isRefresh: Boolean, exception: HSException) {
        if (isRefresh && adapter?.data.isNullOrEmpty()) {
            binding.loadingView.visibility = View.VISIBLE
            binding.loadingView.empty()
        } else if (!isRefresh) {
            binding.loadMoreContainer.loadMoreError(0, exception.errorMessage)
        }
    }

    override fun refreshOrders() {
        loadData(true)
    }

    override fun notifyVisible(isFirstVisible: Boolean) {
        super.notifyVisible(isFirstVisible)
        // Subscriptions dropped when the page was hidden are taken up again for the rows shown.
        if (!isFirstVisible) syncSubscriptions()
    }

    /**
     * Hiding drops every subscription and stops the view model's quotation loop; notifyVisible
     * subscribes again when the page is shown.
     */
    override fun onInvisible2() {
        super.onInvisible2()
        if (isQuotationEnabled()) {
            unsubscribeStocks()
            getViewModel().stopQuotationLoop()
        }
    }

    /**
     * The new filter restarts from the first page; the generation bump drops pending load-more
     * replies made with the old filter.
     */
    override fun updateStatusCode(newStatusCode: String) {
        statusCodeOptions = newStatusCode
        loadData(true)
    }

    // ---- 行情订阅 ----

    private fun updateQuotations(map: Map<String, com.hs.kmp.biz.trade.assets.data.remote.dto.StockQuotesDto>?) {
        adapter?.updateStockQuotes(map)
    }

    private fun syncSubscriptions() {
        if (!isQuotationEnabled()) return

        // Distinct securities of the current rows, in adapter order; rows without a stock code are
        // left out.
        val current = adapter?.data.orEmpty()
            .asSequence()
            .mapNotNull { toSecurityCodeParam(it) }
            .distinct()
            .toList()

        // List equality depends on order, so the same stocks in another order still lead to a full
        // remove and re-add.
        if (current == subscribedStocks) {
            pushQuotationsToAdapter()
            return
        }

        if (subscribedStocks.isNotEmpty()) {
            getViewModel().removeStocks(subscribedStocks.toMutableList())
        }

        subscribedStocks = current
        if (current.isEmpty()) {
            // With no rows left, the loop is stopped instead of adding an empty list.
            getViewModel().stopQuotationLoop()
        } else {
            getViewModel().addStocks(current.toMutableList())
            pushQuotationsToAdapter()
        }
    }

    private fun pushQuotationsToAdapter() {
        // Pushes the view model's latest map at once, so rows show quotations without waiting for
        // the next update.
        adapter?.updateStockQuotes(getViewModel().observerQuotationMap.value)
    }

    /**
     * A null or blank exchangeType falls back to the fragment's. Option combos always use the US
     * exchange code as market type, and their legs are attached through withOrderComboLegs.
     */
    private fun toSecurityCodeParam(bean: EntrustOrderNewBean): SecurityCodeParam? {
        val code = bean.stockCode ?: return null
        val exchangeType = bean.exchangeType?.takeIf { it.isNotBlank() } ?: getExchangeType()
        val dataType = resolveDataType(bean)
        val marketType = if (bean.isOptionCombine) ExchangeType.US.code else exchangeType
        return SecurityCodeParam(code, dataType, marketType, ProviderHub.isQuotesAvailable(code))
            .withOrderComboLegs(bean)
    }

    /**
     * Collects the distinct non-blank stock codes of US-option rows, looking inside combo legs,
     * and prefetches them on the IO dispatcher; nothing is launched when no code qualifies.
     */
    private fun prefetchOptionPreTradable(orderList: List<EntrustOrderNewBean>?) {
        val codes = orderList.orEmpty()
            .asSequence()
            .flatMap { bean ->
                bean.expandOptionLegs().asSequence()
            }
            .filter { leg -> leg.isPrefetchable() }
            .mapNotNull { leg -> leg.extractStockCode() }
            .distinct()
            .toList()

        if (codes.isEmpty()) return
        lifecycleScope.launch(Dispatchers.IO) {
            OptionPreTradableManager.prefetch(codes)
        }
    }

    /**
     * A combo with legs is replaced by its legs; a combo without legs, or any other row, stands
     * for itself.
     */
    private fun EntrustOrderNewBean.expandOptionLegs(): List<EntrustOrderNewBean> {
        val items = legs
        return if (isOptionCombine && !items.isNullOrEmpty()) items else listOf(this)
    }

    private fun EntrustOrderNewBean.isPrefetchable(): Boolean {
        return MarketTypeChecker.isUsOption(dataType)
    }

    private fun EntrustOrderNewBean.extractStockCode(): String? {
        return stockCode?.takeIf { it.isNotBlank() }
    }

    /**
     * Order of precedence: option combos get a fixed code, then the row's own non-blank dataType,
     * then the exchange type. Futures use the futures strategy's market code, CRYPTO_HBL a fixed
     * code, and other exchanges an empty string.
     */
    private fun resolveDataType(bean: EntrustOrderNewBean): String {
        if (bean.isOptionCombine) return "20005"

        val explicitType = bean.dataType?.takeIf { it.isNotBlank() }
        if (explicitType != null) return explicitType

        return when (bean.exchangeType?.takeIf { it.isNotBlank() } ?: getExchangeType()) {
            ExchangeType.FUTURE.code -> DataTypeStrategy.getFuturesStrategy().getMarketCode().toString()
            ExchangeType.CRYPTO_HBL.code -> "90000"
            else -> ""
        }
    }

    // ---- 抽象属性 ----

    /**
     * 获取交易所类型
     */
    abstract fun getExchangeType(): String

    /**
     * 是否启用行情订阅
     */
    private fun isQuotationEnabled(): Boolean {
        return true
    }

    /**
     * 是否启用加载更多（默认启用，可覆盖禁用）
     */
    protected open fun isLoadMoreEnabled(): Boolean {
        // Subclasses can return false, which makes hasMorePages always false and closes the
        // footer's paging.
        return true
    }

    // ---- 接口实现 ----

    override fun isBusy(): Boolean = true

    /**
     * Android provides the view lifecycle owner only while the view exists.
     */
    override fun getLifecycleOwner(): LifecycleOwner = viewLifecycleOwner

    /**
     * Created on first request and bound to the fragment's lifecycleScope, not the view's.
     */
    protected val orderApi: OrderApiV2 by lazy {
        OrderApiV2(lifecycleScope)
    }

    companion object
}
