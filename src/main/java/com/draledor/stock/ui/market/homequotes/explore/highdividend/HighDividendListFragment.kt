/*
 * Shows a ranked list of high-dividend stocks that fetches its own data and drives its own
 * loading, empty and error states. Arguments pick one of two modes: a paged mode backed by
 * ExploreDividendListLogic (refresh, load more, polling) or a card mode backed by
 * ExploreDividendLogic. In each mode, collectors started in initViews receive the logic's list,
 * fill in blank names from StockDao off the main thread, and pass the result to onDataLoaded;
 * onRefresh only starts a fetch and handles its outcome. Polling starts when the fragment becomes
 * visible and stops when it is hidden or its view is destroyed. marketType and enablePagination
 * keep their defaults until parseArgumentsEarly runs, and only getLoadMode calls it.
 */
package com.draledor.stock.ui.market.homequotes.explore.highdividend

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView

import com.hs.kmp.biz.flow.observeFlow
import com.hs.kmp.biz.quote.explore.ExploreDividendListLogic
import com.hs.kmp.biz.quote.explore.ExploreDividendLogic
import com.hs.kmp.biz.quote.explore.bean.StockDividendBean
import com.dordevo.common.utils.onMultiClickWithDefaults
import com.dordevo.quotes.R
import com.dordevo.quotes.ui.detail.util.DetailEventStatistics
import com.draledor.common.tools.ResourceUtils
import com.draledor.common.tools.UiUtil
import com.draledor.stock.bean.quotation.StockBaseInfo
import com.draledor.stock.coroutine.launchRepeatOnLifecycle
import com.draledor.stock.db.StockDao
import com.draledor.stock.ui.market.homequotes.explore.getSourceBundle
import com.draledor.stock.ui.market.homequotes.explore.base.ExploreListBaseRecyclerFragment
import com.draledor.stock.ui.widget.DividerItemDecoration
import com.draledor.stock.ui.widget.StockBaseInfoView
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented

import app.log.Logger
import adapter.ItemViewHolder
import router.ProviderHub

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * 高股息分红排行榜列表 Fragment
 *
 * 每个 Fragment 自己拉数据，自己处理 loading/empty/error，不依赖 ViewModel。
 *
 * 双模式支持：
 * - 分页模式（默认）：使用 ExploreDividendListLogic 轮询+分页+加载更多
 * - 卡片模式（enablePagination=false）：使用 ExploreDividendLogic
 */
class HighDividendListFragment : ExploreListBaseRecyclerFragment<StockDividendBean>() {


  /**
   * Card-mode logic; it is lazy, so a paged-mode instance never creates it.
   */
  private val dividendLogic: ExploreDividendLogic by lazy { ExploreDividendLogic() }

  /** 市场标识 */
  private var marketType: String = "0"

  /** 是否使用分页模式 */
  private var enablePagination: Boolean = true

  /** 是否已解析 arguments */
  private var argumentsParsed = false

  /** 分页模式的数据获取 Logic */
  private val listLogic: ExploreDividendListLogic by lazy { ExploreDividendListLogic(resolveMarketCode()) }

  override fun canAutoRefresh() = false

  // ==================== UI 初始化 ====================

  override fun initViews(parent: View?) {
    super.initViews(parent)

    // The retry listener goes through onLoadRetry to onRefresh, and the 100dp minimum height keeps
    // the status view visible when the list is empty.
    statusView.run {
      findViewById<ImageView>(R.id.iv_empty).isVisible = false
      setBackgroundColor(ResourceUtils.getColor(R.color.hs_foreground))
      setOnLoadingFailedListener { onLoadRetry(it) }
      minimumHeight = UiUtil.dipToPxInt(100)
    }

    // enablePagination is the value parseArgumentsEarly set, or the default true if it has not run
    // yet.
    if (enablePagination) {
      setupPaginationLogic()
    } else {
      setupCardLogic()
    }

    // Fragment 自行拉取首屏数据
    onRefresh()
  }

  override fun getItemDecoration(): RecyclerView.ItemDecoration? {
    return DividerItemDecoration(0)
  }

  override fun convertItem(helper: ItemViewHolder, item: StockDividendBean) {
    val displayName = item.name

    // A null or non-numeric dataType becomes 0, and isRealTime "0" marks the quote as delayed.
    helper.findView<StockBaseInfoView>(R.id.stock_base).setStockBaseInfo(
      stockName = displayName,
      stockCode = item.securityCode,
      dataType = item.dataType?.toIntOrNull() ?: 0,
      isDelayTime = item.isRealTime == "0"
    )

    helper.findView<TextView>(R.id.dividend_yield).apply {
      val yieldText = item.divYield
      // Null or empty yields hide the view instead of showing blank text; the else branch is
      // needed because recycled rows may still be visible from an earlier bind.
      if (!yieldText.isNullOrEmpty()) {
        text = yieldText
        isVisible = true
      } else {
        isVisible = false
      }
    }

    helper.itemView.onMultiClickWithDefaults {
      showStockDetail(item, displayName)
    }
  }

