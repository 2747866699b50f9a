/*
 * Shows a ranked list of main-fund flow entries, built on BaseRankingsDetailFragment, which
 * supplies the adapter, list, header and timer hooks that this class overrides. loadData asks
 * HotSearchViewModel for the ranking and hands the result or the failure to the base class through
 * onDataLoaded or showError. convertItem binds each full row: the stock block, flow figures, label
 * and research text, news title, quote and an extended-hours line. convertShareItem binds a
 * reduced row with two values. Clicks on the stock parts or the news title open pages and log
 * tracking events, and every onTimerTick reloads the list.
 */
package com.dordevo.quotes_rankings.detail

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import adapter.ItemViewHolder
import androidx.fragment.app.viewModels
import com.dordevo.common.utils.onMultiClickWithDefaults
import com.dordevo.quotes_rankings.BaseRankingsDetailFragment
import com.dordevo.quotes_rankings.R
import com.dordevo.quotes_rankings.utils.RankingsUtils
import com.dordevo.search.R.id as ViewIds
import com.dordevo.search.hot.HotParticularFragment
import com.dordevo.search.hot.HotSearchUtils
import com.dordevo.search.hot.HotStockUtil
import com.dordevo.search.hot.bean.MainFundBean
import com.dordevo.search.hot.viewmodel.HotSearchViewModel
import com.dordevo.search.hot.viewmodel.ResultCallback
import com.draledor.common.tools.NumberFormatter
import com.draledor.common.tools.ResourceUtils
import com.draledor.common.tools.TextFormatUtils
import com.draledor.controls.scroll.ScrollItemView
import com.draledor.controls.text.RiseFallTextView
import com.draledor.stock.bean.quotation.StockBaseInfo
import com.draledor.stock.ext.dpToPx
import com.draledor.stock.ext.dpToPxInt
import com.draledor.stock.ext.setVisible
import com.draledor.stock.tool.DrawableUtils2
import com.draledor.stock.tool.EventTracker2
import com.draledor.stock.ui.market.PageContentBundles
import com.draledor.stock.ui.widget.StockBaseInfoView
import router.ProviderHub

class MoneyRankingsFragment : BaseRankingsDetailFragment<MainFundBean>() {

    /**
     * Obtained through viewModels(), so the view model and its ranking LiveData are scoped to this
     * fragment rather than to the activity.
     */
    private val viewModel: HotSearchViewModel by viewModels()

    override fun getItemLayoutRes() = R.layout.quotes_rankings_adapter_hot_list

    override fun getHeaderRes() = R.layout.rankings_list_header_money

    /**
     * Returns false so the index filter is off for this list; initViews also hides the filter
     * controls.
     */
    override fun isIndexFilterEnabled(): Boolean {
        return false
    }

    override fun getRefreshTimeout(): Long {
        // 5 * 60 * 1000 = 300000 milliseconds, a five-minute refresh timeout.
        return 5 * 60 * 1000L
    }

    override fun getLoadMode() = 0

    override fun getRankTabType() = RankingsUtils.getMainFundType()

    override fun initViews(parent: View?) {
        super.initViews(parent)
        hideFilterControls(parent)

        // This observer only refreshes rows already in the adapter. It returns when the adapter is
        // still empty or the value is null; otherwise it marks positions 0 to size-1 as changed,
        // so a 20-item list rebinds rows 0 through 19. onDataLoaded, reached from loadData, is
        // what fills the adapter.
        viewModel.mainFundRankingList.observe(this) {
            if (adapter.data.isEmpty() || it == null) {
                return@observe
            }
            adapter.notifyItemRangeChanged(0, it.size)
        }

    }

    override fun loadData() {
        // The first argument is 2 when isHkMarket() is true and 3 otherwise. Both callbacks post
        // to recyclerView, so onDataLoaded and showError run on the UI thread whatever thread the
        // result arrives on.
        viewModel.loadMainFundRanking(
            if (isHkMarket()) 2 else 3,
            callback = object : ResultCallback<List<MainFundBean>?> {
                override fun onResult(result: List<MainFundBean>?) {
                    recyclerView.post {
                        onDataLoaded(result)
                    }
                }

                override fun onFailed() {
                    recyclerView.post { showError() }
                }
            }
        )
    }

