/*
 * Shows a paged list of option trade anomalies, where each row is one strategy trade with one or
 * more legs, backed by the activity-scoped MainOptionChangeVM. The base recycler fragment calls
 * requestPage, which forwards to the view model; the view model's list LiveData delivers a pair of
 * data and an Int, and onListChanged uses that Int to replace, append or load a page. convertItem
 * binds each row: an attitude badge, a strategy title, one inflated view per visible leg, and a
 * click that opens the detail screen. A sticky header shows the trade date of the first visible
 * row and is updated on every scroll. The title-bar filter dialog triggers a full refresh when
 * applied, and EventBus2 registration is paired between onViewCreated and onDestroyView.
 */
package com.bravodex.quotes.option.ui.change

import adapter.ItemViewHolder
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.graphics.ColorUtils
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.facade.annotation.Route
import com.hs.kmp.baselib.utils.toLocal
import com.hs.kmp.biz.common.library.MR
import com.hs.kmp.biz.quote.options.OptionMoveFilterService
import com.hs.kmp.biz.quote.options.bean.OptionChangeMainBean
import com.hs.kmp.biz.quote.options.bean.OptionChangeMainData
import com.hs.kmp.biz.quote.options.bean.StrategyDatum
import com.hs.kmp.biz.quote.permisson.PermissionType
import com.hs.quotes.common.util.OptionQuoteHelper
import com.bravodex.quotes.option.R
import com.bravodex.quotes.option.market.vm.MainOptionChangeVM
import com.dordevo.annotation.Redirect
import com.draledor.common.tools.ResourceUtils
import com.draledor.common.tools.TextFormatUtils
import com.draledor.controls.text.CustomTextView
import com.draledor.stock.ext.dpToPx
import com.draledor.stock.ext.dpToPxInt
import com.draledor.stock.ext.setVisible
import com.draledor.stock.permission.monitorPermissions
import com.draledor.stock.tool.DrawableUtils2
import com.draledor.stock.ui.base.AdvanceRecyclerFragment
import com.draledor.stock.ui.market.optionanomaly.detail.OptionAnomalyDetailLauncher
import com.draledor.stock.ui.market.optionanomaly.trackers.OptionAnomalyTracker
import com.draledor.stock.ui.market.optionchain.helper.AmountFormatter
import com.draledor.stock.ui.market.optionchain.util.OptionSensorManager
import eventbus.EventBus2
import theme.ThemeUtils
import app.quotes.ThemeMode

/**
 期权异动页面
 */
@Route(path = "/quotes_option/marketOptionChange")
@Redirect(
    androidType = "/quotes_option/marketOptionChange",
    redirectType = ["\n            marketOptionChange\n            \u671f\u6743\u5f02\u52a8\n            {}\n        "]
)
/**
 * Both type parameters are OptionChangeMainBean, so the adapter holds the same beans that the view
 * model delivers in optionStrategyVoResList.
 */
