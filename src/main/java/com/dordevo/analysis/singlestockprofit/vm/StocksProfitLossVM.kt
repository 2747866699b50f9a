/*
 * Drives a stock profit/loss screen for one exchange type, with three parts: a paged list, a top-3
 * leaderboard and an overview panel. Setting exchangeType runs loadData, which fetches categories,
 * top-3 and overview but not the list. Applying category filters builds a JSON filter body and
 * calls onLoadMore, which resets to page 1 and reloads the list, top-3 and overview. onRefresh
 * moves on to the next page. Requests read the shared fields page, orderBy, sortOrder, requestBody
 * and isProfit, so these must be set before a request is triggered.
 */
package com.dordevo.analysis.singlestockprofit.vm

import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.dordevo.analysis.net.tradeFinanceApi
import com.dordevo.analysis.singlestockprofit.bean.CategoryBean
import com.dordevo.analysis.singlestockprofit.bean.CategoryFilterParamBean
import com.dordevo.analysis.singlestockprofit.bean.ProfitListBean
import com.dordevo.analysis.singlestockprofit.bean.StockOverviewEntity
import com.dordevo.trade.common.basefragment.PullLoadPageVM
import com.draledor.common.tools.StockCodeUtils
import com.draledor.network.converter.JsonRequestBody
import com.draledor.stock.coroutine.convertOf
import com.draledor.stock.ext.requestDefaults
import com.draledor.stock.ext.requestVmDefaults
import com.draledor.stock.ext.setValueAnyway
import com.draledor.viewmodel.InitLoadVM
import common.json.JsonParser
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import okhttp3.RequestBody

class StocksProfitLossVM(application: Application) : PullLoadPageVM(application) {

    /**
     * Holds only the latest page's rows; each success replaces the value rather than appending to
     * it.
     */
    private val profitList = MutableLiveData<List<ProfitListBean>>()
    private val top3List = MutableLiveData<List<ProfitListBean>>()

    private val categoryBeansData = MutableLiveData<ArrayList<CategoryBean>>()

    /**
     * Nullable because a failed overview request posts null.
     */
    private val stockOverview = MutableLiveData<StockOverviewEntity?>()
    private val ipoTotalProfit = MutableLiveData<String>()

    /**
     * The last list passed to applyCategoryBeans, stored by reference.
     */
    private var categoryBeans: ArrayList<CategoryBean>? = null
    /**
     * Stays null when no category has a non-blank selection; it is sent with every paged list
     * request but never with the top-3 request.
     */
    private var requestBody: RequestBody? = null

    /** 当前 top‑3 排序方向：true = 利润降序，false = 利润升序 */
    private var isProfit = true

    /**
     * One-based. onLoadMore and setOrder reset it to 1, onRefresh increments it, and
     * requestProfitList compares it with totalPages.
     */
    private var page = 1
    private val pageSize = 20

    /** 当前列表排序字段和方向，供 [requestProfitList] 使用 */
    private var orderBy = "latestLiquidationDate"
    private var sortOrder: String? = "DESC"

    val categoryBeansLD: LiveData<java.util.ArrayList<CategoryBean>> = categoryBeansData
    val profitListLD: LiveData<List<ProfitListBean>> = profitList
    val top3ListLD: LiveData<List<ProfitListBean>> = top3List

    /** 是否有生效的筛选条件 */
    private val searchStatus = MutableLiveData(false)
    val searchStatusLD: LiveData<Boolean> = searchStatus

    val stockOverviewLD: LiveData<StockOverviewEntity?> = stockOverview
    val ipoTotalProfitLD: LiveData<String> = ipoTotalProfit

    /** 交易所标识：`"K"` = 港股，`"P"` = 美股，`"v,t"` = A 股。 */
    var exchangeType: String = "K"
        set(value) {
            // The setter runs on every assignment, even when the value is unchanged.
            field = value
            // Reloads categories, top-3 and overview for the new exchange, but not the paged list.
            loadData()
        }

