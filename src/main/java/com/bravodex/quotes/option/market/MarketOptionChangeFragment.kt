/*
 * Shows a market list of option strategy anomaly rows. The view model loads data with load type 2
 * and publishes it on a LiveData list. An observer set up in onViewCreated switches between an
 * error state, an empty message and the list. convertItem binds each row: the trade time, a
 * strategy name (only when there are two legs), a colored attitude badge and up to two leg rows. A
 * refresh tracker built from the committed market filter decides in notifyVisible whether to
 * reload, and EventBus2 registration is opened in onViewCreated and closed in onDestroyView.
 */
package com.bravodex.quotes.option.market

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.core.graphics.ColorUtils
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.RecyclerView
import app.binding8.ItemExploreOptionAnomalyLegBinding
import app.binding8.OptionAnomalyItemBinding
import adapter.ItemViewHolder
import base.presenter.Presenter
import com.hs.kmp.baselib.utils.toLocal
import com.hs.kmp.biz.common.library.MR
import com.hs.kmp.biz.quote.options.OptionMoveFilterService
import com.hs.kmp.biz.quote.options.bean.OptionChangeMainBean
import com.hs.kmp.biz.quote.options.bean.OptionChangeMainData
import com.hs.kmp.biz.quote.options.bean.StrategyDatum
import com.hs.kmp.biz.quote.options.filter.domain.model.OptionMoveFilterScene
import com.bravodex.quotes.option.market.vm.MarketOptionChangeMainVM
import com.bravodex.quotes.option.ui.change.MainOptionChangeFragment
import com.bravodex.quotes.option.ui.change.MainOptionChangePresentation
import com.dordevo.lib.basekit.utils.trackClick
import com.dordevo.quotes.R
import com.dordevo.widget.shape.shape
import com.draledor.activity.CommonActivity
import com.draledor.base.view.IView
import com.draledor.common.tools.ResourceUtils
import com.draledor.common.tools.StringUtils2
import com.draledor.stock.ext.dpToPxInt
import com.draledor.stock.ext.setVisible
import com.draledor.stock.ui.base.RecyclerFragment
import com.draledor.stock.ui.market.optionanomaly.OptionAnomalyMarketFilterRefreshTracker
import com.draledor.stock.ui.market.optionanomaly.detail.OptionAnomalyDetailLauncher
import com.draledor.stock.ui.market.optionchain.helper.AmountFormatter
import com.draledor.stock.ui.market.optionchain.util.OptionSensorManager
import `in`.srain.cube.views.ptr.PtrRefresh
import kotlin.math.roundToInt
import eventbus.EventBus2
import app.quotes.ThemeMode
import java.util.Locale

class MarketOptionChangeFragment : RecyclerFragment<OptionChangeMainBean, Presenter<IView>>(), PtrRefresh, EventBus2.EventListener {

    /**
     * Created once in onViewCreated, so it stays null until then and notifyVisible cannot trigger
     * a refresh before it exists.
     */
    private var refreshTracker: OptionAnomalyMarketFilterRefreshTracker? = null

    private val viewModel by viewModels<MarketOptionChangeMainVM>()

    /**
     * Only "20" counts as short; getStrategyLabel treats every other trade type, including null,
     * as "30".
     */
    private val longTradeCode = "30"
    private val shortTradeCode = "20"

    /**
     * These codes are matched against both the strategy type (getStrategyName) and the market
     * attitude (getAttitudeColor).
     */
    private val longStraddleCode = "1"
    private val shortStraddleCode = "2"
    private val longStrangleCode = "3"
    private val shortStrangleCode = "4"
    private val bullSpreadCode = "5"
    private val bearSpreadCode = "6"

