/*
 * Shows a ranking list of stocks by main fund flow, with two market tabs that set `marketType` to
 * 2 or 3. `initViews` builds the header and tabs, gates pull-to-refresh on the parent's scroll
 * offset, adds a footer, observes the view model's ranking data, then calls the base `onRefresh`.
 * `loadData` and `loadMarketFunds` ask `HotSearchViewModel` for the current `marketType` and hand
 * results to `onDataLoaded`. `convertItem` then binds each row. `marketType` is the shared state:
 * `parseArgs` and the tab clicks write it, and loading, tab styling and every tracking call read
 * it.
 */
package com.dordevo.search.hot

import adapter.ItemViewHolder
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.RecyclerView
import app.quote3.QuotesCommonBridge
import app.quotes.AppConfig
import app.search2.SearchTrack
import base.presenter.Presenter
import com.dordevo.common.utils.onMultiClickWithDefaults
import com.dordevo.search.R
import com.dordevo.search.hot.bean.MainFundBean
import com.dordevo.search.hot.viewmodel.HotSearchViewModel
import com.dordevo.search.hot.viewmodel.ResultCallback
import com.draledor.base.view.IView
import com.draledor.common.tools.NumberFormatter
import com.draledor.common.tools.ResourceUtils
import com.draledor.common.tools.TextFormatUtils
import com.draledor.common.tools.UiUtil
import com.draledor.controls.recycler.HsRecyclerView
import com.draledor.controls.scroll.ScrollItemView
import com.draledor.controls.text.CustomTextView
import com.draledor.controls.text.RiseFallTextView
import com.draledor.stock.bean.quotation.StockBaseInfo
import com.draledor.stock.ext.dpToPx
import com.draledor.stock.ext.dpToPxInt
import com.draledor.stock.ext.setVisible
import com.draledor.stock.tool.DrawableUtils2
import com.draledor.stock.tool.EventTracker2
import com.draledor.stock.ui.base.RecyclerLoadFragment
import com.draledor.stock.ui.market.PageContentBundles
import com.draledor.stock.ui.widget.StockBaseInfoView
import `in`.srain.cube.views.ptr.PtrDefaultHandler
import `in`.srain.cube.views.ptr.PtrFrameLayout
import router.ProviderHub

/**
 * 热搜板块-主力资金热榜listFragment。仅负责列表逻辑
 */
