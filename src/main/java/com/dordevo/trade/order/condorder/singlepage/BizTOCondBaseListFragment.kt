/*
 * Shows a paged, pull-to-refresh list of conditional orders for one exchange type, filtered by
 * status codes. onViewCreated reads the status filter, sets up the adapter, load-more footer and
 * pull handler, asks the enclosing container to refresh its counts, then loads page 1. loadData
 * sends currentPage and pageSize to queryCondRealList, and onLoadSuccess either replaces or
 * appends adapter rows and advances currentPage. Pull-to-refresh, the adapter callback and status
 * changes all restart from page 1. Account number and business type come from this fragment's
 * arguments or from up to two ancestors' arguments.
 */
package com.dordevo.trade.order.condorder.singlepage

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import app.fund.binding.CondOrderListBinding
import app.json.JsonUtils2
import com.github.kittinunf.result.Result
import com.hs.kmp.biz.constant.AccountType
import com.hs.kmp.biz.exception.HSException
import com.hs.kmp.biz.util.MarketTypeChecker
import com.hs.kmp.core.capability.stock.optionpre.OptionPreTradableManager
import com.hs.kmp.trade.order.api.OrderApiV2
import com.hs.kmp.trade.order.bean.CondTradeListBean
import com.dordevo.trade.condorder.createcond.common.data.CondInfoBean
import com.dordevo.trade.condorder.mycond.ui.adapter.CondListAdapter2
import com.dordevo.trade.core.vm.OrderCountViewModel
import com.dordevo.trade.order.order.base.BaseOrderFragment
import com.dordevo.trade.order.order.baseindependent.StatusCodeUpdatable
import `in`.srain.cube.views.ptr.PtrDefaultHandler
import `in`.srain.cube.views.ptr.PtrFrameLayout
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

abstract class BizTOCondBaseListFragment : BaseOrderFragment(), StatusCodeUpdatable {
    /**
     * Empty until onViewCreated reads it. It is passed to the query as-is and replaced by
     * updateStatusCode.
     */
    protected var statusCodes: String = ""

    abstract val exchangeType: String

    protected val orderApi by lazy { OrderApiV2(lifecycleScope) }
    private val orderCountViewModel: OrderCountViewModel by activityViewModels()
    private var adapter: CondListAdapter2? = null
    /**
     * The next page to request, not the last one loaded. It goes back to 1 on refresh and rises
     * only after a non-empty page. Example: a refresh returns 20 rows, so currentPage becomes 2
     * and load-more asks for page 2.
     */
    private var currentPage = 1
    /**
     * A page with fewer than pageSize rows counts as the last page.
     */
    private var pageSize = 20
    private lateinit var binding: CondOrderListBinding

    override fun isAutoRefreshEnabled(): Boolean = true
    override fun needsEventBus() = true


    /**
     * 依次从自身、父 Fragment、祖父 Fragment 的 arguments 中查找非空值。
     */
    protected fun findArgValue(key: String) =
        (arguments?.getString(key) ?: "")
            .ifEmpty { parentFragment?.arguments?.getString(key) ?: "" }
            .ifEmpty { parentFragment?.parentFragment?.arguments?.getString(key) ?: "" }


    private fun accountNo(): String = findArgValue("arg_account_no")

    private fun businessType(): String = findArgValue("business_type")

    private fun refreshCounts() {
        val an = accountNo()
        // With no account number, no count summary is requested.
        if (an.isEmpty()) return
        orderCountViewModel.refreshCondOrderCountSummary(
            accountTypeOf(),
            an,
        )
    }

    /**
     * An empty or unknown business type falls back to SECURITY.
     */
    private fun accountTypeOf(): AccountType = when (businessType()) {
        AccountType.FUTURES.code -> AccountType.FUTURES
        AccountType.CRYPTO.code -> AccountType.CRYPTO
        else -> AccountType.SECURITY
    }

    /**
     * 沿父 Fragment 链查找 CondOrderListIndependentFragment, 通知其刷新数量。
     */
    private fun refreshIndependentCounts() {
        // Walks upward from the parent until parentFragment is null, and the nearest matching
        // ancestor wins. If there is none, nothing is refreshed.
        val container = parentFragment?.let { child ->
            generateSequence(child) { it.parentFragment }
                .filterIsInstance<CondOrderListIndependentFragment>()
                .firstOrNull()
        } ?: return
        container.refreshCondInitialCounts()
    }

    /**
     * 仅通知容器刷新数量。
     */
    private fun refreshParentCounts() {
        refreshIndependentCounts()
    }

