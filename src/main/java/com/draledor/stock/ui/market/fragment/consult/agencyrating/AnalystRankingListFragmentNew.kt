/*
 * Shows an analyst-rating ranking for the stock passed in the arguments: a header with the stock's
 * industry, the median and its own ranked row, above a paged list of ranked stocks. parseArgs
 * picks one of two modes from loadMoreList. One is an embedded preview with four rows and a more
 * button; the other is the full list opened by start, with paging and its own layout. Requests go
 * through requestRanking to AnalystRankingListVM, and its analystRankingData LiveData, observed
 * once initViews has found the views, feeds bindHeader and hands the detail rows to the base class
 * through onDataLoaded, while convertItem draws each row. Pull-to-refresh is gated by the app bar
 * offset that initAppBar keeps up to date.
 */
package com.draledor.stock.ui.market.fragment.consult.agencyrating

import android.content.Context
import android.os.Bundle
import android.text.SpannableString
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.Group
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.appbar.AppBarLayout
import com.dordevo.common.utils.onMultiClickWithDefaults
import com.dordevo.quotes.R
import com.draledor.activity.CommonActivity
import com.draledor.base.view.IView
import com.draledor.common.tools.ColorUtils2
import com.draledor.common.tools.ResourceUtils
import com.draledor.common.tools.StringUtils2
import com.draledor.stock.bean.quotation.StockBaseInfo
import com.draledor.stock.ext.setSpannable
import com.draledor.stock.ext.dpToPx
import com.draledor.stock.tool.DrawableUtils2
import com.draledor.stock.ui.base.RecyclerFragment
import com.draledor.stock.ui.market.fragment.consult.agencyrating.vm.AnalystRankingListVM
import com.draledor.stock.ui.market.fragment.consult.agencyrating.widget.RatingDistributionView
import adapter.ItemViewHolder
import base.presenter.Presenter
import router.ProviderHub
import `in`.srain.cube.views.ptr.PtrDefaultHandler
import `in`.srain.cube.views.ptr.PtrFrameLayout
import kotlin.math.abs
import com.draledor.common.tools.TextFormatUtils