class HotMainFundingListFragment :
    RecyclerLoadFragment<MainFundBean, Presenter<IView>>(), View.OnClickListener {


    /**
     * The `viewModels` delegate scopes the view model to this fragment, so the ranking data and
     * the loads share one instance.
     */
    private val viewModel by viewModels<HotSearchViewModel>()

    /** tab headerView **/
    private var tabViews = arrayOfNulls<CustomTextView>(2)
    /** 当前的 市场类型 **/
    private var marketType = 2//默认港股

    override fun getItemLayoutRes(): Int {
        return R.layout.search_item_hot_search_main_funding
    }

    override fun getLoadMode(): Int {
        return 2
    }

    override fun getLayoutManager(): RecyclerView.LayoutManager {
        return HotLayoutManager(context)
    }

    /**
     * Returning null means this override supplies no divider between rows.
     */
    override fun getItemDecoration(): RecyclerView.ItemDecoration? = null

    override fun initViews(rootView: View?) {
        super.initViews(rootView)
        (recyclerView as HsRecyclerView).setItemHorizontalScrollOptimize(true)
        // Passing the parent with `attachToRoot` false gives the header its layout params without
        // adding it; `inflateTopLayout` places it.
        val headerView = layoutInflater.inflate(R.layout.search_item_hot_search_main_funding_header, rootView as ViewGroup?, false)
        val headerScroll = headerView.findViewById<ScrollItemView>(R.id.hsv_header);
        // Registers the row scroll view id `hsv_item` together with the header's `ScrollItemView`
        // with the base helper.
        initScrollHelper(R.id.hsv_item, headerScroll);
        inflateTopLayout(headerView)
        ptrLayout.setPtrHandler(object : PtrDefaultHandler() {
            override fun checkCanDoRefresh(frame: PtrFrameLayout, content: View, header: View): Boolean {
                // Pull-to-refresh starts only while the parent page is scrolled to the top (offset
                // 0). The unchecked cast throws if the parent is not a `HotParticularFragment`.
                return (parentFragment as HotParticularFragment).scrollOffset == 0

            }

            override fun onRefreshBegin(frame: PtrFrameLayout) {
                onRefresh()
            }
        })
        // With no item animator, the range updates from `onRankingChanged` rebind rows in place
        // without change animations.
        recyclerView.itemAnimator = null
        recyclerView.layoutManager?.isItemPrefetchEnabled = false
        tabViews[0] = headerView.findViewById(R.id.tv_hot_index_hk)
        tabViews[1] = headerView.findViewById(R.id.tv_hot_index_us)
        tabViews[0]?.setOnClickListener(this)
        tabViews[1]?.setOnClickListener(this)
        // Highlights the tab matching `marketType`. Any value other than 3 selects the first tab,
        // e.g. 2 from `parseArgs`, or an unexpected 5.
        if (marketType == 3) {
            updateTabStyle(tabViews[1])
        } else {
            updateTabStyle(tabViews[0])
        }
        // 设置刷新提示文案
        ptrLayout.header.setTip(getString(R.string.se_hot_stock_ranking_refresh))
        //添加底部没有更多啦
        addFooterView()
        // Each new ranking emission only rebinds rows already shown; the list contents themselves
        // come from the load callbacks.
        viewModel.mainFundRankingList.observe(this) { ranking ->
            onRankingChanged(this, ranking)
        }
        // Triggers the first load once the views, observer and footer are ready.
        onRefresh()
    }


    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.tv_hot_index_hk -> {//港股
                // Tapping the already active tab returns early, so there is no reload and no
                // report.
                if (marketType == 2) return
                // `marketType` is updated before `loadMarketFunds`, so the request and the
                // tracking both use the new market.
                marketType = 2
                updateTabStyle(v as CustomTextView)
                loadMarketFunds()// 切换 市场， 刷新个股排行榜
                SearchTrack.reportRankingDetailView("主力资金热榜", getMarketName(marketType))
            }
            R.id.tv_hot_index_us -> {//美股
                if (marketType == 3) return
                marketType = 3
                updateTabStyle(v as CustomTextView)
                loadMarketFunds()// 切换 市场， 刷新个股排行榜
                SearchTrack.reportRankingDetailView("主力资金热榜", getMarketName(marketType))
            }
        }
    }

    override fun parseArgs(context: Context?, args: Bundle): Boolean {
        // A missing key falls back to 2, the same default as the field.
        marketType = args.getInt("marketType", 2)
        return super.parseArgs(context, args)
    }

    override fun onLoadingTimeout() {
        super.onLoadingTimeout()
        // After the base timeout handling, asks the view model to refresh the ranking list with
        // argument 1.
        viewModel.refreshRankingList(1)
    }

    override fun loadData() {
        viewModel.loadMainFundRanking(marketType, callback = object : ResultCallback<List<MainFundBean>?> {

            override fun onResult(result: List<MainFundBean>?) {
                // Posting to the `RecyclerView` runs `onDataLoaded` on the main thread after
                // current layout work. The empty `onFailed` leaves the list unchanged on failure.
                recyclerView.post { onDataLoaded(result) }
            }

            override fun onFailed() {
            }
        })
    }


    /**
     * 加载市场的 行情和排行数排名
     */
    fun loadMarketFunds() {
        // Paging is reset first, so the new market's results replace the previous list from the
        // first page.
        resetPaging()
        viewModel.loadMainFundRanking(marketType, callback = object : ResultCallback<List<MainFundBean>?> {

            override fun onResult(result: List<MainFundBean>?) {
                // Unlike `loadData`, this calls `onDataLoaded` directly and then jumps back to the
                // top, so a market switch always starts at the first row.
                onDataLoaded(result)
                recyclerView.layoutManager?.scrollToPosition(0)
            }

            override fun onFailed() {

            }
        })
    }


    override fun convertItem(holder: ItemViewHolder?, item: MainFundBean?) {
        // Click listeners are attached before the null check below, so rows bound with a null item
        // still respond; `trackStockClick` accepts a null item.
        holder?.findView<ScrollItemView>(R.id.hsv_item)?.onMultiClickWithDefaults {
            onStockItemClick(item, this, it)
        }

        val tvLastPrice = holder?.itemView?.findViewById<RiseFallTextView>(R.id.tv_lastPrice)
        val tvPreHighAndLow = holder?.itemView?.findViewById<TextView>(R.id.tv_pre_highAndLow)
        val tvPreHighAndLowLimted = holder?.itemView?.findViewById<TextView>(R.id.tv_pre_highAndLowLimted)
        val tvHighAndLow =holder?.itemView?.findViewById<RiseFallTextView>(R.id.tv_highAndLow)
        val tvFlow =  holder?.itemView?.findViewById<RiseFallTextView>(R.id.tv_flow)
        val tvBuy = holder?.itemView?.findViewById<RiseFallTextView>(R.id.tv_buy)
        val tvFiveFlow = holder?.itemView?.findViewById<RiseFallTextView>(R.id.tv_five_flow)
        val tvSecondFlow = holder?.itemView?.findViewById<RiseFallTextView>(R.id.tv_second_flow)
        val tvSixFlow = holder?.itemView?.findViewById<RiseFallTextView>(R.id.tv_six_flow)

        val iv_index =  holder?.itemView?.findViewById<ImageView>(R.id.iv_index)
        val stockInfoView = holder?.itemView?.findViewById<StockBaseInfoView>(R.id.stock_base_info)
        val tvTipsGon = holder?.itemView?.findViewById<TextView>(R.id.tv_tips_tag)
        val tvTips =  holder?.itemView?.findViewById<TextView>(R.id.tv_tips)
        val tvNews =  holder?.itemView?.findViewById<TextView>(R.id.tv_news)

        /**点击股票信息的**/
        stockInfoView?.onMultiClickWithDefaults {
            onStockInfoClick(item, this, it)
        }
        tvTips?.setOnClickListener {
            onTipsClick(it)
        }

        // Everything after this line needs a non-null item.
        if (item == null) return

        // The rank icon cycles by adapter position: with 3 icons, position 4 uses index 4 % 3 = 1.
        iv_index?.setImageResource(
            HotSearchUtils.indexIconList[holder!!.position % HotSearchUtils.indexIconList.size]
        )
        (stockInfoView!!.findViewById<TextView>(R.id.tv_name)).paint.isFakeBoldText = true
        stockInfoView.setNameSize(16)
        HotStockUtil.setStockInfoView(stockInfoView, item.stockName, item.stockCode, item.dataType);

        //主力资金
        tvFlow?.text = com.draledor.common.tools.NumberFormatter.formatWithSign(item.flowsFund, 2)
        // The text colour follows the sign of the same value that was formatted, with a sign and 2
        // decimals, for the text above.
        tvFlow?.setTextColorByRefer(item.flowsFund)
        //连续净买入
        tvBuy?.text = TextFormatUtils.orDoubleDash(item.evenBuyDays)
        tvBuy?.setTextColorByRefer(item.evenBuyDays)
        //5日
        tvFiveFlow?.text = TextFormatUtils.orDoubleDash(
            com.draledor.common.tools.NumberFormatter.formatWithSign(
                item.day5FlowsFund,
                2
            )
        )
        tvFiveFlow?.setTextColorByRefer(item.day5FlowsFund)
        //20日
        tvSecondFlow?.text = TextFormatUtils.orDoubleDash(
            com.draledor.common.tools.NumberFormatter.formatWithSign(
                item.day20FlowsFund,
                2
            )
        )
        tvSecondFlow?.setTextColorByRefer(item.day20FlowsFund)
        //60日
        tvSixFlow?.text = TextFormatUtils.orDoubleDash(
            com.draledor.common.tools.NumberFormatter.formatWithSign(
                item.day60FlowsFund,
                2
            )
        )
        tvSixFlow?.setTextColorByRefer(item.day60FlowsFund)

        //标签
        tvTipsGon?.setVisible(!item.labelName.isNullOrEmpty())
        tvTipsGon?.text = TextFormatUtils.orDoubleDash(item.labelName)
        tvTipsGon?.setPadding(0, 0, if (item.labelName.isNullOrEmpty()) 0 else dpToPxInt(4), 0)
        tvTipsGon?.background =
            DrawableUtils2.solidRoundRect(ResourceUtils.getColor(R.color.cm_color_10FF6600), dpToPx(2f))

        //tips
        tvTips?.setVisible(!item.text.isNullOrEmpty())
        tvTips?.text = item.text

        //新闻
        tvNews?.setVisible(!item.cmsTitle.isNullOrEmpty())
        tvNews?.text = item.cmsTitle
        tvNews?.background = DrawableUtils2.solidRoundRect(ResourceUtils.getColor(R.color.cm_color_F4F5F7), dpToPx(4f))
        tvNews?.onMultiClickWithDefaults {
            onNewsClick(item, this, it)
        }


        /**持续更新的数据**/
        tvLastPrice?.text = ProviderHub.getQuotesCommonProvider()?.let {
            QuotesCommonBridge.formatPrice(
                it,
                item.quotesSnapshot?.lastPrice,
                TextFormatUtils.parseIntOrZero(item.dataType),
                null, null, 12, null
            )
        }
        // The price is coloured by the change percentage `highAndLowLimited`, not by the price
        // itself, matching the percentage text below.
        tvLastPrice?.setTextColorByRefer(item.quotesSnapshot?.highAndLowLimited)
        tvHighAndLow?.text =
            TextFormatUtils.signedPercentOrFallback(item.quotesSnapshot?.highAndLowLimited, "--")
        tvHighAndLow?.setTextColorByRefer(item.quotesSnapshot?.highAndLowLimited)

        // 盘前/盘后类型为 0 或 mktTmType 为 1 时不显示盘前盘后行情
        var visible = item.quotesSnapshot?.getPreMarketType() != 0 &&
                item.quotesSnapshot?.mktTmType != 1

        tvPreHighAndLow?.setVisible(visible)
        tvPreHighAndLowLimted?.setVisible(visible)
        if (visible) {
            tvPreHighAndLow?.text = item.quotesSnapshot?.getPreLastPrice()
            val itemStr = StringBuilder()
            // The percentage falls back to an empty string here. Type -1 appends `se_hot_pre`,
            // type -2 appends `se_hot_after`, and any other type adds no suffix.
            itemStr.append(TextFormatUtils.signedPercentOrFallback(item.quotesSnapshot?.getPreZdf(), ""))
            if (item.quotesSnapshot?.getPreMarketType() == -1) {
                itemStr.append(ResourceUtils.getStringById(R.string.se_hot_pre))
            } else if (item.quotesSnapshot?.getPreMarketType() == -2) {
                itemStr.append(ResourceUtils.getStringById(R.string.se_hot_after))
            }
            tvPreHighAndLowLimted?.text = itemStr.toString()
        }
    }


    override fun onVisible2() {
        super.onVisible2()
        // The version and source fields are null when the parent is not a `HotParticularFragment`,
        // because of the safe cast.
        EventTracker2.logEventArgs(
            "HotStock_Page_Card_Expose", "热门股票页-tab曝光数",
            arrayOf("tabID", "主力资金热榜"),
            arrayOf("version", (parentFragment as? HotParticularFragment)?.mABCaseType),
            arrayOf("from", (parentFragment as? HotParticularFragment)?.from)
        )
        // Rebinds every row on each visibility change, so the quote fields reflect the latest bean
        // values.
        adapter?.notifyDataSetChanged()
        SearchTrack.reportRankingDetailView("主力资金热榜", getMarketName(marketType))
    }

    override fun canAutoRefresh(): Boolean {
        // Returning false opts this list out of the base class's automatic refresh.
        return false
    }


    /**
     * Both row and name clicks go through `trackStockClick`, so navigation and tracking are
     * identical.
     */
    private fun onStockItemClick(item: MainFundBean?, fragment: HotMainFundingListFragment, view: View) {
        trackStockClick(item, fragment, view)
    }

    private fun onStockInfoClick(item: MainFundBean?, fragment: HotMainFundingListFragment, view: View) {
        trackStockClick(item, fragment, view)
    }

    /*
    * tips 点击只消费事件，不做跳转
    * */
    private fun onTipsClick(view: View?) {
    }

    private fun onNewsClick(
        item: MainFundBean,
        fragment: HotMainFundingListFragment,
        view: View
    ) {
        var redirectUrl = item.redirectUrl
        // An empty or missing URL returns before navigation, so the tracking below runs only when
        // a link is opened.
        if (redirectUrl.isNullOrEmpty()) return
        ProviderHub.openLiveUrl(fragment.context, redirectUrl)

        EventTracker2.logEventArgs(
            "HotStock_Page_NewsClick", "热门股票页-资讯点击次数",
            arrayOf("stockID_var", item.stockCode),
            arrayOf("stockName_var", item.stockName),
            arrayOf("stockType_var", item.dataType),
            arrayOf("contentID_var", ""),
            arrayOf("contentName_var", item.cmsTitle),
            arrayOf("tabID", "主力资金热榜"),
            arrayOf("version", (parentFragment as? HotParticularFragment)?.mABCaseType),
            arrayOf("from", (parentFragment as? HotParticularFragment)?.from)
        )

        val marketName = getMarketName(marketType)
        // The news path reports "2" where the stock click reports "1", which tells the two click
        // sources apart in the same report.
        SearchTrack.reportRankingDetailStockClick(
            "主力资金热榜",
            marketName,
            item.stockCode,
            "2"
        )
    }

    /*
    * 点击个股、个股名称跳转查询
    * */
    private fun trackStockClick(item: MainFundBean?, fragment: HotMainFundingListFragment, view: View) {
        // Builds a minimal `StockBaseInfo` from the row. A null item yields null code and name,
        // and `dataType` is passed through `parseIntOrZero`.
        val simpleStockInfo = StockBaseInfo()
        simpleStockInfo.stockCode = item?.stockCode
        simpleStockInfo.stockName = item?.stockName
        simpleStockInfo.dataType = TextFormatUtils.parseIntOrZero(item?.dataType)
        ProviderHub.openQuotesDetail(
            fragment.activity, simpleStockInfo,
            PageContentBundles.toBundle("search", "热门股票内页", "主力资金热榜")
        )

        //热门股票页-个股点击次数埋点数据
        EventTracker2.logEventArgs(
            "HotStock_Page_StockClick", "热门股票页-个股点击次数",
            arrayOf("stockID_var", item?.stockCode),
            arrayOf("stockName_var", item?.stockName),
            arrayOf("stockType_var", item?.dataType),
            arrayOf("para", ""),
            arrayOf("contentID_var", item?.contentId),
            arrayOf("tabID", "主力资金热榜"),
            arrayOf("version", (parentFragment as? HotParticularFragment)?.mABCaseType),
            arrayOf("from", (parentFragment as? HotParticularFragment)?.from)
        )
        // The market name is taken from the current `marketType` at click time, not from the item.
        val marketName = getMarketName(marketType)
        SearchTrack.reportRankingDetailStockClick(
            "主力资金热榜",
            marketName,
            item?.stockCode,
            "1"
        )
    }

    /**
     * Maps 2 to 港股 and 3 to 美股; any other value returns an empty string.
     */
    private fun getMarketName(marketType: Int): String {
        var marketName = ""
        when (marketType) {
            2 -> marketName = "港股"
            3 -> marketName = "美股"
        }
        return marketName
    }

    /**
     * Runs only when rows already exist and the emitted list is non-null. It rebinds positions 0
     * to the list size minus one, e.g. 20 items rebind positions 0–19.
     */
    private fun onRankingChanged(fragment: HotMainFundingListFragment, it: List<MainFundBean>?) {
        if (fragment.adapter.data.isNotEmpty() && it != null) {
            fragment.adapter.notifyItemRangeChanged(0, it.size)
        }
    }

    /** 头部 tab切换 **/
    private fun updateTabStyle(targetView: CustomTextView?) {
        // Compares by reference. The target gets the card background, primary colour and bold
        // face, and every other tab is reset. A null target leaves all tabs unselected.
        for (view in tabViews) {
            if (view == targetView) {
                view?.background = ResourceUtils.getDrawable(context, R.drawable.cm_card_bg_r8)
                view?.setTextColor(ResourceUtils.getColor(R.color.hs_text_primary))
                view?.setTextFontType(AppConfig.typefaceBold)
            } else {
                view?.background = null
                view?.setTextColor(ResourceUtils.getColor(R.color.hs_text_second))
                view?.setTextFontType(AppConfig.typefaceLight)
            }
        }
    }

    /**
     * Adds a 56dp-high centred 12sp "no more" footer with 20dp vertical padding. It is called
     * once, from `initViews`.
     */
    private fun addFooterView() {
        val textView = TextView(activity)
        textView.gravity = Gravity.CENTER
        textView.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, UiUtil.dipToPxInt(56))
        textView.setPadding(0, UiUtil.dipToPxInt(20), 0, UiUtil.dipToPxInt(20))
        textView.textSize = 12f
        textView.setTextColor(ResourceUtils.getColor(R.color.hs_text_second))
        textView.text = ResourceUtils.getStringById(R.string.se_hot_not_more)
        adapter.addFooterView(textView)
    }
}