  override fun getItemLayoutRes() = R.layout.item_high_dividend_stock

  /**
   * 加载模式：分页模式返回 3，卡片模式返回 0
   */
  override fun getLoadMode(): Int {
    // Arguments are parsed here so the mode follows enable_pagination: 3 for paged mode, 0 for
    // card mode.
    parseArgumentsEarly()
    return if (enablePagination) 3 else 0
  }

  override fun getPagingType(): Int = 2

  // ==================== Fragment 生命周期 ====================

  override fun onLoadingTimeout() = Unit

  override fun onRefresh() {
    lifecycleScope.launch {
      if (!enablePagination) {
        // 卡片模式
        val success = dividendLogic.fetchDividendList(resolveMarketCode())
        // The fetch suspends, so the fragment may have been detached before it returns.
        if (!isAdded) return@launch
        if (success) {
          if (dividendLogic.dividendFlow.value.isEmpty()) {
            showEmptyState(force = true)
          } else {
            statusView?.success()
          }
        }
        return@launch
      }

      // 分页模式：执行一次刷新
      val wasEmpty = adapter.getDataSize() < 1
      val success = listLogic.refresh()
      // The pull indicator is finished on both success and failure.
      ptrLayout.refreshComplete()
      if (success) {
        if (listLogic.dividendFlow.value.isEmpty()) {
          showEmptyState(force = true)
        } else {
          statusView?.success()
        }
      } else if (wasEmpty) {
        showEmptyState(force = false)
      }
    }
  }

  override fun onLoadMore() {
    lifecycleScope.launch {
      if (enablePagination) {
        listLogic.loadMore()
      } else {
        // Card mode has no pages, so load more finishes at once with no further data.
        loadMoreContainer?.loadMoreFinish(false, false)
      }
    }
  }

  override fun notifyVisible(isFirstVisible: Boolean) {
    super.notifyVisible(isFirstVisible)

    // Only the logic for the active mode polls; the card logic needs the market code on every
    // start.
    if (enablePagination) {
      listLogic.startPolling()
    } else {
      dividendLogic.startPolling(resolveMarketCode())
    }
  }

  override fun onInvisible2() {
    super.onInvisible2()
    if (enablePagination) {
      listLogic.cancelPolling()
    } else {
      dividendLogic.cancelPolling()
    }
  }

  override fun onDestroyView() {
    // Polling is cancelled before the view is torn down, so it does not keep running after the
    // view is gone.
    if (enablePagination) {
      listLogic.cancelPolling()
    } else {
      dividendLogic.cancelPolling()
    }
    super.onDestroyView()
  }

  // ==================== 数据绑定 ====================

  /**
   * 绑定列表数据（IO 线程逐条解析名称）
   */
  private suspend fun bindDataWithResolvedName(dividendList: List<StockDividendBean>) {
    // Name lookups may hit StockDao, so the whole list is mapped on the IO dispatcher.
    val processedList = withContext(Dispatchers.IO) {
      dividendList.map { item -> resolveStockName(item) }
    }

    // The IO switch suspends, so the fragment is checked again before the adapter is touched.
    if (!isAdded) return

    onDataLoaded(processedList)
  }

  // ==================== 初始化区域：双模式 ====================

  /**
   * 分页模式：监听 dividendFlow / errorFlow / hasNextPageFlow
   */
  private fun setupPaginationLogic() {
    // These collectors run in the view lifecycle scope and end when the view is destroyed; they
    // keep collecting while the fragment is stopped.
    viewLifecycleOwner.lifecycleScope.launch {
      listLogic.dividendFlow.collect { dataList ->
        if (dataList.isNotEmpty()) {
          loadMoreContainer?.footerView?.isVisible = true
          bindDataWithResolvedName(dataList)
        } else if (adapter.getDataSize() > 0) {
          showEmptyState(force = true)
        }
      }
    }

    viewLifecycleOwner.lifecycleScope.launch {
      listLogic.errorFlow.collect { error ->
        if (error != null) {
          Logger.errorThrowable(TAG, "分页模式数据加载失败：${error.message}", error)
          // With no rows the empty state is shown; with rows the footer shows the error and the
          // loaded pages are kept.
          if (adapter.getDataSize() < 1) {
            showEmptyState(force = false)
          } else {
            loadMoreContainer.loadMoreError(0, error.message)
          }
        }
      }
    }

    viewLifecycleOwner.lifecycleScope.launch {
      listLogic.hasNextPageFlow.collect { hasNext ->
        if (listLogic.dividendFlow.value.isEmpty()) {
          loadMoreContainer?.footerView?.isVisible = false
        } else {
          loadMoreContainer?.loadMoreFinish(false, hasNext)
        }
      }
    }
  }

