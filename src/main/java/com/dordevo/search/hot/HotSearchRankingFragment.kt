/*
 * Shows a search-page ranking card of up to six stocks in one of two modes picked by the
 * ranking_type argument: the hot-search list (0) or the main-fund list (1). parseArgs reads the
 * arguments, and onCreateView builds a fixed header, six reusable rows and a footer before
 * observeViewModel binds the HotSearchViewModel LiveData into those rows. notifyVisible starts the
 * first load and rebinds cached data each time the card is shown, and onTimerTick asks the view
 * model for periodic refreshes. loadingProgress is shared by both modes and moves through the
 * loading, empty, success and failed states.
 */
package com.dordevo.search.hot

import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import com.dordevo.common.utils.onMultiClickWithDefaults
import com.dordevo.lib.basekit.MainThreadHandler
import com.dordevo.search.R
import com.dordevo.search.hot.bean.HotSearchBean
import com.dordevo.search.hot.bean.HotSearchDatBean
import com.dordevo.search.hot.bean.MainFundBean
import com.dordevo.search.hot.bean.MainFundDataBean
import com.dordevo.search.hot.bean.PHqdata
import com.dordevo.search.hot.viewmodel.HotSearchViewModel
import com.dordevo.search.hot.viewmodel.ResultCallback
import com.dordevo.search.widget.SearchWarrantAdvertiseView
import com.dordevo.util.CornerViewOutlineProvider
import com.draledor.common.tools.DateUtil2
import com.draledor.common.tools.NumberFormatter
import com.draledor.common.tools.ResourceUtils
import com.draledor.common.tools.StockCodeUtils
import com.draledor.common.tools.TextFormatUtils
import com.draledor.controls.text.RiseFallTextView
import com.draledor.stock.bean.quotation.StockBaseInfo
import com.draledor.stock.ext.dpToPx
import com.draledor.stock.ext.dpToPxInt
import com.draledor.stock.ext.setVisible
import com.draledor.stock.tool.DrawableUtils2
import com.draledor.stock.tool.EventTracker2
import com.draledor.stock.ui.base.HsTimerFragment
import com.draledor.stock.ui.market.PageContentBundles
import com.draledor.stock.ui.widget.StockBaseInfoView
import app.router.RouterUtils
import app.search.binding.HotSearchRankingBinding
import app.search2.SearchTrack
import app.quote3.QuotesCommonBridge
import app.ui.click.SingleClickListener
import router.ProviderHub
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

@Suppress("RemoveRedundantQualifierName")
class HotSearchRankingFragment : HsTimerFragment() {
    /**
     * Set in onCreateView; initView and the observers read it, so they must run after inflation.
     */
    private lateinit var mBinding: HotSearchRankingBinding
    private val viewModelLazy by viewModels<HotSearchViewModel>()

    private val viewModel get() = viewModelLazy
    /**
     * Filled by parseArgs; true hides the title group in initView.
     */
    private var noTitle: Boolean = false
    /**
     * 0 selects hot search and 1 selects main fund; any other value makes loadData request nothing
     * and tabName empty.
     */
    private var rankingType: Int = 0
    /**
     * Holds the warrant view most recently passed to bindWarrantData, so with several warrant rows
     * only the last one bound is kept; notifyVisible calls view() on it.
     */
    private var warrantView: SearchWarrantAdvertiseView? = null
    /**
     * Set by the warrant close button; once true, every later bindHotSearchList skips warrants on
     * all rows for the rest of this fragment's life.
     */
    private var warrantClosed = false
    /**
     * Sent with every tracking event and compared in the empty-list branch of the hot-search
     * observer.
     */
    private val version=  "B"
    /**
     * Label sent as tabID in tracking and SearchTrack reports.
     */
    private val tabName: String
        get() = when (rankingType) {
            0 -> "热搜榜"
            1 -> "主力资金热榜"
            else -> ""
        }

    /**
     * Argument keys read by parseArgs.
     */
    companion object {
        const val PARAM_NO_TITLE = "no_title"
        const val PARAM_RANKING_TYPE = "ranking_type"
    }

