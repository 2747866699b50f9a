/*
 * Shows a list of stocks with GEX levels, a latest price, a change percentage and, when a
 * gray-scale switch is on, a trend tag and an AI analysis line. loadData starts
 * loadGexAssistantList, which chooses a source by gexType and builds the items. It then fetches
 * chart levels in batches and drops items without usable data. It fills in quotes, hands the list
 * to onDataLoaded and asks for AI analysis of the first rows. Scrolling asks for AI analysis of
 * the visible rows, and requestedCodes, shared by these paths, keeps a code from being requested
 * twice between reloads. onLoadingTimeout refreshes quotes on the rows already shown.
 */
package com.hs.quotes.detail.tab.option

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.airbnb.lottie.LottieAnimationView
import com.github.kittinunf.result.getOrNull
import com.hs.kmp.biz.gray.GrayScaleManager
import com.hs.kmp.biz.quote.option.bean.GexAiAnalyzeSimpleBean
import com.hs.kmp.biz.quote.option.gex.GexAIAnalyzeAPI
import com.hs.kmp.biz.quote.option.gex.GexAssistantListAPI
import com.hs.kmp.biz.quote.stockCenter.bean.StockQuoteBean
import com.hs.quotes.detail.R
import com.hs.quotes.detail.config.TabHandler
import com.hs.quotes.detail.tab.option.widget.DotBean
import com.hs.quotes.detail.tab.option.widget.DotType
import com.hs.quotes.detail.tab.option.widget.GexLineView
import com.dordevo.lib.basekit.utils.ResUtils
import com.draledor.common.tools.StringUtils2
import com.draledor.common.tools.getDefault
import com.draledor.common.tools.toResStr
import com.draledor.controls.text.RiseFallTextView
import com.draledor.stock.bean.quotation.StockBaseInfo
import com.draledor.stock.ext.dpToPxInt
import com.draledor.stock.ext.setInVisible
import com.draledor.stock.ext.setVisible
import com.draledor.stock.ui.base.RecyclerLoadFragment
import com.draledor.stock.ui.market.optionchain.util.OptionChainUtils
import adapter.HeaderFooterAdapter
import adapter.ItemViewHolder
import base.presenter.Presenter
import gex.stats.GexTracker
import router.ProviderHub
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume
import com.draledor.common.tools.TextFormatUtils

/**
 * A recycler list fragment whose rows are GexAssistantItemBean values, filled by the
 * coroutine-based loaders below and bound in convertItem.
 */
class GexTradingAssistantListFragment<P : Presenter<*>> : RecyclerLoadFragment<GexAssistantItemBean, P>() {
    /**
     * Assigned in onViewCreated from the fragment arguments; loadGexAssistantList reads it, so it
     * must run only after that assignment or the lateinit read throws.
     */
    private lateinit var gexType : GexTradingAssistantType
    internal val listApi = GexAssistantListAPI()
    private val aiAnalyzeApi = GexAIAnalyzeAPI()
    /**
     * Security codes whose AI request has already been launched. A code stays here even when its
     * request returns nothing, so it is not asked again until the next list load clears the set.
     */
    private val requestedCodes = mutableSetOf<String>()
    /**
     * Lazy, so the gray-scale check runs once per fragment instance and later changes to the
     * switch are not picked up by this list.
     */
    private val isGrayScaleEnabled: Boolean by lazy {
        checkGrayScale()
    }

    private fun checkGrayScale(): Boolean {
        val result = GrayScaleManager.instance.checkGrayScale("96")
        return result
    }

    override fun getItemLayoutRes(): Int = R.layout.fragment_gex_trading_assistant_list_item

    override fun getLoadMode(): Int = 2

    override fun getItemDecoration(): RecyclerView.ItemDecoration? {
        return null
    }

