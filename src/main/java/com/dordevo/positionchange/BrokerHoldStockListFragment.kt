/*
 * Shows a paged list of the stocks held by one broker, with each row's bar scaled against the
 * largest holding and, outside single-day mode, a coloured bar for the change. The activity-scoped
 * tab view model holds the shared query state: broker, tab, dates, query type, sort field and
 * order. The fragment-scoped list view model loads pages and publishes them through listData and
 * failMsg. Header controls (the parameter popup and two sort headers) write into the tab view
 * model and then call onRefresh, which resets paging, drops the disclaimer footer and requests
 * data again. Each successful page stores maxHolding and singleDayMode before its rows are bound,
 * and convertItem reads both.
 */
package com.dordevo.positionchange

import android.graphics.drawable.Drawable
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.TextUtils
import android.text.style.ImageSpan
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import com.welvilio.sdk.agent.engine.external.Instrumented
import com.dordevo.positionchange.bean.BrokerRelatedBean.DataBean
import com.dordevo.positionchange.bean.BrokerRelatedBean.DataBean.ChangeListBean
import com.dordevo.positionchange.vm.BrokerHoldStockListViewModel
import com.dordevo.positionchange.vm.BrokerHoldTabViewModel
import com.draledor.base.view.IView
import com.draledor.common.tools.NumberFormatter
import com.draledor.common.tools.DateUtil2
import com.draledor.common.tools.ResourceUtils
import com.draledor.common.tools.SpanTextUtils
import com.draledor.common.tools.StringUtils2
import com.draledor.common.tools.TextFormatUtils
import com.draledor.common.tools.ToastUtil
import com.draledor.common.tools.UiUtil
import com.draledor.controls.IndicatorDialog.IndicatorBuilder
import com.draledor.controls.IndicatorDialog.IndicatorPopup
import com.draledor.controls.text.CenteredImageSpan
import com.draledor.controls.text.OrderIconTextView
import com.draledor.stock.bean.quotation.StockBaseInfo
import com.draledor.stock.ext.dpToPx
import com.draledor.stock.ext.dpToPxInt
import com.draledor.stock.tool.MarketIconMapper
import com.draledor.stock.tool.EventTracker2
import com.draledor.stock.ui.base.RecyclerFragment
import com.draledor.stock.ui.market.PageContentBundles
import com.draledor.stock.ui.market.ten.BrokerHoldingDetailUI
import adapter.HeaderFooterAdapter
import adapter.ItemViewHolder
import app.position.PositionAnalysisTracker
import app.ui.click.SingleClickListener
import base.presenter.Presenter
import common.json.JsonParser
import router.ProviderHub
import theme.ThemeUtils
import kotlin.math.abs

/**
 * Rows are ChangeListBean items; the base RecyclerFragment drives paging and calls convertItem,
 * hasMoreData, onRefresh and onLoadMore.
 */
