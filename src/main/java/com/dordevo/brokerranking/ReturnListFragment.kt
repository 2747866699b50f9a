/*
 * Shows a paged ranking of brokers by holding return, as a gainer board or a loser board picked
 * from the fragment arguments. parseArgs sets the board type and the default sort direction before
 * initViews runs. initViews picks the rank icons, wires the view-model observers and builds a
 * sortable header and a footer. A change to the activity-shared date or type tab, or a tap on a
 * header sort, calls onRefresh, which resets paging and asks ReturnListVM for data; the results
 * return through returnList into onDataLoaded. convertItem binds each row, and only one row at a
 * time shows its expanded three-stock block, tracked by selectedRow.
 */
package com.dordevo.brokerranking

import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.Group
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.RecyclerView
import app.ranking.BrokerRankingTracker
import base.presenter.Presenter
import adapter.ItemViewHolder
import com.welvilio.sdk.agent.engine.external.Instrumented
import com.dordevo.brokerranking.bean.ReturnBean
import com.dordevo.brokerranking.bean.ReturnStockBean
import com.dordevo.brokerranking.viewmodel.ReturnListVM
import com.dordevo.brokerranking.viewmodel.ReturnTabVM
import com.dordevo.common.utils.onMultiClick
import com.draledor.base.view.IView
import com.draledor.common.tools.ResourceUtils
import com.draledor.common.tools.TextFormatUtils
import com.draledor.controls.text.OrderIconTextView
import com.draledor.controls.text.RiseFallTextView
import com.draledor.stock.bean.quotation.StockBaseInfo
import com.draledor.stock.ext.dpToPx
import com.draledor.stock.tool.DrawableUtils2
import com.draledor.stock.ui.base.RecyclerFragment
import com.draledor.stock.ui.market.PageContentBundles
import router.ProviderHub
import theme.ThemeUtils

/**
 * 券商持股收益盈利榜/亏损榜列表
 */

@Instrumented
class ReturnListFragment : RecyclerFragment<ReturnBean, Presenter<IView>>(), RefreshGuard {
    // 排序字段与排序方向
    private var sortField: String = "holdingYield"
    /**
     * parseArgs overwrites this default with "asc" on the loser board.
     */
    private var sortOrder: String = "desc"

    /**
     * Only the exact value "return_gainer" counts as the gainer board. Any other value,
     * "return_loser" included, gets the loser icons, labels and "loss" request type, while
     * getRankingTitle gives "" for anything but the two known values.
     */
    private var returnType: String = "return_gainer"
    /**
     * Written only by the scroll listener set in initViews and read by canDoRefresh; it starts at
     * 0, so refresh is allowed before any scroll.
     */
    private var scrollOffset = 0

    /**
     * Scoped to this fragment, so each board keeps its own list data.
     */
    private val listViewModel: ReturnListVM by viewModels()
    /**
     * Shared with the activity, so the date and type selections and the update date are the same
     * for every fragment using it.
     */
    private val tabViewModel: ReturnTabVM by activityViewModels()

    override fun getLoadMode() = 4
    override fun getPagingType() = 17
    override fun getItemDecoration(): RecyclerView.ItemDecoration? = null
    override fun getItemLayoutRes(): Int = R.layout.qt_item_broker_return

