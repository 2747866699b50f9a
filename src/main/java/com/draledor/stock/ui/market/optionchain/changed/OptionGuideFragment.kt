/*
 * Shows an options strategy guide for one stock. It has four direction tabs (rise, fall, large,
 * small), and each tab holds a prebuilt list of strategy cards. onCreateView inflates the binding.
 * onViewCreated then creates the list adapter, sets the title and calls setupTabs, which stores
 * each tab's card list and icon ids as view tags and selects a default tab. Tapping a tab goes
 * through selectTab, which restyles all four tabs and passes the chosen list to the shared
 * adapter. Tapping a card logs the strategy name and opens OptionGuideDialog with that card. The
 * adapter field must be assigned before any tab is selected.
 */
package com.draledor.stock.ui.market.optionchain.changed

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import adapter.HeaderFooterAdapter
import adapter.ItemViewHolder
import app.binding8.OptionGuideBinding
import app.invest.InvestTipProvider
import base.presenter.Presenter
import androidx.recyclerview.widget.LinearLayoutManager
import com.welvilio.sdk.agent.engine.external.Instrumented
import com.hs.kmp.baselib.utils.toLocal
import com.hs.kmp.biz.common.library.MR
import com.dordevo.quotes.R
import com.dordevo.quotes.ui.detail.util.DetailEventStatistics
import com.draledor.stock.ext.toResStr
import com.draledor.stock.ext.getColor
import com.draledor.common.tools.ResourceUtils
import com.draledor.common.tools.TextFormatUtils
import com.draledor.controls.recyclerView.SpaceItemDecoration
import com.draledor.fragment.LazyFragment
import com.draledor.stock.ui.market.optionchain.ui.OptionGraphView
import com.draledor.stock.ui.market.optionchain.util.OptionChainEventTracking
import com.draledor.stock.ui.market.optionchain.util.OptionSensorManager
import com.draledor.stock.ui.market.optionchain.util.OptionStyle

@Instrumented
class OptionGuideFragment : LazyFragment<Presenter<*>>() {

    /**
     * Assigned in onCreateView. Reading it earlier throws UninitializedPropertyAccessException, so
     * every use sits in onViewCreated or later.
     */
    private lateinit var binding: OptionGuideBinding

    /**
     * Shared list adapter, assigned inside onViewCreated. selectTab calls setData on it, so a tab
     * must not be selected before that assignment.
     */
    private lateinit var adapter: HeaderFooterAdapter<OptionGuideItem>

    private val tag = "tag_statistics_fragment"

    /**
     * Ordered as rise, fall, large, small. The when(i) in setupTabs relies on this order: index 0
     * gets the rise strategies, 1 fall, 2 large and 3 small.
     */
    private val tabViews = mutableListOf<TextView>()

