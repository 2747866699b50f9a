/*
 * Shows a paged list of corporate schedule events for one stock, read from the "stock_base_info"
 * argument, with an optional type filter in a header row. parseArgs builds the parallel label and
 * code lists for the filter, and initViews passes the stock to the view model and observes its
 * LiveData. onRefresh and onLoadMore call loadSchedules, which picks one of two view-model queries
 * by showFilter and sends the selected type code with the current page. Results come back through
 * the observer into onDataLoaded, and convertItem binds each row. Tapping a row title sends the
 * user to a detail screen chosen by the event's sub-code and data type.
 */
package com.draledor.stock.ui.market.fragment.consult.schedule

import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.facade.annotation.Route
import com.hs.kmp.biz.util.MarketTypeChecker
import com.dordevo.annotation.Redirect
import com.dordevo.common.utils.onMultiClickWithDefaults
import com.dordevo.quotes.R
import com.dordevo.quotes.ui.detail.center.bean.ScheduleBean
import com.dordevo.widget.manager.FontManager
import com.draledor.activity.CommonActivity
import com.draledor.base.view.IView
import com.draledor.common.tools.ResourceUtils
import com.draledor.common.tools.StockCodeUtils
import com.draledor.common.tools.TextFormatUtils
import com.draledor.common.tools.UiUtil
import com.draledor.controls.IndicatorDialog.IndicatorBuilder
import com.draledor.controls.IndicatorDialog.IndicatorPopup
import com.draledor.controls.scrollable.ScrollableHelper
import com.draledor.controls.text.RiseFallTextView
import com.draledor.stock.bean.quotation.StockBaseInfo
import com.draledor.stock.config.getH5Url
import com.draledor.stock.ext.dpToPx
import com.draledor.stock.ext.dpToPxInt
import com.draledor.stock.ext.setVisible
import com.draledor.stock.tool.DrawableUtils2
import com.draledor.stock.ui.base.RecyclerFragment
import com.draledor.stock.ui.market.ProfileUI
import com.draledor.stock.ui.market.detail.tab.profile.ProfileDetailFragment
import com.draledor.stock.ui.market.fragment.MainIndexUi
import com.draledor.stock.ui.market.fragment.consult.schedule.viewmodel.CorporateScheduleVM
import com.draledor.stock.ui.market.fragment.consult.shareholder.ShareHolderStockTabParticular
import adapter.HeaderFooterAdapter
import adapter.ItemViewHolder
import app.api2.WhiteListManager
import app.ui.click.SingleClickListener
import base.presenter.Presenter
import router.ProviderHub

/**
 * Declares a redirect template for the same route, whose stockCode and dataType parameters are
 * filled from the #{...} placeholders.
 */
