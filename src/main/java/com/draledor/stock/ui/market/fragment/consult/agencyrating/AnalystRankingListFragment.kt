/*
 * Shows where a stock ranks among analyst-rated peers in its industry: a header for the current
 * stock and a list of peer rows, each with a rank badge, analyst count and rating distribution.
 * The "load_more_list" argument picks one of two modes: a short embedded preview with a title
 * group and a more button, or a full paged list opened through start. Refresh and load-more both
 * go through loadAnalystRanking into the view model. Its LiveData is observed in
 * observeRankingData, which fills the header through bindHeaderData and passes the detail rows to
 * the base class, which renders them with convertItem.
 */
package com.draledor.stock.ui.market.fragment.consult.agencyrating

import adapter.ItemViewHolder
import android.content.Context
import android.graphics.Typeface
import android.os.Bundle
import android.text.SpannableString
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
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
import com.draledor.common.tools.orDoubleDash
import com.draledor.common.tools.TextFormatUtils
import com.draledor.common.tools.toIntOrZero
import com.draledor.common.tools.toStringOrEmpty
import com.draledor.stock.bean.quotation.StockBaseInfo
import com.draledor.stock.ext.dpToPx
import com.draledor.stock.ext.setSpannable
import com.draledor.stock.tool.DrawableUtils2
import com.draledor.stock.ui.base.RecyclerFragment
import com.draledor.stock.ui.market.fragment.consult.agencyrating.vm.AnalystRankingListVM
import com.draledor.stock.ui.market.fragment.consult.agencyrating.widget.RatingDistributionView
import `in`.srain.cube.views.ptr.PtrDefaultHandler
import `in`.srain.cube.views.ptr.PtrFrameLayout
import kotlin.math.absoluteValue
import base.presenter.Presenter
import router.ProviderHub

class AnalystRankingListFragment: RecyclerFragment<AnalystRankingBean, Presenter<IView>>() {
    private var analystNumText: TextView? = null
    private var ratingView: RatingDistributionView? = null
    private var stockNameText: TextView? = null
    private var indexImage: ImageView? = null
    private var indexText: TextView? = null
    private var medianNumText: TextView? = null
    private var analystDescText: TextView? = null
    private var industryBelongText: TextView? = null

    private var itemTopView: View? = null

    /**
     * Holds analystRankingData, whose curDetail drives the header and whose detail list feeds the
     * recycler.
     */
    private val viewModelLazy: AnalystRankingListVM by viewModels()
    // Rank badge icons indexed by ranking
    private val rankIcons: ArrayList<Int> = arrayListOf(
        0,  R.drawable.qt_icon_positive1,  R.drawable.qt_icon_positive2,  R.drawable.qt_icon_positive3,
        R.drawable.qt_icon_positive4,  R.drawable.qt_icon_positive5,   R.drawable.qt_icon_positive6,
        R.drawable.qt_icon_positive7,   R.drawable.qt_icon_positive8,   R.drawable.qt_icon_positive9,
        R.drawable.qt_icon_positive10,   R.drawable.qt_icon_positive11,  R.drawable.qt_icon_positive12,
        R.drawable.qt_icon_positive13,   R.drawable.qt_icon_positive14,  R.drawable.qt_icon_positive15,
        R.drawable.qt_icon_positive16,   R.drawable.qt_icon_positive17,  R.drawable.qt_icon_positive18,
        R.drawable.qt_icon_positive19,  R.drawable.qt_icon_positive20
    )

    private var stockBaseInfo: StockBaseInfo? = null
    /**
     * Last vertical offset reported by the app bar; it is zero when the bar is fully expanded and
     * negative while collapsed, and it gates pull-to-refresh.
     */
    private var appBarOffset: Int = 0

    /**
     * True selects the full list mode, false the embedded preview; it stays true until parseArgs
     * reads the arguments.
     */
    private var loadMoreList: Boolean = true