@Instrumented
class BrokerHoldStockListFragment :
    RecyclerFragment<ChangeListBean, Presenter<IView>>() {

    /**
     * Popup for choosing the data parameter. At most one is kept, because showParameterPopup
     * dismisses any previous one before building another.
     */
    private var indicatorDialog: IndicatorPopup? = null
    /**
     * Inflated once and then reused, so each later refresh re-adds the same view rather than
     * inflating a new one.
     */
    private var disclaimerFooter: View? = null
    /**
     * Stops the disclaimer footer from being added twice; showDisclaimerFooter sets it and
     * removeFooter clears it.
     */
    private var footerAdded = false
    /**
     * Largest holding of the latest page, kept as a string. Every bar width divides by it after
     * parsing, and the parse falls back to 0.
     */
    private var maxHolding: String? = null
    /**
     * True when the shown start and end dates are equal. It switches rows to the one-day layout
     * and hides the change sort header.
     */
    private var singleDayMode = false

    /**
     * These four views are set in initViews. refreshParameters, updateSortIcons, updateDateTips
     * and updateEndViewVisibility all touch them, so none of those may run before initViews.
     */
    private lateinit var parametersView: TextView
    private lateinit var endHoldingSortView: OrderIconTextView
    private lateinit var changeHoldingSortView: OrderIconTextView
    private lateinit var dateTipsView: TextView

    /**
     * Activity-scoped, so tab, dates, query type and sort choices outlive this fragment's view and
     * are shared with the host activity.
     */
    private val tabViewModel: BrokerHoldTabViewModel by activityViewModels()
    private val listViewModel: BrokerHoldStockListViewModel by viewModels()


    /**
     * Swaps the load-more footer for a disclaimer once the list has ended; returns at once if the
     * disclaimer is already attached.
     */
    private fun showDisclaimerFooter() {
        if (footerAdded) return
        // The load-more footer is removed first so that it and the disclaimer never show together.
        loadMoreContainer?.removeFooterView()
        if (disclaimerFooter == null) {
            disclaimerFooter = layoutInflater.inflate(
                R.layout.pc_footer_broker_disclaimer,
                recyclerView,
                false
            )
        }
        adapter.addFooterView(disclaimerFooter)
        footerAdded = true
    }

    /**
     * Undoes showDisclaimerFooter and restores the load-more view. It does nothing when no
     * disclaimer is attached, so onRefresh can call it every time.
     */
    private fun removeFooter() {
        if (footerAdded) {
            adapter.removeFooterView(disclaimerFooter)
            footerAdded = false
            loadMoreContainer?.resetLoadMoreView(null)
        }
    }

    /**
     * Keeps the base paging decision and only adds a side effect: when no more pages follow and
     * this page has rows, the disclaimer is shown. An empty or null page leaves the footer as it
     * is.
     */
    override fun hasMoreData(data: MutableList<ChangeListBean>?): Boolean {
        val hasMore = super.hasMoreData(data)
        if (!hasMore && !data.isNullOrEmpty()) {
            showDisclaimerFooter()
        }
        return hasMore
    }


    override fun getItemLayoutRes(): Int = R.layout.item_broker_related_detail


    /**
     * Binds one row. Every row holds both the one-day layout and the range layout, and only their
     * visibility switches, so backgrounds and click listeners are set on both. Bar widths depend
     * on maxHolding and singleDayMode from the latest page.
     */
    override fun convertItem(holder: ItemViewHolder?, item: ChangeListBean?) {
        val layoutRoot = holder!!.findView<View>(R.id.broker_item_view_root)
        val layoutOneRoot = holder.findView<View>(R.id.broker_item_view_oneDay_root)

        // Even positions get the gradient drawable and odd ones the foreground colour, giving
        // alternating stripes.
        if (holder.position % 2 == 0) {
            layoutRoot.background =
                ResourceUtils.getDrawable(getActivity(), R.drawable.qt_broker_gradient)
            layoutOneRoot.background =
                ResourceUtils.getDrawable(getActivity(), R.drawable.qt_broker_gradient)
        } else {
            layoutRoot.setBackgroundColor(ResourceUtils.getColor(R.color.hs_foreground))
            layoutOneRoot.setBackgroundColor(ResourceUtils.getColor(R.color.hs_foreground))
        }

        if (singleDayMode) {
            layoutOneRoot.visibility = View.VISIBLE
            layoutRoot.visibility = View.GONE
        } else {
            layoutOneRoot.visibility = View.GONE
            layoutRoot.visibility = View.VISIBLE
        }

        val recyclerView = holder.findView<View>(R.id.ll_broker_content)
        val name: TextView = holder.findView(R.id.broker_item_name)
        // If the icon resource yields no drawable, the name is shown as plain text; otherwise the
        // market icon is drawn in front of it.
        val iconRes = MarketIconMapper.getIconByCode(item!!.code, item.dataType)
        var drawable: Drawable? = ResourceUtils.getDrawable(context, iconRes)
        if (drawable == null) {
            name.text = item.name
        } else {
            drawable.setBounds(0, 0, drawable.intrinsicWidth, drawable.intrinsicHeight)
            // The two leading spaces leave room for the icon: the image span covers the first
            // space, and the second separates the icon from the name.
            val readyIcon = SpannableString("  " + item.name)
            val imageSpan = CenteredImageSpan(drawable, ImageSpan.ALIGN_BASELINE)
            readyIcon.setSpan(imageSpan, 0, 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
            name.text = readyIcon
        }


        // One specific code gets the accent colour. Every other row is set back to the primary
        // colour, which is needed because recycled views keep their last colour.
        if (TextUtils.equals("B01904", item.code)) {
            holder.setTextColor2(R.id.broker_item_name, ResourceUtils.getColor(R.color.hs_accent))
        } else {
            holder.setTextColor2(R.id.broker_item_name, ResourceUtils.getColor(R.color.hs_text_primary))
        }
        // Single-day rows show only the end-holding number and its bar.
        if (singleDayMode) {
            val oneDayEndView = holder.findView<LinearLayout>(R.id.broker_item_end_view_oneDay)
            val oneDayEndNumView = holder.findView<TextView>(R.id.broker_item_end_num_oneDay)
            // Both values go through the same parser, so the bar length follows endHolding divided
            // by maxHolding.
            val leftWidth: Float = StringUtils2.parseFloatOrZero(maxHolding)
            val rightWidth: Float = StringUtils2.parseFloatOrZero(item.endHolding)
            oneDayEndNumView.text = formatHolding(item.endHolding, false)
            val params = oneDayEndView.layoutParams as LinearLayout.LayoutParams
            params.width = computeBarWidth(leftWidth, rightWidth).toInt()
            oneDayEndView.layoutParams = params
        } else {
            val changeView = holder.findView<LinearLayout>(R.id.broker_item_change_view)
            val changeNumView = holder.findView<TextView>(R.id.broker_item_change_num)
            val endNumber = holder.findView<TextView>(R.id.broker_item_end_num)
            val endView = holder.findView<LinearLayout>(R.id.broker_item_end_view)
            endNumber.text = formatHolding(
                item.endHolding,
                false
            )

            val leftWidth: Float = StringUtils2.parseFloatOrZero(maxHolding)
            val rightWidth: Float = StringUtils2.parseFloatOrZero(item.endHolding)
            // Change values are formatted with a sign, while end holdings are formatted without
            // one.
            changeNumView.text = formatHolding(item.changeHolding, true)
            val layoutParamsEndView =
                endView.layoutParams as RelativeLayout.LayoutParams
            layoutParamsEndView.width = computeBarWidth(leftWidth, rightWidth).toInt()
            endView.layoutParams = layoutParamsEndView

            val holdingValue: Float =
                StringUtils2.parseFloatOrZero(item.changeHolding)
            // Colours follow the theme's red-up setting. With red-up, a rise gets the raise shape
            // and red text and a fall gets the fall shape and green text; otherwise the pairs
            // swap. A zero change gets the neutral shape and the hint colour.
            if (holdingValue > 0) {
                if (ThemeUtils.isRedUp()) {
                    changeView.background =
                        ResourceUtils.getDrawable(
                            activity,
                            R.drawable.shape_broker_detail_change_raise
                        )
                    changeNumView.setTextColor(ResourceUtils.getColor(R.color.hs_red))
                } else {
                    changeNumView.setTextColor(ResourceUtils.getColor(R.color.hs_green))
                    changeView.background =
                        ResourceUtils.getDrawable(
                            activity,
                            R.drawable.shape_broker_detail_change_fall
                        )
                }
            } else if (StringUtils2.parseFloatOrZero(item.changeHolding) == 0f) {
                changeView.background =
                    ResourceUtils.getDrawable(activity, R.drawable.shape_broker_detail_change_zero)
                changeNumView.setTextColor(ResourceUtils.getColor(R.color.hs_text_hint))
            } else {
                if (ThemeUtils.isRedUp()) {
                    changeView.background =
                        ResourceUtils.getDrawable(
                            activity,
                            R.drawable.shape_broker_detail_change_fall
                        )
                    changeNumView.setTextColor(ResourceUtils.getColor(R.color.hs_green))
                } else {
                    changeNumView.setTextColor(ResourceUtils.getColor(R.color.hs_red))
                    changeView.background =
                        ResourceUtils.getDrawable(
                            activity,
                            R.drawable.shape_broker_detail_change_raise
                        )
                }
            }
            // Measures the change text at its natural size, with no width limit, so its width can
            // be compared with the bar width below.
            val w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
            changeNumView.measure(w, w)
            val measuredWidth = changeNumView.measuredWidth

            val layoutParamsChangeView =
                changeView.layoutParams as RelativeLayout.LayoutParams
            val layoutParamsChangeNumView =
                changeNumView.layoutParams as RelativeLayout.LayoutParams
            // A zero change gets a fixed 5dp stub. Any other change is scaled by its absolute
            // value, so a fall draws the same length as an equal rise.
            if (StringUtils2.parseFloatOrZero(item.changeHolding) == 0f) {
                layoutParamsChangeView.width = UiUtil.dipToPxInt(5)
            } else {
                layoutParamsChangeView.width = computeBarWidth(
                    leftWidth,
                    abs(StringUtils2.parseFloatOrZero(item.changeHolding))
                ).toInt()
            }

            // Caps the change bar. In single-day mode the cap is the screen width minus 85dp;
            // otherwise it is half of that, since shr 1 halves it. Example: a 1080px screen at
            // density 3 gives (1080 - 255) shr 1 = 412px.
            if (singleDayMode) {
                if (layoutParamsChangeView.width > UiUtil.getScreenWidth(activity) -
                    UiUtil.dipToPxInt(85)
                ) {
                    layoutParamsChangeView.width =
                        UiUtil.getScreenWidth(activity) - UiUtil.dipToPxInt(85)
                }
            } else {
                if (layoutParamsChangeView.width > (UiUtil.getScreenWidth(activity) -
                            UiUtil.dipToPxInt(85)) shr 1
                ) {
                    layoutParamsChangeView.width =
                        (UiUtil.getScreenWidth(activity) - UiUtil.dipToPxInt(85)) shr 1
                }
            }
            // The number's end margin is the bar width minus the text width, clamped at 0.
            // Example: a 300px bar and 120px of text give 180px, while a 100px bar with 120px of
            // text gives 0.
            val leftMargin = layoutParamsChangeView.width - measuredWidth
            layoutParamsChangeNumView.marginEnd = if (leftMargin > 0) leftMargin else 0
            changeView.layoutParams = layoutParamsChangeView
            changeNumView.layoutParams = layoutParamsChangeNumView
        }

        // The content area opens the quote page, and both row roots open the broker-holding
        // detail. The position passed along is the one read when the click happens.
        recyclerView.setOnClickListener(object : SingleClickListener() {
            override fun onMultiClick(v: View) {
                setLeftClick(item, holder.position)
            }
        })
        layoutOneRoot.setOnClickListener(object : SingleClickListener() {
            override fun onMultiClick(v: View) {
                setRightClick(item, holder.position)
            }
        })
        layoutRoot.setOnClickListener(object : SingleClickListener() {
            override fun onMultiClick(v: View) {
                setRightClick(item, holder.position)
            }
        })
    }


    /**
     * Turns a holding into a pixel width relative to maxHolding. The result is at least 5dp and at
     * most a screen-based maximum: the screen width minus 145dp in single-day mode, otherwise half
     * of the screen width minus 160dp. Example: maxHolding 8, holding -2 and a 400px maximum give
     * 2/8*400 = 100px. A zero holding returns the 5dp minimum before any division.
     */
    private fun computeBarWidth(maxHolding: Float, holding: Float): Float {
        val absHolding = abs(holding)
        if (absHolding == 0f) {
            return UiUtil.dipToPxInt(5).toFloat()
        }

        val maxBarWidth: Float = if (singleDayMode) {
            UiUtil.getScreenWidth(activity) - dpToPx(145f)
        } else {
            ((UiUtil.getScreenWidth(activity) - dpToPxInt(160)) shr 1).toFloat()
        }

        // A holding larger than maxHolding gives a ratio above 1, which the check below cuts back
        // to the maximum.
        val barWidth = (absHolding / maxHolding) * maxBarWidth
        if (barWidth < UiUtil.dipToPxInt(5)) {
            return UiUtil.dipToPxInt(5).toFloat()
        }
        if (barWidth > maxBarWidth) {
            return maxBarWidth
        }
        return barWidth
    }

    /**
     * Query types 0 and 9 pass the raw value, with a + prefix for changes, to
     * appendPercentOrFallback, using "--" as the fallback. Other query types use two-decimal
     * number formatting: changes go through formatSignedNonZero with a "--" fallback, and end
     * holdings go through formatWithSign.
     */
    private fun formatHolding(holding: String, isChange: Boolean): String {
        return if (tabViewModel.getQueryType() == 0 || tabViewModel.getQueryType() == 9) {
            StringUtils2.appendPercentOrFallback(
                if (isChange) TextFormatUtils.addPlusPrefix(holding) else holding,
                "--"
            )
        } else if (isChange) {
            NumberFormatter.formatSignedNonZero(TextFormatUtils.addPlusPrefix(holding), 2, "--")
        } else {
            NumberFormatter.formatWithSign(holding, 2)
        }
    }

    /**
     * On every visit the parameter label is re-read from shared state. On every visit after the
     * first the list is also reloaded, picking up any change to the shared query, and the sort
     * icons are then redrawn from that state.
     */
    override fun notifyVisible(isFirst: Boolean) {
        super.notifyVisible(isFirst)
        refreshParameters()
        if (!isFirst) onRefresh()
        updateSortIcons()
    }

    /**
     * Builds the header with the parameter selector, the date tip and the two sort headers, then
     * applies the current shared state to them. The change header starts out marked descending.
     */
    override fun initViews(parent: View?) {
        super.initViews(parent)

        val topLayout = layoutInflater.inflate(
            R.layout.pc_head_broker_stock_hold_list,
            parent as ViewGroup,
            false
        )
        parametersView = topLayout.findViewById(R.id.broker_detail_parameter)
        dateTipsView = topLayout.findViewById(R.id.tv_broker_statistics_date)
        parametersView.setOnClickListener { v ->
            showParameterPopup(tabViewModel.parameters, v as TextView)
        }
        inflateTopLayout(topLayout)
        tabViewModel.fillParameters(10000)
        endHoldingSortView = topLayout.findViewById(R.id.broker_detail_end)
        changeHoldingSortView = topLayout.findViewById(R.id.broker_detail_change)
        changeHoldingSortView.setOrderType(true)
        // Choosing a sort header shows the loading state, sets orderBy, toggles that header's
        // direction, clears the other header's icon and reloads from the first page. The change
        // header below works the same way.
        endHoldingSortView.setOnClickListener { v: View ->
            statusView.loading()
            tabViewModel.orderBy = "endHolding"
            toggleOrder(endHoldingSortView)
            changeHoldingSortView.setOrderType(null)
            onRefresh()
        }
        changeHoldingSortView.setOnClickListener { v: View ->
            statusView.loading()
            tabViewModel.orderBy = "changeHolding"
            toggleOrder(changeHoldingSortView)
            endHoldingSortView.setOrderType(null)
            onRefresh()
        }
        refreshParameters()
        updateEndViewVisibility()
    }


    /**
     * The popup is 44dp tall per option, so it fits the list exactly; for example, four options
     * give 176dp.
     */
    private fun showParameterPopup(data: MutableList<String>, tvParameters: TextView) {
        if (indicatorDialog != null) {
            indicatorDialog!!.dismiss()
            indicatorDialog = null
        }
        indicatorDialog =
            IndicatorBuilder(activity)
                .width(UiUtil.dipToPxInt(124))
                .height(UiUtil.dipToPxInt(44 * data.size))
                .radius(12)
                .bgColor(ResourceUtils.getColor(R.color.hs_foreground))
                .dimEnabled(true)
                .gravity(IndicatorBuilder.GRAVITY_RIGHT)
                .arrowRatio(0.0f)
                .arrowSize(5)
                .dimAmount(0.2f)
                .layoutManager(LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false))
                .adapter(ParameterAdapter(data, this, tvParameters, activity, R.layout.single_pop_finance))
                .create()
        indicatorDialog?.setOutsideDismiss(true)
        indicatorDialog?.showAsDropDown(tvParameters, UiUtil.dipToPxInt(-30), UiUtil.dipToPxInt(10))
    }


    /**
     * Observers are bound to viewLifecycleOwner, so they stop with the view and are attached again
     * when the view is recreated.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        observeViewModel()
    }

    private fun observeViewModel() {
        listViewModel.listData.observe(viewLifecycleOwner) { bean ->
            val list = bean.changeList
            // A non-empty page sets maxHolding, the shared dates and singleDayMode before
            // onDataLoaded, because the rows bound after that read them.
            if (!list.isNullOrEmpty()) {
                statusView.success()
                maxHolding = bean.maxHolding
                // Outside tab 4 the query range is recomputed. The end date is maxHoldingDate when
                // it is non-blank and yesterday otherwise. The start date is one year before the
                // end date, but never earlier than the fixed lower limit in the code.
                if (tabViewModel.getTabType() != 4) {
                    tabViewModel.firstEndDate =
                        (if (StringUtils2.isNonBlank(bean.maxHoldingDate))
                            bean.maxHoldingDate
                        else
                            DateUtil2.formatYesterday("yyyy-MM-dd"))!!
                    tabViewModel.firstStartDate = DateUtil2.addYearsToDate(
                        tabViewModel.firstEndDate,
                        -1,
                        "yyyy-MM-dd"
                    )
                    val startDate = DateUtil2.parseDateOrNull(
                        tabViewModel.firstStartDate,
                        "yyyy-MM-dd"
                    )
                    val limitDate = DateUtil2.parseDateOrNull(
                        "2018-04-01",
                        "yyyy-MM-dd"
                    )
                    if (DateUtil2.isBefore(startDate, limitDate)) {
                        tabViewModel.firstStartDate = "2018-04-01"
                    }
                    tabViewModel.endDate = tabViewModel.firstEndDate
                    tabViewModel.startDate = tabViewModel.firstStartDate
                }
                tabViewModel.maxHoldingDate = bean.maxHoldingDate
                tabViewModel.showStartDate = bean.startDate
                tabViewModel.showEndDate = bean.endDate
                updateDateTips()

                // Equal shown start and end dates mean a single day, and updateEndViewVisibility
                // then hides the change header.
                singleDayMode = TextUtils.equals(
                    tabViewModel.showStartDate,
                    tabViewModel.showEndDate
                )
                updateEndViewVisibility()
                onDataLoaded(list)
            } else if (isFirstPage) {
                showEmpty3()
                dateTipsView.visibility = TextView.GONE
            }
        }
        // failMsg is read by index as code, message and payload. For code "2100" the payload is
        // parsed as DataBean so that the date tip still shows the returned range; the message is
        // then toasted and the empty state is shown, on any page. Other failures show the error
        // view only on the first page.
        listViewModel.failMsg.observe(viewLifecycleOwner) { data ->
            if (TextUtils.equals(data[0], "2100")) {
                val bean = JsonParser.parseObjectWithDefaults<DataBean>(
                    data[2],
                    DataBean::class.java
                )
                tabViewModel.maxHoldingDate = bean.maxHoldingDate
                tabViewModel.showStartDate = bean.startDate
                tabViewModel.showEndDate = bean.endDate
                updateDateTips()
                ToastUtil.showShortText(data[1])
                showEmpty3()
            } else if (isFirstPage) {
                showError()
                dateTipsView.visibility = TextView.GONE
            }
        }
    }

    /**
     * requestListData reads pageIndex only after the base onLoadMore has run.
     */
    override fun onLoadMore() {
        super.onLoadMore()
        requestListData()
    }

    override fun getPagingType(): Int = 4

    /**
     * Order matters here: paging is reset before the request so that the first page is fetched,
     * and the disclaimer is removed so it can be added again when the new list ends.
     */
    override fun onRefresh() {
        resetPaging()
        removeFooter()
        requestListData()
    }

    override fun getLoadMode(): Int = 17

    /**
     * The tracking event is logged first, even when no broker code is set. The request itself goes
     * out only when the code is non-empty; the 2 it passes is a constant.
     */
    fun requestListData() {
        EventTracker2.logEventArgs(
            "brokershareholdingdetail_Clicks",
            "券商持股列表页点击数",
            arrayOf("name", tabViewModel.brokerName.value),
            arrayOf("days", getDaysByTab(tabViewModel.getTabType()).toString()),
            arrayOf("queryType", tabViewModel.getQueryType().toString()),
            arrayOf("orderBy", tabViewModel.orderBy)
        )
        if (TextUtils.isEmpty(tabViewModel.brokerCode.value)) return
        listViewModel.loadListData(
            2,
            tabViewModel.brokerCode.value,
            getDaysByTab(tabViewModel.getTabType()),
            tabViewModel.startDate,
            tabViewModel.endDate,
            pageIndex,
            tabViewModel.orderBy,
            tabViewModel.order,
            tabViewModel.getQueryType()
        )
    }

    /**
     * Maps the tab index to a day count: 0→1, 1→5, 2→20, 3→60. Tab 4 and any other index give 0.
     */
    private fun getDaysByTab(tabPosition: Int): Int {
        return when (tabPosition) {
            0 -> 1
            1 -> 5
            2 -> 20
            3 -> 60
            else -> 0
        }
    }

    /**
     * Label sent with click tracking; an unknown tab gives an empty string.
     */
    private fun getTabLabel(tabPosition: Int): String {
        return when (tabPosition) {
            0 -> "近1天"
            1 -> "近1周"
            2 -> "近1月"
            3 -> "近1年"
            4 -> "自定义"
            else -> ""
        }
    }

    /**
     * Sets the current parameter to the one matching the shared query type, shows it, and then
     * updates the end-holding header title.
     */
    private fun refreshParameters() {
        tabViewModel.currentParameters = tabViewModel.parametersByQueryType
        parametersView.text = tabViewModel.currentParameters
        updateEndTitle()
    }


    /**
     * Cycles the direction: no order or ascending become descending, and descending becomes
     * ascending. The shared order string is updated to match.
     */
    private fun toggleOrder(tv: OrderIconTextView) {
        if (tv.isDescending() == null) {
            tv.setOrderType(true)
            tabViewModel.order = "DESC"
        } else if (tv.isDescending() == true) {
            tv.setOrderType(false)
            tabViewModel.order = "ASC"
        } else {
            tv.setOrderType(true)
            tabViewModel.order = "DESC"
        }
    }

    /**
     * A null order clears the icon, and any string other than "DESC" shows ascending.
     */
    private fun applyOrder(tv: OrderIconTextView, order: String?) {
        if (order == null) tv.setOrderType(null)
        else tv.setOrderType(TextUtils.equals(order, "DESC"))
    }

    /**
     * Redraws the icons from shared state. An orderBy that matches neither header leaves both
     * icons unchanged.
     */
    private fun updateSortIcons() {
        if (tabViewModel.orderBy == "endHolding") {
            applyOrder(endHoldingSortView, tabViewModel.order)
            changeHoldingSortView.setOrderType(null)
        } else if (tabViewModel.orderBy == "changeHolding") {
            applyOrder(changeHoldingSortView, tabViewModel.order)
            endHoldingSortView.setOrderType(null)
        }
    }

    /**
     * Tab 4 shows the stored startDate and endDate, while other tabs show the range from the last
     * response. Both dates are highlighted in the accent colour inside the formatted string.
     */
    private fun updateDateTips() {
        val startDate: String
        val endDate: String
        if (tabViewModel.getTabType() == 4) {
            startDate = TextFormatUtils.getString(tabViewModel.startDate)
            endDate = TextFormatUtils.getString(tabViewModel.endDate)
        } else {
            startDate = TextFormatUtils.getString(tabViewModel.showStartDate)
            endDate = TextFormatUtils.getString(tabViewModel.showEndDate)
        }

        val dateText = resources.getString(R.string.broker_statistics_time)
        val date = String.format(dateText, startDate, endDate)
        val highlightDate = SpanTextUtils.highlightAll(
            12,
            ResourceUtils.getColor(R.color.hs_accent),
            date,
            false,
            true,
            startDate,
            endDate
        )
        dateTipsView.visibility = View.VISIBLE
        dateTipsView.text = highlightDate
    }

    /**
     * Single-day results have no change column, so only the end header is shown.
     */
    private fun updateEndViewVisibility() {
        if (singleDayMode) {
            changeHoldingSortView.visibility = View.GONE
            endHoldingSortView.visibility = View.VISIBLE
        } else {
            changeHoldingSortView.visibility = View.VISIBLE
            endHoldingSortView.visibility = View.VISIBLE
        }
    }

    /**
     * Public because ParameterAdapter calls it after a parameter is chosen.
     */
    fun updateEndTitle() {
        endHoldingSortView.text = tabViewModel.getTittle_2()
    }

    /**
     * Binds each parameter option. A click sets the label and the shared current parameter, closes
     * the popup, maps the option's position to a query type (0→5, 1→0, 2→2, 3→9), logs the choice
     * and reloads.
     */
    private inner class ParameterAdapter(
        data: MutableList<String>, private val fragment: BrokerHoldStockListFragment,
        private val tvParameters: TextView, activity: FragmentActivity?,
        layoutResId: Int
    ) :
        HeaderFooterAdapter<String>(activity, data, layoutResId) {
        override fun convert(helper: ItemViewHolder, item: String) {
            val tv = helper.findView<TextView>(R.id.finance_index_more)
            tv.text = item
            // Only the option equal to the current parameter gets the accent colour.
            if (item == fragment.tabViewModel.currentParameters) {
                tv.setTextColor(ResourceUtils.getColor(R.color.hs_accent))
            }
            tv.setOnClickListener {
                fragment.statusView.loading()
                tvParameters.text = fragment.tabViewModel.parameters[helper.position]
                fragment.tabViewModel.currentParameters = fragment.tabViewModel.parameters[helper.position]
                if (indicatorDialog != null) {
                    indicatorDialog!!.dismiss()
                }
                when (helper.position) {
                    0 -> fragment.tabViewModel.setQueryType(5)
                    1 -> fragment.tabViewModel.setQueryType(0)
                    2 -> fragment.tabViewModel.setQueryType(2)
                    3 -> fragment.tabViewModel.setQueryType(9)
                }
                EventTracker2.logEventArgs(
                    "SC_brokerposition_data", "数据维度筛选",
                    arrayOf("para",fragment.tabViewModel.currentParameters)
                )
                fragment.updateEndTitle()
                fragment.onRefresh()
            }
        }
    }


    /**
     * Opens the quote page for the row's stock, then logs the click with source "1".
     */
    fun setLeftClick(item: ChangeListBean, position: Int) {
        var stockInfo: StockBaseInfo = StockBaseInfo()
        stockInfo.stockCode = item.code
        stockInfo.dataType = item.dataType
        stockInfo.stockName = item.name
        val activity = this.activity
        ProviderHub.openQuotesDetail(
            activity,
            stockInfo,
            PageContentBundles.toBundleFromActivity(activity)
        )
        PositionAnalysisTracker.trackBrokerStockClick(
            getTabLabel(tabViewModel.getTabType()),
            tabViewModel.brokerCode.value,
            item.code,
            "1"
        )
    }


    /**
     * Opens the broker-holding detail for the row's stock, passing a one-item broker list built
     * from the shared broker code and name and starting at index 0. It then logs the click with
     * source "2".
     */
    fun setRightClick(item: ChangeListBean, position: Int) {
        var stockInfo: StockBaseInfo = StockBaseInfo()
        stockInfo.stockCode = item.code
        stockInfo.dataType = item.dataType
        stockInfo.stockName = item.name
        val brokers = ArrayList<StockBaseInfo>()
        var stockBaseInfo: StockBaseInfo = StockBaseInfo()
        stockBaseInfo.stockCode = tabViewModel.brokerCode.value
        stockBaseInfo.stockName = tabViewModel.brokerName.value
        brokers.add(stockBaseInfo)
        BrokerHoldingDetailUI.start(activity, stockInfo, brokers, 0)
        PositionAnalysisTracker.trackBrokerStockClick(
            getTabLabel(tabViewModel.getTabType()),
            tabViewModel.brokerCode.value,
            item.code,
            "2"
        )
    }
}