    // Top icon list
    private val positiveIcons = listOf(R.drawable.qt_icon_positive1,R.drawable.qt_icon_positive2,R.drawable.qt_icon_positive3,R.drawable.qt_icon_positive4,R.drawable.qt_icon_positive5,R.drawable.qt_icon_positive6,R.drawable.qt_icon_positive7,R.drawable.qt_icon_positive8,R.drawable.qt_icon_positive9,R.drawable.qt_icon_positive10,R.drawable.qt_icon_positive11,R.drawable.qt_icon_positive12,R.drawable.qt_icon_positive13,R.drawable.qt_icon_positive14,R.drawable.qt_icon_positive15,R.drawable.qt_icon_positive16,R.drawable.qt_icon_positive17,R.drawable.qt_icon_positive18,R.drawable.qt_icon_positive19,R.drawable.qt_icon_positive20,)
    /**
     * Each icon list has 20 entries, so rows at positions 0 to 19 get an image badge and later
     * rows fall back to a text rank in convertItem.
     */
    private val negativeIcons = listOf(R.drawable.qt_icon_negative1,R.drawable.qt_icon_negative2,R.drawable.qt_icon_negative3,R.drawable.qt_icon_negative4,R.drawable.qt_icon_negative5,R.drawable.qt_icon_negative6,R.drawable.qt_icon_negative7,R.drawable.qt_icon_negative8,R.drawable.qt_icon_negative9,R.drawable.qt_icon_negative10,R.drawable.qt_icon_negative11,R.drawable.qt_icon_negative12,R.drawable.qt_icon_negative13,R.drawable.qt_icon_negative14,R.drawable.qt_icon_negative15,R.drawable.qt_icon_negative16,R.drawable.qt_icon_negative17,R.drawable.qt_icon_negative18,R.drawable.qt_icon_negative19,R.drawable.qt_icon_negative20)
    /**
     * Labels for the three stock slots of an expanded row, read at indexes 0 to 2 by
     * getTopLabelRes.
     */
    private val gainerTopLabels = listOf(
        R.string.qt_gainer_top1,
        R.string.qt_gainer_top2,
        R.string.qt_gainer_top3
    )
    private val loserTopLabels = listOf(
        R.string.qt_loser_top1,
        R.string.qt_loser_top2,
        R.string.qt_loser_top3
    )
    /**
     * Assigned in initViews and read in convertItem; binding a row before initViews would throw
     * UninitializedPropertyAccessException.
     */
    private lateinit var iconList: List<Int>
    /**
     * Adapter position of the expanded row, or -1 when none is expanded; starting at 0 expands the
     * first row. Nothing here resets it on refresh, so after a reload the row at the same position
     * stays expanded.
     */
    private var selectedRow = 0


    /**
     * Matches the icon colour to the theme's rise colour. Example: with a green-rise theme
     * (isRedRise false), the gainer board gets negativeIcons.
     */
    private fun chooseIconList(): List<Int> =
        if (ThemeUtils.isRedRise()) {
            if (isGainer()) positiveIcons else negativeIcons
        } else {
            if (isGainer()) negativeIcons else positiveIcons
        }

    private fun isGainer(): Boolean = TextUtils.equals("return_gainer", returnType)

    private fun getProfitOrLossType(): String = if (isGainer()) "profit" else "loss"

    /**
     * Used only as the board name in click tracking.
     */
    private fun getRankingTitle(): String = when (returnType) {
        "return_gainer" -> "盈利榜"
        "return_loser" -> "亏损榜"
        else -> ""
    }

    /**
     * index must be 0, 1 or 2; any other value throws IndexOutOfBoundsException.
     */
    private fun getTopLabelRes(index: Int): Int =
        if (isGainer()) gainerTopLabels[index] else loserTopLabels[index]