@Redirect(
    androidType = "/importance/majorEvent", redirectType =
    ["""
            importantAnnouncement
            重大事件
            {
                "stockCode": "",
                "dataType": ""
            }
            androidValue
            {
                "params": [
                     {
                        "classType": "String",
                        "key": "stockCode",
                        "value": "#{stockCode}"
                    },
                    {
                        "classType": "String",
                        "key": "dataType",
                        "value": "#{dataType}"
                    }
                ]
            }
        """]

)
@Route(path = "/importance/majorEvent")
class CorporateScheduleListFragment(
) : RecyclerFragment<ScheduleBean, Presenter<IView>>(), ScrollableHelper.ScrollableViewProvider {

    /**
     * Kept as a field so the click handler inside the popup adapter can dismiss the popup it
     * belongs to.
     */
    private var indicatorDialog: IndicatorPopup? = null
    /**
     * Decides three things: whether the filter header is inflated, which view-model query
     * loadSchedules calls, and whether the per-row more icon can ever show.
     */
    private var showFilter: Boolean = false
    private var stockInfo: StockBaseInfo? = null
    private var selectorView: TextView? = null
    /**
     * Holds the filter labels, index-aligned with scheduleTypeCodeList; both are assigned in every
     * branch of initScheduleTypes, so they are initialized once parseArgs has run.
     */
    private lateinit var scheduleTypeList: List<String>
    private lateinit var scheduleTypeCodeList: List<String>
    private val viewModel: CorporateScheduleVM by viewModels()
    /**
     * Starts at "all", which matches the first code of each non-empty code list, so the first load
     * is unfiltered.
     */
    private var selectedTypeCode: String = "all"

    override fun getLoadMode(): Int = 3
    override fun getPagingType(): Int = 17

    /**
     * Reads the stock and the filter flag before the views exist, because initScheduleTypes needs
     * the stock's dataType and initViews needs both values; a missing "show_filter" key means no
     * filter.
     */
    override fun parseArgs(context: Context?, args: Bundle): Boolean {
        stockInfo = args.getParcelable("stock_base_info")
        showFilter = args.getBoolean("show_filter", false)
        initScheduleTypes(stockInfo?.dataType)

        FontManager.setFontModuleQuoteFragment(this)
        return super.parseArgs(context, args)
    }

    override fun initViews(parent: View?) {
        super.initViews(parent)
        // Must run before any refresh, since the view model's load calls rely on the stock code
        // and data type given here.
        viewModel.initParams(stockInfo?.stockCode, stockInfo?.dataType)
        if (showFilter) {
            // Moves the status view 34dp from the top while the filter header is present; the
            // takeIf skips a status view that has no layout params yet.
            statusView?.takeIf { it.layoutParams != null }?.updateTopMargin(dpToPxInt(34))
            val topView = layoutInflater.inflate(R.layout.qt_head_corporate_schedule,
                parent as ViewGroup, false)
            inflateTopLayout(topView)
            selectorView = topView?.findViewById(R.id.tv_selector)
            // Only a visible selector gets the rounded background and click handler; the inner
            // showFilter check always passes here because this block sits inside the outer check.
            selectorView?.also {
                it.setVisible(showFilter)
                if (showFilter) {
                    it.background = DrawableUtils2.solidRoundRect(
                        ResourceUtils.getColor(R.color.hs_divider),
                        dpToPx(12f)
                    )
                    it.onMultiClickWithDefaults { view -> showTypePopup(view) }
                }
            }
        }
        // The title bar may be absent, for example when the host activity shows none, so it is set
        // up only when present; its right icon opens the schedule settings.
        var mTitleBar = hsTitleBar
        if (mTitleBar != null) {
            mTitleBar.setTitleText(ResourceUtils.getStringById(R.string.qt_schedule_remind))
            mTitleBar.addIconForRight(
                R.drawable.usercenter_icon_setting,
                object : SingleClickListener() {
                    override fun onMultiClick(v: View?) {
                        ProviderHub.getSettingsProvider()
                            .startScheduleSetting(activity, "show")
                    }
                }

            )
        }
        // LiveData delivers each loaded page; a null value counts as a failed load and shows the
        // error state, while any other value is handed to the base class's paging logic.
        viewModel.corporateScheduleBean.observe(viewLifecycleOwner, Observer {
            if (null == it) {
                showError()
            } else {
                onDataLoaded(it)
            }
        })
    }

    /**
     * Builds index-aligned label and code lists. For dataType 10000 there are six entries, "all"
     * and 100 to 500. For 20000 there are five, with no 400 entry. Any other value, including
     * null, gives empty lists and so an empty popup. For example, picking the fifth label for
     * 20000 gives code "500", while for 10000 it gives "400".
     */
    private fun initScheduleTypes(dataType: Int?) {
        when (dataType) {
            10000 -> {
                scheduleTypeList = arrayListOf(
                    ResourceUtils.getStringById(R.string.all),
                    ResourceUtils.getStringById(R.string.qt_schedule_earnings),
                    ResourceUtils.getStringById(R.string.qt_schedule_diviends),
                    ResourceUtils.getStringById(R.string.qt_schedule_equities),
                    ResourceUtils.getStringById(R.string.qt_schedule_actions),
                    ResourceUtils.getStringById(R.string.qt_schedule_transactions)
                )
                scheduleTypeCodeList = arrayListOf(
                    "all",
                    "100",
                    "200",
                    "300",
                    "400",
                    "500"
                )
            }

            20000 -> {
                scheduleTypeList = arrayListOf(
                    ResourceUtils.getStringById(R.string.all),
                    ResourceUtils.getStringById(R.string.qt_schedule_earnings),
                    ResourceUtils.getStringById(R.string.qt_schedule_diviends),
                    ResourceUtils.getStringById(R.string.qt_schedule_equities),
                    ResourceUtils.getStringById(R.string.qt_schedule_transactions)
                )
                scheduleTypeCodeList = arrayListOf(
                    "all",
                    "100",
                    "200",
                    "300",
                    "500"
                )
            }

            else -> {
                scheduleTypeList = emptyList()
                scheduleTypeCodeList = emptyList()
            }
        }
    }

    override fun getItemDecoration(): RecyclerView.ItemDecoration? {
        return null
    }

    override fun getItemLayoutRes(): Int = R.layout.qt_item_corporate_schedule

    /**
     * Hides the connector line above the first row and the one below the last row. With three
     * rows, row 0 hides view_line_top, row 2 hides view_line, and row 1 keeps both.
     */
    override fun convertItem(helper: ItemViewHolder?, item: ScheduleBean?) {
        if (helper != null && item != null) {
            if (helper.position == adapter.dataSize - 1) {
                helper.setViewVisibility(R.id.view_line, View.GONE)
            } else {
                helper.setViewVisibility(R.id.view_line, View.VISIBLE)
            }
            if (helper.position == 0) {
                helper.setViewVisibility(R.id.view_line_top, View.GONE)
            } else {
                helper.setViewVisibility(R.id.view_line_top, View.VISIBLE)
            }
            helper.setText3(
                R.id.tv_date_month,
                TextFormatUtils.fallbackIfEmpty(item.date, "--")
            ) // 日期
            helper.setText3(
                R.id.tv_date_year,
                TextFormatUtils.fallbackIfEmpty(item.year, "--")
            ) // 年份
            // Builds the title as "name(timezone)" with "--" for each missing part; an empty name
            // with timezone "ET" gives "--(ET)".
            val title = String.format("%s(%s)", TextFormatUtils.fallbackIfEmpty(item.subEventName, "--"),
                TextFormatUtils.fallbackIfEmpty(item.timezone, "--"))
            helper.setText3(R.id.tv_title, title) // 标题
            helper.setText3(
                R.id.tv_content,
                TextFormatUtils.fallbackIfEmpty(item.content, "--")
            ) // 内容
            val tvLastPrice = helper.findView(R.id.tv_last_price) as RiseFallTextView
            val tvHighLow = helper.findView(R.id.tv_high_low) as RiseFallTextView
            // Price fields fall back to an empty string instead of "--". Both price views take
            // their rise/fall colour from highLowRate, so the price is coloured by the change
            // rate.
            tvLastPrice.text = TextFormatUtils.fallbackIfEmpty(item.lastPrice, "")
            tvHighLow.text = TextFormatUtils.signedOrFallback(item.highLowRate, "")
            tvLastPrice.setTextColorByRefer(item.highLowRate)
            tvHighLow.setTextColorByRefer(item.highLowRate)
            helper.findView<View>(R.id.tv_title).onMultiClickWithDefaults {
                openScheduleDetail(item)
            }
            val ivMore = helper.findView<View>(R.id.icon_more)
            // The more icon shows only in the remind list (no filter) and only when the stock's
            // dataType is neither an HK nor a US ETF by MarketTypeChecker.
            if(showFilter) {
                ivMore.setVisible(false)
            } else {
                if(MarketTypeChecker.isHkEtf(stockInfo?.dataType.toString())|| MarketTypeChecker.isUsEtf(stockInfo?.dataType.toString())) {
                    ivMore.setVisible(false)
                } else {
                    ivMore.setVisible(true)
                }
            }
            // Repeats the ETF check on click, so a tap on the icon does nothing for those types
            // even though the listener is set on every row.
            ivMore.onMultiClickWithDefaults {
                if(MarketTypeChecker.isHkEtf(stockInfo?.dataType.toString()) || MarketTypeChecker.isUsEtf(stockInfo?.dataType.toString())) {
                    return@onMultiClickWithDefaults
                }
                ProviderHub.openQuotesDetail(activity, stockInfo,  bundleOf("TAB_ONE" to "TAB_NEWS",
                    "TAB_SECOND" to "3"
                ))
            }
        }
    }

    /**
     * A refresh resets paging before loading, so a new filter selection starts again from the
     * first page. Load-more keeps the current pageIndex and pageSize from the base class.
     */
    override fun onRefresh() {
        resetPaging()
        loadSchedules()
    }

    override fun onLoadMore() {
        loadSchedules()
    }

    private fun loadSchedules() {
        if (showFilter) {
            viewModel.loadStockEventList(selectedTypeCode, pageIndex, pageSize)
        } else {
            viewModel.loadStockEventRemindList(selectedTypeCode, pageIndex, pageSize)
        }
    }

    /**
     * Leaves the old label in place when the selection is null or empty, so the highlight check in
     * the popup keeps matching the last valid choice.
     */
    private fun updateSelectorText(selected: String?) {
        if (!TextUtils.isEmpty(selected)) {
            selectorView?.text = selected
        }
    }

    /**
     * Picks the arrow direction from where the selector sits: with a 2000px screen the midpoint is
     * 1000, so a top at 1200 picks 13 and a top at 400 picks 12.
     */
    private fun showTypePopup(target: View) {
        val location = getViewTopInWindow(target)
        val halfHeight = UiUtil.getScreenHeight(activity) / 2
        val position = if (location > halfHeight) {
            13
        } else {
            12
        }
        val hsBottomAdapter = object : HeaderFooterAdapter<String>(
            activity,
            scheduleTypeList, R.layout.single_pop
        ) {
            override fun convert(helper: ItemViewHolder?, item: String?) {
                if (null != helper && null != item) {
                    val tv = (helper.findView(R.id.tv) as TextView)
                    tv.text = item
                    // Highlights the entry whose label equals the selector's current text, which
                    // is how the popup shows the active filter.
                    if (TextUtils.equals(selectorView?.text, item)) {
                        tv.setTextColor(ResourceUtils.getColor(R.color.accent))
                    } else {
                        tv.setTextColor(ResourceUtils.getColor(R.color.hs_text_primary))
                    }
                    tv.setOnClickListener {
                        updateSelectorText(item)
                        // Maps the tapped row back to its code by position; this relies on the
                        // adapter position matching the index in scheduleTypeList, which is also
                        // the index in scheduleTypeCodeList.
                        selectedTypeCode = scheduleTypeCodeList[helper.position]
                        // Refreshing here discards loaded pages and reloads page one with the new
                        // code before the popup closes.
                        onRefresh()
                        indicatorDialog?.dismiss()
                    }
                }
            }
        }
        indicatorDialog =
            IndicatorBuilder(activity).width(dpToPxInt(124)).height(dpToPxInt(300))
                .bgColor(ResourceUtils.getColor(R.color.hs_foreground)).dimEnabled(true).gravity(688)
                .arrowDirection(position).arrowRatio(0f).radius(5).dimAmount(0.2f)
                .layoutManager(LinearLayoutManager(activity, RecyclerView.VERTICAL, false))
                .adapter(hsBottomAdapter).create()
        indicatorDialog?.setOutsideDismiss(true)
        indicatorDialog?.showAsDropDown(target, 0, 0)
    }

    /**
     * Gives the scroll helper the loading container while it is visible and the list otherwise, so
     * scroll coordination follows whichever view is actually on screen.
     */
    override fun getScrollableView(): View? {
        return if (loadingContainer != null && loadingContainer!!.visibility == View.VISIBLE) {
            loadingContainer
        } else {
            recyclerView
        }
    }

    /**
     * Returns the view's top y coordinate in window space, or 0 for null, which lands in the
     * upper-half arrow case.
     */
    private fun getViewTopInWindow(v: View?): Int {
        if (v == null) {
            return 0
        }
        val location = IntArray(2)
        v.getLocationInWindow(location)
        return location[1]
    }

    private fun openScheduleDetail(scheduleBean: ScheduleBean?) {
        if (scheduleBean == null) {
            return
        }
        // Builds a new StockBaseInfo from the event's own stock fields, so navigation targets the
        // event's stock rather than the fragment's.
        val stockInfo = StockBaseInfo(
            scheduleBean.stockName,
            scheduleBean.stockCode, scheduleBean.dataType_2
        )
        // Sends the user to a screen chosen by subEventCode and dataType_2. Any pair not listed,
        // or a failed US-symbol or whitelist check, does nothing. For example, code "201" with
        // 10002 opens ProfileDetailFragment with tab 3, while "202" with 20000 opens ProfileUI
        // with tab 2.
        when (scheduleBean.subEventCode) {
            "201" -> {
                when (scheduleBean.dataType_2) {
                    10000, 20000 -> {
                        ProfileUI.start(
                            activity,
                            stockInfo,
                            1
                        )
                    }
                    10002, 20002 -> {
                        ProfileDetailFragment.start(activity, stockInfo, 3)
                    }
                }
            }
            "202", "203" -> {
                when (scheduleBean.dataType_2) {
                    10000 -> {
                        ProfileUI.start(
                            activity,
                            stockInfo,
                            3
                        )
                    }
                    20000 -> {
                        ProfileUI.start(
                            activity,
                            stockInfo,
                            2
                        )
                    }
                }
            }
            "301" -> {
                if (StockCodeUtils.isUsSymbol(scheduleBean.dataType)) {
                    val bundle = Bundle()
                    bundle.putParcelable("stock_base_info", stockInfo)
                    bundle.putInt(
                        "tab_index",
                        3
                    )
                    ShareHolderStockTabParticular.start(context, bundle)
                }
            }
            "102" -> {
                MainIndexUi.start(activity, stockInfo)
            }
            "101" -> {
                if (WhiteListManager.isWhiteListedSync(WhiteListManager.BIZ_TYPE_54)) {
                    // Appends the event's stockCode and dataType to the H5 page address as query
                    // parameters; this path is taken only when the business-type-54 whitelist
                    // check passes.
                    val url = getH5Url("financialReportStockDetailHome") + "?code=" + scheduleBean.stockCode + "&type=" + scheduleBean.dataType
                    ProviderHub.openLiveUrl(activity, url)
                }
            }
            "502" -> {
                // Opens the quote detail of the changed stock given in the change* fields, and
                // only when dataType is a US symbol.
                if (StockCodeUtils.isUsSymbol(scheduleBean.dataType)) {
                    val currentEntity = StockBaseInfo(
                        scheduleBean.changeStockName,
                        scheduleBean.changeStockCode,
                        scheduleBean.changeDataType_2
                    )
                    ProviderHub.openQuotesDetail(activity,currentEntity)
                }
            }
        }
    }

    companion object {
        /**
         * Kept as a second entry point that forwards unchanged to launch.
         */
        @JvmStatic
        fun start(
            context: Context?,
            info: StockBaseInfo?
        ) {
            launch(context,info)
        }
        @JvmStatic
        fun launch(
            context: Context?,
            stockInfo: StockBaseInfo?
        ) {
            // A null context is ignored. The bundle carries only the stock, so a screen opened
            // this way has showFilter false and uses the remind-list query without a filter
            // header.
            if (context != null) {
                val bundle = Bundle()
                bundle.putParcelable("stock_base_info", stockInfo)
                CommonActivity.ActivityBuilder()
                    .setTitleBar(true)
                    .setTargetClass(CorporateScheduleListFragment::class.java)
                    .setBundle(bundle)
                    .start3(context)
            }
        }
    }

    /**
     * Sets the top margin only when the layout params are FrameLayout params. Assigning the params
     * back asks the view to lay out again with the new margin. Any cast failure is swallowed,
     * leaving the margin unchanged.
     */
    fun View.updateTopMargin(margin: Int) {
        try {
            (this.layoutParams as FrameLayout.LayoutParams).apply {
                topMargin = margin
                this@updateTopMargin.layoutParams = layoutParams
            }
        } catch (e: Exception) {
        }
    }
}