    /**
     * Binds one row: name, code, price and change colored by highAndLowLimited, optional trend and
     * AI views, and the dot line built from the GEX levels.
     */
    override fun convertItem(helper: ItemViewHolder, item: GexAssistantItemBean) {
        helper.findView<TextView>(R.id.stock_name).text = item.name.getDefault()
        helper.findView<TextView>(R.id.stock_code).text = item.securityCode.getDefault()
        val rtvZxj = helper.findView<RiseFallTextView>(R.id.zxj)
        rtvZxj.text = item.lastPrice.getDefault()
        rtvZxj.setTextColorByRefer(item.highAndLowLimited)

        val rtvZd = helper.findView<RiseFallTextView>(R.id.zd)
        // Formats highAndLowLimited as a signed percentage, falling back to an empty string when
        // it cannot be formatted.
        rtvZd.text = TextFormatUtils.signedPercentOrFallback(item.highAndLowLimited, "").getDefault()
        rtvZd.setTextColorByRefer(item.highAndLowLimited)

        // The trend tag and AI views are only touched when the gray-scale switch is on; otherwise
        // they keep their layout defaults.
        if (isGrayScaleEnabled){
            val gexTip = helper.findView<RiseFallTextView>(R.id.gex_tip)
            if (gexTip != null) {
                // A trend of "1" gets the positive style and text and "-1" the negative one; any
                // other value, including null, clears the text.
                when(item.gexTrend) {
                    "1" -> {
                        applyTrendStyle(gexTip, true)
                        gexTip.text = R.string.trade_app_6_12.toResStr()
                    }
                    "-1" -> {
                        applyTrendStyle(gexTip, false)
                        gexTip.text = R.string.trade_app_6_13.toResStr()
                    }
                    else -> gexTip.text = ""
                }
                // The tag is shown only when one of the two trend texts was set.
                gexTip.setVisible(gexTip.text.isNotEmpty())
            }
            val aiAnimationView = helper.findView<LottieAnimationView>(R.id.ai_animation)
            val aiTipView = helper.findView<TextView>(R.id.ai_tip)
            if (aiTipView != null) {
                // There are three states. With no result yet, the loading animation plays and the
                // tip is hidden. With a result but empty analysis, both are hidden. Otherwise the
                // analysis text is shown.
                val hasAnalysisResult = item.hasGexAiAnalyzeResult
                if (hasAnalysisResult) {
                    hideAiLoading(aiAnimationView)
                    val showText = item.analysis.isNullOrEmpty().not()
                    aiTipView.setInVisible(!showText)
                    if (showText) {
                        aiTipView.text = item.analysis
                    }
                } else {
                    showAiLoading(aiAnimationView)
                    aiTipView.setInVisible(true)
                }
            }
        }

        val lineUp = helper.findView<View>(R.id.line_up)
        val flDots = helper.findView<GexLineView>(R.id.gex_line_view)
        // Without an underlying price, both the dot line and the line above it are hidden and no
        // dots are built.
        val emptyUnderlying = item.underlyingPrice.isNullOrEmpty()
        flDots.setInVisible(emptyUnderlying)
        lineUp.setInVisible(emptyUnderlying)
        if (!emptyUnderlying) {
            val dotData = mutableListOf<DotBean>()
            // Each wall dot is added only when its value is present; parseFloatOrZero turns the
            // text into the position. For example, a gammaWall of "450.5" places a dot at 450.5f
            // labelled with the gamma string followed by "450.5".
            if (!item.gammaWall.isNullOrEmpty()){
                dotData.add(
                    DotBean(
                        StringUtils2.parseFloatOrZero(item.gammaWall),
                        flDots.resources.getColor(R.color.qd_bar_chart_1),
                        0,
                        R.string.trade_app_6_9.toResStr()+item.gammaWall,
                        DotType.DOT_GAMMA
                    )
                )
            }
            if (!item.callWall.isNullOrEmpty()){
                dotData.add(
                    DotBean(
                        StringUtils2.parseFloatOrZero(item.callWall),
                        Color.parseColor("#907CFF"),
                        0,
                        R.string.trade_app_6_7.toResStr()+item.callWall,
                        DotType.DOT_CALL
                    )
                )
            }
            if (!item.putWall.isNullOrEmpty()){
                dotData.add(
                    DotBean(
                        StringUtils2.parseFloatOrZero(item.putWall),
                        Color.parseColor("#F459A7"),
                        0,
                        R.string.trade_app_6_8.toResStr()+item.putWall,
                        DotType.DOT_PUT
                    )
                )
            }
            // The underlying price dot is always added last once the line is shown, and it is the
            // only dot given a nonzero third color argument.
            dotData.add(
                DotBean(
                    StringUtils2.parseFloatOrZero(item.underlyingPrice),
                    ResUtils.getColor(R.color.hs_foreground),
                    ResUtils.getColor(R.color.hs_text_primary),
                    R.string.trade_app_6_11.toResStr(),
                    DotType.DOT_UNDERLYING_PRICE
                )
            )
            flDots.setDotData(dotData)
        }
        // 设置点击事件
        helper.itemView.setOnClickListener {
            // A tap opens the quote detail for this item and reports two tracking events keyed by
            // its name.
            openQuotesDetail(activity,item)
            GexTracker.reportListStockChoice(item.name)
            GexTracker.reportChartPageview(item.name,"列表页")
        }
    }

