/*
 * Shows a paged crypto ranking list for the last 24 hours, ordered by 24H change or by turnover.
 * parseArgs reads the ranking type, the sort key and the list type. The ranking type then drives
 * the sort direction, the header labels and the second column. Loading goes through the coroutine
 * path into realRequestSuspend, which queries CryptoRankingVM for the selected quote asset. A
 * result is dropped when the asset changed while the request was running. The first kept result
 * reports a one-time exposure event to the parent fragment.
 */
package com.bravodex.quotes.crypto.fragment

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.log.Logger
import app.network2.NetworkChangeListener
import app.network2.NetworkType
import adapter.ItemViewHolder
import com.hs.kmp.baselib.utils.formatRule_16
import com.hs.kmp.baselib.utils.formatAsPercent
import com.hs.kmp.baselib.utils.formatCompactSigned
import com.hs.kmp.baselib.utils.prefixPositiveSign
import com.hs.kmp.biz.constant.CRYPTO
import com.hs.kmp.biz.cryptocurrency.CryptocurrencyUtil
import com.hs.kmp.biz.quote.biz.basic.priceShow
import com.hs.kmp.biz.quote.market.CryptoRankingVM
import com.hs.kmp.biz.quote.stockCenter.bean.StockSimpleQuoteBean
import com.bravodex.quotes.crypto.R
import com.bravodex.quotes.crypto.event.CryptoAsset
import com.bravodex.quotes.crypto.provider.CryptoTool
import com.dordevo.lib.basekit.utils.ResUtils
import com.dordevo.quotes.ui.detail.util.putDetailList
import com.dordevo.widget.manager.FontManager
import com.draledor.common.tools.ResourceUtils
import com.draledor.common.tools.getDefault
import com.draledor.common.tools.parseIntValue
import com.draledor.controls.text.RiseFallTextView
import com.draledor.stock.bean.quotation.StockBaseInfo
import com.draledor.stock.ext.setVisible
import com.draledor.stock.permission.monitorCryptoQuotesPermission
import com.draledor.stock.ui.market.allstocks.FontScaledWarrantBuilder
import com.draledor.stock.ui.market.PageContentBundles
import com.draledor.stock.ui.widget.StockBaseInfoView
import com.draledor.stock.ui.widget.scroll.KmpHorizontalNoScrollBaseFragment
import com.draledor.stock.ui.widget.scroll.ScrollItemBuilder
import com.bumptech.glide.Glide
import `in`.srain.cube.views.ptr.PtrRefresh
import router.ProviderHub
import exception.RequestAbortedException

/**
 * 加密货币24H榜单
 */