    override fun initViews(parent: View?) {
        parent ?: return
        super.initViews(parent)
        hsTitleBar?.setTitleText(ResourceUtils.getStringById(R.string.txt_jigoupingfen))
        // The title group is only shown in the embedded preview.
        parent.findViewById<Group>(R.id.group_title)?.visibility = if (!loadMoreList) View.VISIBLE else View.GONE

        // Nothing happens until stockBaseInfo has been parsed, so a tap with no stock opens no
        // screen.
        parent.findViewById<View>(R.id.iv_more).onMultiClickWithDefaults {
            stockBaseInfo?.let {
                start(activity, it)
            }
        }
        itemTopView = parent.findViewById(R.id.layout_item_top)
        itemTopView?.setBackgroundColor(ResourceUtils.getColor(R.color.qt_analyst_ranking_current))
        industryBelongText = parent.findViewById(R.id.tv_industry_belong)
        analystDescText = parent.findViewById(R.id.tv_analyst_desc)
        medianNumText = parent.findViewById(R.id.tv_median_num)
        indexText = parent.findViewById(R.id.tv_index)
        stockNameText = parent.findViewById(R.id.tv_name)
        indexImage = parent.findViewById(R.id.iv_index)
        analystNumText = parent.findViewById(R.id.tv_analyst_num)
        ratingView = parent.findViewById(R.id.rating_view)

        analystDescText?.background = DrawableUtils2.solidRoundRect(
            ResourceUtils.getColor(R.color.hs_background), 4f.dpToPx())
        initAppBar(parent.findViewById(R.id.app_bar))
        if (loadMoreList) {
            industryBelongText?.gravity = Gravity.BOTTOM
        }
        // Observation starts after every header view is looked up, so the first emission can
        // already bind them.
        observeRankingData()
    }

    private fun observeRankingData() {
        // Each emission updates the header first and then the list; a null value skips the header
        // and passes null rows on, which setListData treats as an error.
        viewModelLazy.analystRankingData.observe(viewLifecycleOwner) {
            bindHeaderData(it)
            onDataLoaded(it?.detail)
        }
    }

    override fun onLoadMore() {
        loadAnalystRanking()
    }

    override fun onRefresh() {
        // Paging is reset before loading, so a pull-to-refresh reloads from the first page instead
        // of appending.
        resetPaging()
        loadAnalystRanking()
    }