    /**
     * Builds the tab state from the inflated view and ends by selecting a default tab. It needs a
     * context (for getString and requireContext) and an assigned adapter, which is why
     * onViewCreated calls it last.
     */
    private fun setupTabs(view: View) {
        // Cleared first because a recreated view calls onViewCreated again. Without this, old
        // TextViews from the destroyed view would stay in the list next to the new ones.
        tabViews.clear()
        tabViews += view.findViewById<TextView>(R.id.rise)
        tabViews += view.findViewById<TextView>(R.id.fall)
        tabViews += view.findViewById<TextView>(R.id.large)
        tabViews += view.findViewById<TextView>(R.id.small)

        tabViews.forEach { v ->
            v.setOnClickListener {
                // User taps pass reportEvent = true, so only real clicks are logged. The default
                // selection made in code is not logged.
                selectTab(it.id, true)
            }
        }

        // tag 初始化：内容/选中态 icon + 模型数据列表
        for (i in tabViews.size - 1 downTo 0) {
            // The loop runs from index 3 down to 0. Each index is handled on its own, so the order
            // does not change the result.
            val v = tabViews[i]
            // Each tab gets its own new list. That list is stored on the tab and later given to
            // the adapter, so tabs never share a list.
            val items = mutableListOf<OptionGuideItem>()
            // Every branch adds the tab's cards and stores two drawable ids. An index outside 0..3
            // would still get an empty list tag but no icon tags.
            when (i) {
                0 -> {
                    // Single-leg cards leave strategyExplain and the four example fields null.
                    // Only the titles, profit/stop text, graph type, investment id and direction
                    // are set.
                    items += OptionGuideItem(
                        title = getString(R.string.qt_option_chain_guide_rise_buy_title),
                        strategyNameForTracking = resolveString(R.string.qt_option_chain_guide_rise_buy_title),
                        subTitle = getString(R.string.qt_option_chain_guide_rise_buy_sub_title),
                        strategyAnalysisProfit = getString(R.string.qt_option_chain_guide_rise_buy_strategy_analysis_profit),
                        strategyAnalysisStop = getString(R.string.qt_option_chain_guide_rise_buy_strategy_analysis_stop),
                        graphType = OptionGraphView.GraphType.BuyCallOptions,
                        investmentID = InvestTipProvider.INVESTMENT_SINGLE_LEG,
                        direction = OptionStyle.OPTION_STYLE_RISE
                    )
                    // This card sets wizardKey; the first card leaves it null. The direction is
                    // given per card, not per tab, so cards in one tab can carry different
                    // OptionStyle values.
                    items += OptionGuideItem(
                        title = getString(R.string.qt_option_chain_guide_rise_sell_title),
                        strategyNameForTracking = resolveString(R.string.qt_option_chain_guide_rise_sell_title),
                        subTitle = getString(R.string.qt_option_chain_guide_rise_sell_sub_title),
                        strategyAnalysisProfit = getString(R.string.qt_option_chain_guide_rise_sell_strategy_analysis_profit),
                        strategyAnalysisStop = getString(R.string.qt_option_chain_guide_rise_sell_strategy_analysis_stop),
                        graphType = OptionGraphView.GraphType.CashCoveredOptions,
                        investmentID = InvestTipProvider.INVESTMENT_SINGLE_LEG,
                        direction = OptionStyle.OPTION_STYLE_FALL,
                        wizardKey = "naked_put"
                    )
                    items += OptionGuideItem(
                        title = getString(R.string.qt_option_chain_guide_rise_bull_title),
                        strategyNameForTracking = resolveString(R.string.qt_option_chain_guide_rise_bull_title),
                        subTitle = getString(R.string.qt_option_chain_guide_rise_bull_sub_title),
                        strategyExplain = toResStr(R.string.qt_option_chain_guide_rise_bull_strategy_expain),
                        exampleContentOne = toResStr(R.string.qt_option_chain_guide_rise_bull_strategy_expain_example_one),
                        exampleContentTwo = toResStr(R.string.qt_option_chain_guide_rise_bull_strategy_expain_example_two),
                        exampleContentThree = toResStr(R.string.qt_option_chain_guide_rise_bull_strategy_expain_example_three),
                        exampleContentFour = toResStr(R.string.qt_option_chain_guide_rise_bull_strategy_expain_example_four),
                        strategyAnalysisProfit = getString(R.string.qt_option_chain_guide_rise_bull_strategy_analysis_profit),
                        strategyAnalysisStop = getString(R.string.qt_option_chain_guide_rise_bull_strategy_analysis_stop),
                        graphType = OptionGraphView.GraphType.BullMarketVerticalSpread,
                        investmentID = InvestTipProvider.INVESTMENT_VERTICAL,
                        direction = OptionStyle.OPTION_STYLE_T,
                        wizardKey = "bull_vertical"
                    )
                    // The title and body come from the shared MR string set through toLocal(). The
                    // tracking name goes through resolveString with the same entry's resourceId,
                    // so tracking uses the ResourceUtils.getChineseResources lookup, like the
                    // other cards.
                    items += OptionGuideItem(
                        title = MR.strings.options_app_2_62.toLocal(),
                        strategyNameForTracking = resolveString(MR.strings.options_app_2_62.resourceId),
                        subTitle = MR.strings.options_app_2_63.toLocal(),
                        strategyExplain = MR.strings.options_app_2_24.toLocal(),
                        exampleContentOne = MR.strings.options_app_2_25.toLocal(),
                        exampleContentTwo = MR.strings.options_app_2_26.toLocal(),
                        exampleContentThree = MR.strings.options_app_2_27.toLocal(),
                        exampleContentFour = MR.strings.options_app_2_28.toLocal(),
                        strategyAnalysisProfit = MR.strings.options_app_2_29.toLocal(),
                        strategyAnalysisStop = MR.strings.options_app_2_30.toLocal(),
                        graphType = OptionGraphView.GraphType.ComboDiagonal,
                        investmentID = InvestTipProvider.INVESTMENT_DIAGONAL,
                        direction = OptionStyle.OPTION_STYLE_T,
                        wizardKey = "bullish_diagonal"
                    )
                    // Drawable ids for the normal and selected icon are stored as view tags.
                    // selectTab reads them back through toString() and TextFormatUtils.parseInt.
                    v.setTag(R.id.option_guide_model_img, R.drawable.qt_option_guide_rise)
                    v.setTag(R.id.option_guide_model_selected_img, R.drawable.qt_option_guide_rise_selected)
                }

                1 -> {
                    // The fall tab follows the same pattern as rise: two single-leg or covered
                    // cards without explanation text, then a vertical spread and a diagonal card
                    // with full examples.
                    items += OptionGuideItem(
                        title = getString(R.string.qt_option_chain_guide_fall_buy_title),
                        strategyNameForTracking = resolveString(R.string.qt_option_chain_guide_fall_buy_title),
                        subTitle = getString(R.string.qt_option_chain_guide_fall_buy_sub_title),
                        strategyAnalysisProfit = getString(R.string.qt_option_chain_guide_fall_buy_strategy_analysis_profit),
                        strategyAnalysisStop = getString(R.string.qt_option_chain_guide_fall_buy_strategy_analysis_stop),
                        graphType = OptionGraphView.GraphType.BuyPutOptions,
                        investmentID = InvestTipProvider.INVESTMENT_SINGLE_LEG,
                        direction = OptionStyle.OPTION_STYLE_FALL
                    )
                    // Profit and stop text here come from the *_strategy_composition_* resources,
                    // not the *_strategy_analysis_* ones the other cards use. The keys are used
                    // exactly as written.
                    items += OptionGuideItem(
                        title = getString(R.string.qt_option_chain_guide_fall_sell_title),
                        strategyNameForTracking = resolveString(R.string.qt_option_chain_guide_fall_sell_title),
                        subTitle = getString(R.string.qt_option_chain_guide_fall_sell_sub_title),
                        strategyAnalysisProfit = getString(R.string.qt_option_chain_guide_fall_sell_strategy_composition_profit),
                        strategyAnalysisStop = getString(R.string.qt_option_chain_guide_fall_sell_strategy_composition_stop),
                        graphType = OptionGraphView.GraphType.CoveredCallOption,
                        investmentID = InvestTipProvider.INVESTMENT_COVERED,
                        direction = OptionStyle.OPTION_STYLE_RISE,
                        wizardKey = "covered_call"
                    )
                    items += OptionGuideItem(
                        title = getString(R.string.qt_option_chain_guide_fall_bull_title),
                        strategyNameForTracking = resolveString(R.string.qt_option_chain_guide_fall_bull_title),
                        subTitle = getString(R.string.qt_option_chain_guide_fall_bull_sub_title),
                        strategyExplain = toResStr(R.string.qt_option_chain_guide_fall_bull_strategy_expain),
                        exampleContentOne = toResStr(R.string.qt_option_chain_guide_fall_bull_strategy_expain_example_one),
                        exampleContentTwo = toResStr(R.string.qt_option_chain_guide_fall_bull_strategy_expain_example_two),
                        exampleContentThree = toResStr(R.string.qt_option_chain_guide_fall_bull_strategy_expain_example_three),
                        exampleContentFour = toResStr(R.string.qt_option_chain_guide_fall_bull_strategy_expain_example_four),
                        strategyAnalysisProfit = getString(R.string.qt_option_chain_guide_fall_bull_strategy_analysis_profit),
                        strategyAnalysisStop = getString(R.string.qt_option_chain_guide_fall_bull_strategy_analysis_stop),
                        graphType = OptionGraphView.GraphType.BearMarketVerticalSpread,
                        investmentID = InvestTipProvider.INVESTMENT_VERTICAL,
                        direction = OptionStyle.OPTION_STYLE_T,
                        wizardKey = "bear_vertical"
                    )
                    items += OptionGuideItem(
                        title = MR.strings.options_app_2_64.toLocal(),
                        strategyNameForTracking = resolveString(MR.strings.options_app_2_64.resourceId),
                        subTitle = MR.strings.options_app_2_65.toLocal(),
                        strategyExplain = MR.strings.options_app_2_31.toLocal(),
                        exampleContentOne = MR.strings.options_app_2_32.toLocal(),
                        exampleContentTwo = MR.strings.options_app_2_33.toLocal(),
                        exampleContentThree = MR.strings.options_app_2_34.toLocal(),
                        exampleContentFour = MR.strings.options_app_2_35.toLocal(),
                        strategyAnalysisProfit = MR.strings.options_app_2_36.toLocal(),
                        strategyAnalysisStop = MR.strings.options_app_2_37.toLocal(),
                        graphType = OptionGraphView.GraphType.ComboBearishDiagonal,
                        investmentID = InvestTipProvider.INVESTMENT_DIAGONAL,
                        direction = OptionStyle.OPTION_STYLE_T,
                        wizardKey = "bearish_diagonal"
                    )
                    // The fall tab uses its own normal and selected icon pair, which selectTab
                    // switches between on selection.
                    v.setTag(R.id.option_guide_model_img, R.drawable.qt_option_guide_fall)
                    v.setTag(R.id.option_guide_model_selected_img, R.drawable.qt_option_guide_fall_selected)
                }

                2 -> {
                    // The large tab holds two cards: the wide and the plain straddle variants.
                    // Both set every explanation and example field.
                    items += OptionGuideItem(
                        title = getString(R.string.qt_option_chain_guide_large_buy_wide_straddle_title),
                        strategyNameForTracking = resolveString(R.string.qt_option_chain_guide_large_buy_wide_straddle_title),
                        subTitle = getString(R.string.qt_option_chain_guide_large_buy_wide_straddle_sub_title),
                        strategyExplain = toResStr(R.string.qt_option_chain_guide_large_buy_wide_straddle_strategy_expain),
                        exampleContentOne = toResStr(R.string.qt_option_chain_guide_large_buy_wide_straddle_strategy_expain_example_one),
                        exampleContentTwo = toResStr(R.string.qt_option_chain_guide_large_buy_wide_straddle_strategy_expain_example_two),
                        exampleContentThree = toResStr(R.string.qt_option_chain_guide_large_buy_wide_straddle_strategy_expain_example_three),
                        exampleContentFour = toResStr(R.string.qt_option_chain_guide_large_buy_wide_straddle_strategy_expain_example_four),
                        strategyAnalysisProfit = getString(R.string.qt_option_chain_guide_large_buy_wide_straddle_strategy_analysis_profit),
                        strategyAnalysisStop = getString(R.string.qt_option_chain_guide_large_buy_wide_straddle_strategy_analysis_stop),
                        graphType = OptionGraphView.GraphType.BuyWideStraddle,
                        investmentID = InvestTipProvider.INVESTMENT_WIDE_STRANGLE,
                        direction = OptionStyle.OPTION_STYLE_T,
                        wizardKey = "strangle"
                    )
                    // This card shares the INVESTMENT_STRADDLE id and "straddle" wizardKey with
                    // the sell straddle card on the small tab. Only the graph type and texts tell
                    // the two apart.
                    items += OptionGuideItem(
                        title = getString(R.string.qt_option_chain_guide_large_buy_straddle_title),
                        strategyNameForTracking = resolveString(R.string.qt_option_chain_guide_large_buy_straddle_title),
                        subTitle = getString(R.string.qt_option_chain_guide_large_buy_straddle_sub_title),
                        strategyExplain = toResStr(R.string.qt_option_chain_guide_large_buy_straddle_strategy_expain),
                        exampleContentOne = toResStr(R.string.qt_option_chain_guide_large_buy_straddle_strategy_expain_example_one),
                        exampleContentTwo = toResStr(R.string.qt_option_chain_guide_large_buy_straddle_strategy_expain_example_two),
                        exampleContentThree = toResStr(R.string.qt_option_chain_guide_large_buy_straddle_strategy_expain_example_three),
                        exampleContentFour = toResStr(R.string.qt_option_chain_guide_large_buy_straddle_strategy_expain_example_four),
                        strategyAnalysisProfit = getString(R.string.qt_option_chain_guide_large_buy_straddle_strategy_analysis_profit),
                        strategyAnalysisStop = getString(R.string.qt_option_chain_guide_large_buy_straddle_strategy_analysis_stop),
                        graphType = OptionGraphView.GraphType.BuyStraddles,
                        investmentID = InvestTipProvider.INVESTMENT_STRADDLE,
                        direction = OptionStyle.OPTION_STYLE_T,
                        wizardKey = "straddle"
                    )
                    v.setTag(R.id.option_guide_model_img, R.drawable.qt_option_guide_large)
                    v.setTag(R.id.option_guide_model_selected_img, R.drawable.qt_option_guide_large_selected)
                }

                3 -> {
                    // Small-tab cards take their titles from *_small_* resources. Their
                    // explanation, example and profit/stop text come from *_large_sell_*
                    // resources, as written.
                    items += OptionGuideItem(
                        title = getString(R.string.qt_option_chain_guide_small_sell_wide_straddle_title),
                        strategyNameForTracking = resolveString(R.string.qt_option_chain_guide_small_sell_wide_straddle_title),
                        subTitle = getString(R.string.qt_option_chain_guide_small_sell_wide_straddle_sub_title),
                        strategyExplain = toResStr(R.string.qt_option_chain_guide_large_sell_wide_straddle_strategy_expain),
                        exampleContentOne = toResStr(R.string.qt_option_chain_guide_large_sell_wide_straddle_strategy_expain_example_one),
                        exampleContentTwo = toResStr(R.string.qt_option_chain_guide_large_sell_wide_straddle_strategy_expain_example_two),
                        exampleContentThree = toResStr(R.string.qt_option_chain_guide_large_sell_wide_straddle_strategy_expain_example_three),
                        exampleContentFour = toResStr(R.string.qt_option_chain_guide_large_sell_wide_straddle_strategy_expain_example_four),
                        strategyAnalysisProfit = getString(R.string.qt_option_chain_guide_large_sell_wide_straddle_strategy_analysis_profit),
                        strategyAnalysisStop = getString(R.string.qt_option_chain_guide_large_sell_wide_straddle_strategy_analysis_stop),
                        graphType = OptionGraphView.GraphType.SellWideStraddle,
                        investmentID = InvestTipProvider.INVESTMENT_WIDE_STRANGLE,
                        direction = OptionStyle.OPTION_STYLE_T,
                        wizardKey = "strangle"
                    )
                    items += OptionGuideItem(
                        title = getString(R.string.qt_option_chain_guide_small_sell_straddle_title),
                        strategyNameForTracking = resolveString(R.string.qt_option_chain_guide_small_sell_straddle_title),
                        subTitle = getString(R.string.qt_option_chain_guide_small_sell_straddle_sub_title),
                        strategyExplain = toResStr(R.string.qt_option_chain_guide_large_sell_straddle_strategy_expain),
                        exampleContentOne = toResStr(R.string.qt_option_chain_guide_large_sell_straddle_strategy_expain_example_one),
                        exampleContentTwo = toResStr(R.string.qt_option_chain_guide_large_sell_straddle_strategy_expain_example_two),
                        exampleContentThree = toResStr(R.string.qt_option_chain_guide_large_sell_straddle_strategy_expain_example_three),
                        exampleContentFour = toResStr(R.string.qt_option_chain_guide_large_sell_straddle_strategy_expain_example_four),
                        strategyAnalysisProfit = getString(R.string.qt_option_chain_guide_large_sell_straddle_strategy_analysis_profit),
                        strategyAnalysisStop = getString(R.string.qt_option_chain_guide_large_sell_straddle_strategy_analysis_stop),
                        graphType = OptionGraphView.GraphType.SellStraddle,
                        investmentID = InvestTipProvider.INVESTMENT_STRADDLE,
                        direction = OptionStyle.OPTION_STYLE_T,
                        wizardKey = "straddle"
                    )
                    // The third small-tab card uses the shared MR strings, with a calendar graph,
                    // INVESTMENT_CALENDAR and its own wizardKey.
                    items += OptionGuideItem(
                        title = MR.strings.options_app_2_66.toLocal(),
                        strategyNameForTracking = resolveString(MR.strings.options_app_2_66.resourceId),
                        subTitle = MR.strings.options_app_2_67.toLocal(),
                        strategyExplain = MR.strings.options_app_2_38.toLocal(),
                        exampleContentOne = MR.strings.options_app_2_39.toLocal(),
                        exampleContentTwo = MR.strings.options_app_2_40.toLocal(),
                        exampleContentThree = MR.strings.options_app_2_41.toLocal(),
                        exampleContentFour = MR.strings.options_app_2_42.toLocal(),
                        strategyAnalysisProfit = MR.strings.options_app_2_43.toLocal(),
                        strategyAnalysisStop = MR.strings.options_app_2_44.toLocal(),
                        graphType = OptionGraphView.GraphType.ComboCalendar,
                        investmentID = InvestTipProvider.INVESTMENT_CALENDAR,
                        direction = OptionStyle.OPTION_STYLE_T,
                        wizardKey = "bearish_calendar"
                    )
                    v.setTag(R.id.option_guide_model_img, R.drawable.qt_option_guide_small)
                    v.setTag(R.id.option_guide_model_selected_img, R.drawable.qt_option_guide_small_selected)
                }
            }
            // The card list is stored on the tab itself. selectTab later reads the tag and passes
            // the list to the adapter, so no separate map from tab to list is needed.
            v.setTag(R.id.option_guide_model_list, items)
        }
        // 默认选中：如果外部指定了 fall 则默认选跌，否则默认选中涨，让模型列表立刻显示
        selectDefaultTab()
    }