open class MarketCryptoAllStocksTabFragment :
    KmpHorizontalNoScrollBaseFragment<List<StockSimpleQuoteBean>, StockSimpleQuoteBean>(), PtrRefresh,
    NetworkChangeListener {

    /**
     * Read from the "type_ranking" argument, default "0". It picks the sort direction, the sort
     * key, the second header label and whether the second column shows turnover or a percentage.
     */
    private var rankingType: String = "" // 榜单类型 0-涨幅、1-跌幅、2-成交额
    /**
     * Only "100" counts as the crypto list type. That type gates asset switching, the
     * permission-driven reset, ranking requests and the delay flag on rows.
     */
    private var listType: String = "" // 列表类型

    companion object
    private var title24h: String? = null
    private var pageDescription: String? = null
    /**
     * Set on the first call to reportExposure, so the exposure event is attempted at most once per
     * fragment instance.
     */
    private var exposureReported: Boolean = false

    fun isLoadMoreEnabled(): Boolean {
        return true
    }

    override fun getLoadMode(): Int {
        return 3
    }

    /**
     * The lists load through realRequestSuspend, which only the coroutine request path calls.
     */
    override fun useCoroutines(): Boolean {
        return true
    }

    override fun doChanged(status: NetworkType) {
        // Reloads only when a connection is back and the fragment is attached.
        if (status != NetworkType.NETWORK_NONE && isAdded) {
            onRefresh()
        }
    }

    fun changeAsset(it: CryptoAsset) {
        if (isCryptoListType()) {
            // onFinish2 runs before the asset changes and onStart2 runs after it. A request
            // already in flight for the old asset is rejected by the asset check in
            // realRequestSuspend.
            onFinish2()
            currentAsset = it.asset
            statusView.loading()
            if (loadingMode != 1) {
                onRefresh()
            }
            onStart2()
        }
    }

    override fun onPtrRefresh() {
        onRefresh()
    }

    override fun onRefreshData(data: List<StockSimpleQuoteBean>?) {
        // 列表为空时直接填充新数据
        if (!data.isNullOrEmpty() && adapter.data.isNullOrEmpty()) {
            // Null or empty data always goes to the base handling, even when the adapter is empty.
            onDataLoaded(data)
        } else {
            super.onRefreshData(data)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        monitorCryptoQuotesPermission {
            // When crypto quotes are turned off while this list type is showing, paging is reset
            // and the list is cleared.
            if (this@MarketCryptoAllStocksTabFragment.isCryptoListType() && !CryptoTool.isCryptoEnabled()) {
                resetPaging()
                setListData(emptyList())
            }
        }
    }

    override fun parseArgs(context: Context, args: Bundle): Boolean {
        FontManager.changeAllQuoteFragment(this)
        // Defaults apply when an argument is missing. For "1" the order becomes ascending on the
        // given key. For "2" the key is forced to turnOver24H: with type_ranking "2" and order_key
        // "x", orderKey ends up "turnOver24H" and stays descending. parseArgs always assigns
        // orderKey, which the non-null assertion in realRequestSuspend depends on.
        rankingType = args.getString("type_ranking", "0")
        orderKey = args.getString("order_key", "highAndLowLimited24H")
        listType = args.getString("listType", "100")
        if (rankingType == "1") {
            isOrderDesc = false
        } else if (rankingType == "2") {
            orderKey = "turnOver24H"
        }
        return true
    }

    override fun getHeaderLayoutRes(): Int {
        return R.layout.qt_head_market_crypto_ranking_tab
    }


    override fun getItemLayoutRes(): Int {
        return R.layout.qt_item_market_crypto_common
    }

    override fun performOrder(sortType: String) {
        // sortType is ignored; the reload uses the orderKey and isOrderDesc that are already set.
        onRefresh()
    }

    override fun onLoadingTimeout() {
        // No timeout handling for a crypto list while crypto is disabled.
        if (isCryptoListType() && !isCryptoRankingAvailable()) return
        super.onLoadingTimeout()
    }

    override suspend fun realRequestSuspend(page: Int, pageSize: Int, loadingMode: Int): List<StockSimpleQuoteBean>? {
        // The asset is captured before the suspend call so the result can be checked against the
        // asset that is current once the call returns.
        val asset = currentAsset
        // A non-crypto list type, or crypto turned off, yields an empty list without a query.
        if (!this.isCryptoRankingAvailable()) return emptyList()
        return CryptoRankingVM().queryRankingData(
            CRYPTO.CRYPTO_ALL.dataType,
            page,
            pageSize,
            if (isOrderDesc) "DESC" else "ASC",
            orderKey!!,
            "2",
            asset
        )?.apply {
            Logger.debug(
                "MarketCryptoAllStocksTabFragment",
                "realRequestSuspend: $asset - ${currentAsset} - ${!asset.equals(currentAsset)}"
            )
            // 资产已切换，丢弃旧请求的结果
            if (!asset.equals(currentAsset)) {
                throw RequestAbortedException()
            }
            // Runs only after the asset check, so results from a stale asset never trigger
            // exposure.
            reportExposure()
        }
    }

    protected fun getType(): String {
        return rankingType
    }

    protected fun setType(type: String) {
        rankingType = type
    }

    fun isCryptoRankingAvailable(): Boolean {
        return isCryptoListType() && CryptoTool.isCryptoEnabled()
    }

    fun isCryptoListType(): Boolean {
        return listType == "100"
    }

    override fun initHeaderView(headView: View) {
        headView.findViewById<TextView>(R.id.tittle1)?.text = ResUtils.getString(R.string.qt_market_last_price)
        headView.findViewById<TextView>(R.id.tittle2)?.let {
            // Ranking types other than "0", "1" and "2" leave the layout's text unchanged.
            when (rankingType) {
                "0" -> {
                    it.text = getString(R.string.qt_high_limited_24h)
                }

                "1" -> {
                    it.text = getString(R.string.qt_low_limited_24h)
                }

                "2" -> {
                    it.text = getString(R.string.qt_turnover_full_24h)
                }
            }
        }
    }

    override fun createItemBuilder(): ScrollItemBuilder = FontScaledWarrantBuilder()

    override fun convertItem(
        helper: ItemViewHolder,
        item: StockSimpleQuoteBean
    ) {
        super.convertItem(helper, item)
        val stockBaseInfoView = helper.findView<StockBaseInfoView>(R.id.stock_base)
        helper.findView<View?>(R.id.stock_num)?.setVisible(false)
        helper.findView<ImageView?>(R.id.stock_icon)?.apply {
            Glide.with(this@MarketCryptoAllStocksTabFragment).load(CryptoTool.getLogoUrl(item.baseAsset)).into(this)
        }
        stockBaseInfoView.setStockBaseInfo(
            item.name,
            item.securityCode,
            item.dataType.parseIntValue(),
            isDelayTime = if (isCryptoListType()) {
                null
            } else item.isRealTime == "0"
        )
        stockBaseInfoView.setTypeLabelVisible(View.GONE)
        helper.findView<RiseFallTextView>(R.id.tittle1_tv).apply {
            text = CryptocurrencyUtil.roundPriceToTickSize(item.lastPrice, item.dataType).getDefault()
            text = priceShow(item.lastPrice, item.dataType,item.securityCode)
            // The price colour follows the sign of the 24H change, not the price itself.
            setTextColorByRefer(item.highAndLowLimited24H)

        }
        helper.findView<RiseFallTextView>(R.id.tittle2_tv).apply {
            // Turnover rankings show a compact signed amount without rise/fall colouring. The
            // other types show the 24H change as a percentage with a plus sign added to positive
            // values, coloured by its sign.
            if (rankingType == "2") {
                text = item.turnOver24H.formatCompactSigned().getDefault()
            } else {
                text = item.highAndLowLimited24H.formatAsPercent(::formatRule_16).prefixPositiveSign().getDefault()
                setTextColorByRefer(item.highAndLowLimited24H)
            }

        }
    }

    override fun notifyVisible(isFirstIn: Boolean) {
        super.notifyVisible(isFirstIn)
        if (this@MarketCryptoAllStocksTabFragment.isCryptoListType()) {
            // Each time the tab becomes visible, the asset is taken from the parent's
            // currentAssert, else from the first quote asset, else "". This value overrides any
            // asset set earlier by changeAsset.
            currentAsset = (parentFragment as? MarketCrypto24AllTabStocksFragment)?.currentAssert ?: CryptoTool.quoteAssetList?.getOrNull(0).orEmpty()
            return
        }
    }

    /**
     * Shared by changeAsset, notifyVisible and realRequestSuspend; the request goes out for
     * whatever value this holds at call time.
     */
    var currentAsset = ""

    override fun performItemClick(item: StockSimpleQuoteBean) {
        val stockBaseInfo = StockBaseInfo().apply {
            stockCode = item.securityCode
            stockName = item.name
            dataType = item.dataType.parseIntValue()
        }
        val dataList = getAllList()
        val bundle = Bundle()
        // Only non-crypto list types hand the detail page the full list, its title and the sort
        // settings. Crypto rows open with an empty bundle.
        if (!this.isCryptoListType()) {
            bundle.putDetailList(dataList)
            // resolveTitle runs here before putContent reads title24h, so title24h is already set
            // when it is passed on.
            bundle.putString("extra_stock_list_name", resolveTitle())
            bundle.putInt("extra_stock_order_type", if (isOrderDesc) 1 else 2)
            bundle.putString("extra_stock_order_key", orderKey)
            PageContentBundles.putContent(
                bundle,
                "quotes",
                "市场",
                title24h,
                resolveTitle()
            )
        }
        ProviderHub.openQuotesDetail(activity, stockBaseInfo, bundle)
    }

    private fun resolveTitle(): String {
        // Sets title24h and pageDescription as a side effect each time the title is resolved.
        title24h = "24H榜单"
        pageDescription = "市场-24H榜单列表"
        return ResourceUtils.getString(R.string.qt_title_crypto_rank24h)
    }

    protected fun reportExposure() {
        // The flag is set before the parent check, so if the parent is not
        // MarketCryptoAllStocksFragment the event is never sent and never retried.
        if (exposureReported) return
        exposureReported = true
        val parent = parentFragment
        if (parent is MarketCryptoAllStocksFragment) {
            parent.exposureList(getEventName(), getEventDes(), getExposureType())
        }
    }

    /**
     * Open hook for the event name sent with the exposure report.
     */
    open fun getEventName(): String {
        return "Ranking24h_view"
    }

    open fun getEventDes(): String {
        return "加密货币24H榜单列表曝光"
    }

    /**
     * Defaults to the ranking type, so each ranking tab reports its own exposure type.
     */
    protected open fun getExposureType(): String {
        return rankingType
    }

}
