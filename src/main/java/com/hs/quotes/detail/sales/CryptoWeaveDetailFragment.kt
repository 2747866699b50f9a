/*
 * Shows a scrolling list of individual trades for one security, using the stockCode and stockType
 * arguments. A timer tick or a pull-down calls loadLatest, which replaces the adapter's rows.
 * Reaching the footer calls loadMore, which appends rows fetched with a cursor saved from the
 * previous reply. Both go through requestTrades, which posts to the trade list endpoint through
 * TradeListApiProvider and hands the returned list to an apply function. The load-more handler,
 * the scroll listener and the timer tick share the isLoadingMore flag, so a replacing refresh does
 * not run while paging is in progress.
 */
package com.hs.quotes.detail.sales

import adapter.HeaderFooterAdapter
import adapter.ItemViewHolder
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import base.presenter.Presenter
import com.welvilio.sdk.agent.engine.external.Instrumented
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation
import com.hs.kmp.biz.cryptocurrency.CryptocurrencyUtil
import com.hs.kmp.biz.net.HSAppUrl
import com.hs.kmp.biz.quote.biz.basic.priceShow
import com.hs.kmp.biz.quote.biz.financial.util.FinancialNetExtension
import com.hs.kmp.biz.quote.biz.sales.bean.EveryTradeBean
import com.hs.kmp.biz.quote.biz.sales.bean.EveryTradeBeanWrap
import com.hs.kmp.datacenter.config.DcReadStrategyType
import com.hs.kmp.datacenter.intf.DcCallBack
import com.dordevo.quotes.R
import com.draledor.base.view.IView
import com.draledor.common.tools.ColorUtils2
import com.draledor.common.tools.ResourceUtils
import com.draledor.common.tools.TextFormatUtils
import com.draledor.stock.ui.base.LazyTimerFragment
import com.draledor.stock.ui.base.loadmore.LoadMoreRecyclerContainer
import com.draledor.stock.ui.market.PriceTrendStyles
import `in`.srain.cube.views.ptr.PtrClassicFrameLayout
import `in`.srain.cube.views.ptr.PtrDefaultHandler
import `in`.srain.cube.views.ptr.PtrFrameLayout
import `in`.srain.cube.views.ptr.PtrHandler

@Instrumented
class CryptoWeaveDetailFragment : LazyTimerFragment<Presenter<IView>>() {
    private var stockCode: String? = ""
    private var stockType: String? = ""
    /**
     * Set only from a successful server response, and convert compares each trade price against it
     * to choose the text colour, so rows drawn from cache before the first success are coloured
     * against null.
     */
    private var preClosePrice: String? = null
    /**
     * Handed to the adapter at construction as its initial data; later updates go through the
     * adapter's setData and addData.
     */
    var list: MutableList<EveryTradeBean> = ArrayList()
    private var recyclerView: RecyclerView? = null
    private var loadMore: LoadMoreRecyclerContainer? = null
    /**
     * Set true when the footer asks for more and cleared only once the list is scrolled back to
     * its very top; while it is true, timer ticks skip loadLatest.
     */
    var isLoadingMore: Boolean = false
    private var ptrFrame: PtrClassicFrameLayout? = null
    private var manager: LinearLayoutManager? = null
    private var adapter: HeaderFooterAdapter<EveryTradeBean>? = null
    private var preType: String? = null
    /**
     * Rows asked for per request; a reply with fewer rows than this is handled as the last page.
     */
    private val pageSize = 20
    /**
     * Cursor for the next load-more request, taken from the first row of the most recent non-empty
     * reply; it stays empty until a reply arrives.
     */
    private var lastTradeNumber: String? = ""
    private var lastTradeTime: String? = ""