  /**
   * 卡片模式：监听 dividendFlow / errorFlow
   */
  private fun setupCardLogic() {
    // Unlike paged mode, card data is collected only while the view is at least STARTED.
    viewLifecycleOwner.launchRepeatOnLifecycle(Lifecycle.State.STARTED) {
      dividendLogic.dividendFlow.collect { dataList ->
        if (dataList.isNotEmpty()) {
          bindDataWithResolvedName(dataList)
        } else if (adapter.getDataSize() > 0) {
          showEmptyState(force = true)
        }
      }
    }

    // 加载异常时展示空态
    dividendLogic.errorFlow.observeFlow(viewLifecycleOwner) {
      // Any error is handled without force, so cached card rows are kept.
      showEmptyState(force = false)
    }
  }

  // ==================== 无数据处理 ====================

  /**
   * 展示「无数据」状态
   *
   * @param force true 表示已成功拉到数据但为空，则替换列表为空并显示空态；
   *              false 表示拉取失败，且当前列表已有缓存数据则保留缓存内容不变
   */
  private fun showEmptyState(force: Boolean) {
    val hasExistingData = adapter.getDataSize() > 0
    // force true with 5 rows clears them and shows empty; force false with 5 rows changes nothing;
    // either flag with 0 rows shows empty.
    if (force || !hasExistingData) {
      if (force && hasExistingData) {
        onDataLoaded(emptyList())
      }
      showEmpty3()
      loadMoreContainer?.footerView?.isGone = true
      // The status view stops taking clicks after switching to the empty state.
      statusView?.isClickable = false
    }
  }

  // ==================== 事件处理 ====================

  private fun showStockDetail(item: StockDividendBean, displayName: String?) {
    // The click is tracked only when a module bean is present; the stock still opens either way.
    getModuleBean()?.let { bean ->
      DetailEventStatistics.trackModuleContentClick(
        bean.moduleName,
        bean.moduleCode,
        item.securityCode,
        displayName,
        item.dataType
      )
    }
    val info = StockBaseInfo().apply {
      stockCode = item.securityCode
      stockName = displayName
      dataType = item.dataType?.toIntOrNull() ?: 0
    }
    // The source title prefers the "title" argument and falls back to the module name.
    val title = arguments?.getString("title") ?: getModuleBean()?.moduleName
    ProviderHub.openStock(activity, info, getSourceBundle(title))
  }

  @SensorsDataInstrumented
  private fun onLoadRetry(view: View) {
    onRefresh()
  }

  // ==================== 辅助方法 ====================

  /**
   * 解析 arguments 中的 market_type 和 enable_pagination 参数
   *
   * 由 getLoadMode() 调用，enablePagination 决定加载模式。
   * 使用 argumentsParsed 标志确保只解析一次。
   */
  private fun parseArgumentsEarly() {
    // The flag is set even when arguments are null, so arguments attached later are never read.
    if (argumentsParsed) return
    val args = arguments
    if (args != null) {
      marketType = args.getString(KEY_MARKET_TYPE) ?: "0"
      enablePagination = args.getBoolean(KEY_ENABLE_PAGINATION, true)
      argumentsParsed = true
      Logger.debug(TAG, "parseArgumentsEarly | marketType=$marketType, enablePagination=$enablePagination")
    } else {
      // arguments 为 null，使用默认值
      argumentsParsed = true
      Logger.debug(TAG, "parseArgumentsEarly | 无 arguments，使用默认值 | marketType=$marketType, enablePagination=$enablePagination")
    }
  }

  /**
   * 解析市场类型为市场代码
   */
  private fun resolveMarketCode(): String {
    // Only "1" maps to "P"; the default "0" and any other value map to "K".
    return if (marketType == "1") "P" else "K"
  }

  /**
   * 解析股票名称，名称为空或为「未知股票」时回退本地数据库
   */
  private fun resolveStockName(item: StockDividendBean): StockDividendBean {
    val apiName = item.name
    // The API name is kept unless it is null, empty or the literal "未知股票".
    if (!apiName.isNullOrEmpty() && apiName != "未知股票") return item
    val securityCode = item.securityCode ?: return item
    if (securityCode.isEmpty()) return item
    // A failing lookup is treated as no local name, so the original item is returned.
    val localName = runCatching {
      StockDao.findByCode(securityCode)?.stockName
    }.getOrNull()
    if (localName.isNullOrEmpty()) return item
    if (localName == apiName) return item
    // A new copy is returned rather than mutating the item; for example, an item named "未知股票"
    // whose code is found locally gets the stored name.
    return item.copy(name = localName)
  }

  companion object {
    private const val TAG = "HighDividendFragment"

    /**
     * Argument keys read by parseArgumentsEarly.
     */
    private const val KEY_MARKET_TYPE = "market_type"
    private const val KEY_ENABLE_PAGINATION = "enable_pagination"
  }
}