    override fun createItemView(itemView: View, viewType: Int) {
        val layoutParams = itemView.layoutParams
        // Rows are 242dp tall when the AI and trend views are in use and 185dp otherwise, so the
        // extra height is only reserved under the gray-scale switch.
        layoutParams.height = (if(isGrayScaleEnabled) 242.dpToPxInt() else 185.dpToPxInt())
        itemView.layoutParams = layoutParams
    }

    override fun initViews(parent: View?) {
        super.initViews(parent)
        // Adds the risk warning footer to the list and binds its redirect banner; nothing happens
        // if the adapter is not a HeaderFooterAdapter.
        val adapter = recyclerView.adapter as? HeaderFooterAdapter<GexAssistantItemBean>
        adapter?.setFooterView(LayoutInflater.from(context).inflate(R.layout.fragment_gex_risk_warning,recyclerView,false),false)
        val footerView = adapter?.footerView
        if (footerView != null) {
            val riskWarningInfo = footerView.findViewById<TextView>(R.id.risk_warning_info)
            OptionChainUtils.bindRedirectBanner(riskWarningInfo)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A missing argument falls back to fromId(0).
        gexType = GexTradingAssistantType.fromId(arguments?.getInt("gex_assistant_type")?:0)
        // On every scroll state change, AI analysis is requested for the first through last
        // visible positions. With nothing visible, both positions are -1, so the range matches no
        // index and nothing is sent.
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                val layoutManager = recyclerView.layoutManager as LinearLayoutManager
                val firstVisible = layoutManager.findFirstVisibleItemPosition()
                val lastVisible = layoutManager.findLastVisibleItemPosition()
                requestAiAnalysis(
                    (this@GexTradingAssistantListFragment.recyclerView.adapter as HeaderFooterAdapter<GexAssistantItemBean>).data ,
                    firstVisible,
                    lastVisible
                )
            }
        })
        // Removing the item animator keeps the notifyItemChanged calls from applyAiAnalysis and
        // the timed quote refresh from running change animations on the rows.
        recyclerView.itemAnimator = null
        recyclerView.setHasFixedSize(true)
    }

    /**
     * Re-reads quotes for the rows already in the adapter; isTiming is true so the rows are
     * redrawn afterwards.
     */
    override fun onLoadingTimeout() {
        lifecycleScope.launch {
            val adapter = recyclerView.adapter as? HeaderFooterAdapter<GexAssistantItemBean>
            refreshQuotes(adapter?.data,true)
        }
    }

    private fun loadGexAssistantList() {
        lifecycleScope.launch {
            // A null result means the source failed. POPULAR and the default branch unwrap a
            // Result, while FAVORITES comes from a callback.
            val resultList: List<StockQuoteBean>? = when (gexType) {
                GexTradingAssistantType.POPULAR ->{
                    listApi.queryGexAssistantHotList().getOrNull()
                }
                GexTradingAssistantType.FAVORITES -> {
                    // Suspends until the watch list callback fires and resumes with whatever value
                    // it passes, null included.
                    suspendCancellableCoroutine { cont ->
                        listApi.getGexAssistantWatchList { cont.resume(it) }
                    }
                }
                else -> {
                    // A successful response with no securityCodes becomes an empty list rather
                    // than a failure.
                    listApi.queryGexAssistantFinancialChanceList().getOrNull()?.let { it.securityCodes ?: emptyList() }
                }
            }
            // On failure, rows already shown are kept and the status is set to success; an empty
            // list shows the error view. If the adapter has no data list, neither happens.
            if (resultList == null) {
                val adapter = recyclerView.adapter as? HeaderFooterAdapter<GexAssistantItemBean>
                adapter?.data?.let { data ->
                    if (data.isEmpty()) {
                        showError()
                    }else{
                        loadingContainer?.visibility = View.GONE
                        statusView.success()
                    }
                }
                return@launch
            }
            val dataList = mutableListOf<GexAssistantItemBean>()
            resultList.forEach { item ->
                dataList.add(GexAssistantItemBean().apply {
                    securityCode = item.securityCode
                    dataType = item.dataType
                    name = item.name
                })
            }

            // Runs up to three chart requests at once and waits for each batch before starting the
            // next. For example, seven items give batches of 3, 3 and 1.
            dataList.chunked(3).forEach { batch ->
                val deferreds = batch.map { item ->
                    async {
                        val result = listApi.queryGexChartSimpleData(item.securityCode,item.dataType).getOrNull()
                        GexDataHolder(result,item.securityCode)
                    }
                }

                val results = deferreds.awaitAll()
                results.forEach { gexDataBean ->
                    val bean = gexDataBean.dataBean
                    // The item is looked up by code, not by batch position, because earlier
                    // removals shift indexes. If the first item was removed, the second now sits
                    // at index 0.
                    val itemIndex = dataList.indexOfFirst {
                        it.securityCode == gexDataBean.securityCode
                    }
                    // 更新当前批次的数据
                    if (itemIndex >= 0) {
                        // Items whose chart data failed or is not available are dropped, so the
                        // list holds only rows with GEX levels.
                        if (bean != null && bean.isAvailable()) {
                            dataList[itemIndex].gammaWall = bean.gammaWall
                            dataList[itemIndex].underlyingPrice = bean.underlyingPrice
                            dataList[itemIndex].callWall = bean.callWall
                            dataList[itemIndex].putWall = bean.putWall
                        } else {
                            dataList.removeAt(itemIndex)
                        }
                    }
                }
            }
            // isTiming is false here, so quote fields are written onto the beans without a notify
            // before the list is handed to onDataLoaded.
            refreshQuotes(dataList,false)
            onDataLoaded(dataList)
            // Clearing first lets every code in the new list be requested again. Indexes 0 to 3
            // are inclusive, so up to four leading rows are requested.
            requestedCodes.clear()
            requestAiAnalysis(dataList, 0, 3)
        }
    }

    /**
     * Makes the animation visible and starts it only if it is not already running, so rebinding a
     * row does not restart it.
     */
    private fun showAiLoading(animationView: LottieAnimationView) {
        animationView.setVisible(true)
        if (animationView.isAnimating.not()) {
            animationView.playAnimation()
        }
    }

    /**
     * Stops a running animation before hiding the view.
     */
    private fun hideAiLoading(animationView: LottieAnimationView) {
        if (animationView.isAnimating) {
            animationView.cancelAnimation()
        }
        animationView.setVisible(false)
    }

    /**
     * Writes an AI result onto the row that currently holds this code, found in the adapter's data
     * at the time the response arrives. A code no longer in the list is ignored. A null response
     * still marks the row as done, which stops its loading animation and leaves the tip hidden.
     */
    private fun applyAiAnalysis(securityCode: String?, gexSimpleData: GexAiAnalyzeSimpleBean?) {
        if (securityCode == null) {
            return
        }
        val adapter = recyclerView.adapter as HeaderFooterAdapter<GexAssistantItemBean>
        val data = adapter.data
        val targetIndex = data.indexOfFirst { it.securityCode == securityCode }
        if (targetIndex < 0) {
            return
        }
        val item = data[targetIndex]
        gexSimpleData?.let {
            item.analysis = it.analysis
            item.gexTrend = it.gexTrend
        }
        item.hasGexAiAnalyzeResult = true
        adapter.notifyItemChanged(targetIndex)
    }

    /**
     * 获取 GEX AI 分析结果
     */
    private fun requestAiAnalysis(
        resultList: List<GexAssistantItemBean>?,
        startIndex: Int,
        endIndex: Int
    ) {
        // The request is only sent under the gray-scale switch. Rows qualify if their index is
        // within the inclusive range, they have no analysis yet and their code has not been
        // requested. Each qualifying row gets its own coroutine on lifecycleScope.
        if (isGrayScaleEnabled){
            resultList?.mapIndexed { index, item -> index to item }
                ?.filter { (index, item) ->
                    index in startIndex..endIndex &&
                            item.analysis.isNullOrEmpty()&&
                            !requestedCodes.contains(item.securityCode)
                }
                ?.forEach { (index, item) ->
                    item.securityCode?.let { requestedCodes.add(it) }
                    lifecycleScope.launch {
                        val gexSimpleData =
                            aiAnalyzeApi.queryGexAIAnalyzeSimpleData(item.securityCode,item.dataType).getOrNull()
                        applyAiAnalysis(item.securityCode,gexSimpleData)
                    }
                }
        }
    }

    /**
     * 刷新行情信息
     */
    private suspend fun refreshQuotes(resultList: List<GexAssistantItemBean>?,isTiming: Boolean) {
        // Sends one quote request for every row that has both a code and a data type, then copies
        // price, change and a missing name back onto those rows.
        if (resultList.isNullOrEmpty()) return
        // Built with the same filter as quotes, so response entry i belongs to requestedItems[i].
        // For example, rows [A, B without dataType, C] send [A, C], and response[1] goes to C.
        val requestedItems = resultList.filter { !it.securityCode.isNullOrEmpty() && !it.dataType.isNullOrEmpty() }
        // 使用 map 生成 quotes
        val quotes = resultList.mapNotNull { item ->
            if (!item.securityCode.isNullOrEmpty() && !item.dataType.isNullOrEmpty()) {
                mapOf(
                    "securityCode" to item.securityCode,
                    "dataType" to item.dataType
                )
            } else {
                null // 过滤掉无效数据
            }
        }
        // 如果 quotes 为空，直接返回
        if (quotes.isEmpty()) return
        listApi.queryGexListQuoteData(quotes).getOrNull()?.let {
            // Each response entry is written onto the requested item at the same index.
            it.forEachIndexed { index, item ->
                val target = requestedItems[index]
                target.highAndLowLimited = item.highAndLowLimited
                target.lastPrice = item.lastPrice
                // An existing name is kept, and the quote's name only fills a null one.
                target.name = target.name?:item.name
            }
            // Only the timed refresh redraws rows, and then every row from 0 to the list size.
            if (isTiming && it.isNotEmpty()) {
                recyclerView.adapter?.notifyItemRangeChanged(0,resultList.size)
            }
        }
    }

    /**
     * Sets text color and background for the trend tag from the positive or negative resources.
     */
    private fun applyTrendStyle(gexView: TextView, isPositive: Boolean) {
        if (isPositive) {
            gexView.setTextColor(resources.getColor(R.color.gex_list_positive))
            gexView.setBackgroundResource(R.drawable.gex_assistant_list_item_positive_bg)
        } else {
            gexView.setTextColor(resources.getColor(R.color.gex_list_negative))
            gexView.setBackgroundResource(R.drawable.gex_assistant_list_item_negative_bg)
        }
    }

    override fun loadData() {
        loadGexAssistantList()
    }

    /**
     * Opens the quote detail with the option tab and sub-tab "5" selected. A dataType that does
     * not parse becomes 0 through parseIntOrZero.
     */
    private fun openQuotesDetail(activity: FragmentActivity?, item: GexAssistantItemBean) {
        val entity = StockBaseInfo().apply {
            stockCode = item.securityCode
            stockName = item.name
            dataType = StringUtils2.parseIntOrZero(item.dataType)
        }
        val map = Bundle().apply {
            putString("TAB_ONE", TabHandler.OPTION)
            putString("TAB_SECOND", "5")
        }
        ProviderHub.openQuotesDetail(activity, entity, map)
    }

}