    /**
     * One icon per row; its size (6) sets how many rows initView builds, which matches the six
     * items requested by loadData and onTimerTick.
     */
    private val iconResIds = listOf(
        R.drawable.se_icon_hot_search_1,
        R.drawable.se_icon_hot_search_2,
        R.drawable.se_icon_hot_search_3,
        R.drawable.se_icon_hot_search_4,
        R.drawable.se_icon_hot_search_5,
        R.drawable.se_icon_hot_search_6
    )
    /**
     * Row views in display order, so row i is bound to data item i.
     */
    private val itemViews = ArrayList<View>()

    /**
     * Each observer is tied to viewLifecycleOwner and stops with the view; both list observers
     * drive the same loadingProgress.
     */
    private fun observeViewModel() {
        // 观察热搜榜数据
        viewModel.hotSearchRankingList.observe(viewLifecycleOwner) { list ->
            if (list.isNullOrEmpty()) {
                // An empty result only switches the progress view; rows keep whatever they last
                // showed.
                mBinding.loadingProgress.empty()
                if (TextUtils.equals(version, "A") && parentFragment is ContentViewShowHideListener) {
                    (parentFragment as ContentViewShowHideListener).hideContentView()
                }
            } else {
                mBinding.loadingProgress.success()
                bindHotSearchList(list)
            }
        }
        // 观察主力资金热榜数据
        viewModel.mainFundRankingList.observe(viewLifecycleOwner) { list ->
            if (list.isNullOrEmpty()) {
                mBinding.loadingProgress.empty()
            } else {
                mBinding.loadingProgress.success()
                bindMainFundList(list)
            }
        }
        // Updates the header text; null beans are passed through and ignored by bindMainFundData.
        viewModel.mainFundRankingData.observe(viewLifecycleOwner) { mainFundBean ->
            bindMainFundData(mainFundBean)
        }
    }

    /**
     * Assigned in initView; bindMainFundData writes into it, so it needs initView to have run.
     */
    private lateinit var listHead: View
    /**
     * Clears the container and itemViews first so a new view does not end up with duplicated rows,
     * then adds the header, six placeholder rows and the footer in that order.
     */
    private fun initView() {
        if (noTitle) {
            mBinding.titleGroup.visibility = View.GONE
        } else {
            mBinding.titleGroup.visibility = View.VISIBLE
        }

        mBinding.viewMore.onMultiClickWithDefaults {
            openMarketRankList()
            EventTracker2.logEventArgs("Search_all","搜索-全部按钮点击")
        }

        // Inflated without attaching and added below; type 0 sets its text here, and type 1 gets
        // its text later from bindMainFundData.
        listHead = layoutInflater.inflate(R.layout.search_head_hot_search_ranking, mBinding.listContainer, false)
        if (rankingType == 0) {
            listHead.findViewById<TextView>(R.id.tv_des_content).text =
                ResourceUtils.getStringById(R.string.se_hot_stock_ranking_tips)
        }

        val dp4 = dpToPx(4f)
        mBinding.listContainer.removeAllViews()
        itemViews.clear()
        mBinding.listContainer.background = DrawableUtils2.solidRoundRect(
            ResourceUtils.getColor(R.color.hs_foreground), dpToPx(8f)
        )
        mBinding.listContainer.addView(listHead)

        // Placeholder rows: texts are blanked and tips hidden so the card has its height before
        // data arrives.
        for (i in iconResIds.indices) {
            val item = layoutInflater.inflate(R.layout.search_item_hot_search_ranking, mBinding.listContainer, false)
            item.findViewById<ImageView>(R.id.iv_index).setImageResource(iconResIds[i])
            item.findViewById<View>(R.id.tv_news).background = DrawableUtils2.solidRoundRect(
                ResourceUtils.getColor(R.color.cm_color_F4F5F7), dp4
            )
            val infoView: StockBaseInfoView = item.findViewById(R.id.stock_base_info)
            infoView.findViewById<TextView>(R.id.tv_name).paint.isFakeBoldText = true
            val tvTipsTag: TextView = item.findViewById(R.id.tv_tips_tag)
            tvTipsTag.visibility = View.GONE
            val tvTips: TextView = item.findViewById(R.id.tv_tips)
            tvTips.visibility = View.GONE
            val tvP1: RiseFallTextView = item.findViewById(R.id.tv_p1)
            val tvP2: RiseFallTextView = item.findViewById(R.id.tv_p2)
            val tvP3: TextView = item.findViewById(R.id.tv_sub_p1)
            val tvP4: TextView = item.findViewById(R.id.tv_sub_p2)
            tvP1.text = ""
            tvP2.text = ""
            tvP3.text = ""
            tvP4.text = ""
            infoView.setNameSize(16)
            HotStockUtil.setStockInfoView(infoView, "", "", "10000")
            itemViews += item
            mBinding.listContainer.addView(item)
        }

        // The footer and viewMore both open the market rank list, but the footer logs a separate
        // event carrying tabName and version.
        val footerView = layoutInflater.inflate(R.layout.search_layout_hot_search_footer, mBinding.listContainer, false)
        footerView.onMultiClickWithDefaults {
            openMarketRankList()
            EventTracker2.logEventArgs(
                "Search_More", "搜索_查看更多",
                arrayOf("tabID", tabName), arrayOf("version", version)
            )
        }
        mBinding.listContainer.addView(footerView)

        // The retry tap on the failed state runs loadData again.
        mBinding.loadingProgress.setOnLoadingFailedListener(object : SingleClickListener() {
            override fun onMultiClick(view: View) {
                loadData()
            }
        })
    }