class MainOptionChangeFragment : AdvanceRecyclerFragment<OptionChangeMainBean, OptionChangeMainBean>(),
    EventBus2.EventListener {

    /**
     * Header label that is set to a fixed string once the first page holds at least one row.
     */
    private var dateView: TextView? = null
    /**
     * Sticky date text, set from the first row on the first page and then from the first visible
     * row on each scroll.
     */
    private var headerDateView: TextView? = null
    /**
     * Kept so onListChanged can show or hide the whole header depending on whether the first page
     * has data.
     */
    private var headerView: View? = null
    /**
     * Visibility is recomputed by OptionQuoteHelper on creation, on each visible event and on a
     * CurrentUsOption permission change.
     */
    private var delayView: View? = null

    // 交易方向、市场态度和策略类型的取值
    private val code30 = "30"
    /**
     * setActionText treats a tradeType equal to this as the short side, and any other value as the
     * long side.
     */
    private val code20 = "20"

    private val code0 = "0"
    /**
     * Codes 1 to 6 select the six strategy names in getStrategyName; codes 1 to 4 also pick the
     * badge colour in applyAttitudeStyle.
     */
    private val code1 = "1"
    private val code2 = "2"
    private val code3 = "3"
    private val code4 = "4"
    private val code5 = "5"
    private val code6 = "6"

    /**
     * These names are resolved once, when the fragment instance is constructed, whereas the colour
     * properties below use getters that call ResourceUtils again on each access.
     */
    private val longStraddleName = ResourceUtils.getStringById(com.dordevo.quotes.R.string.qt_option_change_long_straddle)
    private val shortStraddleName = ResourceUtils.getStringById(com.dordevo.quotes.R.string.qt_option_change_short_straddle)
    private val longStrangleName = ResourceUtils.getStringById(com.dordevo.quotes.R.string.qt_option_change_long_strangle)
    private val shortStrangleName = ResourceUtils.getStringById(com.dordevo.quotes.R.string.qt_option_change_short_strangle)
    private val bullSpreadName = ResourceUtils.getStringById(com.dordevo.quotes.R.string.qt_option_change_bull_spread)
    private val bearSpreadName = ResourceUtils.getStringById(com.dordevo.quotes.R.string.qt_option_change_bear_spread)

    private val longCallName = ResourceUtils.getStringById(com.dordevo.quotes.R.string.qt_option_change_long_call)
    private val shortCallName = ResourceUtils.getStringById(com.dordevo.quotes.R.string.qt_option_change_short_call)
    private val longPutName = ResourceUtils.getStringById(com.dordevo.quotes.R.string.qt_option_change_long_put)
    private val shortPutName = ResourceUtils.getStringById(com.dordevo.quotes.R.string.qt_option_change_short_put)

    private val redColor get() = ResourceUtils.getColor(com.dordevo.quotes.R.color.hs_number_color_red)
    private val greenColor get() = ResourceUtils.getColor(com.dordevo.quotes.R.color.hs_number_color_green)
    private val textPrimaryColor get() = ResourceUtils.getColor(com.dordevo.quotes.R.color.hs_text_primary)

    /**
     * Scoped to the host activity, so it outlives this fragment's view; its LiveData is observed
     * with viewLifecycleOwner so delivery stops when the view is destroyed.
     */
    private val viewModel by activityViewModels<MainOptionChangeVM>()

    override fun getLayoutRes(): Int = R.layout.qt_base_recyler_ptr_loadmore_delay_header_outside

    override fun getItemLayoutRes(): Int = R.layout.qo_item_main_option_change

    override fun getLoadMode(): Int = 3

    /**
     * Swaps the filter icon to match the new theme and rebinds every row, so convertItem
     * recomputes badge colours and backgrounds.
     */
    override fun onThemeChanged() {
        getHsTitleBar()?.firstIcon()?.findViewById<ImageView>(R.id.icon_iv)?.setImageResource(filterIconRes())
        adapter?.notifyDataSetChanged()
    }

    /**
     * The header is inflated against the parent for layout params but not attached, then handed to
     * inflateTopLayout; it stays hidden until a first page with data arrives.
     */
    override fun initViews(parent: View) {
        super.initViews(parent)
        val headerView = layoutInflater.inflate(
            R.layout.qo_header_main_option_change,
            parent as ViewGroup, false
        )
        dateView = headerView.findViewById(R.id.date)
        headerDateView = headerView.findViewById(R.id.header_date)
        this.headerView = headerView
        headerView.setVisible(false)
        inflateTopLayout(headerView)

        getHsTitleBar()?.apply {
            setTitleText(ResourceUtils.getStringById(R.string.qo_option_change))
            addIconForRight(filterIconRes()) { showFilterDialog() }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        EventBus2.getInstance().register(this)
        delayView = view.findViewById(R.id.delayView)
        OptionQuoteHelper.updateVisibilityForMarket(delayView)
        // The pair's second value decides in onListChanged whether the list is replaced, appended
        // or loaded as a page.
        viewModel.list.observe(viewLifecycleOwner) { pair -> onListChanged(pair) }
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // 吸顶日期跟随第一个可见条目
                val layoutManager = this@MainOptionChangeFragment.recyclerView.layoutManager
                // Without a LinearLayoutManager there is no first-visible position, so the sticky
                // date is left as it is.
                if (layoutManager !is LinearLayoutManager) {
                    return
                }
                val firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition()
                // findFirstVisibleItemPosition returns -1 when nothing is laid out; getOrNull then
                // yields null and the scroll event is ignored.
                val firstVisibleData =
                    adapter?.data?.getOrNull(firstVisibleItemPosition) ?: return
                headerDateView?.text = formatDate(firstVisibleData.tradeDate)
            }
        })
        requestPermission()
    }

    override fun onLoadingTimeout() {
    }

    override fun getItemDecoration(): RecyclerView.ItemDecoration? = null

    /**
     * Only a CurrentUsOption change re-evaluates the delay banner; other permission types are
     * ignored.
     */
    private fun requestPermission() {
        monitorPermissions { type, _ ->
            if (type == PermissionType.CurrentUsOption) {
                OptionQuoteHelper.updateVisibilityForMarket(delayView)
            }
        }
    }

    /**
     * Offset, limit and request type are passed to the view model unchanged; results come back
     * through the observed list rather than a return value.
     */
    protected override fun requestPage(offset: Int, limit: Int, requestType: Int) {
        viewModel.getData(offset, limit, requestType)
    }

    /**
     * The incoming msg is ignored, so the same localized empty text is shown whatever the caller
     * passes.
     */
    override fun showEmptyMessage(msg: String?) {
        super.showEmptyMessage(MR.strings.options_app_3_41.toLocal())
    }

    protected override fun convertItem(helper: ItemViewHolder?, item: OptionChangeMainBean?) {
        // A null holder or item leaves the row untouched.
        if ((helper == null) || (item == null)) return
        val safeHelper = helper
        val safeItem = item
        val visibleLegs = MainOptionChangePresentation.visibleLegs(safeItem.strategyData?.filterNotNull())
        // A row with no visible legs is cleared, so a recycled holder keeps nothing from an
        // earlier row. Otherwise the first visible leg supplies the strategy name and the click target.
        if (visibleLegs.isEmpty()) {
            val emptyView = safeHelper.itemView
            // Only rows after position 0 show the top divider, so the first row has no line above
            // it.
            emptyView.findViewById<View>(R.id.v_qt_option_changed_item_top_line).setVisible(safeHelper.position > 0)
            emptyView.findViewById<CustomTextView>(R.id.tv_qt_option_changed_item_date).text =
                TextFormatUtils.orDoubleDash(item.tradetime)
            emptyView.findViewById<CustomTextView>(R.id.tv_qt_option_changed_item_type).setVisible(false)
            emptyView.findViewById<CustomTextView>(R.id.tv_qt_option_changed_item_strategy).setVisible(false)
            emptyView.findViewById<LinearLayout>(R.id.ll_qt_option_changed_item_legs).removeAllViews()
            emptyView.setOnClickListener(null)
            return
        }
        val firstLeg = visibleLegs.first()
        val itemView = safeHelper.itemView
        val topLine = itemView.findViewById<View>(R.id.v_qt_option_changed_item_top_line)
        val typeView = itemView.findViewById<CustomTextView>(R.id.tv_qt_option_changed_item_type)
        val timeView = itemView.findViewById<CustomTextView>(R.id.tv_qt_option_changed_item_date)
        val strategyView = itemView.findViewById<CustomTextView>(R.id.tv_qt_option_changed_item_strategy)
        val legContainer = itemView.findViewById<LinearLayout>(R.id.ll_qt_option_changed_item_legs)
        val gapView = itemView.findViewById<View>(R.id.v_qt_option_changed_item_gap)
        val position = safeHelper.position

        topLine.setVisible(position > 0)

        timeView.text = TextFormatUtils.orDoubleDash(item.tradetime)

        // The raw attitude code drives the colour, while the text comes from
        // OptionMoveFilterService and is then adapted for display.
        val attitude = item.marketAttitude
        val attitudeType = OptionMoveFilterService.marketAttitudeText(attitude)
        typeView.text = MainOptionChangePresentation.marketAttitudeDisplay(attitudeType)
        applyAttitudeStyle(typeView, attitude)
        typeView.setVisible(true)

        val strategyName = firstLeg.name
        val strategyType = TextFormatUtils.orDoubleDash(item.strategyType)
        // The title combines the first leg's name, the mapped strategy-type name and the leg
        // count. Any type outside "1" to "6", including the placeholder orDoubleDash returns, maps
        // to an empty name.
        val strategyText = MainOptionChangePresentation.buildStrategyName(
            strategyName,
            getStrategyName(strategyType),
            visibleLegs.size,
        )
        strategyView.text = strategyText
        // The strategy line is hidden when the built title is null or empty.
        strategyView.setVisible(!strategyText.isNullOrEmpty())

        // Leg views are inflated anew on every bind, so the container is cleared first; otherwise
        // a recycled holder would stack legs from earlier rows.
        legContainer.removeAllViews()
        visibleLegs.forEachIndexed { index, leg ->
            val legView = LayoutInflater.from(legContainer.context)
                .inflate(R.layout.qo_item_main_option_change_leg, legContainer, false)
            // Only legs after the first get the 15dp top margin, so three legs get top margins of
            // 0, 15 and 15 dp.
            if (index > 0) {
                legView.layoutParams.let { params ->
                    if (params is ViewGroup.MarginLayoutParams) {
                        params.topMargin = dpToPxInt(15)
                    }
                }
            }
            bindLegView(legView, leg)
            legContainer.addView(legView)
        }

        // 最后一条不留底部间距
        gapView.layoutParams = gapView.layoutParams.apply {
            // With five rows, the gap is 30dp under rows 0 to 3 and 0 under row 4, because
            // lastIndex is 4.
            height = if (safeHelper.position < adapter.data.lastIndex) {
                dpToPxInt(30)
            } else {
                0
            }
        }

        // The detail screen receives the whole item, and only the first visible leg's security
        // code is sent to click tracking.
        val firstClickStrategy = firstLeg
        itemView.setOnClickListener {
            openAnomalyDetail(safeItem, firstClickStrategy)
        }
    }

    /**
     * The tracking source comes from the fragment arguments, so the detail screen and the click
     * event report the same origin.
     */
    private fun openAnomalyDetail(item: OptionChangeMainBean, strategy: StrategyDatum) {
        OptionAnomalyDetailLauncher.start(
            context,
            item,
            getTrackingFrom(),
        )
        OptionSensorManager.trackBlockTradeClick(strategy.securityCode)
    }

    /**
     * Quantity and turnover are auto-scaled by AmountFormatter, the underlying price is rounded to
     * 2 decimals, and missing text values fall back through orDoubleDash.
     */
    private fun bindLegView(legView: View, itemData: StrategyDatum) {
        legView.findViewById<TextView>(R.id.tv_qt_option_changed_leg_name).text =
            TextFormatUtils.orDoubleDash(itemData.name)
        legView.findViewById<CustomTextView>(R.id.tv_qt_option_changed_leg_volume).text =
            AmountFormatter.formatAmountAuto(itemData.quantity)
        legView.findViewById<CustomTextView>(R.id.tv_qt_option_changed_leg_turnover).text =
            AmountFormatter.formatAmountAuto(itemData.turnOver)
        legView.findViewById<CustomTextView>(R.id.tv_qt_option_changed_leg_price).text =
            TextFormatUtils.orDoubleDash(itemData.price)
        legView.findViewById<CustomTextView>(R.id.tv_qt_option_changed_leg_iv).text =
            TextFormatUtils.orDoubleDash(itemData.iv)
        legView.findViewById<CustomTextView>(R.id.tv_qt_option_changed_leg_underlying).text =
            TextFormatUtils.formatStringRounded(itemData.underlyingPrice, 2)
        legView.findViewById<CustomTextView>(R.id.tv_qt_option_changed_leg_moneyness).text =
            OptionFilterKmpText.valueStatus(itemData.valueStatusType)
        val type = TextFormatUtils.orDoubleDash(itemData.optionType)
        val tradeType = TextFormatUtils.orDoubleDash(itemData.tradeType)
        val actionView = legView.findViewById<TextView>(R.id.tv_qt_option_changed_leg_action)
        setActionText(actionView, type, tradeType)
    }

    /**
     * Only "C" selects the call names, so any other type, including the placeholder, uses the put
     * names. For example, type "P" with tradeType "20" gives shortPutName, and type "C" with
     * tradeType "10" gives longCallName.
     */
    private fun setActionText(textView: TextView, type: String, tradeType: String) {
        val text = when {
            type.equals("C") -> if (!tradeType.equals(code20)) ThemeUtils.isRedUp()
                .let { longCallName } else ThemeUtils.isRedUp().let { shortCallName }

            else -> if (!tradeType.equals(code20)) ThemeUtils.isRedUp()
                .let { longPutName } else ThemeUtils.isRedUp().let { shortPutName }
        }
        textView.text = text
    }

    /**
     * Returns the date unchanged; both sticky-header paths go through it.
     */
    fun formatDate(date: String?): String? = date

    /**
     * Picks the light or night filter icon from the current ThemeMode; it is called both at setup
     * and on theme change.
     */
    private fun filterIconRes(): Int {
        return if (ThemeMode.isLightTheme()) R.drawable.qo_option_change_filter_icon
        else R.drawable.qo_option_change_filter_icon_night
    }

    /**
     * Applying a filter shows the loading state and calls onRefresh, which reloads the list
     * through requestPage with the new filter.
     */
    private fun showFilterDialog() {
        val dialog = MainOptionChangedFilterDialog()
        dialog.setListener(
            object : MainOptionChangedFilterDialog.OnFilterChangedListener {
                override fun onApplied() {
                    setLoading(true)
                    onRefresh()
                }
            }
        )
        dialog.show(childFragmentManager, "")
    }

    /**
     * Exact string matches only, so a padded or unknown code maps to an empty name, which
     * buildStrategyName receives as is.
     */
    private fun getStrategyName(strategy: String): String {
        return when {
            strategy.equals(code1) -> longStraddleName
            strategy.equals(code2) -> shortStraddleName
            strategy.equals(code3) -> longStrangleName
            strategy.equals(code4) -> shortStrangleName
            strategy.equals(code5) -> bullSpreadName
            strategy.equals(code6) -> bearSpreadName
            else -> ""
        }
    }

    /**
     * Codes 1 and 4 take the rising colour and codes 2 and 3 the falling one; isRedUp decides
     * whether rising is red or green. Any other code uses the primary text colour. The background
     * is the same colour at alpha 26 of 255 with 2dp corners; for example, code "2" under red-up
     * gives green text on a faint green pill.
     */
    private fun applyAttitudeStyle(textView: TextView, marketAttitude: String?) {
        val color = when {
            marketAttitude.equals(code1) || marketAttitude.equals(code4) -> if (ThemeUtils.isRedUp()) redColor else greenColor
            marketAttitude.equals(code2) || marketAttitude.equals(code3) -> if (ThemeUtils.isRedUp()) greenColor else redColor
            else -> textPrimaryColor
        }
        textView.setTextColor(color)
        textView.background = DrawableUtils2.solidRoundRect(
            ColorUtils.setAlphaComponent(color, 26),
            dpToPx(2.0f),
        )
    }

    /**
     * Unregistered before super so no EventBus2 event reaches the fragment while its view is being
     * torn down.
     */
    override fun onDestroyView() {
        EventBus2.getInstance().unregister(this)
        super.onDestroyView()
    }

    /**
     * Runs on every visible event, not only the first, so each return to the page is tracked and
     * the delay banner is rechecked.
     */
    override fun notifyVisible(isFirst: Boolean) {
        super.notifyVisible(isFirst)
        OptionAnomalyTracker.trackListView(getTrackingFrom())
        OptionQuoteHelper.updateVisibilityForMarket(delayView)
    }

    /**
     * Value 1 replaces the visible data, value 2 appends a page, and any other value is handled as
     * a page load that can also reset the header.
     */
    private fun onListChanged(pair: Pair<OptionChangeMainData?, Int>) {
        val list = pair.first?.optionStrategyVoResList
        when (pair.second) {
            1 -> {
                // A null or empty replacement is ignored, so the rows already shown stay in place.
                if (!list.isNullOrEmpty()) {
                    replaceVisibleData(list)
                }
            }
            2 -> {
                if (!list.isNullOrEmpty()) {
                    appendLoadMoreData(list)
                }
                // Loading is cleared even when the appended page is empty, so the load-more state
                // cannot get stuck.
                setLoading(false)
            }
            else -> {
                // The header and date labels change only on the first page, so later pages never
                // move the sticky date back.
                if (isFirstPage()) {
                    val firstItem = list?.firstOrNull()
                    headerView?.setVisible(MainOptionChangePresentation.hasData(firstItem != null))
                    if (firstItem != null) {
                        headerDateView?.text = formatDate(firstItem.tradeDate)
                        dateView?.text = ResourceUtils.getStringById(R.string.options_app_1_8)
                    }
                }
                // A null list counts as a failed load, while an empty but non-null list goes
                // through onDataLoaded like any other page.
                if (list == null) {
                    showError()
                } else {
                    onDataLoaded(list)
                }
                // Pull-to-refresh is completed and loading cleared after both the error and the
                // success paths.
                ptrLayout?.refreshComplete()
                setLoading(false)
            }
        }
    }

    private fun getTrackingFrom(): Int {
        // Falls back to 0 when there are no arguments or the key is absent.
        return arguments?.getInt("option_anomaly_list_tracking_from", 0) ?: 0
    }
}