    override fun onTimingTick() {
        // 加载更多期间不刷新最新数据
        if (this.isLoadingMore) {
            return
        }
        this.loadLatest()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = XMLParseInstrumentation.inflate(inflater, R.layout.fragment_mx, null)

        view.findViewById<TextView>(R.ViewIds.vol).setText(ResourceUtils.getStringById(com.dordevo.common.R.string.cm_volume))

        recyclerView = view.findViewById<RecyclerView?>(R.ViewIds.recyclerView)

        this.adapter = object :
            HeaderFooterAdapter<EveryTradeBean>(getActivity(), this.list, R.layout.item_fragment_mx) {
                // Binds one trade row: time through formatTimeHms, price coloured against
                // preClosePrice, and volume truncated by the asset's precision and coloured to
                // match the arrow chosen by trade type. The tp view is always emptied.
                override fun convert(helper: ItemViewHolder, item: EveryTradeBean?) {
                    // A null item returns before any view is touched, so that row keeps whatever
                    // it last showed.
                    if (item == null) {
                        return
                    }

                    val time = helper.findView<TextView>(R.ViewIds.time)
                    val price = helper.findView<TextView>(R.ViewIds.price)
                    val vol = helper.findView<TextView>(R.ViewIds.vol)
                    val tp = helper.findView<TextView>(R.ViewIds.tp)
                    val iv = helper.findView<ImageView>(R.ViewIds.iv)

                    time.text = TextFormatUtils.formatTimeHms(item.time)
                    tp.text = ""

                    // 价格
                    price.text = priceShow(item.price, stockType, stockCode)
                    price.setTextColor(
                        ColorUtils2.getCompareColor(
                            activity,
                            preClosePrice,
                            item.price
                        )
                    )

                    vol.text =
                        with(CryptocurrencyUtil) { item.volume.truncateByBaseAssetPrecision(stockCode) }
                    vol.setTextColor(PriceTrendStyles.getTextColor(item.type))
                    val resBig = PriceTrendStyles.getBigArrowIcon(item.type)
                    iv.setImageResource(resBig)
                }
            }
        this.manager = LinearLayoutManager(getActivity())
        recyclerView?.setLayoutManager(this.manager)
        recyclerView?.setAdapter(this.adapter)
        this.loadMore = view.findViewById<LoadMoreRecyclerContainer?>(R.ViewIds.ptr_loadMore)
        loadMore?.setRecyclerLayoutManager(this.manager)
        loadMore?.useDefaultFooter()
        // The flag is set before the request starts, so the timer stops refreshing until the user
        // scrolls back to the top.
        loadMore?.setLoadMoreHandler {
            isLoadingMore = true
            loadMore()
        }
        // Sets the footer state before any data arrives; every later reply sets it again from the
        // page size.
        loadMore?.loadMoreFinish(false, true)

        // 下拉刷新初始化
        ptrFrame = view.findViewById<PtrClassicFrameLayout?>(R.ViewIds.ptr_frame)
        ptrFrame?.setLastUpdateTimeRelateObject(this)
        ptrFrame?.setPtrHandler(object : PtrHandler {
            override fun checkCanDoRefresh(
                frame: PtrFrameLayout,
                content: View,
                header: View
            ): Boolean {
                // Checks the RecyclerView itself rather than the passed content view, so a
                // pull-down only starts when the list is at its top.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, recyclerView, header)
            }

            override fun onRefreshBegin(frame: PtrFrameLayout) {
                loadLatest()
                ptrFrame?.refreshComplete()
            }
        })

        recyclerView?.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                // canScrollVertically(-1) is false only at the very top, and this is the single
                // place where isLoadingMore is reset after a load-more.
                if (!recyclerView.canScrollVertically(-1) && isLoadingMore) {
                    isLoadingMore = false
                }
            }

            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            }
        })
        return view
    }

    /**
     * Empty cursor values request the newest page, and the result replaces the rows shown.
     */
    private fun loadLatest() = requestTrades("", "", false, this::applyLatestData)

    /**
     * Takes the first row of the reply as the paging cursor, then reverses the list before showing
     * it, so that row ends up last on screen. For example, a reply of 20 rows passes true as the
     * second loadMoreFinish argument, and a reply of 8 rows passes false. A null or empty reply,
     * including a failure, changes nothing.
     */
    private fun applyLatestData(list: List<EveryTradeBean>?) {
        if (list == null || list.isEmpty()) return
        this.lastTradeNumber = list[0].tradeNumber
        this.lastTradeTime = list[0].time
        val reversed = list.reversed()
        this.adapter!!.setData(reversed)
        if (reversed.size < pageSize) loadMore!!.loadMoreFinish(false, false)
        else loadMore!!.loadMoreFinish(false, true)
    }

    /**
     * Requests the page after the saved cursor; requestTrades drops cached replies for this call.
     */
    private fun loadMore() = requestTrades(
        this.lastTradeNumber,
        this.lastTradeTime,
        true,
        this::applyMoreData
    )

    /**
     * Unlike applyLatestData, an empty or failed reply here calls loadMoreFinish with false. A
     * non-empty reply moves the cursor to its first row and appends the reversed rows after those
     * already shown.
     */
    private fun applyMoreData(list: List<EveryTradeBean>?) {
        if (list == null || list.isEmpty()) {
            loadMore!!.loadMoreFinish(false, false)
            return
        }
        this.lastTradeNumber = list[0].tradeNumber
        this.lastTradeTime = list[0].time
        val reversed = list.reversed()
        this.adapter!!.addData(reversed)
        if (reversed.size < pageSize) loadMore!!.loadMoreFinish(false, false)
        else loadMore!!.loadMoreFinish(false, true)

    }

    private fun requestTrades(
        tradeNumber: String?,
        time: String?,
        isLoadMore: Boolean,
        onResult: (List<EveryTradeBean>?) -> Unit
    ) {
        // The endpoint path gets an API prefix chosen by stockType.
        val path = with(FinancialNetExtension) { "/base/hq/queryHqTradeList".addApiPrefix(stockType) }
        // limit is always pageSize; tradeNumber and time carry the cursor and are empty for a
        // fresh load.
        val query = mapOf(
            "securityCode" to stockCode,
            "dataType" to stockType,
            "limit" to pageSize,
            "tradeNumber" to tradeNumber,
            "time" to time
        )
        // Turns the cache on with the CACHE_SERVER strategy, and sets the URL params again after
        // construction with a null fourth argument.
        val dcCommonApiProvider =
            TradeListApiProvider(
                HSAppUrl.GlobalHq,
                path,
                query
            ).apply {
                dcApiConfig.setCacheEnabled(true)
                dcApiConfig.readStrategy = DcReadStrategyType.CACHE_SERVER
                setUrlParams(HSAppUrl.GlobalHq, path, query, null)
            }

        dcCommonApiProvider.request(object : DcCallBack<EveryTradeBeanWrap> {
            override fun onSuccess(data: EveryTradeBeanWrap?) {
                preClosePrice = data?.preClosePrice
                onResult(data?.tradeList)
            }

            // Cached replies feed only fresh loads and are dropped for load-more, so a cached page
            // is not appended. A fresh load can therefore be applied twice, first from cache and
            // then from the server.
            override fun onCache(data: EveryTradeBeanWrap?) {
                if (!isLoadMore) onResult(data?.tradeList)
            }

            // A failure reaches the apply function as null, which applyLatestData ignores and
            // applyMoreData treats as the end of paging.
            override fun failed(code: String, msg: String) {
                onResult(null)
            }
        })

    }

    /**
     * Reads the code and type that every request uses; preType keeps its earlier value when the
     * argument is blank or missing.
     */
    override fun parseArgs(context: Context, args: Bundle): Boolean {
        this.stockCode = args.getString("stock_code")
        this.stockType = args.getString("stock_type")
        val preType = args.getString("PRETYPE")
        if (TextFormatUtils.isNonBlank(preType)) {
            this.preType = preType
        }
        return super.parseArgs(context, args)
    }
}