    /**
     * Requests page 1 with 6 items. onResult is empty because successful data reaches the UI
     * through the LiveData observers; onFailed only switches the progress view to failed, which
     * the retry listener handles.
     */
    private fun loadData() {
        mBinding.loadingProgress.loading()
        when (rankingType) {
            0 -> {
                viewModel.loadHotSearchRanking(1, 6, object : ResultCallback<HotSearchDatBean> {
                    override fun onResult(result: HotSearchDatBean) {}

                    override fun onFailed() {
                        mBinding.loadingProgress.failed()
                    }
                })
            }
            1 -> {
                viewModel.loadMainFundRanking(1, 6, object : ResultCallback<List<MainFundBean>?> {
                    override fun onResult(result: List<MainFundBean>?) {}

                    override fun onFailed() {
                        mBinding.loadingProgress.failed()
                    }
                })
            }
        }
    }

    /**
     * dataType depends on the current time: inside 08:00:00–17:00:00 (for example 09:30) it sends
     * 10000, and outside it (for example 18:00) it sends 20000. rankingType goes in as "index".
     */
    private fun openMarketRankList() {
        val dataType = if (DateUtil2.isInTimeRange(null, "08:00:00", "17:00:00")) {
            10000
        } else {
            20000
        }
        val bundle = Bundle()
        bundle.putInt("index", rankingType)
        bundle.putInt("dataType", dataType)
        bundle.putInt("from", 3)
        RouterUtils.navigate(context, "/rankings/marketRankList", bundle)
    }

    /**
     * Appends the pre-market or post-market suffix to the signed percent (or "--") for pType -1 or
     * -2; any other pType clears the view so a reused row shows nothing.
     */
    private fun bindChangeText(hqBean: PHqdata, tv: TextView) {
        val zdf = TextFormatUtils.signedPercentOrFallback(hqBean.pZdf, "--")
        when (hqBean.pType) {
            -1 -> { // 盘前
                tv.text = zdf + ResourceUtils.getStringById(R.string.cm_txt_pre)
            }
            -2 -> { // 盘后
                tv.text = zdf + ResourceUtils.getStringById(R.string.cm_txt_post)
            }
            else -> {
                tv.text = ""
            }
        }
    }

