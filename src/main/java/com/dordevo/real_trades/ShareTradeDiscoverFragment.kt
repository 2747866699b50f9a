/*
 * Shows a paged list of traders for a discover screen, with one row per trader showing the avatar,
 * follower count, latest trade, position change and performance ratios. initViews reads the sort
 * type from the fragment arguments, resets paging, requests the first page and then wires the
 * sortable column headers. Header clicks and refreshes go through onRefresh, which resets paging
 * and refetches using the shared sortColumnId, sortType and sortOrder fields. The loadingMore flag
 * decides whether a failed or empty response replaces the list or only ends paging. Pages reach
 * the RecyclerFragment base through onDataLoaded, and convertItem binds each row.
 */
package com.dordevo.real_trades

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import base.presenter.Presenter
import adapter.ItemViewHolder
import app.analytics.community.FirmOfferTracker
import com.welvilio.sdk.agent.engine.external.Instrumented
import com.dordevo.real_trades.R.ViewIds
import com.dordevo.real_trades.bean.ShareTradeDiscoverData
import com.dordevo.real_trades.net.RealTradeAPI
import com.draledor.base.view.IView
import com.draledor.common.tools.ColorUtils2
import com.draledor.common.tools.NumberFormatter
import com.draledor.common.tools.ResourceUtils
import com.draledor.common.tools.TextFormatUtils
import theme.ThemeUtils
import imageloader.ImageLoader
import com.draledor.controls.image.ImageLoaderHolder
import com.draledor.controls.text.OrderIconTextView
import com.draledor.fragment.BaseFragment
import com.draledor.stock.config.getH5UrlConfigs
import com.draledor.stock.ext.dpToPxInt
import com.draledor.stock.ext.setMargins
import com.draledor.stock.ui.base.RecyclerFragment
import router.ProviderHub

@Instrumented
class ShareTradeDiscoverFragment: RecyclerFragment<ShareTradeDiscoverData, Presenter<IView>>() {
    /**
     * Shown when a page is delivered and hidden when the first page comes back empty.
     */
    internal var tipView: TextView? = null

    /**
     * A null value means unsorted, true means descending and false means ascending; sortOrder is
     * derived from it on each header click.
     */
    private var orderDescending: Boolean? = null

    /**
     * Set by onLoadMore and cleared by onRefresh, so the response handlers can tell a next-page
     * fetch from a first-page fetch.
     */
    private var loadingMore: Boolean = false

    /**
     * The header row whose OrderIconTextView children act as sort controls, with each child's tag
     * holding the column id sent as sortColumnId; it must be assigned before bindOrderIcons runs.
     */
    private lateinit var containerTv: ConstraintLayout

    /**
     * Sent with every request and replaced by the tag of the clicked header.
     */
    private var sortColumnId : String = "1"

    private var sortType: Int = 1

    /**
     * One of "NONE", "ASC" or "DESC", sent as-is with the query.
     */
    private var sortOrder : String = "NONE"

    override fun getLayoutRes(): Int {
        return R.layout.sc_fragment_discover_recycler
    }

    /**
     * The first page is requested explicitly from initViews instead.
     */
    override fun canAutoRefresh(): Boolean {
        return false
    }

    override fun getItemLayoutRes(): Int {
        return R.layout.sc_item_share_trade_discover
    }

    override fun initViews(parent: View?) {
        super.initViews(parent)
        tipView = parent?.findViewById<TextView>(ViewIds.tvTipDiscover)
        // This throws if parent is null, although tipView above tolerates a null parent.
        containerTv = parent!!.findViewById(ViewIds.titleRoot)
        sortType = arguments?.getInt("share_trade_discover_sort", 1) ?: 1
        // Paging is reset before the load so the first request starts at the first offset, and the
        // headers are bound only after containerTv is assigned.
        resetPaging()
        loadDiscoverList()
        bindOrderIcons()
    }