    /**
     * Returns the label used for the tab-click tracking event. It always comes from the
     * ResourceUtils.getChineseResources lookup, not from the tab's shown text. Any id other than
     * the four tabs gives "".
     */
    private fun getTabTitle(id: Int): String {
        // A new resource lookup is built on every call. This is cheap enough here because the
        // method runs only on a tab tap.
        val map = ResourceUtils.getChineseResources(requireContext())
        return when (id) {
            R.id.rise -> map.getString(R.string.qt_option_chain_guide_rise)
            R.id.fall -> map.getString(R.string.qt_option_chain_guide_fall)
            R.id.large -> map.getString(R.string.qt_option_chain_guide_large)
            R.id.small -> map.getString(R.string.qt_option_chain_guide_small)
            else -> ""
        }
    }

    /**
     * Gives the tracking name of a card. It resolves the id through the same lookup as
     * getTabTitle, so logged names stay the same whatever language the UI shows. requireContext
     * throws if the fragment is detached.
     */
    private fun resolveString(
        stringResId: Int
    ): String = ResourceUtils.getChineseResources(requireContext()).getString(stringResId)

    /**
     * Chooses the starting tab without logging a click, so the list has data as soon as the view
     * appears.
     */
    private fun selectDefaultTab() {
        // Guard for a call before setupTabs fills the list. Without it, first() below would throw
        // NoSuchElementException.
        if (tabViews.isEmpty()) return
        val defaultTab =
            if (arguments?.getString("OPTION_GUIDE_DIRECTION") == "fall") {
                tabViews.find { it.id == R.id.fall }
            } else {
                tabViews.find { it.id == R.id.rise }
            }
        // If the wanted tab is not in the list, the first tab is used instead. reportEvent = false
        // keeps this selection out of the click statistics.
        selectTab(defaultTab?.id ?: tabViews.first().id, reportEvent = false)
    }