    /**
     * Rows are reused. With 4 items, rows 0–3 are shown and rows 4–5 are set to GONE. Each bind
     * replaces the row's click listener with one bound to the new bean.
     */
    private fun bindHotSearchList(dataList: List<HotSearchBean>) {
        itemViews.forEachIndexed { index, view ->
            if (index >= dataList.size) {
                view.visibility =View.GONE
                return@forEachIndexed
            }
            view.visibility = View.VISIBLE
            val bean = dataList[index]
            // A row tap opens the quote detail and reports the click with type "1"; the news tap
            // below reports "2".
            view.onMultiClickWithDefaults {
                val baseInfo = StockBaseInfo(
                    bean.stockName, bean.stockCode,
                    TextFormatUtils.parseIntOrZero(bean.dataType)
                )
                ProviderHub.openQuotesDetail(activity, baseInfo, PageContentBundles.toBundle("search","股票榜单","热搜榜"))
                EventTracker2.logEventArgs("Search_hot_Clicks", "搜索页-热门股票点击次数",
                    arrayOf("tabID", tabName),
                    arrayOf("stockID_var", bean.stockCode), arrayOf("stockName_var", bean.stockName),
                    arrayOf("stockType_var", bean.dataType), arrayOf("para", bean.labelName),
                    arrayOf("contentID_var", bean.contentId), arrayOf("version", version)
                )
                SearchTrack.reportRankingStockClick(tabName, bean.stockCode, "1", bean.rank)
            }
            val infoView: StockBaseInfoView = view.findViewById(R.id.stock_base_info)
            HotStockUtil.setStockInfoView(infoView, bean.stockName, bean.stockCode, bean.dataType)
            val tvTipsTag: TextView = view.findViewById(R.id.tv_tips_tag)
            val tvTips: TextView = view.findViewById(R.id.tv_tips)
            val tvNews: TextView = view.findViewById(R.id.tv_news)

            val warrantView: SearchWarrantAdvertiseView? = view.findViewById(R.id.warrantView)
            // 拦截窝轮区域的点击，不触发整行点击
            warrantView?.onMultiClickWithDefaults {

            }
            // Rounds the warrant view to 4dp corners.
            CornerViewOutlineProvider.setRoundCorner(warrantView, dpToPxInt(4))

            // Display priority: recommended warrants (unless closed) first, then the CMS title,
            // then the recommendation text, then nothing. Every branch sets the visibility of all
            // four views, because a reused row would otherwise keep the previous stock's state.
            val recommendedWarrants = bean.recommendWarrants
            if (!recommendedWarrants.isNullOrEmpty() && !warrantClosed){
                warrantView?.setVisible(true)
                bindWarrantData(bean, warrantView)
                tvTipsTag.visibility = View.GONE
                tvTips.visibility = View.GONE
                tvNews.visibility = View.GONE
            }else{
                //优先显示cms资讯标题
                if (!bean.cmsTitle.isNullOrBlank()) {
                    tvNews.visibility = View.VISIBLE
                    tvNews.text = bean.cmsTitle
                    tvNews.onMultiClickWithDefaults {
                        ProviderHub.openLiveUrl(activity, bean.redirectUrl ?: "")
                        // 添加事件埋点
                        EventTracker2.logEventArgs("Search_HotNews_Clicks", "搜索页-资讯点击次数",
                            arrayOf("tabID", tabName),
                            arrayOf("stockID_var", bean.stockCode), arrayOf("stockName_var", bean.stockName),
                            arrayOf("stockType_var", bean.dataType), arrayOf("para", bean.labelName),
                            arrayOf("contentID_var", bean.contentId), arrayOf("contentName_var", bean.cmsTitle),
                            arrayOf("version", version)
                        )
                        SearchTrack.reportRankingStockClick(tabName, bean.stockCode, "2", bean.rank)
                        viewModel.trackNewsClick(bean.contentId, bean.cmsTitle)
                    }
                    // Runs on every bind that shows a title, including timer refreshes and the
                    // rebind in notifyVisible.
                    viewModel.trackNewsExposure(bean.contentId, bean.cmsTitle)
                    warrantView?.setVisible(false)
                    tvTipsTag.visibility = View.GONE
                    tvTips.visibility = View.GONE
                }
                //其次才是推荐语
                else if (!bean.text.isNullOrBlank()) {
                    tvTips.visibility = View.VISIBLE
                    tvTips.text = bean.text
                    // The label tag appears only together with the recommendation text in this
                    // mode.
                    if (!bean.labelName.isNullOrEmpty()) {
                        tvTipsTag.visibility = View.VISIBLE
                        tvTipsTag.text = bean.labelName
                        tvTipsTag.background = DrawableUtils2.solidRoundRect(ResourceUtils.getColor(R.color.cm_color_10FF6600),
                            dpToPx(2F)
                        )
                    } else {
                        tvTipsTag.visibility = View.GONE
                    }
                    warrantView?.setVisible(false)
                    tvNews.visibility = View.GONE
                }
                else {
                    warrantView?.setVisible(false)
                    tvTipsTag.visibility = View.GONE
                    tvTips.visibility = View.GONE
                    tvNews.visibility = View.GONE
                }
            }

            val tvP1: RiseFallTextView = view.findViewById(R.id.tv_p1)
            val tvP2: RiseFallTextView = view.findViewById(R.id.tv_p2)
            val tvP3: TextView = view.findViewById(R.id.tv_sub_p1)
            val tvP4: TextView = view.findViewById(R.id.tv_sub_p2)

            // If the quotes provider is null, the let yields null and the price text is cleared;
            // the color follows highAndLowLimited in both cases.
            tvP1?.let {
                it.text = ProviderHub.getQuotesCommonProvider()?.let { provider ->
                    QuotesCommonBridge.formatPrice(
                        provider,
                        bean.quotesSnapshot?.lastPrice,
                        TextFormatUtils.parseIntOrZero(bean.dataType),
                        null, null, 12, null
                    )
                }
                it.setTextColorByRefer(bean.quotesSnapshot?.highAndLowLimited)
            }

            tvP2?.let {
                // Shows highAndLowLimited as a signed percent, or "--" when it is missing.
                it.text = TextFormatUtils.signedPercentOrFallback(bean.quotesSnapshot?.highAndLowLimited, "--")
                it.setTextColorByRefer(bean.quotesSnapshot?.highAndLowLimited)
            }

            // Clears both sub-lines when there is no pre- or post-market data, so a reused row
            // does not show the previous stock's values.
            val pHqdata = bean.quotesSnapshot?.pHqdata
            if (pHqdata == null) {
                tvP3.text = ""
                tvP4.text = ""
            }

            bean.quotesSnapshot?.pHqdata?.let {
                // pLast falls back to "--"; the change text comes from bindChangeText.
                tvP3.text = TextFormatUtils.fallbackIfEmpty(it.pLast, "--")
                bindChangeText(it, tvP4)
            }
        }
    }