    override fun convertItem(
        helper: ItemViewHolder,
        item: ShareTradeDiscoverData?
    ) {
        val view = helper.getItemView()
        val rank = helper.getPosition()
        // The first row gets no top margin and the other rows get 10dp, with a 15dp right margin
        // on every row.
        view.setMargins(
            0,
            if(rank == 0) 0 else dpToPxInt( 10),
            dpToPxInt(15),
            0
        )
        val imageLoader: ImageLoader = ImageLoaderHolder.getLoader()
        imageLoader.loadUrlWithPlaceholders(
            helper.findView(ViewIds.ivDiscoverAvatar),
            item?.profileImageUrl,
            R.drawable.userinfo_usericon,
            R.drawable.userinfo_usericon
        )

        helper.setText3(ViewIds.tvDiscoverName, item?.screenName)

        // Counts above 10000 are shown in wan units with one decimal plus a suffix, while exactly
        // 10000 or less prints the plain number and a null count prints "0".
        val fansNum = if((item?.followerCount ?:0) > 10000)
            (item?.followerCount?.let { NumberFormatter.formatWanWithDecimals(it.toDouble(), 1) + ResourceUtils.getStringById(R.string.sc_text_real_share_wan) })
        else
            (item?.followerCount?.toString() ?: "0")

        helper.setText3(ViewIds.tvDiscoverSub, ResourceUtils.getFormattedString(R.string.sc_text_real_share_sub_number, fansNum))

        // Only the visibility depends on contentInfo, and the stock fields below are still bound
        // with blanks when it is null.
        helper.setVisible(ViewIds.rootDiscoverStock, item?.contentInfo != null)

        val typeImage = helper.findView(ViewIds.ivDiscoverEntrustType) as ImageView
        // An entrustType of 1 or 3 gets the buy icon, and any other value, including null, gets
        // the sell icon.
        val resBg = when(item?.contentInfo?.entrustType) {
            1,3 -> R.drawable.sc_icon_buy
            else -> R.drawable.sc_icon_sell
        }
        typeImage.setImageResource(resBg)

        val stockCode = item?.contentInfo?.securityCode ?: ""
        // stockCode is never null here, so only emptiness matters; for example "Name (600000)" has
        // the code appended, while an empty code leaves just the name.
        val codePaddingFmt = if(stockCode.isNullOrEmpty()) "" else " (${stockCode})"
        helper.setText3(ViewIds.tvDiscoverStockNameCode, "${item?.contentInfo?.stockName ?: ""}${codePaddingFmt}")

        helper.setText3(ViewIds.tvDiscoverDate, item?.contentInfo?.tradeDate)

        helper.setText3(ViewIds.tvDiscoverDealPrice, item?.contentInfo?.price)

        val stockRatioTo = item?.contentInfo?.stockRatioTo
        val stockRatioFrom = item?.contentInfo?.stockRatioFrom

        // A missing ratio shows "--", and a present one is parsed with parseDoubleOrZero and
        // formatted to two decimals.
        val positionTo = if(stockRatioTo == null) "--" else (TextFormatUtils.formatPercentFromRatio(
            TextFormatUtils.parseDoubleOrZero(stockRatioTo),
            2
        ))

        helper.setText3(ViewIds.tvDiscoverPositionNow, positionTo)

        val positionFrom = if(stockRatioFrom == null) "--" else (TextFormatUtils.formatPercentFromRatio(
            TextFormatUtils.parseDoubleOrZero(stockRatioFrom),
            2
        ))

        helper.setText3(ViewIds.tvDiscoverPositionLast, positionFrom)

        // The arrow is hidden when either ratio is missing or both parse to the same value.
        helper.setVisible(ViewIds.ivDiscoverArrow, !(
                stockRatioFrom == null
                        || stockRatioTo == null
                        || (TextFormatUtils.parseDoubleOrZero(stockRatioTo) == TextFormatUtils.parseDoubleOrZero(stockRatioFrom)))
        )

        val arrowDirection = helper.findView(ViewIds.ivDiscoverArrow) as ImageView

        // A higher new ratio selects a rising arrow and anything else selects a falling one, and
        // the theme's isRedUp setting decides whether rises are red or green.
        val resArrow = if(TextFormatUtils.parseDoubleOrZero(stockRatioTo) > TextFormatUtils.parseDoubleOrZero(stockRatioFrom)) {
            if(ThemeUtils.isRedUp()) R.drawable.sc_icon_arrow_red_rise else R.drawable.sc_icon_arrow_green_rise
        } else {
            if(ThemeUtils.isRedUp()) R.drawable.sc_icon_arrow_green_fall else R.drawable.sc_icon_arrow_red_fall
        }
        arrowDirection.setImageResource(resArrow)

        // Missing ratios are displayed as 0 formatted as a percentage.
        val returnHalfYear = item?.halfYearProfitRatio?.toDouble() ?: 0.0

        helper.setText3(
            ViewIds.tvDiscoverHalfRatio,
            TextFormatUtils.formatPercentFromRatio(
                returnHalfYear,
                2
            )
        )

        helper.setTextColor2(
            ViewIds.tvDiscoverHalfRatio,
            ColorUtils2.getChangeColor(
                activity,
                item?.halfYearProfitRatio,
                false
            )
        )

        helper.setText3(
            ViewIds.tvDiscoverWinRate,
            TextFormatUtils.formatPercentFromRatio(
                item?.winRate?.toDouble() ?: 0.0,
                2
            )
        )

        helper.setText3(
            ViewIds.tvDiscoverBack,
            TextFormatUtils.formatPercentFromRatio(
                item?.largestRetraceRate?.toDouble() ?: 0.0,
                2
            )
        )

        // A click records the member id and then opens the configured entry page with the trader's
        // forumUserId in the query.
        helper.getItemView().setOnClickListener {
            FirmOfferTracker.trackMasterClick(item?.memberId)
            ProviderHub.openLiveUrl(activity,  getH5UrlConfigs().get("REAL_TRADE_SHARE_V2_ENTRY")  + "?forumUserId=${item?.forumUserId}&access_source=0")
        }
    }