    override fun convertItem(helper: ItemViewHolder, item: MainFundBean) {
        var stockInfo = helper.findView<ScrollItemView>(ViewIds.hsv_item)
        // Clicks on the scrolling stock row go to onStockClick, which opens the stock detail page.
        stockInfo?.onMultiClickWithDefaults { onStockClick(item, this, it) }
        helper.itemView.apply {
            // Every view is looked up again on each bind, and most are used through ?. so that a
            // layout without one of them still binds. stockInfoLayout is the exception and is
            // asserted non-null below.
            val tvLastPrice = findViewById<RiseFallTextView>(ViewIds.tv_lastPrice)
            val tv_pre_lastPrice = findViewById<TextView>(ViewIds.tv_pre_highAndLow)
            val tv_pre_zdf = findViewById<TextView>(ViewIds.tv_pre_highAndLowLimted)
            val tvHighAndLow = findViewById<RiseFallTextView>(ViewIds.tv_highAndLow)
            val tvFlows = findViewById<RiseFallTextView>(ViewIds.tv_flow)
            val tvBuy = findViewById<RiseFallTextView>(ViewIds.tv_buy)
            val five_tv_flow = findViewById<RiseFallTextView>(ViewIds.tv_five_flow)
            val two_tv_flow = findViewById<RiseFallTextView>(ViewIds.tv_second_flow)
            val six_tv_flow = findViewById<RiseFallTextView>(ViewIds.tv_six_flow)
            val iv_index = findViewById<ImageView>(ViewIds.iv_index)
            val stockInfoLayout = findViewById<StockBaseInfoView>(ViewIds.stock_base_info)
            val tips_tag = findViewById<TextView>(ViewIds.tv_tips_tag)
            val tips = findViewById<TextView>(ViewIds.tv_tips)
            val news = findViewById<TextView>(ViewIds.tv_news)
            stockInfoLayout?.onMultiClickWithDefaults { onStockInfoClick(item, this@MoneyRankingsFragment, it) }
            // consumes clicks on the tips text so they do not reach the row
            tips?.setOnClickListener {
            }
            //指数图标
            if (iv_index != null) {
                // Icons cycle by row position: with three icons, positions 0, 1, 2 and 3 use icons
                // 0, 1, 2 and 0.
                iv_index.setImageResource(HotSearchUtils.indexIconList[helper.position % HotSearchUtils.indexIconList.size])
            }
            // The bold name and the size of 16 are applied before setStockInfoView fills in the
            // name, code and data type.
            stockInfoLayout!!.findViewById<TextView>(ViewIds.tv_name).paint.isFakeBoldText = true
            stockInfoLayout!!.setNameSize(16)
            HotStockUtil.setStockInfoView(
                stockInfoLayout,
                item.stockName,
                item.stockCode,
                item.dataType
            )

            // Each value sets its text and its colour from the same field. Only the current-day
            // flow is shown without an orDoubleDash fallback. The 5-, 20- and 60-day flows go to
            // five_tv_flow, two_tv_flow and six_tv_flow in that order.
            tvFlows?.setText( NumberFormatter.formatWithSign(item.flowsFund,2))
            tvFlows?.setTextColorByRefer( item.flowsFund)
            tvBuy?.setText(TextFormatUtils.orDoubleDash(item.evenBuyDays))
            tvBuy?.setTextColorByRefer(item.evenBuyDays)
            five_tv_flow?.setText(TextFormatUtils.orDoubleDash(NumberFormatter.formatWithSign(item.day5FlowsFund,2)))
            five_tv_flow?.setTextColorByRefer( item.day5FlowsFund)
            two_tv_flow?.setText(TextFormatUtils.orDoubleDash(NumberFormatter.formatWithSign(item.day20FlowsFund,2)))
            two_tv_flow?.setTextColorByRefer( item.day20FlowsFund)
            six_tv_flow?.setText(TextFormatUtils.orDoubleDash(NumberFormatter.formatWithSign(item.day60FlowsFund,2)))
            six_tv_flow?.setTextColorByRefer( item.day60FlowsFund)

            // 投研小标签
            tips_tag?.setVisible(!item.labelName.isNullOrEmpty())
            tips_tag?.text = TextFormatUtils.orDoubleDash(item.labelName)
            // The 4dp end padding is added only when a label exists, so an empty tag adds no
            // trailing gap.
            tips_tag?.setPadding(
                0,
                0,
                if (item.labelName.isNullOrEmpty()) 0 else 4.dpToPxInt(),
                0
            )
            // The rounded background, with a 2dp corner radius, is rebuilt on every bind rather
            // than cached per row.
            tips_tag?.background =
                DrawableUtils2.solidRoundRect(
                    ResourceUtils.getColor(com.dordevo.search.R.color.cm_color_10FF6600),
                    2f.dpToPx()
                )

            // 投研文字
            tips?.setVisible(!item.text.isNullOrEmpty())
            tips?.text = item.text                                           // 投研内容
            // The research text and the news title are each shown only when non-empty, so rows
            // without them collapse those views.
            news?.setVisible(!item.cmsTitle.isNullOrEmpty())
            news?.text = item.cmsTitle                                            // 新闻内容
            news?.background =
                DrawableUtils2.solidRoundRect(
                    ResourceUtils.getColor(com.dordevo.search.R.color.cm_color_F4F5F7),
                    4f.dpToPx()
                )
            // The click does something only when the bean has a non-empty redirectUrl; see
            // onNewsClick.
            news?.onMultiClickWithDefaults { onNewsClick(item, this@MoneyRankingsFragment, it) }

            // The last price is coloured by highAndLowLimited, the change value, not by the price
            // itself. With a null quotesSnapshot, both the price and the percent fall back to
            // "--".
            tvLastPrice?.setText(TextFormatUtils.orDoubleDash(item.quotesSnapshot?.lastPrice))
            tvLastPrice?.setTextColorByRefer( item.quotesSnapshot?.highAndLowLimited)
            tvHighAndLow?.setText(TextFormatUtils.signedPercentOrFallback(item.quotesSnapshot?.highAndLowLimited, "--"))
            tvHighAndLow?.setTextColorByRefer( item.quotesSnapshot?.highAndLowLimited)

            // 渲染盘前盘后
            // preMarketType: -1 盘前   -2 盘后
            val preMarketType = item.quotesSnapshot?.getPreMarketType()
            // The extended-hours line is hidden when preMarketType is 0 or mktTmType is 1, and
            // shown otherwise.
            var showPreMarket = !(preMarketType == 0 || item.quotesSnapshot?.mktTmType==1)
            tv_pre_lastPrice?.setVisible(showPreMarket)
            tv_pre_zdf?.setVisible(showPreMarket)

            if (showPreMarket) {
                tv_pre_lastPrice?.text = item.quotesSnapshot?.getPreLastPrice()
                val zdfText = StringBuilder()
                // The empty fallback means a missing percent leaves only the suffix. Type -1
                // appends se_hot_pre, type -2 appends se_hot_after, and any other type appends
                // nothing.
                zdfText.append(TextFormatUtils.signedPercentOrFallback(item.quotesSnapshot?.getPreZdf(), ""))
                if (preMarketType == -1) {
                    zdfText.append(ResourceUtils.getString(com.dordevo.search.R.string.se_hot_pre))
                } else if (preMarketType == -2) {
                    zdfText.append(ResourceUtils.getString(com.dordevo.search.R.string.se_hot_after))
                }
                tv_pre_zdf?.text = zdfText.toString()
            }
        }
    }

