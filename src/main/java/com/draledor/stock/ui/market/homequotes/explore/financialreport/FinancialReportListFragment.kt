/*
 * Shows a list of upcoming financial report entries in one of two modes chosen by a bundle flag: a
 * paginated vertical list or a horizontal strip of cards. onRefresh asks ExploreFinancialLogic to
 * fetch. A collector started in initViews passes each non-empty emission of financialTradeFlow to
 * onDataLoaded, and convertItem binds every row. Base-class hooks can run before initViews, so
 * each mode-dependent hook calls initArguments first, and that call reads the flag only once. Row
 * clicks open an H5 earnings page, and the bull and bear buttons open the option tab of the quote
 * detail page.
 */
package com.draledor.stock.ui.market.homequotes.explore.financialreport

import android.graphics.Color
import android.graphics.Rect
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.hs.kmp.baselib.utils.toLocal
import com.hs.kmp.biz.common.library.MR
import com.hs.kmp.biz.quote.explore.ExploreFinancialLogic
import com.hs.kmp.biz.quote.explore.bean.FinancialTradeBean
import com.dordevo.common.utils.onMultiClickWithDefaults
import com.dordevo.quotes.R
import com.dordevo.quotes.ui.detail.util.DetailEventStatistics
import com.dordevo.share_business.utils.UrlUtils
import com.draledor.common.tools.ColorUtil2
import com.draledor.common.tools.DateUtil2
import com.draledor.common.tools.ResourceUtils
import com.draledor.common.tools.TextFormatUtils
import com.draledor.common.tools.UiUtil
import com.draledor.stock.bean.quotation.StockBaseInfo
import com.draledor.stock.config.getMainConfig
import com.draledor.stock.coroutine.launchRepeatOnLifecycle
import com.draledor.stock.ui.market.homequotes.explore.base.ExploreListBaseRecyclerFragment
import adapter.ItemViewHolder
import kotlinx.coroutines.launch
import router.ProviderHub
import theme.ThemeUtils
import java.util.Calendar
import java.util.Locale

/**
 * 财报发布
 */
class FinancialReportListFragment : ExploreListBaseRecyclerFragment<FinancialTradeBean>() {

    /**
     * Created on first access through the logic getter, so the refresh and the collector share one
     * instance and the collector sees what the fetch stores.
     */
    private val logicLazy = lazy { createFinancialLogic() }
    private val logic: ExploreFinancialLogic
        get() = logicLazy.value
    /**
     * Stays true until initArguments reads the bundle; initialized makes sure the bundle is read
     * only once.
     */
    private var paginationEnabled = true
    private var initialized = false
    /**
     * Snapshot of the theme's rise colour setting; refreshActionColors updates it so rows bound
     * later use the current value.
     */
    private var redRise = ThemeUtils.isRedRise()

    /**
     * initArguments must run here because the base class may request the layout before initViews.
     */
    override fun getItemLayoutRes(): Int
        {
            initArguments()
            return if (paginationEnabled) {
                R.layout.item_financial_report_list
            } else {
                R.layout.item_financial_report_card
            }
        }

    /**
     * Paginated mode returns 2 and card mode returns 0; the flag is read first for the same reason
     * as in getItemLayoutRes.
     */
    override fun getLoadMode(): Int
        {
            initArguments()
            return if (paginationEnabled) {
                2
            } else {
                0
            }
        }

    override fun getLoadingMode(): Int = 2

    override fun convertItem(helper: ItemViewHolder, item: FinancialTradeBean) {
        helper.findView<TextView>(R.id.stock_name).text = TextFormatUtils.fallbackIfEmpty(item.stockName, "--")
        helper.findView<TextView>(R.id.publish_time).text = buildPublishText(item)
        bindGrowthRate(
            helper.findView(R.id.forecast_revenue_value),
            item.forecastRevenueGrowthRate
        )
        bindGrowthRate(
            helper.findView(R.id.forecast_net_income_value),
            item.forecastNetIncomeGrowthRate
        )
        helper.findView<TextView>(R.id.history_statistics).text = buildHistoryStats(item)
        // Each history entry becomes a (changeRate, changeDate) pair with nulls turned into empty
        // strings; a null history passes null to the timeline.
        helper.findView<FinancialReportTimelineView>(R.id.financial_timeline)
            .bindData(item.historyData?.map { it.changeRate.orEmpty() to it.changeDate.orEmpty() })

        helper.findView<View>(R.id.content_click_area).onMultiClickWithDefaults {
            openFinancialDetail(item)
        }

        val bullBtn: TextView = helper.findView(R.id.action_bull)
        val bearBtn: TextView = helper.findView(R.id.action_bear)
        // Uses the stored redRise field, so rows bound after refreshActionColors runs get the
        // updated outlines.
        applyActionStyle(bullBtn, bearBtn, redRise)
        bullBtn.onMultiClickWithDefaults {
            openOptionGuide(item, "rise")
        }
        bearBtn.onMultiClickWithDefaults {
            openOptionGuide(item, "fall")
        }
    }

