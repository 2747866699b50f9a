/*
 * Shows a paged list of bond orders filtered by a status code, with pull-to-refresh, load-more and
 * horizontally synced row scrolling. onViewCreated reads the status code from the arguments, sets
 * up the adapter, the refresh handler and the scroll driver, then loads page 1. loadData starts a
 * coroutine that calls performRequest with the current pageNumber and passes the result to
 * showPageResult or showLoadError, which update the adapter, the loading view and the load-more
 * footer. pageNumber is shared state: a refresh resets it to 1, and only a non-empty page moves it
 * forward, so it names the next page to fetch.
 */
package com.dordevo.trade.order.order.security.bond

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.github.kittinunf.result.Result
import com.github.kittinunf.result.map
import com.hs.kmp.biz.constant.ExchangeType
import com.hs.kmp.biz.exception.HSException
import com.hs.kmp.trade.order.api.OrderApiV2
import com.hs.kmp.trade.order.bean.BondOrderBean
import com.dordevo.trade.common.widget.scroll.ScrollDriver
import com.dordevo.trade.common.widget.scroll.TogetherScrollView
import com.dordevo.trade.order.R
import com.dordevo.trade.order.order.base.BaseOrderFragment
import com.dordevo.trade.order.order.baseindependent.StatusCodeUpdatable
import com.dordevo.trade.order.order.security.bond.adapter.BondOrderAdapter
import app.fund.binding.BondOrderListBinding
import `in`.srain.cube.views.ptr.PtrDefaultHandler
import `in`.srain.cube.views.ptr.PtrFrameLayout
import kotlinx.coroutines.launch

class BondOrderListSectionFragment : BaseOrderFragment(), StatusCodeUpdatable {

    private lateinit var binding: BondOrderListBinding
    private var adapter: BondOrderAdapter? = null
    /**
     * Used both as the request size and as the threshold for hasMore: a page with at least this
     * many rows suggests more may follow.
     */
    private var pageSize: Int = 20
    private var pageNumber: Int = 1
    /**
     * The filter sent with every request; onViewCreated or updateStatusCode replaces it.
     */
    protected var statusCodeOptions: String = ""

    /** 延迟创建的 [OrderApiV2] 实例，跟随当前 Fragment 的 lifecycleScope。 */
    protected val orderApi: OrderApiV2 by lazy { OrderApiV2(lifecycleScope) }

    val exchangeType: String get() = ExchangeType.BOND.code