    private fun onLoadSuccess(isRefresh: Boolean, data: CondTradeListBean?) {
        val items = try {
            // Null data or a parse failure gives an empty list, so a bad payload shows as an empty
            // page instead of an error.
            JsonUtils2.parseArray(data?.jsonCondList(), CondInfoBean::class.java)
        } catch (e: Exception) {
            e.printStackTrace()
            listOf()
        }
        prefetchOptionPreTradable(items!!)


        // With pageSize 20, a page of 20 rows gives true and a page of 7 gives false. A full final
        // page therefore leads to one more request, which comes back empty.
        val hasMore = items.size >= pageSize

        if (isRefresh) {
            adapter?.setNewData(items)
            // An empty refresh shows the empty state and leaves currentPage at 1.
            if (items.isEmpty()) {
                binding.loadingView.visibility = View.VISIBLE
                binding.loadingView.empty()
                binding.loadMoreContainer.loadMoreFinish(true, false)
            } else {
                binding.loadingView.visibility = View.GONE
                binding.loadMoreContainer.loadMoreFinish(false, hasMore)
                currentPage++
            }
        } else {
            // An empty appended page only closes the footer; currentPage stays the same.
            if (items.isEmpty()) {
                binding.loadMoreContainer.loadMoreFinish(false, false)
            } else {
                adapter?.addData(items)
                binding.loadMoreContainer.loadMoreFinish(false, hasMore)
                currentPage++
            }
        }
        binding.loadMoreContainer.footerView?.visibility = View.VISIBLE
    }

    /**
     * 在 IO 线程预取列表中期权证券代码的可交易信息。
     */
    private fun prefetchOptionPreTradable(items: List<CondInfoBean>) {
        // Keeps only US option rows with non-blank codes and removes duplicates, so each code is
        // prefetched once.
        val optionSecurityCodes = items.asSequence()
            .filter { MarketTypeChecker.isUsOption(it.dataType) }
            .mapNotNull { bean -> bean.securityCode?.takeIf { it.isNotBlank() } }
            .distinct()
            .toList()
        if (optionSecurityCodes.isEmpty()) return
        lifecycleScope.launch(Dispatchers.IO) {
            OptionPreTradableManager.prefetch(optionSecurityCodes)
        }
    }

    private fun onLoadError(isRefresh: Boolean, error: HSException) {
        if (isRefresh) {
            // A failed refresh keeps any rows already shown. The empty state appears only when
            // nothing is listed, and no error text is shown.
            if (adapter?.data == null || adapter?.data!!.isEmpty()) {
                binding.loadingView.visibility = View.VISIBLE
                binding.loadingView.empty()
            }

        } else {
            // currentPage is unchanged here, so a retried load-more asks for the same page again.
            binding.loadMoreContainer.loadMoreError(0, error.errorMessage)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        binding = CondOrderListBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // 从参数读取 status code
        statusCodes = arguments?.getString("extra_status_code") ?: ""

        initView()
        setupRefresh()
        // Container counts are requested before the first page loads.
        refreshParentCounts()
        loadData(true)
    }

    private fun setupRefresh() {
        binding.pullRefresh.disableWhenHorizontalMove(true)
        binding.pullRefresh.setPtrHandler(object : PtrDefaultHandler() {
            override fun checkCanDoRefresh(
                frame: PtrFrameLayout, content: View, header: View
            ): Boolean {
                // A pull starts a refresh only when the list is already at the top.
                return !binding.recyclerView.canScrollVertically(-1)
            }

            override fun onRefreshBegin(frame: PtrFrameLayout) {
                onRefresh()
            }
        })
    }

    private fun initView() {
        // Any refresh the adapter asks for goes through onRefresh, which reloads page 1 and the
        // counts.
        adapter = CondListAdapter2(exchangeType) { onRefresh() }
        binding.recyclerView.layoutManager = LinearLayoutManager(this.context)
        binding.recyclerView.adapter = adapter

        binding.loadMoreContainer.useDefaultFooter()
        binding.loadMoreContainer.setLoadMoreHandler {
            loadData(false)
        }
        binding.loadMoreContainer.setRecyclerLayoutManager(binding.recyclerView.layoutManager)
        // The footer starts out marked as having more, so scrolling down can trigger the first
        // load-more.
        binding.loadMoreContainer.loadMoreFinish(false, true)
        binding.loadMoreContainer.footerView?.visibility = View.VISIBLE
    }

    private fun loadData(isRefresh: Boolean) {
        if (isRefresh) {
            currentPage = 1
            // The spinner shows only over an empty list; on a refresh, existing rows stay visible
            // while the request runs.
            if (adapter?.data.isNullOrEmpty()) {
                binding.loadingView.visibility = View.VISIBLE
                binding.loadingView.loading()
            } else {
                binding.loadingView.visibility = View.GONE
            }
        }

        lifecycleScope.launch {
            val result = orderApi.queryCondRealList(exchangeType, currentPage, pageSize, statusCodes, businessType())
            // Stops the pull header on both success and failure, but only for refreshes.
            if (isRefresh) binding.pullRefresh.refreshComplete()
            when (result) {
                is Result.Success -> onLoadSuccess(isRefresh, result.value)
                is Result.Failure -> onLoadError(isRefresh, result.error as HSException)
            }
        }
    }




    /**
     * Refreshes the activity-wide count summary and the container's counts, then reloads from page
     * 1.
     */
    protected override fun onRefresh() {
        super.onRefresh()
        refreshCounts()
        refreshIndependentCounts()
        loadData(true)
    }

    /**
     * A new filter reloads from page 1 and refreshes the container's counts. Unlike onRefresh, it
     * leaves the activity-wide summary alone.
     */
    override fun updateStatusCode(newStatusCode: String) {
        statusCodes = newStatusCode
        refreshIndependentCounts()
        loadData(true)
    }

    /**
     * Returns the next page to request; after one full refresh this is 2.
     */
    fun currentPageIndex(): Int = currentPage
    fun pageSizeCount(): Int = pageSize
}
