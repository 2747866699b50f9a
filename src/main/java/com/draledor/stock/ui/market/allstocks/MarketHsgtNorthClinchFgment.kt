/*
 * Shows one day's ranking of securities for a Stock Connect board, with tabs to choose the board,
 * arrow buttons to step through trading dates, and sortable column headers. Data flows in two
 * stages: loadDateMap fetches the trade-day lists keyed by board type, keeps the list for the
 * current boardType and resets to its first entry, then loadRankList fetches the rows for
 * dates[dateIndex] and boardType. Rows are sorted with the current orderKey and sortDirection
 * before they reach onDataLoaded. Tab changes, date arrows, pull-to-refresh, loadData and loading
 * timeouts all re-enter this chain, and they share boardType, dateIndex and the sort fields.
 */
package com.draledor.stock.ui.market.allstocks

import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import app.api.market.ApiLocator
import app.chart2.WatchlistHelper
import app.log.Logger
import adapter.ItemViewHolder
import base.presenter.Presenter

import com.welvilio.sdk.agent.engine.external.Instrumented
import com.dordevo.quotes.R
import com.dordevo.widget.FontRadioButton
import com.dordevo.widget.manager.FontManager
import com.draledor.base.view.IView
import com.draledor.common.config.QuotesConfig
import com.draledor.common.tools.DecimalUtils
import com.draledor.common.tools.ResourceUtils
import com.draledor.common.tools.TextFormatUtils
import com.draledor.common.tools.UiUtil
import com.draledor.controls.recyclerView.SpaceItemDecoration
import com.draledor.controls.scroll.ScrollItemGroup
import com.draledor.controls.text.OrderIconTextView
import com.draledor.controls.text.RiseFallTextView
import com.draledor.controls.viewPager.AutoViewPager
import com.draledor.stock.bean.market.hsgt.SecurityDataBean
import com.draledor.stock.bean.quotation.StockBaseInfo
import com.draledor.stock.tool.EventTracker2
import com.draledor.stock.ui.base.RecyclerLoadFragment
import com.draledor.stock.ui.market.PageContentBundles
import com.draledor.stock.ui.market.widget.PositionIdAdapter
import com.draledor.stock.ui.widget.StockBaseInfoView
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper

import `in`.srain.cube.views.ptr.PtrRefresh

import router.ProviderHub