    /**
     * Uses the same row reuse as bindHotSearchList with different columns. tv_p1 shows the change
     * percent, tv_p2 shows flowsFund with sign and 2 decimals in fixed red, and tv_sub_p1 shows
     * the pre- or post-market change. Tag, tips and news are each shown on their own rather than
     * by priority, and news taps here do not call the view model tracking.
     */
    private fun bindMainFundList(dataList: List<MainFundBean>) {
        itemViews.forEachIndexed { index, view ->
            if (index >= dataList.size){
                view.visibility = View.GONE
                return@forEachIndexed
            }
            view.visibility = View.VISIBLE

            val bean = dataList[index]
            view.onMultiClickWithDefaults {
                val baseInfo = StockBaseInfo(
                    bean.stockName, bean.stockCode,
                    TextFormatUtils.parseIntOrZero(bean.dataType)
                )
                ProviderHub.openQuotesDetail(activity, baseInfo, PageContentBundles.toBundle("search","股票榜单","主力资金热榜"))
                EventTracker2.logEventArgs("Search_hot_Clicks", "搜索页-热门股票点击次数",
                    arrayOf("tabID", tabName),
                    arrayOf("stockID_var", bean.stockCode), arrayOf("stockName_var", bean.stockName),
                    arrayOf("stockType_var", bean.dataType), arrayOf("para", bean.labelName),
                    arrayOf("contentID_var", bean.contentId), arrayOf("version", version)
                )
                SearchTrack.reportRankingStockClick(tabName, bean.stockCode, "1", bean.rank)
            }

            val warrantView: SearchWarrantAdvertiseView? = view.findViewById(R.id.warrantView)
            // Warrants are never shown in the main-fund mode.
            warrantView?.setVisible(false)


            val infoView: StockBaseInfoView = view.findViewById(R.id.stock_base_info)
            HotStockUtil.setStockInfoView(infoView, bean.stockName, bean.stockCode, bean.dataType)

            val tvTipsTag: TextView = view.findViewById(R.id.tv_tips_tag)
            if (!bean.labelName.isNullOrEmpty()) {
                tvTipsTag.visibility = View.VISIBLE
                tvTipsTag.text = bean.labelName
                tvTipsTag.background = DrawableUtils2.solidRoundRect(ResourceUtils.getColor(R.color.cm_color_10FF6600),
                    dpToPx(2F)
                )
            } else {
                tvTipsTag.visibility = View.GONE
            }
            val tvTips: TextView = view.findViewById(R.id.tv_tips)
            if (!bean.text.isNullOrEmpty()) {
                tvTips.visibility = View.VISIBLE
                tvTips.text = bean.text
            } else {
                tvTips.visibility = View.GONE
            }
            val tvNews: TextView = view.findViewById(R.id.tv_news)
            if (!bean.cmsTitle.isNullOrEmpty()) {
                tvNews.visibility = View.VISIBLE
                tvNews.text = bean.cmsTitle
                tvNews.onMultiClickWithDefaults {
                    ProviderHub.openLiveUrl(activity, bean.redirectUrl ?: "")
                    // 添加事件埋点
                    EventTracker2.logEventArgs("Search_HotNews_Clicks", "搜索页-资讯点击次数",
                        arrayOf("tabID", tabName),
                        arrayOf("stockID_var", bean.stockCode), arrayOf("stockName_var", bean.stockName),
                        arrayOf("stockType_var", bean.dataType), arrayOf("para", bean.labelName),
                        arrayOf("contentID_var", bean.contentId), arrayOf("contentName_var", bean.cmsTitle),
                        arrayOf("version", version)
                    )
                    SearchTrack.reportRankingStockClick(tabName, bean.stockCode, "2", bean.rank)
                }
            } else {
                tvNews.visibility = View.GONE
            }

            val tvP1: RiseFallTextView = view.findViewById(R.id.tv_p1)
            val tvP2: TextView = view.findViewById(R.id.tv_p2)
            val tvP3: TextView = view.findViewById(R.id.tv_sub_p1)
            tvP1?.let {
                it.text = TextFormatUtils.signedPercentOrFallback(bean.quotesSnapshot?.highAndLowLimited, "--")
                it.setTextColorByRefer(bean.quotesSnapshot?.highAndLowLimited)
            }

            tvP2?.let {
                // Formats flowsFund with a sign and 2 decimals; the color does not depend on its
                // sign.
                it.text = NumberFormatter.formatWithSign(bean.flowsFund, 2)
                it.setTextColor(ResourceUtils.getColor(R.color.hs_red))
            }

            bean.quotesSnapshot?.pHqdata?.let {
                bindChangeText(it, tvP3)
            }

            // Clears the sub-line when there is no pre- or post-market data, matching the reuse
            // rule above.
            if (null == bean.quotesSnapshot?.pHqdata){
                tvP3.text = ""
            }
        }
    }