    /**
     * Walks every tab. The one whose id matches gets the selected icon, background and orange
     * text, and its list goes to the adapter. Every other tab is reset to the normal style. With
     * an id that matches no tab, all tabs look unselected and the adapter keeps its current data.
     */
    private fun selectTab(id: Int, reportEvent: Boolean) {
        // 切换选中态
        tabViews.forEach { v ->
            if (v.id == id) {
                // Logs the tracking label from getTabTitle, for example the rise label when
                // R.id.rise is tapped. This happens only on user taps.
                if (reportEvent) {
                    DetailEventStatistics.optionWizardClick(getTabTitle(v.id))
                }
                // Sets only the top compound drawable, so the icon sits above the tab text. The
                // tag holds a boxed Int, so toString() gives its decimal digits, which parseInt
                // turns back into the resource id.
                v.setCompoundDrawablesRelativeWithIntrinsicBounds(
                    0,
                    TextFormatUtils.parseInt(v.getTag(R.id.option_guide_model_selected_img).toString()),
                    0,
                    0
                )

                // The selected background and orange text must be set here, and the else branch
                // must set the normal ones. Otherwise a tab selected earlier would keep its
                // highlight.
                v.setBackgroundResource(R.drawable.qt_option_guide_model_selected_bg)
                v.setTextColor(resources.getColor(R.color.c_text_orange))

                // 更新模型列表
                val models = v.getTag(R.id.option_guide_model_list)
                // The type check skips a tab with no list tag (getTag returns null). In that case
                // the adapter keeps showing the previous tab's cards.
                if (models is List<*>) {
                    // setupTabs stores a MutableList<OptionGuideItem> under this tag, so the
                    // unchecked cast matches what was stored.
                    @Suppress("UNCHECKED_CAST")
                    adapter.setData(models as MutableList<OptionGuideItem>)
                }
            } else {
                // Unselected tabs use the normal icon tag, with the same toString/parseInt round
                // trip as the selected branch.
                v.setCompoundDrawablesRelativeWithIntrinsicBounds(
                    0,
                    TextFormatUtils.parseInt(v.getTag(R.id.option_guide_model_img).toString()),
                    0,
                    0
                )
                // Resets the background and text color so only one tab looks selected after each
                // call.
                v.setBackgroundResource(R.drawable.qt_option_guide_model_bg)
                v.setTextColor(resources.getColor(R.color.qt_option_guide_model_text_color))
            }
        }
    }