    override fun showEmptyMessage(msg: String?) {
        //如果有头部数据就不显示空数据页面
        if (viewModelLazy.analystRankingData.value?.curDetail != null) {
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

    override fun setListData(data: MutableList<AnalystRankingBean>?) {
        // A null list is treated as a failed load: the error view is shown and the refresh
        // indicator is stopped, and the base class never sees null.
        if (data == null) {
            showError()
            ptrLayout?.let {
                if (!containsAttachedView(it)) {
                    it.refreshComplete()
                }
            }
            return
        }
        super.setListData(data)
    }

    private fun bindHeaderData(data: AnalystRankingDataBean?) {
        data ?: return
        // With no median the whole header, including the click target, keeps whatever it showed
        // before.
        if (!TextUtils.isEmpty(data.median)) {
            industryBelongText?.let {
                it.text = String.format(ResourceUtils.getStringById(R.string.qt_analyst_industry_belong),
                    data.plateName.orDoubleDash(), data.industrys.orDoubleDash())
            }
            medianNumText?.text = data.median.orDoubleDash()
            // Builds text such as "3/25" from the stock's ranking and the industry count; a
            // missing part takes the orDoubleDash fallback.
            val currentRanking = data.curDetail?.ranking.orDoubleDash() + "/" + data.industrys.orDoubleDash()
            val feTotal = data.feTotal.orDoubleDash()
            // Only a large change gets the long sentence: "-25.3" has absolute value 25.3, at
            // least 20, so the ratio is added and colored; "12" or an unparsable value (read as 0)
            // falls to the short form.
            if (TextFormatUtils.parseFloatOrZero(data.ringRatio).absoluteValue >= 20f) {
                val ringRatio = TextFormatUtils.signedPercentOrFallback(data.ringRatio, "")
                val text = String.format(ResourceUtils.getStringById(R.string.qt_analyst_ranking_desc), feTotal, currentRanking, ringRatio)
                val spannableStringBuilder = SpannableString(text)
                val color = ColorUtils2.getTextColor(activity, data.ringRatio)
                val colorSpan = ForegroundColorSpan(color)
                val boldSpan = StyleSpan(Typeface.BOLD)
                val boldSpan2 = StyleSpan(Typeface.BOLD)
                val boldSpan3 = StyleSpan(Typeface.BOLD)
                // setSpannable places each span on the given text inside the sentence, and the
                // ratio gets both color and bold; each style needs its own span object because
                // Android moves a span object that is set again rather than copying it.
                spannableStringBuilder.setSpannable(colorSpan, ringRatio)
                spannableStringBuilder.setSpannable(boldSpan, feTotal)
                spannableStringBuilder.setSpannable(boldSpan2, currentRanking)
                spannableStringBuilder.setSpannable(boldSpan3, ringRatio)
                analystDescText?.text = spannableStringBuilder
            } else {
                val text = String.format(ResourceUtils.getStringById(R.string.qt_analyst_ranking_desc_simple), feTotal, currentRanking)
                val spannableStringBuilder = SpannableString(text)
                val boldSpan = StyleSpan(Typeface.BOLD)
                val boldSpan2 = StyleSpan(Typeface.BOLD)
                spannableStringBuilder.setSpannable(boldSpan, feTotal)
                spannableStringBuilder.setSpannable(boldSpan2, currentRanking)
                analystDescText?.text = spannableStringBuilder
            }
            val curDetail = data.curDetail
            if (curDetail != null) {
                val ranking = curDetail.ranking.toIntOrZero()
                // Index 0 of rankIcons is a filler, so rankings 1 to 20 map straight to a badge;
                // for example "5" shows rankIcons[5], while "21" shows the text "21" and "0" or a
                // non-number shows the orDoubleDash fallback.
                if (ranking in 1 until rankIcons.size) {
                    indexImage?.setImageResource(rankIcons[ranking])
                    indexImage?.visibility = View.VISIBLE
                    indexText?.visibility = View.GONE
                } else {
                    indexImage?.visibility = View.INVISIBLE
                    indexText?.visibility = View.VISIBLE
                    indexText?.text = if (ranking > 0) ranking.toStringOrEmpty() else null.orDoubleDash()
                }
                stockNameText?.text = curDetail.stockName.orDoubleDash()
                // Null entries in the distribution become 0f, because the view takes a non-null
                // float array.
                ratingView?.setData(curDetail.getRankingDistribute().map { it ?: 0f }.toTypedArray())
                analystNumText?.text = curDetail.feTotal.orDoubleDash()
                // The click listener is replaced on every bind, so it always opens the curDetail
                // of the latest data.
                itemTopView?.onMultiClickWithDefaults {
                    openTopStock(curDetail, this@AnalystRankingListFragment, it)
                }
            }
        }
    }

    /**
     * A non-numeric dataType becomes 0 in the StockBaseInfo handed to the quotes detail screen.
     */
    private fun openTopStock(bean: AnalystRankingBean, fragment: AnalystRankingListFragment, view: View) {
        ProviderHub.openQuotesDetail(fragment.activity,
            StockBaseInfo(bean.stockName, bean.stockCode, bean.dataType.toIntOrZero()))
    }

    private fun initAppBar(appBar: AppBarLayout?) {
        appBar ?: return
        // Only records the offset; checkCanDoRefresh reads it on each pull.
        appBar.addOnOffsetChangedListener(
            AppBarLayout.OnOffsetChangedListener { appBarLayout, verticalOffset ->
                appBarOffset = verticalOffset
            }
        )

    }

    override fun initPtrLayout(parent: View?) {
        super.initPtrLayout(parent)
        ptrLayout.setPtrHandler(object : PtrDefaultHandler() {
            override fun checkCanDoRefresh(frame: PtrFrameLayout, content: View, header: View): Boolean {
                // A pull starts a refresh only when the list is scrolled to its top and the app
                // bar is fully expanded; otherwise a downward drag while the header is collapsed
                // would trigger a reload instead of expanding the bar.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, recyclerView, header) && appBarOffset >= 0
            }

            override fun onRefreshBegin(frame: PtrFrameLayout) {
                onRefresh()
            }
        })
    }

    /**
     * Uses the same badge rule as the header, so a row and the header show the same rank the same
     * way.
     */
    override fun convertItem(helper: ItemViewHolder?, item: AnalystRankingBean?) {
        helper ?: return
        item ?: return
        val ranking = item.ranking.toIntOrZero()
        if (ranking in 1 until rankIcons.size) {
            helper.setImageRes(R.id.iv_index, rankIcons[ranking])
            helper.setViewVisibility(R.id.iv_index, View.VISIBLE)
            helper.setViewVisibility(R.id.tv_index, View.GONE)
        } else {
            helper.setViewVisibility(R.id.iv_index, View.INVISIBLE)
            helper.setViewVisibility(R.id.tv_index, View.VISIBLE)
            helper.setText(R.id.tv_index, if (ranking > 0) ranking.toStringOrEmpty() else null.orDoubleDash())
        }
        helper.setText(R.id.tv_name, item.stockName.orDoubleDash())
        helper.setText(R.id.tv_analyst_num, item.feTotal.orDoubleDash())
        (helper.findView(R.id.rating_view) as RatingDistributionView).setData(item.getRankingDistribute().map { it ?: 0f }.toTypedArray())
        // Holders are recycled, so the listener is set again on each bind to capture the item now
        // shown.
        helper.itemView.onMultiClickWithDefaults {
            openItemStock(item, this, it)
        }
    }

    private fun openItemStock(bean: AnalystRankingBean, fragment: AnalystRankingListFragment, view: View) {
        ProviderHub.openQuotesDetail(fragment.activity,
            StockBaseInfo(bean.stockName, bean.stockCode, bean.dataType.toIntOrZero()))
    }

    override fun getLayoutRes(): Int {
        // The embedded preview and the full list use different page layouts, chosen from the mode
        // set in parseArgs.
        return if (!loadMoreList) {
            R.layout.qt_fragment_analyst_ranking
        } else {
            R.layout.qt_fragment_analyst_ranking_list
        }
    }

    override fun getItemLayoutRes(): Int {
        return R.layout.qt_item_analyst_ranking
    }

    override fun getItemDecoration(): RecyclerView.ItemDecoration? {
        return null
    }

    override fun getLoadMode(): Int {
        // Full list mode passes 3 and the embedded preview passes 0 to the base class.
        return if (loadMoreList) 3 else 0
    }

    override fun getPagingType(): Int {
        return 17
    }

    /**
     * The first time the page becomes visible nothing more is done here; on later visits the
     * embedded preview refreshes, while the full list keeps its loaded pages.
     */
    override fun notifyVisible(isFirst: Boolean) {
        super.notifyVisible(isFirst)
        if (isFirst) {
            return
        }
        if (!loadMoreList) {
            onRefresh()
        }
    }

    override fun parseArgs(context: Context?, args: Bundle): Boolean {
        // A missing flag means full list mode, matching the field's default.
        loadMoreList = args.getBoolean("load_more_list", true)
        stockBaseInfo = args.getParcelable("stock_base_info")
        if (!loadMoreList) {
            // The embedded preview loads only four rows per page.
            pageSize = 4
        }
        // The base class parses the same bundle after the mode and stock are set.
        return super.parseArgs(context, args)
    }

    private fun loadAnalystRanking() {
        // Stock code and data type are null when no stock was passed; the last argument is 2 in
        // full list mode and 1 in the embedded preview.
        viewModelLazy.loadAnalystRanking(stockBaseInfo?.stockCode, stockBaseInfo?.dataType,
            pageIndex, pageSize, if (loadMoreList) 2 else 1)
    }

    companion object {
        @JvmStatic
        fun newInstance(stockBaseInfo: StockBaseInfo, listLoadMore: Boolean, bundle: Bundle?): AnalystRankingListFragment {
            return AnalystRankingListFragment().apply {
                arguments = Bundle().apply {
                    putParcelable("stock_base_info", stockBaseInfo)
                    putBoolean("load_more_list", listLoadMore)
                    bundle?.let { putAll(it) }
                }
            }
        }

        @JvmStatic
        fun newInstance(stockBaseInfo: StockBaseInfo, bundle: Bundle?): AnalystRankingListFragment {
            // Builds the embedded preview.
            return newInstance(stockBaseInfo, false, bundle);
        }

        @JvmStatic
        fun start(context: Context?, stockBaseInfo: StockBaseInfo, bundle: Bundle? = null) {
            context ?: return;
            val args = Bundle().apply {
                putParcelable("stock_base_info", stockBaseInfo)
                putBoolean("load_more_list", true)
                bundle?.let { putAll(it) }
            }
            CommonActivity.ActivityBuilder()
                .setTargetClass(AnalystRankingListFragment::class.java)
                .setTitleBar(true)
                .setBundle(args)
                .start(context)
        }
    }
}