    /**
     * Returns early when the fragment is not live or the bean is null. If isTrade is false or
     * null, tips2 is filled with tradeDate (or "--"). If isTrade is true and inTrading is "0", the
     * format is picked by checking the first stock's dataType. Otherwise tips1 is used as is.
     */
    private fun bindMainFundData(bean: MainFundDataBean?){
        if (isLive.not() || bean == null) return
        if (bean.isTrade != true){
            listHead.findViewById<TextView>(R.id.tv_des_content).text =
                String.format(ResourceUtils.getStringById(R.string.se_hot_flows_ranking_tips2),
                    TextFormatUtils.fallbackIfEmpty(bean.tradeDate, "--"))
        }else{
            if (bean.inTrading == "0"){
                // getOrNull(0) makes a null or empty stockList pass a null dataType to the check.
                val dataType = bean.stockList?.getOrNull(0)?.dataType
                val isHk = StockCodeUtils.isUsSymbol(dataType)
                val format = if (isHk){
                    R.string.se_hot_flows_ranking_tips2_et
                }else{
                    R.string.se_hot_flows_ranking_tips2
                }
                listHead.findViewById<TextView>(R.id.tv_des_content).text =
                    String.format(ResourceUtils.getStringById(format),
                        TextFormatUtils.fallbackIfEmpty(bean.tradeDate, "--"))
            }else{
                listHead.findViewById<TextView>(R.id.tv_des_content).text =
                    ResourceUtils.getStringById(R.string.se_hot_flows_ranking_tips1)
            }
        }
    }