    /**
     * The scroll row and the stock info block both route to openStockDetail, so the two targets
     * behave identically.
     */
    private fun onStockClick(bean: MainFundBean, fragment: MoneyRankingsFragment, view: View) {
        fragment.openStockDetail(bean,fragment,view)
    }

    private fun onNewsClick(bean: MainFundBean, fragment: MoneyRankingsFragment, view: View) {
        // Without a redirectUrl the click is ignored. With one, the return key is saved before the
        // URL opens, then the stock event is posted and the click is logged. The log uses cmsTitle
        // as the content name and an empty content ID.
        if (!bean.redirectUrl.isNullOrEmpty()) {
            fragment.saveReturnKey()
            ProviderHub.openLiveUrl(fragment.context, bean.redirectUrl)
            fragment.postStockEvent(bean.stockCode)
            EventTracker2.logEventArgs(
                "HotStock_Page_NewsClick",
                "热门股票页-资讯点击次数",
                arrayOf("stockID_var", bean.stockCode),
                arrayOf("stockName_var", bean.stockName),
                arrayOf("stockType_var", bean.dataType),
                arrayOf("contentID_var", ""),
                arrayOf("contentName_var", bean.cmsTitle),
                arrayOf("tabID", "主力资金热榜"),
                arrayOf("version", (fragment.parentFragment as? HotParticularFragment)?.mABCaseType),
                arrayOf("from", (fragment.parentFragment as? HotParticularFragment)?.from)
            )
        }
    }

