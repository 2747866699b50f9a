/*
 * Shows a paged list of today's fund orders, filtered by a status code and loaded from OrderApiV2
 * in pages of 20. Pull-to-refresh, the load-more footer and status-code updates all go through
 * loadData, which launches performRequest in lifecycleScope and passes the result to
 * showLoadResult or showLoadError. pageIndex is shared state: it moves forward only after a
 * non-empty page and is put back after a failed refresh that leaves rows on screen. One
 * ScrollDriver, also handed to the adapter, keeps the header and every row scrolling horizontally
 * together.
 */
package com.dordevo.trade.order.order.security.fund

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import app.fund.binding.FundOrderListBinding
import app.trade.fund.TradeNavigator
import com.github.kittinunf.result.Result
import com.github.kittinunf.result.map
import com.hs.kmp.biz.constant.ExchangeType
import com.hs.kmp.biz.exception.HSException
import com.hs.kmp.trade.order.api.OrderApiV2
import com.hs.kmp.trade.order.bean.FundOrderBean
import com.dordevo.trade.common.widget.scroll.ScrollDriver
import com.dordevo.trade.common.widget.scroll.TogetherScrollView
import com.dordevo.trade.order.R
import com.dordevo.trade.order.order.base.BaseOrderFragment
import com.dordevo.trade.order.order.baseindependent.StatusCodeUpdatable
import `in`.srain.cube.views.ptr.PtrDefaultHandler
import `in`.srain.cube.views.ptr.PtrFrameLayout
import kotlinx.coroutines.launch

internal class FundOrderListSectionFragment : BaseOrderFragment(), StatusCodeUpdatable {

    companion object {
        /**
         * The status code travels in arguments under "extra_status_code", and onViewCreated reads
         * it back under the same key; a missing value becomes the empty string.
         */
        fun newInstance(statusCode: String): FundOrderListSectionFragment {
            val frag = FundOrderListSectionFragment()
            val args = Bundle()
            args.putString("extra_status_code", statusCode)
            frag.arguments = args
            return frag
        }
    }

    private var adapter: FundOrderItemAdapter? = null

    /**
     * pageSize is both the page size sent with the request and the threshold that decides whether
     * more pages exist.
     */
    private var pageSize = 20
    /**
     * pageIndex is 1-based and names the next page to request, so performRequest reads it as it
     * stands.
     */
    private var pageIndex = 1

    private lateinit var binding: FundOrderListBinding

    protected var statusCodeOptions: String = ""

    protected val orderApi: OrderApiV2 by lazy { OrderApiV2(lifecycleScope) }

    val exchangeType: String
        get() = ExchangeType.FUND.code

    protected val togetherDriver = ScrollDriver()

    /**
     * After a failed refresh, the empty view appears only when no rows exist, so earlier rows stay
     * visible; a failed load-more reports the error message in the footer instead.
     */
    private fun showLoadError(isRefresh: Boolean, result: HSException) {
        if (isRefresh) {
            if (adapter?.data.isNullOrEmpty()) {
                binding.loadingView.visibility = View.VISIBLE
                binding.loadingView.empty()
            }
        } else {
            binding.loadMoreContainer.loadMoreError(0, result.errorMessage)
        }
    }

    private fun showLoadResult(
        isRefresh: Boolean,
        data: List<FundOrderBean>?,
    ) {

        // A full page suggests another one exists. After a refresh, 20 rows give hasMore true and
        // pageIndex 2; 19 rows give hasMore false.
        val hasMore = (data?.size ?: 0) >= pageSize
        if (!data.isNullOrEmpty()) {
            // 只有有数据时才增加页码
            pageIndex++
        }

        if (isRefresh) {
            // setNewData replaces every row, so a refresh that returns null or empty clears the
            // list before the empty view is shown.
            adapter?.setNewData(data)
            if (data != null && data.isNotEmpty()) {
                binding.loadingView.visibility = View.GONE
                binding.loadMoreContainer.loadMoreFinish(false, hasMore)
            } else {
                binding.loadingView.visibility = View.VISIBLE
                binding.loadingView.empty()
                binding.loadMoreContainer.loadMoreFinish(true, false)
            }
        } else {
            if (data != null && data.isNotEmpty()) {
                adapter?.addData(data)
                binding.loadMoreContainer.loadMoreFinish(false, hasMore)
            } else {
                // An empty load-more page stops paging without marking the list as empty.
                binding.loadMoreContainer.loadMoreFinish(false, false)
            }
        }
        // The footer is forced visible after every successful result, whatever the branch above
        // did.
        binding.loadMoreContainer.footerView?.isVisible = true
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        binding = FundOrderListBinding.inflate(inflater, container, false)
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
        loadData(true)
    }

