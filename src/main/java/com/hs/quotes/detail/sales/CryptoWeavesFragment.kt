/*
 * Shows a trade-by-trade list for one crypto security and keeps it updated from pushed tickers.
 * requestTrades reads each page with a cache-then-server strategy, so its callback can run twice:
 * once for the cached page and once for the server page. handleFirstPage and handleRefreshPage
 * apply those results and store the first row's trade number and time as the cursor that
 * loadMoreData sends. Pushed tickers come in through updateView and become beans on
 * SingleThreadPoolExecutor. They are then posted through HandlerUtil and either appended or held
 * in pendingTrades until onVisibilityChanged flushes them.
 */
package com.hs.quotes.detail.sales

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.hs.kmp.biz.cryptocurrency.CryptocurrencyUtil
import com.hs.kmp.biz.net.HSAppUrl
import com.hs.kmp.biz.quote.biz.basic.priceShow
import com.hs.kmp.biz.quote.biz.financial.util.FinancialNetExtension
import com.hs.kmp.biz.quote.biz.sales.bean.EveryTradeBean
import com.hs.kmp.biz.quote.biz.sales.bean.EveryTradeBeanWrap
import com.hs.kmp.datacenter.DcInstanceHolder
import com.hs.kmp.datacenter.config.DcReadStrategyType
import com.hs.kmp.datacenter.intf.DcCallBack
import com.hs.quotes.common.pool.SingleThreadPoolExecutor
import com.dordevo.push.protobuf.notify.TradeTickerNotifyProto
import com.dordevo.quotes.R
import com.dordevo.quotes.ui.detail.k.right.WeavesBaseFragment
import com.dordevo.quotes.ui.detail.widget.LeftRightTextView
import com.dordevo.widget.manager.FontManager
import com.draledor.activity.CommonActivity
import com.draledor.common.tools.ColorUtils2
import com.draledor.common.tools.ResourceUtils
import com.draledor.common.tools.TextFormatUtils
import com.draledor.stock.bean.market.hq.EveryTradeBeanUS
import com.draledor.stock.ui.k.fragment.KlineRightBaseFragment
import com.draledor.stock.ui.market.PriceTrendStyles
import adapter.ItemViewHolder
import share.ScreenshotHost
import ui.scroll.ScrollableViewHost
import handler.HandlerUtil