    /**
     * Resolved once, when the fragment instance is constructed.
     */
    private val longStraddleLabel = ResourceUtils.getStringById(R.string.qt_option_change_long_straddle)
    private val shortStraddleLabel = ResourceUtils.getStringById(R.string.qt_option_change_short_straddle)
    private val longStrangleLabel = ResourceUtils.getStringById(R.string.qt_option_change_long_strangle)
    private val shortStrangleLabel = ResourceUtils.getStringById(R.string.qt_option_change_short_strangle)
    private val bullSpreadLabel = ResourceUtils.getStringById(R.string.qt_option_change_bull_spread)
    private val bearSpreadLabel = ResourceUtils.getStringById(R.string.qt_option_change_bear_spread)


    private val longCallLabel = ResourceUtils.getStringById(R.string.qt_option_change_long_call)
    private val shortCallLabel = ResourceUtils.getStringById(R.string.qt_option_change_short_call)
    private val longPutLabel = ResourceUtils.getStringById(R.string.qt_option_change_long_put)
    private val shortPutLabel = ResourceUtils.getStringById(R.string.qt_option_change_short_put)
    /**
     * Passed to every loadData and refreshData call on the view model.
     */
    private val loadType = 2

    private fun bindLegs(binding: OptionAnomalyItemBinding, legs: List<StrategyDatum>) {
        // Rows are recycled, so old leg views must be cleared first, or legs from earlier items
        // would pile up.
        binding.legContainer.removeAllViews()
        legs.forEachIndexed { index, leg ->
            val legBinding = ItemExploreOptionAnomalyLegBinding.inflate(
                LayoutInflater.from(binding.root.context),
                binding.legContainer,
                false,
            )
            legBinding.anomalyLegName.text = normalizeText(leg.name)
            legBinding.anomalyLeg.text = getStrategyLabel(leg.optionType, leg.tradeType)
            // A missing turnover stays "--"; only real values go through the amount formatter.
            val turnover = normalizeText(leg.turnOver).let {
                if (it == "--") it else AmountFormatter.formatAmountOrDash(it)
            }
            legBinding.anomalyLegTurnover.text = turnover
            legBinding.anomalyLegIv.text = normalizeText(leg.iv)
            val params = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT,
            )
            // Adds 15dp above each leg except the first, so legs are spaced apart with no gap
            // above the first one.
            if (index > 0) {
                params.topMargin = 15.dpToPxInt()
            }
            binding.legContainer.addView(legBinding.root, params)
        }
    }

    /**
     * Shows "first word of the first leg's name + strategy label" only for multi-leg rows with a
     * known code; e.g. leg name "ABC 150C" with code "5" gives "ABC" and then the bull spread
     * label, and an unknown code hides the view.
     */
    private fun bindStrategy(
        binding: OptionAnomalyItemBinding,
        firstLeg: StrategyDatum,
        strategyValue: String?,
        isCombination: Boolean,
    ) {
        val normalizedStrategyValue = StringUtils2.nullToEmpty(strategyValue)
        val strategyName = getStrategyName(normalizedStrategyValue)
        if (!isCombination || strategyName.isNullOrBlank()) {
            binding.strategy.visibility = View.GONE
            return
        }

        binding.strategy.visibility = View.VISIBLE
        binding.strategy.text = listOf(
            normalizeText(firstLeg.name).substringBefore(' '),
            strategyName,
        ).filter { it.isNotBlank() }
            .joinToString(" ")
    }

    private fun normalizeText(value: String?): String {
        // Null, empty or whitespace-only text becomes "--"; anything else is returned trimmed.
        return value?.trim()?.takeIf { it.isNotEmpty() } ?: "--"
    }

    /**
     * Option type is trimmed and upper-cased, so (" c", "20") gives the short call label and ("p",
     * null) gives the long put label; any option type other than C or P gives "--".
     */
    private fun getStrategyLabel(optionType: String?, tradeType: String?): String {
        val normalizedTradeType = tradeType?.trim()
            ?.takeIf { it == shortTradeCode }
            ?: longTradeCode
        return when (optionType?.trim()?.uppercase(Locale.US) to normalizedTradeType) {
            "C" to longTradeCode -> longCallLabel
            "C" to shortTradeCode -> shortCallLabel
            "P" to longTradeCode -> longPutLabel
            "P" to shortTradeCode -> shortPutLabel
            else -> "--"
        }
    }

    private fun getStrategyName(value: String?): String? {
        return when (value) {
            longStraddleCode -> longStraddleLabel
            shortStraddleCode -> shortStraddleLabel
            longStrangleCode -> longStrangleLabel
            shortStrangleCode -> shortStrangleLabel
            bullSpreadCode -> bullSpreadLabel
            bearSpreadCode -> bearSpreadLabel
            else -> null
        }
    }

    private fun getAttitudeColor(marketAttitude: String?): Int {
        return when (marketAttitude) {
            // Codes 1 and 4 share one color and codes 2 and 3 share the opposite one, and the
            // theme decides which is red and which is green; codes 5, 6 and anything else use the
            // secondary text color.
            longStraddleCode, shortStrangleCode -> ResourceUtils.getColor(
                if (ThemeMode.isDarkTheme()) R.color.hs_number_color_red else R.color.hs_number_color_green
            )

            shortStraddleCode, longStrangleCode -> ResourceUtils.getColor(
                if (ThemeMode.isDarkTheme()) R.color.hs_number_color_green else R.color.hs_number_color_red
            )

            else -> ResourceUtils.getColor(R.color.hs_text_second)
        }
    }

    private fun bindAttitude(binding: OptionAnomalyItemBinding, attitude: String?, marketAttitude: String?) {
        val color = getAttitudeColor(marketAttitude)
        // Always shown here; convertItem hides it only for rows without legs.
        binding.attitude.visibility = View.VISIBLE
        binding.attitude.text = attitude
        binding.attitude.setTextColor(color)
        binding.attitude.background = shape {
            corners(2.dpToPxInt().toFloat())
            // The badge background is the same color at alpha 26 (255 × 0.1 = 25.5, rounded).
            solid(ColorUtils.setAlphaComponent(color, (255 * 0.1f).roundToInt()))
        }
    }

    override fun convertItem(helper: ItemViewHolder?, item: OptionChangeMainBean?) {
        if (helper == null || item == null) return

        // At most the first two non-null legs are shown. With no legs the row shows only the time.
        val cell = OptionAnomalyItemBinding.bind(helper.itemView)
        cell.time.text = normalizeText(item.tradetime)

        // A null list becomes empty, and nulls are dropped before take(2), so up to two real legs
        // are kept even when nulls come first.
        val legs = item.strategyData.orEmpty()
            .filterNotNull()
            .take(2)
        if (legs.isEmpty()) {
            cell.strategy.visibility = View.GONE
            cell.attitude.visibility = View.GONE
            cell.legContainer.removeAllViews()
            // Clearing the listener stops a recycled row from opening the detail of the item it
            // showed before.
            cell.root.setOnClickListener(null)
            return
        }

        val stock = legs.first()
        // A single leg is shown without a strategy name, because bindStrategy returns early when
        // this is false.
        val isCombination = legs.size > 1
        bindStrategy(cell, stock, item.strategyType, isCombination)
        bindAttitude(
            cell,
            MainOptionChangePresentation.marketAttitudeDisplay(
                OptionMoveFilterService.marketAttitudeText(item.marketAttitude)
            ),
            item.marketAttitude,
        )
        bindLegs(cell, legs)

        // The divider is hidden on the first row, and the 30dp bottom gap is dropped on the last
        // row.
        val shouldShowTopLine = helper.position > 0
        cell.topLine.visibility = if (shouldShowTopLine) View.VISIBLE else View.GONE
        cell.itemGap.layoutParams = cell.itemGap.layoutParams.apply {
            height = if (helper.position < adapter.data.lastIndex) 30.dpToPxInt() else 0
        }

        // Opens the detail for the whole item with source 2, and reports the first leg's security
        // code.
        cell.root.trackClick {
            OptionAnomalyDetailLauncher.start(context, item, 2)
            OptionSensorManager.trackBlockTradeEvent(stock.securityCode)
        }
    }

    override fun notifyVisible(isFirst: Boolean) {
        super.notifyVisible(isFirst)
        // The tracker compares the current committed market filter and asks for a reload only when
        // it returns true; a null tracker never reloads.
        if (refreshTracker?.shouldRefresh(
                OptionMoveFilterService.loadCommitted(OptionMoveFilterScene.MARKET)
            ) == true
        ) {
            viewModel.refreshData(loadType)
        }
    }

    override fun getItemLayoutRes(): Int {
        return R.layout.item_explore_option_anomaly
    }

    override fun getItemDecoration(): RecyclerView.ItemDecoration? {
        return null
    }

    override fun getLoadingMode(): Int {
        return 2
    }

    override fun onThemeChanged() {
        adapter?.notifyDataSetChanged()
    }

    override fun initViews(parent: View?) {
        super.initViews(parent)
        recyclerView?.apply {
            // Turning off clipToPadding lets rows scroll through the padding instead of being cut
            // off at it.
            setPaddingRelative(5.dpToPxInt(), 10.dpToPxInt(), 15.dpToPxInt(), paddingBottom)
            clipToPadding = false
        }
        // Inflated against the parent for layout params but not attached; parent must be a
        // non-null ViewGroup, because it is cast.
        val headerView = layoutInflater.inflate(
            com.bravodex.quotes.option.R.layout.qo_header_market_option_change,
            parent as ViewGroup,
            false
        )
        // Opens the full anomaly list page in a CommonActivity with tracking source 2, then logs
        // the page view.
        headerView.trackClick {
            CommonActivity.ActivityBuilder().setTargetClass(MainOptionChangeFragment::class.java)
                .setBundle(Bundle().apply {
                    putInt("option_anomaly_list_tracking_from", 2)
                })
                .start(activity)
            OptionSensorManager.trackBlockTradePageView()
        }
        inflateTopLayout(headerView)
        statusView?.setBackgroundColor(ResourceUtils.getColor(com.bravodex.quotes.option.R.color.hs_foreground))
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Matches the register call in onViewCreated, so the listener does not outlive the view.
        EventBus2.getInstance().unregister(this)
    }

    /**
     * Pull-to-refresh, onRefresh and the loading timeout all call loadData, while a filter change
     * seen in notifyVisible goes through refreshData instead.
     */
    override fun onPtrRefresh() {
        viewModel.loadData(loadType)
    }

    override fun onRefresh() {
        viewModel.loadData(loadType)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The elvis keeps an existing tracker when the view is recreated, since the fragment
        // instance and its fields survive that.
        refreshTracker = refreshTracker ?: OptionAnomalyMarketFilterRefreshTracker(
            OptionMoveFilterService.loadCommitted(OptionMoveFilterScene.MARKET)
        )

        // Bound to viewLifecycleOwner, so the observer is removed with the view. A null result
        // shows the error state, a null or empty strategy list shows the empty message, and only a
        // non-empty list reaches onDataLoaded.
        viewModel.list.observe(viewLifecycleOwner) { result: OptionChangeMainData? ->
            if (result == null) {
                recyclerView?.setVisible(false)
                showError()
            } else {
                val strategyList = result.optionStrategyVoResList
                if (!strategyList.isNullOrEmpty()) {
                    recyclerView?.setVisible(true)
                    onDataLoaded(strategyList)
                } else {
                    recyclerView?.setVisible(false)
                    showEmptyMessage(MR.strings.options_app_3_41.toLocal())
                }
            }
        }

        EventBus2.getInstance().register(this)
    }

    override fun onLoadingTimeout() {
        viewModel.loadData(loadType)
    }
}
