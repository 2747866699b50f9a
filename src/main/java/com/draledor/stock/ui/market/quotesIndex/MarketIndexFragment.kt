/*
 * Shows a horizontal strip or grid of market index cards for one market type, with a
 * trading-status line and a time line above it. The view model's indexListInfo delivers the whole
 * list, which sets the layout, status and colours and starts the push subscription.
 * pushPriceResult then patches single rows in place. Refreshes come from pull-to-refresh, becoming
 * visible, the timer tick, a parent call, or a debounced EventBus notice. Taps open the quote
 * detail page and log a tracking event.
 */
package com.draledor.stock.ui.market.quotesIndex

import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.log.Logger
import adapter.HeaderFooterAdapter
import adapter.ItemViewHolder
import base.presenter.Presenter
import app.view.BasicDataEvent
import com.hs.kmp.baselib.utils.prefixPositiveSign
import com.hs.kmp.biz.cryptocurrency.CryptoCurrencyInfo
import com.hs.kmp.biz.cryptocurrency.CryptocurrencyUtil
import com.hs.kmp.biz.quote.biz.basic.priceShow
import com.hs.kmp.biz.util.MarketTypeChecker
import com.hs.kmp.biz.watchlist.utils.SourceUtil
import com.dordevo.common.utils.onMultiClickWithDefaults
import com.dordevo.quotes.R
import com.dordevo.widget.manager.FontManager
import com.draledor.common.tools.LanguageUtils
import com.draledor.common.tools.ResourceUtils
import com.draledor.common.tools.StringUtils2
import com.draledor.common.tools.TextFormatUtils
import com.draledor.common.tools.UiUtil
import com.draledor.common.tools.getDefault
import com.draledor.controls.text.RiseFallTextView
import com.draledor.stock.bean.IndexBean
import com.draledor.stock.bean.quotation.StockBaseInfo
import com.draledor.stock.db.StockDao
import com.draledor.stock.ext.dpToPxInt
import com.draledor.stock.permission.monitorCryptoQuotesPermission
import com.draledor.stock.tool.EventTracker2
import com.draledor.stock.ui.base.LazyTimerFragment
import com.draledor.stock.ui.market.PageContentBundles
import com.draledor.stock.ui.market.homequotes.marketfragment.EtfThemeResolver
import com.draledor.stock.ui.utils.ChangeColorDrawables
import router.ProviderHub
import `in`.srain.cube.views.ptr.PtrRefresh
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class MarketIndexFragment : LazyTimerFragment<Presenter<*>>(), PtrRefresh {
    private lateinit var indexTypeTv: TextView
    private lateinit var indexStatus: TextView
    private lateinit var indexTime: TextView
    private lateinit var indexRecycler: RecyclerView
    private var indexType = 0
    private var itemWidth = 0
    private lateinit var adapter: HeaderFooterAdapter<IndexBean>
    private lateinit var viewModel: IndexViewModel

    /**
     * Binds each IndexBean into a card. Layout params are rebuilt on every bind, so recycled
     * holders never keep an earlier row's width or margin.
     */
    private fun createAdapter(): HeaderFooterAdapter<IndexBean> {
        return object :
            HeaderFooterAdapter<IndexBean>(activity, R.layout.item_market_index) {
            /**
             * Resolved once per adapter and reused for every card background.
             */
            private val themeResolver = EtfThemeResolver.obtain(this@MarketIndexFragment)

            override fun convert(adapterHolder: ItemViewHolder, data: IndexBean) {
                val itemView = adapterHolder.itemView
                val params = itemView.layoutParams as ViewGroup.MarginLayoutParams
                params.width = when {
                    // Must agree with updateLayoutManager: more than 3 rows use a fixed width in
                    // the horizontal list, while 3 or fewer fill their grid cell.
                    dataSize > 3 -> itemWidth
                    else -> ViewGroup.LayoutParams.MATCH_PARENT
                }
                // Only the first card gets the 10dp leading gap; other rows are reset to 0 so a
                // recycled first-row holder loses it.
                params.leftMargin = if (adapterHolder.position == 0) UiUtil.dipToPxInt(10) else 0
                params.marginStart = params.leftMargin
                itemView.layoutParams = params
                val indexName = adapterHolder.findView(R.id.index_name) as TextView
                val typeTv = adapterHolder.findView(R.id.type) as TextView
                if (LanguageUtils.isEnglishSelected()) { // 英文
                    indexName.text = data.shortName
                } else { // 中文
                    indexName.text = data.name
                }
                // Non-crypto rows clear the label, so a recycled view never shows a stale pair.
                if (MarketTypeChecker.isCrypto(data.dataType.toString())) {
                    typeTv.text = CryptoCurrencyInfo.codeToPair(data.indexCode).getDefault()
                } else {
                    typeTv.text = ""
                }
                val indexVal = adapterHolder.findView(R.id.index_val) as RiseFallTextView
                val indexZd = adapterHolder.findView(R.id.index_zd) as RiseFallTextView
                val indexZdf = adapterHolder.findView(R.id.index_zdf) as RiseFallTextView

                indexVal.text = data.last.priceShow(data.dataType.toString(),data.indexCode)
                indexVal.setTextColorByRefer(data.highAndLow)
                // Crypto changes are rounded to the code's tick size before the sign is added.
                // Other markets show the signed raw value, or "--" when it can't be formatted.
                if (MarketTypeChecker.isCrypto(data.dataType.toString())) {
                    val priceAbs = CryptocurrencyUtil.roundPriceToTickSize(data.highAndLow, data.indexCode)
                    indexZd.text = priceAbs.prefixPositiveSign().getDefault()
                } else {
                    indexZd.text = TextFormatUtils.signedOrFallback(data.highAndLow, "--")
                }
                indexZd.setTextColorByRefer(data.highAndLow)
                // Shows the percentage to 2 decimals with "--" as the fallback. All three numbers
                // take their rise/fall colour from highAndLow, not from the percentage.
                indexZdf.text = StringUtils2.formatSignedPercentOrFallback(data.highAndLowLimited, 2, "--")
                indexZdf.setTextColorByRefer(data.highAndLow)
                // The background tint comes from highAndLow parsed as a double, which falls back
                // to zero when parsing fails.
                itemView.background = ChangeColorDrawables.indexChangeDrawable(themeResolver.getThemeWrapper(), StringUtils2.parseDoubleOrZero(data.highAndLow))
                itemView.onMultiClickWithDefaults {
                    //详情页面（跳转指数详情）
                    val stockInfo = StockBaseInfo()
                    stockInfo.stockCode = data.indexCode
                    stockInfo.stockName = data.name
                    stockInfo.dataType = data.dataType
                    val content = Bundle()
                    
                    // 获取市场名称
                    val market: String? = when (indexType) {
                        20001 -> "美股"
                        10001 -> "港股"
                        else -> "沪深"
                    }
                    
                    PageContentBundles.putContent(
                        content,
                        "quotes",
                        if (isMainPage) "自选" else "市场",
                        market,
                        "指数模块"
                    )
                    
                    ProviderHub.openQuotesDetail(context, stockInfo, content)
                    
                    // The DB lookup runs off the main thread. It prefers the locally stored
                    // Chinese name and falls back to data.name when the code isn't found.
                    lifecycleScope.launch(Dispatchers.IO) {
                        val localStock = StockDao.findByCode(data.indexCode)
                        val indexName = localStock?.stockCnName ?: data.name
                        EventTracker2.logEventArgs(trackPage, "指数跳转入口", arrayOf("para", indexName))
                    }
                }
            }

        }

    }

    /**
     * Set in parseArgs; the click handler passes it as the tracking page.
     */
    private var trackPage: String? = null


    /** 是否在首页 **/
    private var isMainPage = false

    /**
     * Current debounce job for clearing notices; it is replaced on each accepted notice and
     * cancelled in onDestroyView.
     */
    private var clearingJob: Job? = null
    /**
     * Notice types gathered during one debounce window. The LinkedHashSet drops duplicates and
     * keeps arrival order for the log.
     */
    private val pendingNoticeTypes = LinkedHashSet<String>()

    /**
     * 防抖结束后执行刷新，并输出通知类型日志。
     */
    private fun refreshAfterDebounce() {
        // Copied before clearing, so the log shows exactly the batch this refresh covers.
        val noticeTypes = pendingNoticeTypes.toSet()
        pendingNoticeTypes.clear()
        Logger.debug("MarketIndexFragment", "IndexFragment 防抖结束执行刷新 | noticeTypes=$noticeTypes")
        onPtrRefresh()
    }


    /**
     * More than 3 rows use a horizontal list whose width wraps its content. With 3 or fewer, a
     * grid with one span per row makes them share the full width, e.g. 2 rows give 2 spans.
     */
    private fun updateLayoutManager(list: List<IndexBean>) {
        if (list.size > 3) {
            indexRecycler.layoutManager = LinearLayoutManager(activity, RecyclerView.HORIZONTAL, false)
            val lp = indexRecycler.layoutParams
            lp.width = ViewGroup.LayoutParams.WRAP_CONTENT
            indexRecycler.layoutParams = lp
        } else {
            indexRecycler.layoutManager = GridLayoutManager(activity, list.size)
            val lp = indexRecycler.layoutParams
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT
            indexRecycler.layoutParams = lp
        }
    }

    companion object {

        /**
         * Keys must match the ones parseArgs reads back.
         */
        fun getArguments(indexType: Int, isMainPage: Boolean): Bundle {
            val arguments = Bundle()
            arguments.putInt("stock_type", indexType)
            arguments.putBoolean("is_from_main_page", isMainPage)
            return arguments
        }

        /**
         * 创建指数Fragment
         * @param indexType 当前市场类型 10001 港股 20001 美股 其他默认 沪深指数
         * @param isMainPage 是否在首页显示
         * @return MarketIndexFragment实例
         */
        fun instance(indexType: Int, isMainPage: Boolean): MarketIndexFragment {
            return MarketIndexFragment().apply {
                arguments = getArguments(indexType, isMainPage)
            }
        }

    }


    override fun parseArgs(context: Context, args: Bundle): Boolean {
        FontManager.setFontModuleQuoteFragment(this)
        // A missing type defaults to 10001.
        indexType = args.getInt("stock_type", 10001)
        isMainPage = args.getBoolean("is_from_main_page", false)
        trackPage = if (isMainPage) {
            "Option_index_attack"
        } else {
            "Market_index_attack"
        }
        // onViewCreated observes viewModel, so parseArgs must run first, or the lateinit access
        // throws.
        viewModel = IndexViewModel(isMainPage, indexType)
        // 主页面不自动通知刷新
        if (!isMainPage) {
            // Registration depends on isMainPage, and onDestroyView unregisters on the same
            // condition, so the two calls stay paired.
            EventBus.getDefault().register(this)
        }
        return true
    }

    override fun getLayoutRes() = if (isMainPage) R.layout.main_page_index_layout else R.layout.market_index_layout

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        indexTypeTv = view.findViewById(R.id.index_type)
        indexStatus = view.findViewById(R.id.index_status)
        indexTime = view.findViewById(R.id.index_time)
        indexRecycler = view.findViewById(R.id.index_recycler)
        // 每屏约显示 3.2 个指数
        itemWidth = (((UiUtil.getScreenWidth(activity) - dpToPxInt(40)) / 3.2)).toInt()

        indexTypeTv.text = when (indexType) {
            20001 -> getString(R.string.home_index_us)
            10001 -> getString(R.string.home_index_hk)
            90000 -> getString(R.string.qt_market_crypto)
            else -> getString(R.string.market_stock_hs)
        }


        // With no item animator, each push's notifyItemChanged redraws the row without a change
        // animation.
        indexRecycler.itemAnimator = null
        adapter = createAdapter()
        indexRecycler.adapter = adapter

        viewModel.indexListInfo.observe(viewLifecycleOwner) {
            it ?: return@observe
            val typePos = it.tradeStatusCode
            // Status codes "3", "2" and "6" colour both the status and time text with the accent
            // colour. Every other code, including null, uses the secondary colour.
            val txtColor = if (typePos == "3" || typePos == "2" || typePos == "6") {
                R.color.hs_accent
            } else {
                R.color.hs_text_second
            }
            indexStatus.setTextColor(ResourceUtils.getColor(txtColor))
            indexTime.setTextColor(ResourceUtils.getColor(txtColor))
            indexStatus.text = it.tradeStatusDescr
            indexTime.text = it.time
            val recordList = it.data

            // An empty or null list leaves the previous cards, layout and subscription as they
            // were.
            if (recordList != null && recordList.isNotEmpty()) {
                // The size is compared before data is replaced, so the layout manager is swapped
                // only when the row count actually changes.
                if (adapter.dataSize != recordList.size) {
                    updateLayoutManager(recordList)
                }
                adapter.data = recordList
                // Called after every non-empty list delivery, not only the first.
                viewModel.startSubscribe()
            }
        }

        viewModel.pushPriceResult.observe(viewLifecycleOwner) {
            it ?: return@observe
            // Rows are matched with indexOf, which uses IndexBean's equals. A push for a code not
            // in the list is ignored.
            val index = adapter.data.indexOf(it)
            if (index == -1) {
                return@observe
            }
            // Only the price fields of the existing bean change in place, and only that row is
            // redrawn. The list object stays the same.
            val current: IndexBean = adapter.data[index]
            current.last = it.last
            current.highAndLow = it.highAndLow
            current.highAndLowLimited = it.highAndLowLimited
            adapter.notifyItemChanged(index)

            val tradingDay = it.tradingDay
            if (!TextUtils.isEmpty(tradingDay)) {
                // 美股：日期后加美东时区
                if (MarketTypeChecker.isUsIndex(indexType.toString())) {
                    // For US indices the time line becomes the trading day plus the EST label,
                    // e.g. "<tradingDay> EST".
                    val s = "$tradingDay ${getString(R.string.c_time_est)}"
                    indexTime.text = s
                }
                // 999010.HK 不覆盖时间显示
                else if (!it.indexCode.equals("999010.HK", ignoreCase = true)) {
                    // Other rows overwrite the time with the bare trading day, except pushes for
                    // 999010.HK, which leave it unchanged.
                    indexTime.text = tradingDay
                }
            }
        }
        // After the permission callback fires, only crypto fragments ask the view model to
        // refresh.
        monitorCryptoQuotesPermission {
            if (MarketTypeChecker.isCrypto(indexType.toString())) {
                viewModel.refreshIndexIfNeeded()
            }
        }
    }

    override fun onFirstVisible() {
        super.onFirstVisible()
        // The cached list is loaded only once, on first visibility, before any network refresh.
        viewModel.loadIndexCache()
    }

    override fun onInvisible2() {
        super.onInvisible2()
        // 切换时停止订阅
        viewModel.cancelSubscriber()
    }

    override fun notifyVisible(firstSetDataVisible: Boolean) {
        super.notifyVisible(firstSetDataVisible)
        // Each time the fragment becomes visible it refetches the full list, just like
        // pull-to-refresh.
        onPtrRefresh()
    }

    override fun onTimingTick() {
        // The tick only asks the view model to check. Whether a refresh happens is decided there.
        viewModel.checkAndRefresh()
    }

    override fun timerDelayStart() = true

    // 父页面通知刷新
    fun onParentClearingNotify() {
        // Unlike the EventBus path, this refresh runs at once, without debounce or type filtering.
        Logger.debug("ClearingNotice", "[指数栏刷新-MarketIndexFragment] onParentClearingNotify() 被调用 | indexType=$indexType | isMainPage=$isMainPage")
        Logger.debug("MarketIndexFragment", "IndexFragment 收到父级清盘通知 | indexType=$indexType")
        Logger.debug("ClearingNotice", "[指数栏刷新-MarketIndexFragment] ✅ 开始刷新 onPtrRefresh()")
        onPtrRefresh()
    }

    override fun onDestroyView() {
        // Cancelling first keeps the 3s delayed refresh from running after the view, and its
        // observers, are gone.
        clearingJob?.cancel()
        pendingNoticeTypes.clear()
        super.onDestroyView()
        if (!isMainPage) {
            EventBus.getDefault().unregister(this)
        }
    }

    // 手动刷新获取指数列表
    override fun onPtrRefresh() {
        viewModel.refreshIndexList()
    }

    /**
     * 监听清盘通知：收到后延迟 3 秒再刷新。
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onQueryBasicData(event: BasicDataEvent?) {
        // Each accepted notice cancels the pending job and restarts the 3s wait. Notices at 0s and
        // 2s therefore give one refresh at about 5s, logging both types. A null or empty type
        // skips the filter and is not recorded, but it still restarts the timer.
        val type = event?.type
        Logger.debug("ClearingNotice", "[清盘通知] MarketIndexFragment | type=$type")
        // 仅当 type 命中 SourceUtil 的通知类型时才触发指数栏刷新
        if (!type.isNullOrEmpty()) {
            // Types rejected by SourceUtil return before touching the job, so they neither delay
            // nor trigger a refresh.
            if (!SourceUtil.hasPushNoticeType(setOf(type))) {
                Logger.debug("ClearingNotice", "[清盘通知] MarketIndexFragment | type=$type | matched=false → 跳过（期权/VIX/夜盘不刷指数栏）")
                return
            }
            pendingNoticeTypes.add(type)
        }
        clearingJob?.cancel()
        clearingJob = lifecycleScope.launch {
            Logger.debug("ClearingNotice", "[清盘通知] MarketIndexFragment | 防抖等待 3s | pending=${pendingNoticeTypes.toList().toString()}")
            delay(3000L)
            refreshAfterDebounce()
        }
    }

}