    private fun onStockInfoClick(bean: MainFundBean, fragment: MoneyRankingsFragment, view: View) {
        fragment.openStockDetail(bean,fragment,view)
    }

    /**
     * Builds a StockBaseInfo from the bean. A null bean leaves the code and name null, and
     * dataType is converted with parseIntOrZero. saveReturnKey runs before navigation, and
     * postStockEvent and the tracking call follow it. The version and from values are null when
     * the parent fragment is not a HotParticularFragment.
     */
    private fun openStockDetail( bean: MainFundBean?, fragment: MoneyRankingsFragment, view: View){
        val info = StockBaseInfo().apply {
            stockCode = bean?.stockCode
            stockName = bean?.stockName
            dataType = TextFormatUtils.parseIntOrZero(bean?.dataType)
        }
        fragment.saveReturnKey()
        ProviderHub.openQuotesDetail(
            fragment.activity, info,
            PageContentBundles.toBundle("search", "热门股票内页", "主力资金热榜")
        )
        fragment.postStockEvent(bean?.stockCode)
        EventTracker2.logEventArgs(
            "HotStock_Page_StockClick",
            "热门股票页-个股点击次数",
            arrayOf("stockID_var", bean?.stockCode),
            arrayOf("stockName_var", bean?.stockName),
            arrayOf("stockType_var", bean?.dataType),
            arrayOf("para", ""),
            arrayOf("contentID_var", bean?.contentId),
            arrayOf("tabID", "主力资金热榜"),
            arrayOf("version", (fragment.parentFragment as? HotParticularFragment)?.mABCaseType),
            arrayOf("from", (fragment.parentFragment as? HotParticularFragment)?.from)
        )
    }

    override fun resetShareHeaderLayout(
        firstLabel: TextView,
        nextLabel: TextView,
        lastLabel: TextView
    ) {
        // The header labels match the columns that convertShareItem fills: flow in the first value
        // view and consecutive buy days in the second.
        firstLabel.text = getString(com.dordevo.quotes_rankings.R.string.cm_code_name)
        firstLabel.setTextColor(resources.getColor( com.dordevo.quotes_rankings.R.color.hs_text_second))
        nextLabel.text = getString(com.dordevo.quotes_rankings.R.string.se_hot_inflow)
        lastLabel.text = getString(com.dordevo.quotes_rankings.R.string.se_hot_buy_days)
    }

    override fun convertShareItem(
        helper: ItemViewHolder,
        item: MainFundBean,
        stockInfoView: StockBaseInfoView?
    ) {
        super.convertShareItem(helper, item, stockInfoView)

        // The stock block is filled only when the base class supplies a view for it.
        if (stockInfoView != null) {
            HotStockUtil.setStockInfoView(
                stockInfoView,
                item.stockName,
                item.stockCode,
                item.dataType
            )
        }

        // The IDs are reused for other data: tv_lastPrice shows flowsFund here, and tv_five_min
        // shows evenBuyDays.
        helper.itemView.findViewById<RiseFallTextView?>(com.dordevo.quotes_rankings.R.id.tv_lastPrice)?.let {
            it.setText(NumberFormatter.formatWithSign(item.flowsFund,2))
            it.setTextColorByRefer( item.flowsFund)
        }
        helper.itemView.findViewById<RiseFallTextView?>(com.dordevo.quotes_rankings.R.id.tv_five_min)?.let {
            it.setText(TextFormatUtils.orDoubleDash(item.evenBuyDays))
            it.setTextColorByRefer(item.evenBuyDays)
        }
    }

    override fun onTimerTick() {
        // Each timer tick repeats the full load, and the list is refreshed through onDataLoaded,
        // or showError on failure.
        loadData()
    }
}