    override fun initViews(parent: View?) {
        super.initViews(parent)
        // Depends on returnType, so parseArgs must run first; the list is fixed here and a later
        // theme change does not update it.
        iconList = chooseIconList()

        listViewModel.returnList.observe(viewLifecycleOwner) {
            onDataLoaded(it)
        }
        listViewModel.updateDate.observe(viewLifecycleOwner) {
            // Passes the data's update date up to the shared tab view model so the enclosing
            // screen can show it.
            tabViewModel.updateDate.value = it
        }


        // If the shared LiveData already holds a value, it is delivered once the view lifecycle
        // starts. Each of these two observers can then start its own refresh.
        tabViewModel.datePosition.observe(viewLifecycleOwner) {
            onRefresh()
        }
        tabViewModel.typePosition.observe(viewLifecycleOwner) {
            onRefresh()
        }

        // The header, footer and scroll tracking are set up only when a parent view is given.
        parent?.let { parentView ->
            val viewGroup = parentView as ViewGroup
            val topView = layoutInflater.inflate(R.layout.qt_head_broker_return, viewGroup, false).also { head -> inflateTopLayout(head) }
            val tvP2 = topView.findViewById<OrderIconTextView>(R.id.tv_p2)
            val tvP3 = topView.findViewById<OrderIconTextView>(R.id.tv_p3)

            // 表头收益率(P2)：盈利榜默认倒序，亏损榜默认正序
            tvP2.setOrderType2(isGainer())
            tvP2.setTextColor(ResourceUtils.getColor(com.wq.controls.R.color.hs_text_second))
            tvP2.paint.setFakeBoldText(false)
            // 表头跑赢大盘(P3)：默认不显示排序
            tvP3.setOrderType2(null)
            // After setOrderIconTextView updates the tapped header, the other header's order is
            // cleared, so only one column shows a sort. The field comes from the view's tag, and a
            // null or false isDescending maps to "asc". onRefresh then reloads from the first
            // page.
            tvP2.onMultiClick {
                setOrderIconTextView(tvP2)
                tvP3.setOrderType2(null)
                sortField = tvP2.tag.toString()
                sortOrder = if (tvP2.isDescending == true) "desc" else "asc"
                onRefresh()
            }
            tvP3.onMultiClick {
                setOrderIconTextView(tvP3)
                tvP2.setOrderType2(null)
                sortField = tvP3.tag.toString()
                sortOrder = if (tvP3.isDescending == true) "desc" else "asc"
                onRefresh()
            }

            val footer = layoutInflater.inflate(R.layout.qt_footer_broker_ranking, viewGroup, false)
            // Only the last two of the four corner radii are 16dp; the first two are 0.
            footer.findViewById<View>(R.id.view_mask)?.background = DrawableUtils2.solidRoundRectRadii(
                ResourceUtils.getColor(R.color.hs_foreground), 0f, 0f, dpToPx(16f), dpToPx(16f))
            adapter.setFooterView(footer, false)
            // 记录列表垂直滚动偏移，供 canDoRefresh 判断
            recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    // Reads the absolute offset on each scroll instead of adding up dy.
                    scrollOffset = recyclerView.computeVerticalScrollOffset()
                }
            })

            recyclerView?.setBackgroundColor(ResourceUtils.getColor(R.color.hs_background))
            statusView?.setBackgroundColor(ResourceUtils.getColor(R.color.hs_foreground))
        }
    }

    override fun convertItem(helper: ItemViewHolder?, item: ReturnBean?) {
        helper ?: return
        item ?: return
        // This position drives the rank badge, the rank number and the expansion check.
        val pos = helper.position
        if (pos < iconList.size) {
            helper.setImageRes(R.id.iv_index, iconList[pos])
            helper.setViewVisibility(R.id.iv_index, View.VISIBLE)
            helper.setViewVisibility(R.id.tv_index, View.GONE)
        } else {
            // INVISIBLE keeps the icon's space, so names stay aligned with iconed rows. Example:
            // position 20 is not below the list size of 20, so the text shows "21".
            helper.setViewVisibility(R.id.iv_index, View.INVISIBLE)
            helper.setViewVisibility(R.id.tv_index, View.VISIBLE)
            helper.setText(R.id.tv_index, TextFormatUtils.toStringOrEmpty(pos + 1))
        }

        helper.setText(R.id.tv_name, item.brokerName)

        val returnView = helper.retrieveView(R.id.tv_return_rate) as RiseFallTextView
        val outperformView = helper.retrieveView(R.id.tv_outperform_hsi) as RiseFallTextView
        returnView.text = TextFormatUtils.signedPercentOrFallback(item.holdingYield, "--")
        returnView.setTextColorByRefer(item.holdingYield)
        outperformView.text = TextFormatUtils.signedPercentOrFallback(item.moreThanHSI, "--")
        outperformView.setTextColorByRefer(item.moreThanHSI)
        val groupTop = helper.retrieveView(R.id.group_top) as Group
        helper.retrieveView<View>(R.id.view_top_click).onMultiClick {
            // Tapping the expanded row collapses it to -1; tapping another row moves the expansion
            // there. notifyDataSetChanged rebinds every row, so the previous row collapses.
            selectedRow = if(selectedRow == pos) -1 else pos
            adapter.notifyDataSetChanged()
        }
        if(selectedRow == pos) {
            groupTop.visibility = View.VISIBLE
        } else {
            groupTop.visibility = View.GONE
        }
        // When stockDTOList is null, the three-stock block is not bound on this pass.
        val topData = item.stockDTOList
        if (topData != null) {
            val size = topData.size
            (helper.retrieveView(R.id.tv_top1) as RiseFallTextView).apply {
                // The slot label takes its colour from the broker's holdingYield, not from the
                // stock's own figures.
                setTextColorByRefer(item.holdingYield)
                text = ResourceUtils.getStringById(getTopLabelRes(0))
            }
            // All three slots are filled even when the list is shorter: getOrElse supplies an
            // empty ReturnStockBean, and "--" is passed as the fallback for its name and code.
            topData.getOrElse(0) { ReturnStockBean("", "", "") }.run {
                val bean = this
                helper.setText(R.id.tv_top1_name, TextFormatUtils.fallbackIfEmpty(bean.stockName, "--"))
                helper.setText(
                    R.id.tv_top1_code,
                    TextFormatUtils.fallbackIfEmpty(normalizeStockCode(bean.stockCode), "--")
                )
                // This handler is attached to the slot even when getOrElse supplied the empty
                // bean.
                helper.retrieveView<View>(R.id.view_stock1).onMultiClick {
                    openStockDetail(bean)
                }
            }
            (helper.retrieveView(R.id.tv_top2) as RiseFallTextView).apply {
                setTextColorByRefer(item.holdingYield)
                text = ResourceUtils.getStringById(getTopLabelRes(1))
            }
            topData.getOrElse(1) { ReturnStockBean("", "", "") }.run {
                val bean = this
                helper.setText(R.id.tv_top2_name, TextFormatUtils.fallbackIfEmpty(bean.stockName, "--"))
                helper.setText(
                    R.id.tv_top2_code,
                    TextFormatUtils.fallbackIfEmpty(normalizeStockCode(bean.stockCode), "--")
                )
                helper.retrieveView<View>(R.id.view_stock2).onMultiClick {
                    openStockDetail(bean)
                }
            }
            (helper.retrieveView(R.id.tv_top3) as RiseFallTextView).apply {
                setTextColorByRefer(item.holdingYield)
                text = ResourceUtils.getStringById(getTopLabelRes(2))
            }
            topData.getOrElse(2) { ReturnStockBean("", "", "") }.run {
                val bean = this
                helper.setText(R.id.tv_top3_name, TextFormatUtils.fallbackIfEmpty(bean.stockName, "--"))
                helper.setText(
                    R.id.tv_top3_code,
                    TextFormatUtils.fallbackIfEmpty(normalizeStockCode(bean.stockCode), "--")
                )
                helper.retrieveView<View>(R.id.view_stock3).onMultiClick {
                    openStockDetail(bean)
                }
            }
        }

        // The rounded 8dp background drawable is rebuilt on every bind.
        helper.retrieveView<View>(R.id.view_sub_bg).setBackground(DrawableUtils2.solidRoundRect(ResourceUtils.getColor(R.color.qt_bg_F6F8FB),dpToPx(8f)))

        helper.itemView.onMultiClick {
            val info = StockBaseInfo()
            val bundle = Bundle()
            // The broker's code and name travel in StockBaseInfo's stock fields under the key
            // "stock_base_info", together with the activity's page-content map.
            info.stockCode = item.brokerCode
            info.stockName = item.brokerName
            bundle.putParcelable("stock_base_info", info)
            PageContentBundles.putMap(bundle, PageContentBundles.getMapFromActivity(activity))
            ProviderHub.openBrokerHold(activity, bundle)
            // Logs the tap with the broker code and the board title from getRankingTitle.
            BrokerRankingTracker.trackBrokerClick("持股收益", getRankingTitle(), item.brokerCode)
        }
    }

    override fun onLoadMore() {
        // Uses the current pageIndex and pageSize without resetting them, unlike onRefresh.
        requestData()
    }

    override fun onRefresh() {
        // Must come before requestData so the request carries the first page's index.
        resetPaging()
        requestData()
    }

    private fun requestData() {
        // The date argument is the tab position plus one, so position 0 or an unset value sends
        // "1". The boolean is true only when typePosition is exactly 1.
        listViewModel.loadReturnList(getProfitOrLossType(), TextFormatUtils.toStringOrEmpty(1 + (tabViewModel.datePosition.value?: 0)), tabViewModel.typePosition.value == 1, sortField, sortOrder, pageIndex, pageSize)
    }

    override fun parseArgs(context: Context?, args: Bundle): Boolean {
        // A missing "return_type" argument defaults to the gainer board.
        returnType = args.getString("return_type", "return_gainer")
        // Gainer sorts descending and loser ascending, matching the initial header state set in
        // initViews.
        sortOrder = if (isGainer()) "desc" else "asc"
        return super.parseArgs(context, args)
    }

    /**
     * 移除港股代码后缀
     */
    private fun normalizeStockCode(code: String?): String? = code?.replace(".HK", "")?.replace(".hk", "")

    /**
     * 打开股票详情
     */
    private fun openStockDetail(bean: ReturnStockBean) {
        // Passes the raw stock code with any ".HK" suffix kept; normalizeStockCode strips it only
        // for display.
        val info = StockBaseInfo()
        info.dataType = bean.getDataType2()
        info.stockCode = bean.stockCode
        info.stockName = bean.stockName
        PageContentBundles.openStockDetail(activity, info)
    }

    override fun canDoRefresh(): Boolean {
        // Pull-to-refresh is allowed only while the list is at its top, judged by the last offset
        // the scroll listener saw.
        return scrollOffset <= 0
    }

    companion object {
    }
}