    /**
     * Pack currently selected [CategoryBean] filters into the API filter body.
     * Also updates [searchStatus].
     */
    private fun buildRequestBody(beans: java.util.ArrayList<CategoryBean>?) {
        // For example, three beans with selections "A", blank and null give a list with one entry,
        // {catId, selected = "A"}.
        val filterList = mutableListOf<Map<String, Any?>>()
        beans?.forEach { categoryBean ->
            val sel = categoryBean.selection
            if (!sel.isNullOrBlank()) {
                filterList.add(
                    mapOf(
                        "catId" to categoryBean.catId,
                        "selected" to categoryBean.selection
                    )
                )
            }
        }
        // An empty filter list gives a null body, so searchStatus becomes false.
        requestBody =
            if (filterList.isEmpty()) null else JsonRequestBody.toJsonRequestBody(filterList)
        searchStatus.setValueAnyway(requestBody!=null)
    }

    /** 按加载类型标记无数据或无更多数据 */
    private fun InitLoadVM.postLoadStatus(loadType: Int) {
        // Builds an observer bound to this VM's loadStatusLiveData; LoadStatusObserver.onResult
        // maps type 3 to no-more-data and any other type to no-data.
        LoadStatusObserver(loadType, this.loadStatusLiveData)
            .onBaseResult(1)
    }

    /**
     * Fetch the filter category tree for the current [exchangeType].
     */
    private fun requestCategoryList() {
        // Runs the blocking category call on the IO dispatcher; this is the only place the
        // categories are fetched.
        viewModelScope.launch(Dispatchers.IO) {
            categoryBeansData.setValueAnyway(convertOf(tradeFinanceApi().getCategoryList(exchangeType)))
        }
    }

    /**
     * Fetch one page of the stock profit/loss list using the current sort order
     * and the filter body [requestBody] (built by [buildRequestBody]).
     */
    private fun requestProfitList() {
        // Reads getLoadType() when called, so callers set the load type first.
        requestVmDefaults(
            tradeFinanceApi().getProfitList(
                exchangeType,
                page, pageSize, orderBy, sortOrder, true, requestBody,
                topFlag = "",
                positionVersion = "new",
                startDate = "",
                endDate = ""
            ),
            onStart = { },
            onResult = {
                profitList.value = it.profitList
            },
            onError = { code, _ ->
                if (code == "0000") {
                    // Only error code "0000" posts an empty-state status; every error clears the
                    // list to an empty list.
                    postLoadStatus(getLoadType())
                }
                profitList.setValueAnyway(ArrayList())
            },
            getLoadType(),
            hasNoMorePages = {
                page >= it.totalPages
            },
            isEmptyData = {
                it.profitList.isNullOrEmpty()
            })
    }

    /**
     * Overview stats: fetch aggregate market metrics for the overview panel.
     */
    fun requestStockOverview() {
        // Overview results are posted whole; an error posts null so observers can clear the panel.
        tradeFinanceApi().stockOverview(exchangeType)
            .requestDefaults(
                onStart = { addToComposite(it) },
                onResult = { stockOverview.setValueAnyway(it) },
                onError = { _, _ ->
                    stockOverview.setValueAnyway(null)
                })
    }

    /**
     * Re-post the current overview and IPO total profit values.
     */
    fun reemitLiveData() {
        // Reads both current values and posts them again so that observers receive them again,
        // including null.
        val overview = stockOverview.value
        val ipoProfit = ipoTotalProfit.value
        stockOverview.setValueAnyway(overview)
        ipoTotalProfit.setValueAnyway(ipoProfit)
    }

    /**
     * Top-3 profit leaderboard.
     */
    fun requestTop3(isProfit: Boolean) {
        // Stored so that onLoadMore and loadData repeat the same direction.
        this.isProfit = isProfit
        val orderBy = "profit"
        val sortOrder =
            if (isProfit) "DESC" else "ASC" // DESC = 利润降序(最多赚), ASC = 利润升序(最多亏/损失)
        // Always page 1 with size 3, sorted by profit, with no filter body, so it is independent
        // of the list's sort order and filters.
        tradeFinanceApi().getProfitList(
            exchangeType, 1, 3, orderBy, sortOrder, true,
            search = null,
            topFlag = "top3",
            positionVersion = "new",
            startDate = "",
            endDate = ""
        )
            .requestDefaults(
                onStart = { addToComposite(it) },
                onResult = { result ->
                    top3List.setValueAnyway(result.profitList ?: ArrayList())
                },
                onError = { code, _ ->
                    if (code == "0000") {
                        // "0000" yields an empty list and other codes yield null, so observers can
                        // tell the two cases apart.
                        top3List.setValueAnyway(ArrayList())
                    } else {
                        top3List.setValueAnyway(null)
                    }
                })
    }