    /**
     * Keeps the view in the warrantView field and registers the close listener, which only takes
     * effect at the next hot-search bind. Quotes are fetched on the IO dispatcher and set on Main
     * inside lifecycleScope, so the job follows the fragment's lifecycle; null quotes are dropped
     * before setData.
     */
    private fun bindWarrantData(bean: HotSearchBean, warrantAdvertiseView: SearchWarrantAdvertiseView?) {
        warrantView = warrantAdvertiseView
        warrantAdvertiseView?.setCloseClickListener {
            warrantClosed = true
        }
        lifecycleScope.launch(Dispatchers.IO) {
            val quotes = viewModel.getQuotes(bean.recommendWarrants?.toMutableList())
            withContext(Dispatchers.Main) {
                warrantAdvertiseView?.setData(bean.recommendWarrants,
                    bean.stockCode,bean.stockName,  quotes?.filterNotNull())
            }
        }
    }

    /**
     * On every show it clears recodecontentId, rebinds the cached list for the current mode and
     * logs exposure; only the first show triggers loadData. For type 0, the first show also
     * reports the recommend page view.
     */
    override fun notifyVisible(isFirst: Boolean) {
        super.notifyVisible(isFirst)
        viewModel.recodecontentId.clear()
        if (isFirst) {
            loadData()
        }
        //更新数据
        when (rankingType) {
            0 -> {
                viewModel.hotSearchRankingList.value?.let { bindHotSearchList(it) }
                if (isFirst) {
                    SearchTrack.reportRecommendPageView()
                }
            }
            1 -> {
                viewModel.mainFundRankingList.value?.let { bindMainFundList(it) }
            }
        }
        EventTracker2.logEventArgs(
            "SearchCard_Expose", "搜索页-榜单曝光次数",
            arrayOf("tabID", tabName), arrayOf("version", version)
        )
        SearchTrack.reportRankingView(tabName)

        // Later shows call view() right away; the first show waits 3000 ms.
        if (isFirst.not()) {
            warrantView?.view()
            return
        }
        // warrantView is read when the runnable fires, so a warrant bound by data that arrives
        // within those 3 seconds is still picked up.
        MainThreadHandler.postDelayedOnMain({
            warrantView?.view()
        }, 3000L)
    }

    override fun onTimerTick() {
        // Refreshes 6 items for the current mode, matching the number of rows.
        viewModel.refreshRankingList(rankingType, refreshItemCount = 6)
    }

    /**
     * Returning true asks HsTimerFragment to keep ticking while the card is hidden.
     */
    override fun keepTimerWhenHidden(): Boolean {
        return true
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // initView runs before observeViewModel so the rows and header exist before any LiveData
        // value is bound.
        mBinding = HotSearchRankingBinding.inflate(inflater, container, false)
        initView()
        observeViewModel()
        return mBinding.root
    }

    override fun onDestroy() {
        super.onDestroy()
        // Drops the row references so they are not held after destruction; initView refills the
        // list on the next view.
        itemViews.clear()
    }

    /**
     * Missing arguments default to showing the title and to hot-search mode (0).
     */
    override fun parseArgs(context: Context?, args: Bundle): Boolean {
        noTitle = args.getBoolean(PARAM_NO_TITLE, false)
        rankingType = args.getInt(PARAM_RANKING_TYPE, 0)
        return super.parseArgs(context, args)
    }
}