    /**
     * Runs on each visibility change from LazyFragment, not only the first, so the view event is
     * logged every time the guide becomes visible.
     */
    override fun notifyVisible(isFirst: Boolean) {
        super.notifyVisible(isFirst)
        // The stock code is "" when the key is missing and null when the fragment has no
        // arguments. Either value goes to the tracker unchanged.
        OptionSensorManager.trackOptionDetailView("期权向导", null, arguments?.getString("stock_code", ""))
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The parent's returned view is discarded. Only the call itself is kept, and the binding
        // root becomes the fragment's view.
        super.onCreateView(inflater, container, savedInstanceState)
        // attachToParent is false because the fragment framework adds the returned view to the
        // container itself.
        binding = OptionGuideBinding.inflate(inflater, container, false)
        return binding.root
    }

    /**
     * Order matters here: the adapter is created and stored first, then the title is set, then
     * setupTabs runs, whose default selection calls adapter.setData.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Inside run, a bare adapter refers to the RecyclerView's property. The fragment field is
        // reached only through the qualified this@OptionGuideFragment.
        binding.recyclerView.run {
            layoutManager = LinearLayoutManager(activity)
            addItemDecoration(SpaceItemDecoration())
            // One MyAdapter instance is both attached to the RecyclerView and stored in the
            // fragment field, so setData from selectTab updates the list on screen.
            adapter = MyAdapter(requireContext())
                .apply { this@OptionGuideFragment.adapter = this }
        }

        // The title is formatted with the stock code from the arguments. It falls back to "" when
        // the key is absent, or null when there are no arguments.
        binding.guideTitle.text = getString(
            R.string.qt_option_chain_guide_title,
            arguments?.getString("stock_code", "")
        )

        // Must come after the adapter assignment above. Otherwise selectDefaultTab would reach the
        // lateinit adapter before it is set.
        setupTabs(view)
    }

    /**
     * An inner class so each row's click handler can reach the fragment's arguments and
     * childFragmentManager.
     */
    private inner class MyAdapter(context: Context) : HeaderFooterAdapter<OptionGuideItem>(
        context,
        R.layout.qt_option_guide_list_item,
    ) {
        /**
         * Binds the title and subtitle of one card and sets a row click listener. Since a new
         * listener is set on each bind, a recycled row always opens the card it is now showing.
         */
        override fun convert(
            helper: ItemViewHolder,
            item: OptionGuideItem
        ) {
            (helper.findView(R.id.title) as TextView).text = item.title
            (helper.findView(R.id.sub_tittle) as TextView).text = item.subTitle
            // Each tap logs the strategy first, then builds and shows a new dialog for this item.
            helper.itemView.setOnClickListener {
                // Null or blank tracking names are not logged. The dialog still opens for them.
                item.strategyNameForTracking?.takeIf { it.isNotBlank() }?.let { strategy ->
                    DetailEventStatistics.optionWizardStrategyClick(strategy)
                }
                // The card is passed by setData on the dialog object, not through its arguments
                // bundle. Only the stock info goes into the bundle.
                val optionGuideDialog = OptionGuideDialog().apply {
                    setData(item)
                    // The dialog gets a new bundle holding only the stock info.
                    // OptionChainEventTracking.stockInfoFromBundle derives it from this fragment's
                    // arguments.
                    arguments = Bundle().apply {
                        putParcelable(
                            "option_analytics_stock",
                            OptionChainEventTracking.stockInfoFromBundle(this@OptionGuideFragment.arguments)
                        )
                    }
                }
                // Shown through childFragmentManager, so the dialog is tied to this fragment's
                // lifecycle. The tag is the fragment's simple class name.
                optionGuideDialog.show(
                    childFragmentManager,
                    OptionGuideFragment::class.java.simpleName
                )
            }
        }
    }

    // adapter 需要的数据类型
    data class OptionGuideItem(
        var title: String? = null,
        val strategyNameForTracking: String? = null,
        var subTitle: String? = null,
        var strategyExplain: String? = null,
        val exampleContentOne: String? = null,
        val exampleContentTwo: String? = null,
        val exampleContentThree: String? = null,
        val exampleContentFour: String? = null,
        var strategyAnalysisProfit: String? = null,
        val strategyAnalysisStop: String? = null,
        var graphType: OptionGraphView.GraphType? = null,
        var investmentID: Int = 0,
        val direction: OptionStyle,
        val wizardKey: String? = null
    )

    companion object {
    }
}