@Instrumented
class MarketHsgtNorthClinchFgment : RecyclerLoadFragment<SecurityDataBean, Presenter<IView>>(),
    PtrRefresh {

    private lateinit var radioGroup: RadioGroup

    private lateinit var dateLeftBtn: ImageButton
    private lateinit var dateRightBtn: ImageButton
    private lateinit var dateTv: TextView

    /**
     * Set from the "direction" argument in parseArgs; 1 selects the tab set with types 5, 1 and 3,
     * and any other value selects 6, 2 and 4.
     */
    private var direction = 0

    /**
     * Current board code: the tag of the checked tab, the board argument of the rank query, and,
     * as a string, the key into the trade-day map. parseArgs sets it to 5 or 6 before the tabs are
     * built.
     */
    private var boardType = 0

    /**
     * Tag of the header column that rows are sorted by. Its starting value is shown as descending
     * in bindOrderIcons, which matches sortDirection starting at 1.
     */
    var orderKey = "tradeAmount"
    /**
     * Passed to WatchlistHelper.sortStocks: 1 when the active column is descending, 2 when it is
     * ascending.
     */
    private var sortDirection = 1

    /**
     * Position in dates of the day on screen. 0 is the first entry, where the right arrow is
     * disabled; the left arrow raises it.
     */
    private var dateIndex = 0
    /**
     * Null when the loaded map has no entry for boardType. Readers check for null or empty before
     * indexing.
     */
    private var dates: List<String>? = ArrayList()

    /**
     * 跳转行情详情
     *
     * @param bean bean
     */
    private fun openStockDetail(bean: SecurityDataBean) {
        // The detail page gets only the code, name and data type of the tapped row. The bundle
        // carries the page-path labels for the quotes screen.
        val stockBaseInfo = StockBaseInfo()
        stockBaseInfo.stockCode = bean.securityCode
        stockBaseInfo.stockName = bean.securityName
        stockBaseInfo.dataType = bean.dataType
        ProviderHub.openQuotesDetail(activity, stockBaseInfo,
            PageContentBundles.toBundle(
                "quotes", "市场",
                "沪深港通", "成交榜")
        )
    }

    private fun loadDateMap() {
        // A successful load always resets to the first date and then requests the rank list. A
        // refresh therefore returns to the first day, even if the user had stepped to another
        // date.
        ApiLocator.getHsgtApi().queryAhkTradeDays()
            .observe(object :
                ValueObserver<Map<String, ArrayList<String>>>() {
                override fun onResult(data: Map<String, ArrayList<String>>) {
                    dates = data[boardType.toString()]
                    updateDateView()
                    loadRankList()
                }

                override fun onFailed(code: String?, msg: String?) {
                    super.onFailed(code, msg)
                    showError()
                }
            })
    }

    // 金额换算为亿并保留两位小数，空时显示 "--"
    private fun formatAmount(value: Double): String {
        // Scales to units of 100,000,000, rounds to two places, then formats with two decimals.
        // For example, 250000000 gives 2.5 and is shown as "2.50". If the formatted text is empty,
        // "--" is shown instead.
        return TextFormatUtils.fallbackIfEmpty(
            TextFormatUtils.formatFixedDouble(
                DecimalUtils.round2(DecimalUtils.divideByInt(value, 100000000)), 2
            ), "--"
        )
    }

    private fun updateDateView() {
        if (dates != null && dates!!.isNotEmpty()) {
            // Index 0 is the first date, so the right arrow is shown disabled and the left arrow
            // enabled.
            dateIndex = 0
            dateRightBtn.setImageDrawable(
                ResourceUtils.getDrawable(
                    context,
                    R.drawable.hsgt_detail_right_disable
                )
            )
            dateLeftBtn.setImageDrawable(
                ResourceUtils.getDrawable(
                    context,
                    R.drawable.hsgt_detail_left
                )
            )
            dateTv.text = substringDateTime(dateIndex)
        }
    }

    private fun bindOrderIcons(containerTv: ViewGroup) {
        // Clears the sort icon of every column, so only the clicked column shows a direction.
        val reset = Runnable {
            resetOrderIcons(containerTv)
        }
        for (i in 0 until containerTv.childCount) {
            val child = containerTv.getChildAt(i)
            if (child is OrderIconTextView) {
                // Marks the column that matches the starting orderKey as descending, without
                // sorting; the list is sorted when it loads.
                if (child.tag == orderKey) {
                    child.setOrderType(true)
                }
                child.setOnClickListener {
                    // Read before the reset, because the reset sets every icon, this one included,
                    // back to null (unsorted).
                    val orderType = child.isDescending
                    reset.run()
                    orderKey = it.tag.toString()
                    // 未排序时默认降序，否则切换排序方向
                    val descending = if (orderType == null) true else !orderType
                    // An unsorted or ascending column becomes descending (1), and a descending one
                    // becomes ascending (2).
                    sortDirection = if (!descending) 2 else 1
                    (it as OrderIconTextView).setOrderType(descending)
                    // Sorts the list the adapter already holds in place, then redraws it, with no
                    // new request.
                    WatchlistHelper.sortStocks(sortDirection, orderKey, adapter.data)
                    adapter.notifyDataSetChanged()
                }
            }
        }
    }

    private fun resetOrderIcons(group: ViewGroup) {
        for (i in 0 until group.childCount) {
            val child = group.getChildAt(i)
            if (child is OrderIconTextView) {
                child.setOrderType(null)
            }
        }
    }

    private fun restorePagerPosition(pager: AutoViewPager, view: View) {
        pager.setObjectForPosition(view, 0)
    }

    private fun loadRankList() {
        if (dates != null) {
            // Runs only when dateIndex is a valid position in dates. An empty list or out-of-range
            // index sends no request.
            if (dates!!.size > dateIndex) {
                ApiLocator.getHsgtApi().queryActiveSecurities(dates!![dateIndex], boardType)
                    .observe(object :
                        ValueObserver<List<SecurityDataBean>>() {
                        override fun onFailed(code: String?, msg: String?) {
                            super.onFailed(code, msg)
                            showError()
                        }

                        override fun onResult(data: List<SecurityDataBean>) {
                            // Applies the column and direction the user last chose, so fresh rows
                            // keep the visible sort order.
                            WatchlistHelper.sortStocks(getSortType(), orderKey, data)
                            onDataLoaded(data)
                        }

                    })
            }
        }
    }

    private fun buildTabs() {
        radioGroup.removeAllViews()
        radioGroup.clearCheck()
        // Maps each tab title to its board code. A Kotlin map keeps insertion order, so the tabs
        // appear in the order written here.
        val tabMap =
            if (direction == 1) mapOf(
                ResourceUtils.getStringById(R.string.hsgt_a) to 5,
                ResourceUtils.getStringById(R.string.hk_2_sh) to 1,
                ResourceUtils.getStringById(R.string.hk_2_sz) to 3) else mapOf(
                ResourceUtils.getStringById(R.string.hsgt_g) to 6,
                ResourceUtils.getStringById(R.string.sh_2_hk_) to 2,
                ResourceUtils.getStringById(R.string.sz_2_hk_) to 4)

        tabMap.forEach { (tabName, tabType) ->
            val tab = layoutInflater.inflate(
                R.layout.item_radiobutton_head_textview,
                radioGroup,
                false
            ) as RadioButton
            // The view id is the tab's index in the map, which is also its child index. The
            // listener relies on this when it calls getChildAt(checkedId).
            tab.id = tab.let { tabMap.keys.indexOf(tabName) }
            tab.text = tabName
            tab.tag = tabType
            if (tab is FontRadioButton) {
                tab.setForbidFontChange(true)
            }
            radioGroup.addView(tab)
        }

        // Checks the tab whose tag equals boardType. This runs before the listener is attached, so
        // it does not start a load.
        for (i in 0 until radioGroup.childCount) {
            val rb = radioGroup.getChildAt(i) as RadioButton
            val boardType = boardType
            val tag = rb.tag
            if (tag is Int && boardType == tag) {
                rb.isChecked = true
                break
            }
        }

        radioGroup.setOnCheckedChangeListener { group, checkedId ->
            if (checkedId == -1) {
                SensorsDataAutoTrackHelper.trackRadioGroup(group, checkedId)
                return@setOnCheckedChangeListener
            }
            val id = group.getChildAt(checkedId).tag
            // Turns the board code into the label sent with the analytics event, for example 5
            // gives "A股通". Unknown codes give an empty label.
            val tabID =  when ((group.getChildAt(checkedId) as RadioButton).tag) {
                6 -> "港股通"
                5 -> "A股通"
                1 -> "沪股通"
                3 -> "深股通"
                2 -> "港股通(沪)"
                4 -> "港股通(深)"
                else -> ""
            }
            EventTracker2.logEventArgs(
                "rankinglistMarket_click",
                "沪深港通页面-榜单二级tab点击",
                *arrayOf(arrayOf("tabID", "成交榜-$tabID"))
            )
            Logger.debug("MarketHsgtNorthClinchFragment", "setOnCheckedChangeListener tag-- $id")
            boardType = id as Int
            // If trade days are already loaded, only the rank list is requested, using the current
            // dateIndex. Otherwise the trade-day map is fetched first, and it then loads the list.
            if (!dates.isNullOrEmpty()) {
                loadRankList()
            } else {
                loadDateMap()
            }
            SensorsDataAutoTrackHelper.trackRadioGroup(group, checkedId)
        }
    }

    private fun shiftDate(isLeft: Boolean) {
        if (dates != null && dates!!.isNotEmpty()) {
            // The left arrow raises the index and re-enables the right arrow; the right arrow
            // lowers it and re-enables the left arrow.
            if (isLeft) {
                dateIndex++
                dateRightBtn.setImageDrawable(
                    ResourceUtils.getDrawable(
                        context,
                        R.drawable.hsgt_detail_right
                    )
                )
            } else {
                dateIndex--
                dateLeftBtn.setImageDrawable(
                    ResourceUtils.getDrawable(
                        context,
                        R.drawable.hsgt_detail_left
                    )
                )
            }
            when {
                // The first matching branch wins, so with three dates an index that reaches 2
                // becomes 2 with the left arrow disabled. An index that goes below 0 comes back to
                // 0 with the right arrow disabled.
                dateIndex <= 0 -> {
                    dateIndex = 0
                    dateRightBtn.setImageDrawable(
                        ResourceUtils.getDrawable(
                            context,
                            R.drawable.hsgt_detail_right_disable
                        )
                    )
                }

                dateIndex >= dates!!.size - 1 -> {
                    dateIndex = dates!!.size - 1
                    dateLeftBtn.setImageDrawable(
                        ResourceUtils.getDrawable(
                            context,
                            R.drawable.hsgt_detail_left_disable
                        )
                    )
                }
            }
            dateTv.text = substringDateTime(dateIndex)
            // Every arrow tap reloads the list, even when clamping left the index unchanged.
            loadRankList()
        }
    }

    override fun convertItem(helper: ItemViewHolder, item: SecurityDataBean) {
        run {
            val mStockBase = helper.findView<StockBaseInfoView>(R.id.stock_base)
            mStockBase.setStockBaseInfo(
                item.stockName,
                item.stockCode,
                item.dataType,
                item.stockStatus
            )
            // Both the text and its colour come from the formatted value. A "+" is added only for
            // a positive raw net inflow; negative values keep their own minus sign.
            val flowInAmount = formatAmount(item.flowNetInAmount)
            val view = helper.findView<RiseFallTextView>(R.id.flowNetInAmountTv)
            view.text = String.format(
                "%s%s",
                if (item.flowNetInAmount > 0) "+" else "",
                flowInAmount
            )
            view.setTextColorByRefer(flowInAmount)

            helper.setTextOrDefault(
                R.id.flowInAmountTv,
                formatAmount(item.flowInAmount)
            )

            helper.setTextOrDefault(
                R.id.flowOutAmountTv,
                formatAmount(item.flowOutAmount)
            )

            helper.setTextOrDefault(
                R.id.tradeAmountTv,
                formatAmount(item.tradeAmount)
            )

            helper.setTextOrDefault(
                R.id.activeCountTv,
                TextFormatUtils.fallbackIfEmpty("" + item.activeCount, "--")
            )

            // Tapping the row, or the horizontally scrolling part of the row, opens the same
            // detail page.
            val clickListener = View.OnClickListener {
                openStockDetail(item)
            }

            helper.getItemView().setOnClickListener(clickListener)
            helper.setOnClickListener2(R.id.hsv_header, clickListener)
        }
    }

    override fun notifyVisible(isFirst: Boolean) {
        super.notifyVisible(isFirst)
        // Redraws the rows when the page becomes visible again, but only if rows are already
        // loaded.
        if (adapter.dataSize != 0) {
            adapter.notifyDataSetChanged()
        }
    }

    fun getSortType(): Int {
        return sortDirection
    }

    override fun getItemLayoutRes(): Int {
        return R.layout.hsgt_tenstocks_item
    }

    override fun getItemDecoration(): RecyclerView.ItemDecoration {
        return SpaceItemDecoration(UiUtil.dipToPxInt(15))
    }

    override fun initViews(parent: View?) {
        super.initViews(parent)

        // The header contains the tabs, the date arrows and the sortable columns, and it is placed
        // above the list through inflateTopLayout.
        val headerView =
            layoutInflater.inflate(R.layout.fragment_hsgt_clinch_header, parent as ViewGroup?, false)
        inflateTopLayout(headerView)
        dateLeftBtn = headerView.findViewById(R.id.dateLeftBtn)
        dateRightBtn = headerView.findViewById(R.id.dateRightBtn)
        dateTv = headerView.findViewById(R.id.dateTv)

        dateLeftBtn.setOnClickListener {
            shiftDate(true)
        }

        dateRightBtn.setOnClickListener {
            shiftDate(false)
        }

        radioGroup = headerView.findViewById(R.id.radio_group)
        val hsv = headerView.findViewById<View>(R.id.hsv_header)
        // Created with the list and the header's scroll view, and not kept in a field.
        ScrollItemGroup(
            recyclerView,
            hsv,
            R.id.hsv_header
        )
        bindOrderIcons(headerView.findViewById(R.id.container_tv))

        recyclerView.isNestedScrollingEnabled = false

        // Row binding goes to convertItem, so subclasses can change rows by overriding that
        // method. Stable ids come from PositionIdAdapter.
        adapter = object : PositionIdAdapter<SecurityDataBean>(context, itemLayoutRes) {
            override fun convert(helper: ItemViewHolder, item: SecurityDataBean) {
                this@MarketHsgtNorthClinchFgment.convertItem(helper, item)
            }
        }
        adapter.setHasStableIds(true)
        recyclerView.adapter = adapter

        // The tabs need direction and boardType from parseArgs, and loadDateMap needs the adapter,
        // so this order matters.
        buildTabs()
        loadDateMap()
    }

    override fun onPtrRefresh() {
        Logger.debug(
            MarketHsgtNorthClinchFgment::class.java.simpleName,
            "onPtrRefresh()"
        )
        loadDateMap()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The cast throws if this fragment is hosted by any other parent.
        val fragment = parentFragment as MarketHsgListTabFragment
        val viewPager = fragment.getViewPager()

        // Posted so that the pager gets this view for position 0 only after the view has been
        // attached.
        view.post {
            restorePagerPosition(viewPager, view)
        }
    }

    override fun parseArgs(context: Context?, args: Bundle): Boolean {
        FontManager.changeAllQuoteFragment(this)
        direction = args.getInt("direction")
        // The default board is the first tab of each set: 5 for direction 1, otherwise 6.
        boardType = if (direction == 1) 5 else 6
        return super.parseArgs(context, args)
    }

    override fun onLoadingTimeout() {
        // When real-time quotes are off, a timeout does not trigger another request.
        if (QuotesConfig.isNoRealtime) {
            return
        }
        loadRankList()
    }

    fun substringDateTime(position: Int) : String {
        val strTxDate = dates!![position]
        try {
            // Shows the text after the first "-". If there is no dash, indexOf returns -1, the
            // start becomes 0 and the whole string is shown. Only the substring step is inside the
            // try; the list lookup above it is not.
            val startIndex = strTxDate.indexOf("-") + 1
            return strTxDate.substring(startIndex,strTxDate.length)
        } catch (e : Exception) {
            return ""
        }
    }

    override fun loadData() {
        // Reloads from the trade days, so dateIndex goes back to 0.
        loadDateMap()
    }
}