    /**
     * Vertical spacing applies only in paginated mode: 10dp between rows and 20dp under the last
     * row. Card mode puts 10dp to the right of each card except the last.
     */
    override fun getItemDecoration(): RecyclerView.ItemDecoration {
        initArguments()
        return FinancialItemSpaceDecoration(
            itemSpace = UiUtil.dipToPxInt(10),
            listBottomSpace = UiUtil.dipToPxInt(20),
            vertical = paginationEnabled
        )
    }

    override fun initViews(parent: View?) {
        super.initViews(parent)
        initArguments()
        // The empty image is hidden, and tapping the failed-loading state retries through
        // onRefresh.
        statusView.run {
            findViewById<ImageView>(R.id.iv_empty).visibility = View.GONE
            setOnLoadingFailedListener { onRefresh() }
            setBackgroundColor(Color.TRANSPARENT)
            minimumHeight = UiUtil.dipToPxInt(100)
        }
        val horizontalPadding = UiUtil.dipToPxInt(15)
        recyclerView?.let { list ->
            if (!paginationEnabled) {
                list.layoutManager =
                    LinearLayoutManager(requireContext(), RecyclerView.HORIZONTAL, false)
                list.isNestedScrollingEnabled = false
                list.overScrollMode = View.OVER_SCROLL_NEVER
                list.clipToPadding = false
            }
            list.setPadding(
                horizontalPadding,
                list.paddingTop,
                horizontalPadding,
                list.paddingBottom
            )
        }
        // Collection starts before the first refresh so the fetched list reaches onDataLoaded
        // through the flow.
        observeFinancialTrades()
        if (paginationEnabled) {
            // Only paginated mode passes a null limit; card mode keeps whatever limit the logic
            // already has.
            logic.setLimit(null)
        }
        onRefresh()
    }

    override fun onLoadMore() {
        // Each load-more request is ended at once without fetching anything.
        loadMoreContainer?.loadMoreFinish(false, false)
    }

    override fun onRefresh() {
        lifecycleScope.launch {
            // Captured before the fetch so that a failed refresh shows the empty state only when
            // no rows were already displayed.
            val hasAdapterData = adapter.itemCount > 0
            val success = logic.fetchFinancialTradeList()
            ptrLayout?.refreshComplete()
            // ptrLayout is completed first; the isAdded check then stops UI work if the fragment
            // was detached while the fetch suspended.
            if (!isAdded) return@launch
            when {
                // Success with an empty list forces the empty state and clears any old rows.
                // Success with data only marks the status view, because the rows arrive through
                // the collector. Failure with rows already shown changes nothing.
                success && logic.financialTradeFlow.value.isEmpty() -> showEmptyState(true)
                success -> statusView?.success()
                !hasAdapterData -> showEmptyState()
            }
        }
    }

    override fun onLoadingTimeout() = Unit

    private fun initArguments() {
        if (initialized) return
        // A missing bundle or a missing key both default to paginated mode.
        paginationEnabled = arguments?.getBoolean(
            ARG_ENABLE_PAGINATION,
            true
        ) ?: true
        initialized = true
    }

    private fun createFinancialLogic(): ExploreFinancialLogic = ExploreFinancialLogic()

    private fun observeFinancialTrades() {
        viewLifecycleOwner.launchRepeatOnLifecycle(Lifecycle.State.STARTED) {
            // An empty emission while rows are shown forces the empty state. An empty emission
            // with no rows is ignored, leaving the outcome to onRefresh.
            logic.financialTradeFlow.collect { list ->
                if (list.isNotEmpty()) {
                    onDataLoaded(list)
                } else if (adapter.itemCount > 0) {
                    showEmptyState(true)
                }
            }
        }
    }