    override fun onLoadMore() {
        super.onLoadMore()
        // This is set after super.onLoadMore, so the request uses the current loadedCount as its
        // offset.
        loadingMore = true
        loadDiscoverList()
    }

    override fun getPagingType(): Int {
        return 18
    }

    override fun onRefresh() {
        // Clearing the flag makes the next failure or empty result show the full-screen state.
        loadingMore = false
        resetPaging()
        loadDiscoverList()
    }

    override fun getLoadMode(): Int {
        return 4
    }

    private fun loadDiscoverList() {
        val shareTradeV2api = RealTradeAPI.shareTradeSocialApi()

        // pageSize and loadedCount come from the base class and give the page length and starting
        // offset.
        shareTradeV2api.queryShareTradeDiscover(pageSize, loadedCount, sortColumnId, sortType, sortOrder)
            .subscribe(object : ValueObserver<List<ShareTradeDiscoverData>>() {
                override fun onFailed(code: String?, msg: String?) {
                    super.onFailed(code, msg)
                    // A failure while loading more leaves the list and footer as they are, while a
                    // failed first page hides the footer and shows the error view.
                    if(!loadingMore) {
                        loadMoreContainer?.visibility = View.GONE
                        showError()
                    }
                }

                override fun onResult(result: List<ShareTradeDiscoverData>) {
                    onList(result)
                }

                fun onList(list: List<ShareTradeDiscoverData>) {
                    // Any load-more response, even an empty one, goes to onDataLoaded so the base
                    // class can end paging, while an empty first page shows the empty state
                    // instead.
                    if(list.isNotEmpty() || loadingMore) {
                        loadMoreContainer?.visibility = View.VISIBLE
                        tipView?.visibility = View.VISIBLE
                        onDataLoaded(list)
                        loadMoreContainer?.resetLoadMoreView(null)
                    } else {
                        showEmpty3()
                        loadMoreContainer?.visibility = View.GONE
                        tipView?.visibility = View.GONE
                    }
                }
            })
    }

    override fun getItemDecoration(): RecyclerView.ItemDecoration? {
        return null
    }

    private fun bindOrderIcons() {
        // This clears the indicator on every header so that only the clicked column shows a
        // direction.
        val resetIcons = Runnable {
            for (i in 0..< containerTv.childCount) {
                val view = containerTv.getChildAt(i)
                if (view is OrderIconTextView) {
                    view.setOrderType(null)
                }
            }
        }

        for (i in 0..< containerTv.childCount) {
            val view = containerTv.getChildAt(i)
            if (view is OrderIconTextView) {
                // A header matching the current sortColumnId is reset to unsorted at bind time.
                if(TextFormatUtils.isEqualNonBlank(view.tag.toString(), sortColumnId)) {
                    this@ShareTradeDiscoverFragment.orderDescending = null
                    view.setOrderType(null)
                }
                view.setOnClickListener {
                    // The state is read before resetIcons runs, because the reset also clears this
                    // view.
                    val isDesc = view.isDescending()

                    resetIcons.run()

                    // Each click cycles the column: none -> descending -> ascending -> none
                    val newOrder = when (isDesc) {
                        null -> true
                        true -> false
                        false -> null
                    }
                    // it is the clicked view, so its tag names the column to sort by.
                    this@ShareTradeDiscoverFragment.sortColumnId = it.tag.toString()
                    this@ShareTradeDiscoverFragment.orderDescending = newOrder

                    view.setOrderType(newOrder)
                    this@ShareTradeDiscoverFragment.sortOrder = when (this@ShareTradeDiscoverFragment.orderDescending) {
                        true -> "DESC"
                        false -> "ASC"
                        null -> "NONE"
                    }
                    // This reloads from the first page with the new column and order.
                    onRefresh()
                }
            }
        }
    }

    companion object
}