    companion object {}

    /**
     * Reset page=1 and reload the profit list, top-3 summaries and overview stats.
     */
    override fun onLoadMore() {
        // Despite its name, this restarts the list from page 1.
        this.page = 1
        // Must come before requestProfitList, which reads getLoadType().
        this.applyLoadTypeByRefresh(true)
        requestProfitList()
        requestTop3(isProfit)
        requestStockOverview()
    }

    /**
     * Parse an externally-supplied [searchCondition] JSON string,
     * synchronize the selections back into [categoryBeans] via their cat lists,
     * then rebuild the request body and reload.
     */
    fun externalFilter(
        searchCondition: String?,
        categoryBeans: java.util.ArrayList<CategoryBean>
    ) {
        // A null or blank condition changes nothing and triggers no reload.
        if (!searchCondition.isNullOrBlank()) {
            // Example: the entry {catId X, selected Y} finds the category with catId X, then its
            // item with code Y, and sets selection Y with that item's name.
            val categoryFilterParamBeans =
                JsonParser.parseArray(searchCondition, CategoryFilterParamBean::class.java)
            categoryFilterParamBeans?.forEach { catBean ->
                categoryBeans.forEach { categoryBean ->
                    if (catBean.catId == categoryBean.catId) {
                        // If no item code matches, the category's existing selection is left as it
                        // was.
                        categoryBean.catList?.forEach { item ->
                            if (item.code == catBean.selected) {
                                categoryBean.setSelectionAndName(catBean.selected, item.name)
                            }
                        }
                    }
                }
            }
            applyCategoryBeans(categoryBeans)
        }

    }

    /** Apply [value] as the active filter, rebuild the request body, then reload. */
    fun applyCategoryBeans(value: java.util.ArrayList<CategoryBean>?) {
        // Kept for reference; the body is rebuilt from this list immediately.
        this.categoryBeans = value
        buildRequestBody(this.categoryBeans)
        onLoadMore()
    }

    /** Initial load: refresh categories + top-3 + overview. */
    override fun loadData() {
        // A null load type distinguishes the initial load from pull refresh (true) and paging
        // (false).
        applyLoadTypeByRefresh(null)
        requestCategoryList()
        requestTop3(isProfit)
        requestStockOverview()
    }

    /** Increment page and request the next page of the profit list. */
    override fun onRefresh() {
        // The page is advanced before the request, so a failed request still leaves page
        // incremented.
        ++page
        applyLoadTypeByRefresh(false)
        requestProfitList()
    }

    /** Resolve HTTP exchange type code: US → "P", HK → "K", A-share → "v,t" (美股/港股/A 股) */
    fun getExchangeType( dataType: String?): String {
        // The US check runs first; any code that neither utility matches falls through to "v,t".
        return when {
            StockCodeUtils.isUsSymbol(dataType) -> {
                "P"
            }
            StockCodeUtils.isHkSymbol(dataType) -> {
                "K"
            }
            else -> {
                "v,t"
            }
        }
    }

    /**
     * 设置列表排序并重新加载：order=true→降序(DESC), false→升序(ASC), null→恢复默认(latestLiquidationDate DESC)。
     */
    fun setOrder(orderBy: String, order: Boolean?) {
        // Example: setOrder("profit", false) sets orderBy "profit" and sortOrder "ASC"; null
        // ignores the orderBy argument.
        when (order) {
            true -> {
                this.sortOrder = "DESC"
                this.orderBy = orderBy
            }
            false -> {
                this.sortOrder = "ASC"
                this.orderBy = orderBy
            }
            null -> {
                this.sortOrder = "DESC"
                this.orderBy = "latestLiquidationDate"
            }
        }
        // Resetting to page 1 makes a new sort start from the first page.
        page = 1
        applyLoadTypeByRefresh(true)
        requestProfitList()
    }
}