    /**
     * Example: tradingTimeType "2" with remainingDays 3 gives the date, a space, the after-plate
     * text, then " · " and the localized suffix, with the "3" inside the suffix coloured.
     */
    private fun buildPublishText(item: FinancialTradeBean): CharSequence {
        // 格式化发布日期（如：08-19）
        val dateText = formatShowDate(item.showDate)
        // 结果未使用
        getWeekdayName(item.showDate)

        // 格式化交易时间类型（如：盘后）
        val tradingTimeText = when (TextFormatUtils.parseIntOrZero(item.tradingTimeType)) {
            -1, 1 -> ResourceUtils.getStringById(R.string.before_the_plate)
            // Values 1 and -1 map to before-plate and 2 and -2 map to after-plate. Anything else,
            // including text that parses to 0, falls back to the raw tradingTime.
            2, -2 -> ResourceUtils.getStringById(R.string.after_the_plate)
            else -> item.tradingTime.orEmpty() // 默认使用原始交易时间
        }

        // 拼接基础文本（日期+时间）
        val baseText = buildString {
            // A "--" date is dropped so it does not run into the time text; if both parts are
            // blank, the whole text becomes "--".
            if (dateText.isNotBlank() && dateText != "--") {
                append(dateText)                // 添加日期
            }
            if (tradingTimeText.isNotBlank()) {
                if (isNotEmpty()) append(" ")
                append(tradingTimeText)           // 添加交易时间类型
            }
        }.ifBlank { "--" }                        // 如果结果为空，使用默认值

        // 创建可编辑的文本对象
        val result = SpannableStringBuilder(baseText)

        // 如果有剩余天数，添加到文本后面
        val remainingDays = item.remainingDays ?: 0
        // Null, zero or negative remaining days add no suffix.
        if (remainingDays > 0) {
            val suffix = toLocal(
                MR.strings.trade_app_19_7,
                mapOf("count" to remainingDays)
            )

            // 添加" · "分隔符
            result.append(" · ")
            // 记录剩余天数文本开始位置
            val suffixStart = result.length
            result.append(suffix)             // 添加剩余天数文本

            // 处理天数数字的特殊颜色（F5A623）
            val remainingText = remainingDays.toString()
            // Only the first occurrence of the digits is coloured. If the localized suffix does
            // not contain the number as written, for example 12, no span is set.
            val numberIndex = suffix.indexOf(remainingText)
            if (numberIndex >= 0) {
                result.setSpan(
                    ForegroundColorSpan(ColorUtil2.getColorRes(requireContext(), R.color.color_F5A623)),
                    suffixStart + numberIndex,
                    suffixStart + numberIndex + remainingText.length,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }
        }
        return result
    }

    private fun formatShowDate(showDate: String?): String {
        // Returns "--" for blank or unparseable input; otherwise month and day are zero-padded to
        // two digits each.
        if (showDate.isNullOrBlank()) return "--"
        val date = DateUtil2.parseDateOrNull(showDate, "yyyy-MM-dd") ?: return "--"
        val month = DateUtil2.getMonth(date)
        val day = DateUtil2.getDayOfMonth(date)
        return String.format(Locale.getDefault(), "%02d-%02d", month, day)
    }

    /**
     * Returns an empty string for blank or unparseable input; any day not matched, including
     * Sunday, maps to the Sunday string.
     */
    private fun getWeekdayName(showDate: String?): String {
        if (showDate.isNullOrBlank()) return ""
        val date = DateUtil2.parseDateOrNull(showDate, "yyyy-MM-dd") ?: return ""
        val calendar = Calendar.getInstance()
        calendar.time = date
        val weekdayRes = when (calendar.get(Calendar.DAY_OF_WEEK)) {
            Calendar.MONDAY -> R.string.mon
            Calendar.TUESDAY -> R.string.tue
            Calendar.WEDNESDAY -> R.string.wed
            Calendar.THURSDAY -> R.string.thu
            Calendar.FRIDAY -> R.string.fri
            Calendar.SATURDAY -> R.string.sat
            else -> R.string.sun
        }
        return ResourceUtils.getStringById(weekdayRes)
    }

    /**
     * The colour depends only on the leading character of the text; the number is not parsed.
     * Blank text shows "--" in the secondary colour, "+" uses getFallColor, "-" uses getRiseColor,
     * and anything else uses the primary colour.
     */
    private fun bindGrowthRate(view: TextView, value: String?) {
        val text = value?.takeIf { it.isNotBlank() } ?: "--"
        view.text = text
        view.setTextColor(
            when {
                value.isNullOrBlank() -> {
                    ColorUtil2.getColorRes(view.context, R.color.hs_text_second)
                }

                value.startsWith("+") -> {
                    ColorUtil2.getFallColor()
                }

                value.startsWith("-") -> {
                    ColorUtil2.getRiseColor()
                }

                else -> {
                    ColorUtil2.getColorRes(view.context, R.color.hs_text_primary)
                }
            }
        )
    }

    /**
     * Appends the rise, flat and fall counts in that order, separated by spaces. If none is
     * positive, the result is a single "--" in the secondary colour.
     */
    private fun buildHistoryStats(item: FinancialTradeBean): CharSequence {
        val spannable = SpannableStringBuilder()
        appendCount(spannable, item.riseCount, toLocal(MR.strings.trade_app_19_3), ColorUtil2.getFallColor())
        appendCount(
            spannable,
            item.flatCount,
            toLocal(MR.strings.trade_app_19_4),
            ColorUtil2.getColorRes(requireContext(), R.color.hs_text_primary)
        )
        appendCount(spannable, item.fallCount, toLocal(MR.strings.trade_app_19_5), ColorUtil2.getRiseColor())
        if (spannable.isEmpty()) {
            spannable.append("--")
            spannable.setSpan(
                ForegroundColorSpan(ColorUtil2.getColorRes(requireContext(), R.color.hs_text_second)),
                0,
                spannable.length,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }
        return spannable
    }

    private fun appendCount(
        target: SpannableStringBuilder,
        count: Int?,
        label: String,
        numberColor: Int
    ) {
        // Null, zero or negative counts are skipped, so they add neither text nor a separator.
        if (count == null || count <= 0) return
        if (target.isNotEmpty()) target.append(" ")
        val text = "$count $label"
        val start = target.length
        target.append(text)
        val countText = count.toString()
        // The text begins with the count, so this is normally 0. Example: count 5 with label L
        // appends "5 L" and colours only the "5".
        val numberStart = text.indexOf(countText)
        if (numberStart >= 0) {
            target.setSpan(
                ForegroundColorSpan(numberColor),
                start + numberStart,
                start + numberStart + countText.length,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }
    }

    /**
     * The click is tracked before the URL is checked, so a missing "NewsEarningsDetail" entry
     * still records the click but opens nothing.
     */
    private fun openFinancialDetail(item: FinancialTradeBean) {
        DetailEventStatistics.trackFinancialModuleClick(
            moduleName = getModuleBean()?.moduleName,
            moduleId = getModuleBean()?.moduleCode,
            stockId = item.stockCode,
            stockName = item.stockName,
            dataType = item.marketCode
        )
        val schemaUrl = getMainConfig().getH5Urls()["NewsEarningsDetail"] ?: ""
        if (schemaUrl.isEmpty()) return
        val url = UrlUtils.queryParameterBuilder(schemaUrl)
            .add("stockCode", item.stockCode)
            .add("_app_fullScreen", "y")
            .add("from", "APP_NEWS_EARNINGS")
            .add("origin", (if (paginationEnabled) "2" else "1"))
            .build()
        ProviderHub.openLiveUrl(context, url)
    }

    /**
     * Any direction other than "rise" is tracked as a down click.
     */
    private fun openOptionGuide(item: FinancialTradeBean, direction: String) {
        val stockBean = StockBaseInfo().apply {
            stockCode = item.stockCode
            stockName = item.stockName
            // 根据市场代码转换数据类型
            dataType = toDataType(item.marketCode)
        }
        val bundle = Bundle().apply {
            putString("TAB_ONE", "TAB_OPTION")
            putString("TAB_SECOND", "1")
            putString("OPTION_GUIDE_DIRECTION", direction)
        }
        ProviderHub.openQuotesDetail(requireContext(), stockBean, bundle)
        if ("rise" == direction) {
            DetailEventStatistics.exploreFinancialModuleContentUpClick(
                moduleName = getModuleBean()?.moduleName,
                moduleId = getModuleBean()?.moduleCode,
                stockId = item.stockCode.orEmpty(),
                stockName = item.stockName.orEmpty(),
                dataType = item.marketCode.orEmpty()
            )
        } else {
            DetailEventStatistics.exploreFinancialModuleContentDownClick(
                moduleName = getModuleBean()?.moduleName,
                moduleId = getModuleBean()?.moduleCode,
                stockId = item.stockCode.orEmpty(),
                stockName = item.stockName.orEmpty(),
                dataType = item.marketCode.orEmpty()
            )
        }
    }

    /**
     * A null or non-numeric market code becomes 0.
     */
    private fun toDataType(rawDataType: String?): Int = TextFormatUtils.parseIntOrZero(rawDataType)

    /**
     * Without forceShow, the empty message is shown only when the adapter has no rows. With
     * forceShow, existing rows are first cleared through onDataLoaded(emptyList()).
     */
    private fun showEmptyState(forceShow: Boolean = false) {
        if (!forceShow && adapter.itemCount >= 1) return
        if (forceShow && adapter.itemCount > 0) {
            onDataLoaded(emptyList())
        }
        showEmptyMessage(
            toLocal(MR.strings.market_app_1_13)
        )
        // 设置为不可点击
        statusView?.isClickable = false
    }


    override fun notifyVisible(isFirst: Boolean) {
        super.notifyVisible(isFirst)
        // 延迟到列表布局完成后再处理涨跌配色。
        recyclerView?.post { refreshActionColors() }
    }

    /**
     * Only restyles child views currently attached to the list; rows bound later pick up the
     * stored redRise in convertItem.
     */
    fun refreshActionColors() {
        val list = recyclerView ?: return
        // 忽略空列表。
        if (list.childCount == 0) return
        val currentRedRise = ThemeUtils.isRedRise()
        // 同步当前涨跌配色设置。
        if (redRise != currentRedRise) {
            redRise = currentRedRise
        }
        for (index in 0 until list.childCount) {
            val itemView = list.getChildAt(index) ?: continue
            val bullBtn = itemView.findViewById<TextView>(R.id.action_bull)
            val bearBtn = itemView.findViewById<TextView>(R.id.action_bear)
            applyActionStyle(bullBtn, bearBtn, currentRedRise)
        }
    }

    /**
     * The text colours come from ColorUtil2 on every call and do not depend on isRedRise. Only the
     * outline drawables swap: red-rise gives the bull button the red outline and the bear button
     * the green one.
     */
    private fun applyActionStyle(bullBtn: TextView, bearBtn: TextView, isRedRise: Boolean) {
        val riseColor = ColorUtil2.getFallColor()
        val fallColor = ColorUtil2.getRiseColor()
        val bullBg = if (isRedRise) {
            R.drawable.bg_transparent_line_hs_red_05_radius_6
        } else {
            R.drawable.bg_transparent_line_hs_green_05_radius_6
        }
        val bearBg = if (isRedRise) {
            R.drawable.bg_transparent_line_hs_green_05_radius_6
        } else {
            R.drawable.bg_transparent_line_hs_red_05_radius_6
        }
        bullBtn.setTextColor(riseColor)
        bullBtn.setBackgroundResource(bullBg)
        bearBtn.setTextColor(fallColor)
        bearBtn.setBackgroundResource(bearBg)
    }


    /**
     * 列表项间距装饰（水平/垂直自适应）
     */
    private class FinancialItemSpaceDecoration(
        private val itemSpace: Int,
        private val listBottomSpace: Int,
        private val vertical: Boolean
    ) : RecyclerView.ItemDecoration() {

        /**
         * Views the adapter no longer tracks (NO_POSITION) get no offset. Comparing with
         * state.itemCount - 1 identifies the last item, which gets no trailing space horizontally
         * and the larger bottom space vertically.
         */
        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            val position = parent.getChildAdapterPosition(view)
            if (position == RecyclerView.NO_POSITION) return
            if (!vertical) {
                outRect.right = if (position == state.itemCount - 1) 0 else itemSpace
                return
            }
            outRect.top = itemSpace
            if (position == state.itemCount - 1) {
                outRect.bottom = listBottomSpace
            }
        }
    }

    /**
     * 类级别伴生对象 - 放在类内部最末尾
     */
    companion object {
        /**
         * Read once by initArguments; the two factories below are what set it.
         */
        private const val ARG_ENABLE_PAGINATION = "enable_pagination"

        /**
         * 财报发布：卡片模式实例。
         */
        fun newCardInstance(): FinancialReportListFragment {
            return FinancialReportListFragment().apply {
                arguments = Bundle().apply {
                    putBoolean(ARG_ENABLE_PAGINATION, false)
                }
            }
        }

        /**
         * 财报发布：分页加载实例。
         */
        fun newListInstance(): FinancialReportListFragment {
            return FinancialReportListFragment().apply {
                arguments = Bundle().apply {
                    putBoolean(ARG_ENABLE_PAGINATION, true)
                }
            }
        }
    }

}
