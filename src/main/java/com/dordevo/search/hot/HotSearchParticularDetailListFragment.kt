/*
 * Shows a ranked list of hot-searched stocks for one of two markets, chosen by the market value 2
 * or 3 and switched by two header tabs. The list comes from HotSearchViewModel: loadData and
 * reloadRanking ask it to load, and the hotSearchRankingList observer sends each result to
 * onDataLoaded or to the empty state. convertItem binds each row's rank icon, name, tags, price,
 * change and extended-hours line. Row, news and tab clicks open details or switch markets, and
 * each logs tracking events that read the parent HotParticularFragment.
 */
package com.dordevo.search.hot

import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import com.dordevo.common.utils.onMultiClickWithDefaults
import com.dordevo.search.R
import com.dordevo.search.hot.bean.HotSearchBean
import com.dordevo.search.hot.bean.HotSearchDatBean
import com.dordevo.search.hot.viewmodel.HotSearchViewModel
import com.dordevo.search.hot.viewmodel.ResultCallback
import com.draledor.base.view.IView
import com.draledor.common.tools.ResourceUtils
import com.draledor.common.tools.TextFormatUtils
import com.draledor.common.tools.UiUtil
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
import app.quotes.AppConfig
import app.quote3.QuotesCommonBridge
import app.search2.SearchTrack
import adapter.ItemViewHolder
import base.presenter.Presenter
import router.ProviderHub
import `in`.srain.cube.views.ptr.PtrDefaultHandler
import `in`.srain.cube.views.ptr.PtrFrameLayout

/**
 * 描述：热搜详情-美股港股2-列表
 */