    private fun setupRefresh() {
        binding.pullRefresh.disableWhenHorizontalMove(true)
        binding.pullRefresh.setPtrHandler(object : PtrDefaultHandler() {
            override fun checkCanDoRefresh(
                frame: PtrFrameLayout,
                content: View,
                header: View,
            ): Boolean {
                // Pull-to-refresh may start only at the top of the list; canScrollVertically(-1)
                // is false when nothing lies above.
                return !binding.recyclerView.canScrollVertically(-1)
            }

            override fun onRefreshBegin(frame: PtrFrameLayout) {
                loadData(true)
            }
        })
    }

    private fun setupTogetherScroll() {
        // The header scroll view is registered only if it is found, while each row's R.id.hsv_item
        // is still bound to R.id.hsv_header.
        val header = binding.topHead.root.findViewById<TogetherScrollView>(R.id.hsv_header)
        if (header != null) {
            togetherDriver.registerScrollView(header)
        }
        togetherDriver.bindChildScrollViews(
            binding.recyclerView,
            R.id.hsv_item,
            R.id.hsv_header
        )
    }

    private fun loadData(isRefresh: Boolean) {
        // The page position is saved so that a failed refresh can restore it.
        val previousPage = pageIndex
        if (isRefresh) {
            pageIndex = 1
            // When rows already exist, the spinner is hidden and the refresh runs with the old
            // rows still visible.
            if (!adapter?.data.isNullOrEmpty()) {
                binding.loadingView.visibility = View.GONE
            } else {
                binding.loadingView.visibility = View.VISIBLE
                binding.loadingView.loading()
            }
        }
        lifecycleScope.launch {
            val result = performRequest()
            if (isRefresh) {
                // The pull header is closed before the result is handled, so it closes on both
                // success and failure.
                binding.pullRefresh.refreshComplete()
            }
            result.fold(
                success = { data ->
                    showLoadResult(isRefresh, data)
                },
                failure = { e ->
                    // Existing rows stay after a failed refresh, so their page position stays too.
                    if (isRefresh && !adapter?.data.isNullOrEmpty()) pageIndex = previousPage
                    showLoadError(isRefresh, e)
                }
            )
        }
    }

    /**
     * The request uses pageIndex as it is at call time, so loadData must reset it first on
     * refresh. A null response maps to a null list, which showLoadResult treats as empty.
     */
    suspend fun performRequest(): Result<List<FundOrderBean>?, HSException> {
        val reqResult = orderApi.requestFundTodayList(
            "",
            "",
            "",
            statusCodeOptions,
            pageIndex,
            pageSize.toString()
        )
        return reqResult.map { resp ->
            resp?.realOrderList
        }
    }

    private fun openFundOrderDetail(item: FundOrderBean) {
        activity?.let {
            TradeNavigator.openFundOrder(
                it,
                item.orderNo.orEmpty()
            )
        }
    }

    private fun initView() {
        // The adapter gets the same driver as the header so that row scroll views follow it.
        adapter = FundOrderItemAdapter(::openFundOrderDetail).apply {
            setScrollDriver(togetherDriver)
        }

        binding.recyclerView.layoutManager = LinearLayoutManager(context)
        binding.recyclerView.adapter = adapter

        binding.loadMoreContainer.useDefaultFooter()
        binding.loadMoreContainer.setLoadMoreHandler {
            loadData(false)
        }
        binding.loadMoreContainer.setRecyclerLayoutManager(binding.recyclerView.layoutManager)
        // The footer starts in the has-more state so that load-more is reachable before the first
        // response arrives.
        binding.loadMoreContainer.loadMoreFinish(false, true)
        binding.loadMoreContainer.footerView?.isVisible = true
    }

    /**
     * A new status code reloads from page 1, and the old rows stay until the new data replaces
     * them.
     */
    override fun updateStatusCode(newStatusCode: String) {
        statusCodeOptions = newStatusCode
        loadData(true)
    }
}