class CryptoWeavesFragment:WeavesBaseFragment<EveryTradeBean>(),
    KlineRightBaseFragment.Refreshable, ScrollableViewHost {

    /** 上次请求的交易流水号（"第一条"） */

    private var lastTradeNumber: String? = ""

    /** 上次请求的交易流水时间（"第一条"） */

    private var lastTradeTime: String? = ""
    private var cacheKey: String? = null
    /**
     * Set only by onVisibilityChanged; it must be true along with isVisibleToUser before pushed
     * rows are shown.
     */
    private var visible: Boolean = true
    /**
     * Buffer for pushed trades that arrive while the list cannot be displayed; rows keep their
     * arrival order and are appended in one batch later.
     */
    private val pendingTrades: MutableList<EveryTradeBean> = mutableListOf()
    private fun canDisplayNow(): Boolean {
        return visible && isVisibleToUser()
    }

    /**
     * 处理首屏数据请求结果
     */
    private fun handleFirstPage(list: List<EveryTradeBean>?, isCache: Boolean) {
        // A cached page also fills the adapter and sets the cursor, so the later server page
        // replaces both.
        if (!list.isNullOrEmpty()) {
            loadingView.success()

            lastTradeNumber = list[0].tradeNumber
            lastTradeTime = list[0].time
            adapter.setData(list)
            scrollToBottom()
            // Only the server result or a failure calls checkAndRefresh, so a cached page followed
            // by a server page does not call it twice.
            if (!isCache) {
                checkAndRefresh()
            }
            // A full page means older rows may exist: with pageSize 20, a 20-row page enables more
            // and a 15-row page does not.
            setHasMore(list.size >= pageSize)
        } else {
            // Reached on an empty or null list, which includes a failed request because failed
            // passes null.
            showEmpty()
            if (!isCache){
                checkAndRefresh()
            }
        }
    }

    /**
     * 处理刷新更多数据请求结果
     */
    private fun handleRefreshPage(list: List<EveryTradeBean>?, isCache: Boolean) {
        // Cached load-more pages are ignored, so each page is prepended once, from the server
        // response.
        if (isCache) return
        if (!list.isNullOrEmpty()) {
            // This page's first row becomes the new cursor, so the next loadMoreData asks for rows
            // from that point.
            lastTradeNumber = list.firstOrNull()?.tradeNumber
            lastTradeTime = list.firstOrNull()?.time
            prependItems(list)
            // 根据返回数据量判断是否还有更多
            finishLoadWithMore(list.size >= pageSize)
        } else {
            // The cursor stays unchanged, so a later load-more sends the same request again.
            resetLoading()
        }
    }

    /**
     * 通用请求方法：统一解析缓存和服务器的数据结构
     */
    private fun requestTrades(
        tradeNumber: String?,
        time: String?,
        callback: (list: List<EveryTradeBean>?, isCache: Boolean) -> Unit
    ) {
        // The first page sends empty tradeNumber and time; later pages send the stored cursor.
        DcInstanceHolder.getCommonData<EveryTradeBeanWrap>(
            HSAppUrl.GlobalHq,
            FinancialNetExtension.addApiPrefix(
                "/base/hq/queryHqTradeList",
                dataType
            ),
            mapOf(
                "securityCode" to stockCode,
                "dataType" to dataType,
                "limit" to pageSize,
                "tradeNumber" to tradeNumber,
                "time" to time
            )
        ).config {
            enabled = true
            readStrategy = DcReadStrategyType.CACHE_SERVER
        }
            .request(object : DcCallBack<EveryTradeBeanWrap> {
                override fun onCache(data: EveryTradeBeanWrap?) {
                    callback(data?.tradeList, true)
                }

                override fun onSuccess(data: EveryTradeBeanWrap?) {
                    // preClosePrice is updated only from the server response; bindItem compares
                    // each trade price against it.
                    preClosePrice = data?.preClosePrice
                    callback(data?.tradeList, false)
                }

                override fun failed(code: String, msg: String) {
                    callback(null, false)
                }
            })
    }

    /**
     * 展示空布局
     */
    private fun showEmpty() {
        // The adapter is also cleared, so rows from an earlier stock or request do not stay under
        // the empty text.
        loadingView.emptyOnlyText(ResourceUtils.getStringById(R.string.qt_no_weave))
        val arrayList = ArrayList<EveryTradeBean>()
        this.adapter.setData(arrayList)
    }

    /**
     * 把 proto 列表转换为 EveryTradeBean 后交给 dispatchTrades 追加数据
     */
    private fun buildTradeBeans(tradeTickers: List<TradeTickerNotifyProto.TradeTickerNotify>, dataType: String) {
        // Runs on the executor thread; the finished list is handed over only after every ticker
        // has been converted.
        val tradeList: MutableList<EveryTradeBean> = mutableListOf()
        tradeTickers.forEach { item ->
            val dataEntity = EveryTradeBean().apply {
                this.dataType = dataType
                this.price = item.price
                this.securityCode = stockCode
                // tradeTime maps to time and side maps to type; tradeNumber is not set, so pushed
                // rows never move the load-more cursor.
                this.time = item.tradeTime
                this.type = item.side
                this.volume = item.volume
            }
            tradeList.add(dataEntity)
        }
        // The hand-off goes through HandlerUtil, so dispatchTrades and onVisibilityChanged both
        // touch pendingTrades from the posted context.
        HandlerUtil.post {
            dispatchTrades(tradeList)
        }
    }

    private fun dispatchTrades(trades: List<EveryTradeBean>) {
        // Rows are appended right away when displayable; otherwise they are buffered for
        // onVisibilityChanged.
        if (canDisplayNow()) {
            appendItems(trades)
            pendingTrades.clear()
        } else {
            pendingTrades.addAll(trades)
        }
    }

    override fun updateView(tradeTickers: List<TradeTickerNotifyProto.TradeTickerNotify>) {
        // Marks loading as done, so pushed rows show even after the first page came back empty.
        this.loadingView.success()
        // dataType is read before the hand-off, so the background build uses the value current at
        // push time.
        val type = dataType
        SingleThreadPoolExecutor.execute { buildTradeBeans(tradeTickers, type) }
    }



    override fun onAttach(context: Context) {
        super.onAttach(context)
        cacheKey = "${stockCode}EveryTradeBeanUS"
    }

    override fun fetchData(): List<EveryTradeBean>? {
        // Returns null because the rows come from requestTrades.
        return null
    }

    override fun refreshData() {
        // Clears the list first so stale rows are not shown while the first page loads again.
        showEmpty()
        requestData()
    }

    override fun parseArgs(context: Context, args: Bundle): Boolean {
        FontManager.setFontModuleQuoteFragment(this)
        return super.parseArgs(context, args)
    }

    fun getColor(dataEntity: EveryTradeBeanUS.DataEntity): Int =
        PriceTrendStyles.getBackgroundColor(dataEntity.type)

    override fun openDetailTab() {
        if (clickEnabled) {
            // When type is 1, the tap does nothing.
            if(type == 1){return}
            // The container fragment gets the code and data type under stock_code and stock_type
            // and opens with a title bar.
            val bundle = Bundle()
            bundle.putString("stock_code", stockCode)
            bundle.putString("stock_type", dataType)
            CommonActivity.ActivityBuilder()
                .setTargetClass(CryptoWeavesContainerFragment::class.java)
                .setBundle(bundle)
                .setTitleBar(true)
                .start(activity)
        }

    }

    override fun requestData() {
        // 首次加载数据，不带 tradeNumber 和 time 参数
        requestTrades("", "") { list, isCache ->
            handleFirstPage(list, isCache)
        }
    }

    /**
     * 刷新更多数据
     */
    override fun loadMoreData() {
        // 刷新更多数据，带上上次请求的 tradeNumber 和 time
        requestTrades(lastTradeNumber, lastTradeTime) { list, isCache ->
            handleRefreshPage(list, isCache)
        }
    }

    override fun onVisibilityChanged(isVisible: Boolean) {
        visible = isVisible
        // Becoming displayable flushes the buffered pushed trades in one append.
        if (canDisplayNow() && pendingTrades.isNotEmpty()) {
            appendItems(pendingTrades)
            pendingTrades.clear()
        }
    }

    override fun onPtrRefresh() {
        requestData()
    }


    override fun bindItem(holder: ItemViewHolder, t: EveryTradeBean?) {
        if (t==null) {
            return
        }
        val time: TextView = holder.findView(R.id.time)
        val content = holder.findView<LeftRightTextView>(R.id.text)
        val iv = holder.findView<ImageView>(R.id.iv)
        // The trade time is shown as hours and minutes.
        time.text = t.time.let { TextFormatUtils.formatTimeHm(it) }
        iv.setImageDrawable(getTypeIcon(t.type))
        val price = priceShow(t.price, dataType, stockCode)
        // Volume is truncated to the base-asset precision of stockCode.
        val totalTemp = with(CryptocurrencyUtil) { t.volume.truncateByBaseAssetPrecision(stockCode) }
        // The price color comes from comparing the trade price with preClosePrice, with
        // hs_text_left as the fallback color.
        val textColorLeft = ColorUtils2.getCompareColorOr(
            activity,
            preClosePrice,
            t.price,
            R.color.hs_text_left
        )
        // The volume color depends only on the trade side held in type.
        val textColorRight =
            PriceTrendStyles.getTextColor(t.type)
        content.setTextAndColor(
            price, totalTemp, textColorLeft, textColorRight
        )

    }

    override fun getScrollContainer(): View? {
        // Only a ScreenshotHost activity supplies a container: its current fragment's view. Any
        // other activity gets null.
        val act = getActivity()
        if (act is ScreenshotHost) {
            return act.currentFragment?.view
        }
        return null
    }
    override fun getScrollableViewIds(): IntArray =
        intArrayOf(R.id.scrollableLayout, R.id.scroll)

}