class HotSearchParticularDetailListFragment : RecyclerLoadFragment<HotSearchBean, Presenter<IView>>(),
    View.OnClickListener {

    /**
     * 市场类型：2 港股 / 3 美股
     */
    private var marketType: Int = 2

    /**
     * Scoped to this fragment; its hotSearchRankingList LiveData is the only path by which loaded
     * rows reach the adapter.
     */
    private val viewModel by viewModels<HotSearchViewModel>()

    /**
     * Index 0 holds the tv_hot_index_hk tab and index 1 the tv_hot_index_us tab; both stay null
     * until initViews fills them.
     */
    private val tabViews = arrayOfNulls<CustomTextView>(2)

    override fun getLoadMode(): Int {
        return 2
    }

    override fun initViews(rootView: View?) {
        super.initViews(rootView)

        var topView = layoutInflater.inflate(R.layout.search_item_main_detail_header, rootView as ViewGroup?, false)

        inflateTopLayout(topView)


        recyclerView.apply {
            // With no item animator, the full rebinds from notifyDataSetChanged in onVisible2 and
            // from reloads are applied without change animations.
            itemAnimator = null
            layoutManager?.isItemPrefetchEnabled = false
        }

        tabViews.apply {
            set(0, topView.findViewById(R.id.tv_hot_index_hk))
            set(1, topView.findViewById(R.id.tv_hot_index_us))
        }
        tabViews[0]?.setOnClickListener(this)
        tabViews[1]?.setOnClickListener(this)


        // Any marketType other than 3, including the default 2, highlights the first tab.
        if (marketType == 3) {
            updateTabState(tabViews[1])
        } else {
            updateTabState(tabViews[0])
        }

        ptrLayout.getHeader().setTip(getString(R.string.se_hot_stock_ranking_search_refresh))
        ptrLayout.setPtrHandler(object : PtrDefaultHandler() {
            override fun onRefreshBegin(frame: PtrFrameLayout) {
                onRefresh()
            }

            // Pull-to-refresh may start only while the parent's scrollOffset is 0; the parent must
            // be a HotParticularFragment, because the plain cast throws otherwise.
            override fun checkCanDoRefresh(frame: PtrFrameLayout, content: View, header: View): Boolean {
                return (parentFragment as HotParticularFragment).scrollOffset == 0
            }
        })
        addFooterView()

        //observe data start
        viewModel.hotSearchRankingList.observe(this, Observer {
            onRankingChanged(this, it)
        })
        //observe data end
    }

    /**
     * A non-empty list is handed to onDataLoaded; a null or empty list switches the status view to
     * its empty state and adds no rows.
     */
    private fun onRankingChanged(fragment: HotSearchParticularDetailListFragment, hotSearchRankingList: List<HotSearchBean>?) {
        if (hotSearchRankingList != null && hotSearchRankingList.isNotEmpty()) {
            fragment.onDataLoaded(hotSearchRankingList)
        } else {
            fragment.statusView.empty()
        }
    }

    /**
     * 选中传入的 tab，其余 tab 置为未选中
     */
    private fun updateTabState(v: CustomTextView?) {
        // 遍历更新选中态
        for (tab in tabViews) {
            if (tab == v) {
                tab?.background = ResourceUtils.getDrawable(context, R.drawable.cm_card_bg_r8)
                tab?.setTextColor(ResourceUtils.getColor(R.color.hs_text_primary))
                tab?.setTextFontType(AppConfig.typefaceBold)
            } else {
                tab?.background = null
                tab?.setTextColor(ResourceUtils.getColor(R.color.hs_text_second))
                tab?.setTextFontType(AppConfig.typefaceLight)
            }
        }
    }

    /**
     * The footer has a fixed 56dp height with 20dp padding above and below, so 16dp remains for
     * the 12sp line of text.
     */
    private fun addFooterView() {
        // 底部样式
        val layoutTips = TextView(activity)
        layoutTips.gravity = Gravity.CENTER
        layoutTips.layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            UiUtil.dipToPxInt(56)
        )
        layoutTips.setPadding(0, UiUtil.dipToPxInt(20), 0, UiUtil.dipToPxInt(20))
        layoutTips.textSize = 12F
        layoutTips.setTextColor(ResourceUtils.getColor(R.color.hs_text_second))
        layoutTips.text = ResourceUtils.getStringById(R.string.se_hot_not_more)
        adapter.addFooterView(layoutTips)
    }

    /**
     * 获取统计字段
     */
    private fun getStatType(marketType: Int): String {
        return when (marketType) {
            2 -> ""
            3 -> ""
            else -> ""
        }
    }

    /**
     * The exposure event reads mABCaseType and from through a safe cast, so both are sent as null
     * when the parent is not a HotParticularFragment; the adapter then rebinds every visible row.
     */
    override fun onVisible2() {
        super.onVisible2()

        EventTracker2.logEventArgs("HotStock_Page_Card_Expose", "",
            arrayOf("tabID", ""),
            arrayOf("version", (parentFragment as? HotParticularFragment)?.mABCaseType),
            arrayOf("from", (parentFragment as? HotParticularFragment)?.from)
        )
        adapter?.notifyDataSetChanged()
        SearchTrack.reportRankingDetailView("", getStatType(marketType))
    }

    /**
     * Paging is reset before the request is made. On success the list only scrolls back to the
     * first row; the rows themselves still arrive through the hotSearchRankingList observer.
     */
    fun reloadRanking() {
        resetPaging()
        viewModel.loadHotSearchRanking(displayType = marketType, callback = object : ResultCallback<HotSearchDatBean> {
            override fun onResult(result: HotSearchDatBean) {
                recyclerView.layoutManager?.scrollToPosition(0)
            }

            override fun onFailed() {
            }
        })
    }

    /**
     * If the bundle has no marketType, the value falls back to 2, which selects the first tab.
     */
    override fun parseArgs(context: Context?, args: Bundle): Boolean {
        marketType = args.getInt("marketType", 2)
        return super.parseArgs(context, args)
    }

    override fun onLoadingTimeout() {
        super.onLoadingTimeout()
        // After the base timeout handling, the view model is asked to refresh the ranking with
        // argument 0.
        viewModel.refreshRankingList(0)
    }

    override fun loadData() {
        // No callback is passed, so results arrive only through the LiveData observer.
        viewModel.loadHotSearchRanking(displayType = marketType)
    }

    override fun getItemLayoutRes(): Int {
        return R.layout.search_item_hot_particular_detail_list
    }

    /**
     * 中间分割线
     */
    override fun getItemDecoration(): RecyclerView.ItemDecoration? {
        return null
    }

    override fun convertItem(helper: ItemViewHolder?, item: HotSearchBean?) {
        helper?.itemView?.apply {
            // Tapping the whole row opens the stock, while tv_news sets its own click handler
            // further down.
            onMultiClickWithDefaults {
                onStockClick(item, this@HotSearchParticularDetailListFragment, it)
            }
        }

    val ivIndex: ImageView? = helper?.itemView?.findViewById(R.id.iv_index)
    val stockBaseInfo: StockBaseInfoView? = helper?.itemView?.findViewById(R.id.stock_base_info)
    val tvP1: RiseFallTextView? = helper?.itemView?.findViewById(R.id.tv_p1)
    val tvP2: RiseFallTextView? = helper?.itemView?.findViewById(R.id.tv_p2)
    val tvSubP1: TextView? = helper?.itemView?.findViewById(R.id.tv_sub_p1)
    val tvSubP2: TextView? = helper?.itemView?.findViewById(R.id.tv_sub_p2)
    val tvTipsTag: TextView? = helper?.itemView?.findViewById(R.id.tv_tips_tag)
    val tvTips: TextView? = helper?.itemView?.findViewById(R.id.tv_tips)
    val tvNews: TextView? = helper?.itemView?.findViewById(R.id.tv_news)

    item?.let {itemData ->
            ivIndex?.setImageResource(HotSearchUtils.indexIconList[helper!!.position % HotSearchUtils.indexIconList.size])
            // The layout must contain stock_base_info, because the non-null assertion throws if it
            // is missing.
            stockBaseInfo!!.apply {
                val tvName = findViewById<TextView>(R.id.tv_name)
                tvName.paint.isFakeBoldText = true
                setNameSize(16)
                HotStockUtil.setStockInfoView(this, itemData.stockName, itemData.stockCode, itemData.dataType)
            }
            tvTipsTag?.setVisible(itemData.labelName.isNullOrEmpty().not())
            tvTipsTag?.text = itemData.labelName
            tvTipsTag?.background = DrawableUtils2.solidRoundRect(ResourceUtils.getColor(R.color.cm_color_10FF6600), dpToPx(2f))
            tvTipsTag?.text = itemData.labelName
            // The 4dp right padding applies only when a label exists; this spaces the tag from the
            // tip text that follows.
            var rightPadding = 0;
            if (itemData.labelName.isNullOrEmpty().not()) {
                rightPadding = dpToPxInt(4)
            }
            tvTipsTag?.setPadding(0, 0, rightPadding, 0)

            tvTips?.setVisible(itemData.text.isNullOrEmpty().not())
            tvTips?.text = itemData.text

            tvNews?.setVisible(itemData.cmsTitle.isNullOrEmpty().not())
            tvNews?.text = itemData.cmsTitle
            tvNews?.background = DrawableUtils2.solidRoundRect(ResourceUtils.getColor(R.color.cm_color_F4F5F7), dpToPx(4f))
            // The news line handles its own click, which does nothing unless the item has a
            // redirectUrl.
            tvNews?.onMultiClickWithDefaults {
                onNewsClick(itemData, this, it)
            }

            // If no quotes provider is available, the let block yields null and the price text is
            // cleared.
            tvP1?.text = ProviderHub.getQuotesCommonProvider()?.let { provider ->
                QuotesCommonBridge.formatPrice(provider, itemData.quotesSnapshot?.lastPrice, TextFormatUtils.parseIntOrZero(itemData.dataType), null, null, 12, null)
            }
            // Both price and percentage take their rise or fall color from highAndLowLimited, and
            // the percentage shows "--" when that value is missing.
            tvP1?.setTextColorByRefer(itemData.quotesSnapshot?.highAndLowLimited)
            tvP2?.text = TextFormatUtils.signedPercentOrFallback(itemData.quotesSnapshot?.highAndLowLimited, "--")
            tvP2?.setTextColorByRefer(itemData.quotesSnapshot?.highAndLowLimited)
            // The extended-hours line is shown unless preMarketType is 0 or mktTmType is 1. For
            // example, preMarketType -1 with mktTmType 2 shows the line, and preMarketType 0 hides
            // it. A null quotesSnapshot makes both checks pass, so the line is shown.
            val isShowMarketData = (itemData.quotesSnapshot?.getPreMarketType() == null || itemData.quotesSnapshot?.getPreMarketType() != 0) && (itemData.quotesSnapshot?.mktTmType == null || itemData.quotesSnapshot?.mktTmType != 1)

            tvSubP1?.setVisible(isShowMarketData)
            tvSubP2?.setVisible(isShowMarketData)
            if (isShowMarketData) {
                tvSubP1?.text = itemData.quotesSnapshot?.getPreLastPrice()
                // The text is the signed pre-percentage followed by a session label.
                val data = java.lang.StringBuilder()
                data.append(TextFormatUtils.signedPercentOrFallback(itemData.quotesSnapshot?.getPreZdf(), ""))

                // A value of -1 appends the se_hot_pre string and -2 appends se_hot_after; any
                // other value appends no label.
                if (itemData.quotesSnapshot?.getPreMarketType() == -1) {
                    data.append(ResourceUtils.getStringById(R.string.se_hot_pre))
                } else if (itemData.quotesSnapshot?.getPreMarketType() == -2) {
                    data.append(ResourceUtils.getStringById(R.string.se_hot_after))
                }
                tvSubP2?.text = data.toString()
            }
        }
    }

    /**
     * A StockBaseInfo is built from the bean, with dataType parsed to an int, and the quote detail
     * page is opened with bundle arguments whose first value is "search". The click is then logged
     * to both EventTracker2 and SearchTrack. A null bean still opens the page, with null code and
     * name.
     */
    private fun onStockClick(bean: HotSearchBean?, fragment: HotSearchParticularDetailListFragment, it: View) {
        val info = StockBaseInfo().apply {
            stockCode = bean?.stockCode
            stockName = bean?.stockName
            dataType = TextFormatUtils.parseIntOrZero(bean?.dataType)
        }
        ProviderHub.openQuotesDetail(
            fragment.activity,
            info,
            PageContentBundles.toBundle("search", "", ""),
        )
        EventTracker2.logEventArgs(
            "HotStock_Page_StockClick", "",
            arrayOf("stockID_var", bean?.stockCode),
            arrayOf("stockName_var", bean?.stockName),
            arrayOf("stockType_var", bean?.dataType),
            arrayOf("para", ""),
            arrayOf("contentID_var", ""),
            arrayOf("tabID", ""),
            arrayOf("version", (fragment.parentFragment as? HotParticularFragment)?.mABCaseType),
            arrayOf("from", (fragment.parentFragment as? HotParticularFragment)?.from)
        )
        SearchTrack.reportRankingDetailStockClick(
            "",
            getStatType(marketType),
            bean?.stockCode,
            ""
        )
    }

    /**
     * The link is opened and the click logged only when redirectUrl is not empty; otherwise the
     * tap does nothing. SearchTrack records it through the same reportRankingDetailStockClick call
     * used for stock clicks.
     */
    private fun onNewsClick(bean: HotSearchBean, fragment: HotSearchParticularDetailListFragment, it: View) {

        if (bean.redirectUrl.isNullOrEmpty().not()) {
            ProviderHub.openLiveUrl(fragment.context, bean.redirectUrl)
            EventTracker2.logEventArgs(
                "HotStock_Page_NewsClick", "",
                arrayOf("stockID_var", bean.stockCode),
                arrayOf("stockName_var", bean.stockName),
                arrayOf("stockType_var", bean.dataType),
                arrayOf("contentID_var", bean.contentId),
                arrayOf("contentName_var", bean.cmsTitle),
                arrayOf("tabID", ""),
                arrayOf("version", (fragment.parentFragment as? HotParticularFragment)?.mABCaseType),
                arrayOf("from", (fragment.parentFragment as? HotParticularFragment)?.from)
            )
            SearchTrack.reportRankingDetailStockClick(
                "",
                getStatType(marketType),
                bean.stockCode,
                ""
            )
        }

    }

    override fun getLayoutManager(): RecyclerView.LayoutManager {
        return HotLayoutManager(context)
    }

    /**
     * Tapping the tab that is already selected returns early, so no reload happens. Otherwise
     * marketType must change before reloadRanking runs, because the reload reads it to choose the
     * market.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.tv_hot_index_hk -> {
                if (marketType == 2) return // 已选中则忽略
                marketType = 2
                updateTabState(v as CustomTextView)
                reloadRanking()
                SearchTrack.reportRankingDetailView("", getStatType(marketType))
            }
            R.id.tv_hot_index_us -> {
                if (marketType == 3) return // 已选中则忽略
                marketType = 3
                updateTabState(v as CustomTextView)
                reloadRanking()
                SearchTrack.reportRankingDetailView("", getStatType(marketType))
            }
        }
    }
}