class AnalystRankingListFragmentNew :
    RecyclerFragment<AnalystRankingBean, Presenter<IView>>() {

    /**
     * Header row that shows the current stock's own ranking; bindHeader fills it and attaches its
     * click handler.
     */
    private var topItemView: View? = null
    private var stockBaseInfo: StockBaseInfo? = null
    private var analystDescView: TextView? = null
    private var industryBelongView: TextView? = null
    private var medianNumView: TextView? = null
    private var indexView: TextView? = null
    private var nameView: TextView? = null
    private var indexImageView: ImageView? = null
    private var ratingDistributionView: RatingDistributionView? = null
    private var analystNumView: TextView? = null
    /**
     * Last vertical offset reported by the app bar: 0 when fully expanded and negative as it
     * collapses. It is read by the pull-to-refresh check.
     */
    private var appBarOffset = 0
    /**
     * True for the full paged list, false for the embedded preview. It is set from the arguments
     * in parseArgs, defaulting to true when absent, and decides layout, load mode, page size and
     * refresh on re-show.
     */
    private var loadMoreList = true
    private val viewModelLazy by viewModels<AnalystRankingListVM>()
    /**
     * Indexed directly by rank, so slot 0 is a filler never reached. Ranks 1 to 20 get an icon and
     * anything else falls back to the text view, e.g. rank 3 picks qt_icon_positive3, while rank
     * 21 shows the text "21".
     */
    private val rankingIcons = arrayListOf(
        0,
        R.drawable.qt_icon_positive1,
        R.drawable.qt_icon_positive2,
        R.drawable.qt_icon_positive3,
        R.drawable.qt_icon_positive4,
        R.drawable.qt_icon_positive5,
        R.drawable.qt_icon_positive6,
        R.drawable.qt_icon_positive7,
        R.drawable.qt_icon_positive8,
        R.drawable.qt_icon_positive9,
        R.drawable.qt_icon_positive10,
        R.drawable.qt_icon_positive11,
        R.drawable.qt_icon_positive12,
        R.drawable.qt_icon_positive13,
        R.drawable.qt_icon_positive14,
        R.drawable.qt_icon_positive15,
        R.drawable.qt_icon_positive16,
        R.drawable.qt_icon_positive17,
        R.drawable.qt_icon_positive18,
        R.drawable.qt_icon_positive19,
        R.drawable.qt_icon_positive20,
    )

    /**
     * Sends the page held in the base class's pageIndex and pageSize; the last argument is 2 in
     * full-list mode and 1 in the preview. Stock code and data type go as null when no
     * StockBaseInfo was supplied.
     */
    private fun requestRanking() {
        getViewModel().loadAnalystRanking(
            stockBaseInfo?.stockCode, stockBaseInfo?.dataType, pageIndex, pageSize,
            if (loadMoreList) 2 else 1
        )
    }

    private fun getViewModel(): AnalystRankingListVM {
        return viewModelLazy
    }

    /**
     * Each value both redraws the header and passes its detail rows to the list; a null value
     * skips the header and passes null to onDataLoaded.
     */
    private fun observeData() {
        getViewModel().analystRankingData.observe(viewLifecycleOwner) { data ->
            bindHeader(data)
            val detailList = data?.detail
            onDataLoaded(detailList)
        }
    }

    /**
     * Leaves the header untouched when data is null or has no median, so such a response keeps
     * whatever was shown before. When only curDetail is null, the top row alone keeps its old
     * content.
     */
    private fun bindHeader(data: AnalystRankingDataBean?) {
        if (data == null) {
            return
        }
        if (TextUtils.isEmpty(data.median)) {
            return
        }
        // The industry count is padded with a space on each side in the formatted text, while the
        // span below is given the bare value.
        val industryBelongTxt = String.format(
            ResourceUtils.getStringById(R.string.qt_analyst_industry_belong),
            StringUtils2.orDoubleDash(data.plateName),
            " ${StringUtils2.orDoubleDash(data.industrys)} "
        )
        val industryBelongSpan = SpannableString(industryBelongTxt)
        industryBelongSpan.setSpannable(ForegroundColorSpan(ResourceUtils.getColor(R.color.hs_text_primary)), StringUtils2.orDoubleDash(data.industrys)
        )
        industryBelongView?.text = industryBelongSpan
        medianNumView?.text = StringUtils2.orDoubleDash(data.median)

        // Rank out of the industry count, e.g. ranking "3" and industrys "45" give "3/45"; a
        // missing part becomes orDoubleDash's placeholder.
        val ranking = "${StringUtils2.orDoubleDash(data.curDetail?.ranking)}/${
            StringUtils2.orDoubleDash(data.industrys)
        }"
        val analystNum = StringUtils2.orDoubleDash(data.feTotal)
        // The change percentage appears only when the ring ratio's magnitude is at least 20: "-25"
        // or "20" choose the longer text, "12.5" the simple one. Its color comes from ColorUtils2
        // by the ratio, while count and rank use the primary text color.
        if (abs(StringUtils2.parseFloatOrZero(data.ringRatio)) >= 20f) {
            val changePer = TextFormatUtils.signedPercentOrFallback(data.ringRatio, "")
            val analystDescTxt = String.format(
                ResourceUtils.getStringById(R.string.qt_analyst_ranking_desc),
                " $analystNum ", ranking, changePer
            )
            val analystDescSpan = SpannableString(analystDescTxt)
            val textColor = ColorUtils2.getTextColor(activity, data.ringRatio)
            analystDescSpan.setSpannable(ForegroundColorSpan(textColor), changePer)
            analystDescSpan.setSpannable(ForegroundColorSpan(ResourceUtils.getColor(R.color.hs_text_primary)), analystNum)
            analystDescSpan.setSpannable(ForegroundColorSpan(ResourceUtils.getColor(R.color.hs_text_primary)), ranking)
            analystDescView?.text = analystDescSpan
        } else {
            val analystDescTxt = String.format(
                ResourceUtils.getStringById(R.string.qt_analyst_ranking_desc_simple),
                " $analystNum ", ranking
            )
            val analystDescSpan = SpannableString(analystDescTxt)
            analystDescSpan.setSpannable(ForegroundColorSpan(ResourceUtils.getColor(R.color.hs_text_primary)), analystNum)
            analystDescSpan.setSpannable(ForegroundColorSpan(ResourceUtils.getColor(R.color.hs_text_primary)), ranking)
            analystDescView?.text = analystDescSpan

        }
        data.curDetail?.let { curDetail ->
            val index = StringUtils2.parseIntOrZero(curDetail.ranking)
            if (index in 1 until rankingIcons.size) {
                indexImageView?.setImageResource(rankingIcons[index])
                indexImageView?.visibility = View.VISIBLE
                indexView?.visibility = View.GONE
            } else {
                indexImageView?.visibility = View.INVISIBLE
                indexView?.visibility = View.VISIBLE
                indexView?.text = if (index > 0) StringUtils2.toStringOrEmpty(index) else StringUtils2.orDoubleDash(null)
            }
            nameView?.text = StringUtils2.orDoubleDash(curDetail.stockName)

            // Null entries in the distribution become 0 before reaching the chart.
            ratingDistributionView?.setData(curDetail.getRankingDistribute().map { it ?: 0f }.toTypedArray())

            analystNumView?.text = StringUtils2.orDoubleDash(curDetail.feTotal)
            // Opens the quote detail for the current stock, with its dataType parsed to an int by
            // parseIntOrZero.
            topItemView?.onMultiClickWithDefaults {
                ProviderHub.openQuotesDetail(
                    activity,
                    StockBaseInfo(
                        curDetail.stockName,
                        curDetail.stockCode,
                        StringUtils2.parseIntOrZero(curDetail.dataType)
                    )
                )
            }
        }
    }

    /**
     * Only the preview reloads when shown again, so it stays current inside its host; the first
     * showing is left to the base class and the full list never refreshes here.
     */
    override fun notifyVisible(isFirst: Boolean) {
        super.notifyVisible(isFirst)
        if (!isFirst && !loadMoreList) {
            onRefresh()
        }
    }

    /**
     * When the header already has a current-stock row, an empty list is reported as success so the
     * header stays on screen. The pull-to-refresh indicator is completed only when
     * containsAttachedView returns false for it.
     */
    override fun showEmptyMessage(msg: String?) {
        val data = getViewModel().analystRankingData.value
        if (data?.curDetail != null) {
            statusView.success()
            ptrLayout?.let {
                if (!containsAttachedView(it)) {
                    it.refreshComplete()
                }
            }
        } else {
            super.showEmptyMessage(msg)
        }
    }

    /**
     * A null list is shown as the error state, and a running pull-to-refresh is ended the same way
     * as in showEmptyMessage; an empty list still goes to the base class.
     */
    override fun setListData(data: MutableList<AnalystRankingBean>?) {
        //请求接口失败
        if (data == null) {
            showError()
            ptrLayout?.let {
                if (!containsAttachedView(it)) {
                    it.refreshComplete()
                }
            }
        } else {
            super.setListData(data)
        }
    }

    override fun getItemLayoutRes(): Int {
        return R.layout.qt_item_analyst_ranking
    }

    /**
     * Full-list mode returns 3 to the base class and the preview returns 0.
     */
    override fun getLoadMode(): Int {
        return if (loadMoreList) 3 else 0
    }

    override fun getPagingType(): Int {
        return 17
    }

    /**
     * Both layouts are searched for the same view ids in initViews.
     */
    override fun getLayoutRes(): Int {
        return if (loadMoreList) R.layout.qt_fragment_analyst_ranking_list_new
        else R.layout.qt_fragment_analyst_ranking
    }

    override fun initPtrLayout(rootView: View?) {
        super.initPtrLayout(rootView)
        // A pull starts a refresh only when the recycler is at its top and the app bar is fully
        // expanded, i.e. its offset is 0.
        ptrLayout.setPtrHandler(object : PtrDefaultHandler() {
            override fun checkCanDoRefresh(
                frame: PtrFrameLayout,
                content: View,
                header: View
            ): Boolean {
                // The recycler view is checked here rather than the content view passed in.
                return PtrDefaultHandler.checkContentCanBePulledDown(
                    frame,
                    recyclerView, header
                ) && appBarOffset >= 0
            }

            override fun onRefreshBegin(frame: PtrFrameLayout) {
                onRefresh()
            }
        })
    }

    /**
     * Returns before the base setup when there is no parent view. The title group is visible only
     * in the preview, where the more button opens the full list for the same stock through start.
     */
    override fun initViews(parentView: View?) {
        if (parentView == null) {
            return
        }
        super.initViews(parentView)
        getHsTitleBar()?.setTitleText(ResourceUtils.getStringById(R.string.qt_analyst_ranking))
        parentView.findViewById<Group>(R.ViewIds.group_title)?.visibility =
            if (loadMoreList) View.GONE else View.VISIBLE
        parentView.findViewById<View>(R.ViewIds.iv_more).onMultiClickWithDefaults {
            stockBaseInfo?.let {
                start(activity, it)
            }
        }
        topItemView = parentView.findViewById(R.ViewIds.layout_item_top)
        topItemView?.setBackgroundColor(ResourceUtils.getColor(R.color.qt_analyst_ranking_current))
        industryBelongView = parentView.findViewById(R.ViewIds.tv_industry_belong)
        analystDescView = parentView.findViewById(R.ViewIds.tv_analyst_desc)
        medianNumView = parentView.findViewById(R.ViewIds.tv_median_num)
        indexView = parentView.findViewById(R.ViewIds.tv_index)
        nameView = parentView.findViewById(R.ViewIds.tv_name)
        indexImageView = parentView.findViewById(R.ViewIds.iv_index)
        analystNumView = parentView.findViewById(R.ViewIds.tv_analyst_num)
        ratingDistributionView = parentView.findViewById(R.ViewIds.rating_view)

        // The description text sits on a rounded background of 4 dp radius.
        analystDescView?.background =
            DrawableUtils2.solidRoundRect(ResourceUtils.getColor(R.color.hs_background), 4f.dpToPx())
        initAppBar(parentView.findViewById(R.ViewIds.app_bar))
        // In the full list the industry text is aligned to the bottom of its view.
        if (loadMoreList) {
            industryBelongView?.gravity = Gravity.BOTTOM
        }
        // Registered after every header view is looked up, so bindHeader can write to them.
        observeData()
    }

    private fun initAppBar(appBarLayout: AppBarLayout?) {
        // Without an app bar nothing is tracked and appBarOffset stays 0, so the refresh check
        // then depends only on the recycler.
        appBarLayout ?: return
        appBarLayout.addOnOffsetChangedListener(AppBarLayout.OnOffsetChangedListener { _, verticalOffset ->
            appBarOffset = verticalOffset
        })
    }

    override fun onLoadMore() {
        requestRanking()
    }

    /**
     * Paging is reset before the request so a refresh fetches the first page; onLoadMore instead
     * sends whatever page the base class holds.
     */
    override fun onRefresh() {
        resetPaging()
        requestRanking()
    }

    /**
     * The preview's pageSize of 4 is set before the base parseArgs runs.
     */
    override fun parseArgs(context: Context?, args: Bundle): Boolean {
        loadMoreList = args.getBoolean(ARG_LOAD_MORE_LIST, true)
        stockBaseInfo = args.getParcelable(ARG_STOCK_BASE_INFO)
        if (!loadMoreList) {
            pageSize = 4
        }
        return super.parseArgs(context, args)
    }

    /**
     * No divider is drawn between rows.
     */
    override fun getItemDecoration(): RecyclerView.ItemDecoration? {
        return null
    }

    /**
     * Rows use the same rank-to-icon rule as the header's top row, and tapping a row opens that
     * stock's quote detail.
     */
    override fun convertItem(helper: ItemViewHolder?, item: AnalystRankingBean?) {
        if (helper == null || item == null) {
            return
        }
        val index = StringUtils2.parseIntOrZero(item.ranking)
        if (index in 1 until rankingIcons.size) {
            helper.setImageRes(R.ViewIds.iv_index, rankingIcons[index])
            helper.setViewVisibility(R.ViewIds.iv_index, View.VISIBLE)
            helper.setViewVisibility(R.ViewIds.tv_index, View.GONE)
        } else {
            helper.setViewVisibility(R.ViewIds.iv_index, View.INVISIBLE)
            helper.setViewVisibility(R.ViewIds.tv_index, View.VISIBLE)
            helper.setText(R.ViewIds.tv_index, if (index > 0) StringUtils2.toStringOrEmpty(index) else StringUtils2.orDoubleDash(null))
        }
        helper.setText(R.ViewIds.tv_name, StringUtils2.orDoubleDash(item.stockName))
        helper.setText(R.ViewIds.tv_analyst_num, StringUtils2.orDoubleDash(item.feTotal))
        val ratingDistributionView =
            helper.findView(R.ViewIds.rating_view) as RatingDistributionView
        // Null entries in the row's distribution become 0 before reaching the chart.
        ratingDistributionView.setData(item.getRankingDistribute().map { it ?: 0f }.toTypedArray())
        helper.itemView.onMultiClickWithDefaults {
            ProviderHub.openQuotesDetail(
                activity,
                StockBaseInfo(
                    item.stockName, item.stockCode,
                    StringUtils2.parseIntOrZero(item.dataType)
                )
            )
        }
    }

    companion object {
        private const val ARG_STOCK_BASE_INFO = "stock_base_info"
        private const val ARG_LOAD_MORE_LIST = "load_more_list"

        /**
         * Builds the embedded preview, always with loadMoreList false.
         */
        @JvmStatic
        fun newInstance(
            stockBaseInfo: StockBaseInfo,
            bundle: Bundle?
        ): AnalystRankingListFragmentNew {
            return newInstance(stockBaseInfo, false, bundle)
        }

        /**
         * Opens the full paged list in a CommonActivity page with a title bar; does nothing
         * without a context. Extra bundle entries are added last, so keys of the same name replace
         * the defaults set above.
         */
        @JvmStatic
        fun start(context: Context?, stockBaseInfo: StockBaseInfo, bundle: Bundle? = null) {
            context ?: return
            val intentBundle = Bundle().apply {
                putParcelable(ARG_STOCK_BASE_INFO, stockBaseInfo)
                putBoolean(ARG_LOAD_MORE_LIST, true)
                if (bundle != null) {
                    putAll(bundle)
                }
            }
            CommonActivity.ActivityBuilder()
                .setTargetClass(AnalystRankingListFragmentNew::class.java)
                .setTitleBar(true)
                .setBundle(intentBundle)
                .start(context)
        }

        /**
         * Entries of the extra bundle are added after the stock and mode, so a key of the same
         * name overrides them.
         */
        @JvmStatic
        fun newInstance(
            stockBaseInfo: StockBaseInfo,
            listLoadMore: Boolean,
            bundle: Bundle?
        ): AnalystRankingListFragmentNew {
            val fragment = AnalystRankingListFragmentNew()
            val args = Bundle().apply {
                putParcelable(ARG_STOCK_BASE_INFO, stockBaseInfo)
                putBoolean(ARG_LOAD_MORE_LIST, listLoadMore)
                if (bundle != null) {
                    putAll(bundle)
                }
            }
            fragment.arguments = args
            return fragment
        }
    }
}