    companion object {
        /**
         * The status code is stored under the same key that onViewCreated reads back.
         */
        fun newInstance(statusCode: String) = BondOrderListSectionFragment().apply {
            arguments = Bundle().apply {
                putString("extra_status_code", statusCode)
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        binding = BondOrderListBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onRefresh() {
        super.onRefresh()
        loadData(true)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        statusCodeOptions = arguments?.getString("extra_status_code") ?: ""
        initView()
        setupRefresh()
        setupTogetherScroll()
        // Runs after initView, so adapter and the load-more container are ready when loadData
        // reads them.
        loadData(true)
    }

    /** 统一滚动 driver，协调顶部 HSV 和各行 item HSV 的同步。 */
    protected val togetherDriver = ScrollDriver()

    private fun setupTogetherScroll() {
        // 注册顶部 header 的 TogetherScrollView
        binding.topHead.root.findViewById<TogetherScrollView>(R.id.togetherScrollView)
            ?.let { togetherDriver.registerScrollView(it) }

        // 通过 RecyclerView 绑定各行 item 的 HSV
        togetherDriver.bindChildScrollViews(
            binding.recyclerView,
            R.id.hsv_item,
            R.id.togetherScrollView
        )
    }

    private fun loadData(isRefresh: Boolean) {
        // Kept so that a failed refresh can put the page counter back while the old rows stay on
        // screen.
        val previousPage = pageNumber
        if (isRefresh) {
            pageNumber = 1
            // The full-screen loading view appears only when there are no rows yet; if rows exist,
            // they stay visible until the response replaces them.
            if (adapter?.data.isNullOrEmpty()) {
                binding.loadingView.visibility = View.VISIBLE
                binding.loadingView.loading()
            } else {
                binding.loadingView.visibility = View.GONE
            }
        }
        lifecycleScope.launch {
            val result = performRequest()
            // Called before the result is checked, so the pull header closes on both success and
            // failure.
            if (isRefresh) binding.pullRefresh.refreshComplete()
            result.fold(
                success = { showPageResult(isRefresh, it) },
                failure = {
                    // Existing rows stay after a failed refresh, so their page position stays too.
                    if (isRefresh && !adapter?.data.isNullOrEmpty()) pageNumber = previousPage
                    showLoadError(isRefresh, it)
                },
            )
        }
    }

    /**
     * 初始化适配器与 RecyclerView。
     */
    private fun initView() {
        // A successful revoke reloads from page 1, so the revoked order shows its new state.
        adapter = BondOrderAdapter(
            onRevokeSuccess = { loadData(true) },
        ).also { it.setScrollDriver(togetherDriver) }

        binding.recyclerView.layoutManager = LinearLayoutManager(context)
        binding.recyclerView.adapter = adapter

        // 配置 LoadMoreRecyclerView
        binding.loadMoreContainer.useDefaultFooter()
        // Load-more passes false, so it fetches the current pageNumber without resetting it.
        binding.loadMoreContainer.setLoadMoreHandler { _ -> loadData(false) }
        binding.loadMoreContainer.setRecyclerLayoutManager(binding.recyclerView.layoutManager)
        // 初始启用加载更多
        binding.loadMoreContainer.loadMoreFinish(false, true)
        // 确保 footer 可见
        binding.loadMoreContainer.footerView?.visibility = View.VISIBLE
    }

    private fun setupRefresh() {
        // 询问 PtrFrameLayout 是否应忽略水平滑动
        binding.pullRefresh.disableWhenHorizontalMove(true)

        // 下拉刷新设置
        binding.pullRefresh.setPtrHandler(object : PtrDefaultHandler() {
            override fun checkCanDoRefresh(frame: PtrFrameLayout, content: View, header: View): Boolean {
                // A refresh may start only when the list is at its top, that is, when it cannot
                // scroll further up.
                return !binding.recyclerView.canScrollVertically(-1)
            }

            override fun onRefreshBegin(frame: PtrFrameLayout) {
                loadData(true)
            }
        })
    }

    private fun showLoadError(isRefresh: Boolean, e: HSException) {
        // A refresh that fails with no rows shows the empty state; one that fails with rows leaves
        // them untouched; a failed load-more shows the error message in the footer.
        if (isRefresh && adapter?.data.isNullOrEmpty()) {
            binding.loadingView.visibility = View.VISIBLE
            binding.loadingView.empty()
        } else if (!isRefresh) {
            binding.loadMoreContainer.loadMoreError(0, e.errorMessage)
        }
    }

    private fun showPageResult(isRefresh: Boolean, list: List<BondOrderBean>?) {
        // A null list counts as 0 rows. With a pageSize of 20, a page of 20 gives hasMore true and
        // a page of 7 gives false. If exactly 20 rows exist, the next load-more returns an empty
        // list and finishes with hasMore false.
        val hasMore = (list?.size ?: 0) >= pageSize
        if (isRefresh) {
            adapter?.setNewData(list)
            if (list.isNullOrEmpty()) {
                binding.loadingView.visibility = View.VISIBLE
                binding.loadingView.empty()
                binding.loadMoreContainer.loadMoreFinish(true, false)
            } else {
                binding.loadingView.visibility = View.GONE
                binding.loadMoreContainer.loadMoreFinish(false, hasMore)
                // After page 1 loads, the counter becomes 2, which is the page the next load-more
                // will request.
                pageNumber++
            }
        } else {
            if (list.isNullOrEmpty()) {
                binding.loadMoreContainer.loadMoreFinish(false, false)
            } else {
                adapter?.addData(list)
                binding.loadMoreContainer.loadMoreFinish(false, hasMore)
                pageNumber++
            }
        }
        // 确保 footer 保持可见
        binding.loadMoreContainer.footerView?.visibility = View.VISIBLE
    }

    /**
     * 执行实际的 API 请求。由 [loadData] 统一调度刷新与加载更多。
     */
    suspend fun performRequest(): Result<List<BondOrderBean>?, HSException> {
        // pageNumber is read when the call is made and pageSize is sent as a string. The response
        // is narrowed to its list, which may be null.
        return orderApi.requestBondTodayList(
            "",
            pageNumber,
            pageSize.toString(),
            statusCodeOptions,
        ).map { it?.list }
    }

    /**
     * A new filter discards the old pages and starts again from page 1.
     */
    override fun updateStatusCode(newStatusCode: String) {
        statusCodeOptions = newStatusCode
        loadData(isRefresh = true)
    }
}
