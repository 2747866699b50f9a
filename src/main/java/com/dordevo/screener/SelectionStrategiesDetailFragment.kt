/*
 * Shows preset stock-selection strategies, each in a fixed slot of the StrategiesDetailBinding
 * layout. When first visible, the fragment requests the strategy list and hands it to
 * SelectionPlanManager to fetch each strategy's stocks. It then fills every matching slot with a
 * title, the formula's conditions and a row per stock. Asynchronous callbacks check isLive before
 * touching views, and binding is usable only between onCreateView and onDestroyView. Tapping a
 * slot opens StockSelectionIndexUI with the stockType and extraParams read from the fragment
 * arguments, then records analytics events.
 */
package com.dordevo.screener

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.binding2.StrategiesDetailBinding
import com.welvilio.sdk.agent.engine.external.Instrumented
import com.welvilio.sdk.agent.engine.external.MethodInfo
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation
import com.dordevo.screener.bean.SelectionStrategiesBean
import com.dordevo.screener.net.stockSelectionHQApi
import com.dordevo.screener.utils.EventTrackingScreener
import com.dordevo.screener.utils.GrowingEventSelectionUtil
import base.presenter.Presenter
import com.draledor.base.view.IView
import com.draledor.common.tools.ResourceUtils
import com.draledor.common.tools.TextFormatUtils
import com.draledor.common.tools.ToastUtil
import com.draledor.common.tools.UiUtil
import com.draledor.controls.text.RiseFallTextView
import com.draledor.fragment.LazyFragment
import com.draledor.stock.ui.market.PageContentBundles
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import screener.SelectionPlanManager
import java.util.ArrayList

@Instrumented
class SelectionStrategiesDetailFragment : LazyFragment<Presenter<IView>>() {


    /**
     * Launches the strategy index screen for the tapped bean, passing the stockType and
     * extraParams captured in onCreateView plus the fixed source tag shown.
     */
    private fun openStrategyIndex(bean: SelectionStrategiesBean) {
        StockSelectionIndexUI.startIndexUI(
            activity,
            stockType,
            true,
            bean,
            "Screener_givenstrategy",
            extraParams
        )
    }
    /**
     * Backing field for view binding, set in onCreateView and cleared in onDestroyView so the
     * fragment holds no views after they are destroyed.
     */
    private var _binding: StrategiesDetailBinding? = null

    /**
     * Throws if read while _binding is null, so only use it while the view exists.
     */
    private val binding: StrategiesDetailBinding
        get() {
            return _binding!!
        }

    /**
     * Last list delivered by SelectionPlanManager, stored after its views are bound.
     */
    private var strategies: List<SelectionStrategiesBean>? = null

    private var stockType: Int= 0

    private var extraParams: Map<String, String>?=null

    /**
     * First of two network steps: the list from getStrategyList goes to StrategiesLoadCallback,
     * which feeds onStrategiesLoaded.
     */
    private fun loadStrategies() {
        stockSelectionHQApi().getStrategyList()
            .execute(StrategiesLoadCallback())
    }

    inner class StrategiesLoadCallback : ValueObserver<List<SelectionStrategiesBean>>() {
        override fun onResult(fresult: List<SelectionStrategiesBean>) {
            // Results arriving while isLive is false are dropped, so no stock fetch starts.
            if (isLive) {
                onStrategiesLoaded(fresult)
            }
        }
    }

    fun onStrategiesLoaded(result: List<SelectionStrategiesBean>) {
        // Second step: SelectionPlanManager receives the raw list and returns beans carrying
        // stockList, which are what bindStrategyViews renders.
        SelectionPlanManager().fetchStrategyStocks(result, object : SelectionPlanManager.StrategyStocksCallback {
            override fun onLoaded(strategyBeanList: List<SelectionStrategiesBean>) {
                if (!isLive) {
                    return
                }
                bindStrategyViews(strategyBeanList)
                strategies = strategyBeanList
            }

            override fun onFailed(code: String, msg: String) {
                // On failure only the message is shown; no slot is filled.
                ToastUtil.showShortText(msg)
            }
        })
    }

    private fun bindStrategyViews(data: List<SelectionStrategiesBean>) {
        if (!isLive) {
            return
        }
        for (bean in data) {
            // Beans without an id are skipped, and ids outside the eight cases below create no
            // views, leaving that slot as laid out.
            val id = bean.id ?: continue

            when (id) {
                "-1" -> {
                    addStrategyItem(binding.flBuffett, binding.llBuffett, bean)
                }
                "-2" -> {
                    addStrategyItem(binding.flBigMarket, binding.llBigMarket, bean)
                }
                "-3" -> {
                    addStrategyItem(binding.flHighBenefit, binding.llHighBenefit, bean)
                }
                "-4" -> {
                    addStrategyItem(binding.flValueInvestment, binding.llValueInvestment, bean)
                }
                "-5" -> {
                    addStrategyItem(binding.flBidenProject, binding.llBidenProject, bean)
                }
                "-6" -> {
                    addStrategyItem(binding.flBlockchain, binding.llBlockchain, bean)
                }
                "-7" -> {
                    addStrategyItem(binding.flGraham, binding.llGraham, bean)
                }
                "-8" -> {
                    addStrategyItem(binding.flCANSILM, binding.llCANSILM, bean)
                }
            }
        }
    }

    /**
     * Rebuilds one slot: viewParent gets the click handler, and contentParent gets the title, one
     * row per formula condition, an optional divider and one row per stock.
     */
    private fun addStrategyItem(viewParent: View, contentParent: ViewGroup, bean: SelectionStrategiesBean) {
        viewParent.setOnClickListener { view -> onStrategyClick(this, bean, view) }

        // Clearing first means a second bind for the same id replaces the rows instead of
        // appending duplicates.
        contentParent.removeAllViews()
        val titleView = XMLParseInstrumentation.inflate(LayoutInflater.from(activity), R.layout.qt_layout_strategies_title, contentParent, false)
        (titleView.findViewById<View>(R.id.tv_title) as TextView).text = bean.name
        contentParent.addView(titleView)

        // 公式中没有全角分号时按半角分号拆分
        val strategyFormula = bean.strategyFormula
        // Example: "A;B" has no full-width semicolon, so it splits on ';' into two rows, while
        // "A；B" splits on '；'. A formula with both kinds splits only on the full-width one.
        val separator = if (strategyFormula != null && !strategyFormula.contains("；")) ";" else "；"
        // A null formula yields an empty list, so only the title is added.
        val strategies = bean.strategyFormula?.split(separator) ?: ArrayList<String>()
        for (strategy in strategies) {
            val strategyItemView = XMLParseInstrumentation.inflate(LayoutInflater.from(activity), R.layout.qt_layout_strategies_des, contentParent, false)
            (strategyItemView.findViewById<View>(R.id.tv_strategy) as TextView).text = strategy
            contentParent.addView(strategyItemView)
        }

        val stockList = bean.stockList
        if (stockList != null) {
            val stockSize = stockList.size
            // The divider is a 1-pixel, full-width line with a 10dp top margin, added only when at
            // least one stock follows.
            if (stockSize > 0) {
                val divider = View(context)
                val params = ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1)
                params.topMargin = UiUtil.dipToPxInt(10)
                divider.layoutParams = params
                divider.setBackgroundColor(ResourceUtils.getColor(R.color.hs_line_divide))
                contentParent.addView(divider)
            }
            for (stockBean in stockList) {
                val stockItemView = XMLParseInstrumentation.inflate(LayoutInflater.from(activity), R.layout.qt_layout_strategies_stock, contentParent, false)
                val stockNameView = stockItemView.findViewById<View>(R.id.tv_stock_name) as TextView
                val riseFallRateView = stockItemView.findViewById<View>(R.id.tv_rise_fall_rate) as RiseFallTextView

                stockNameView.text = TextFormatUtils.orDoubleDash(
                        stockBean.name)

                riseFallRateView.text = TextFormatUtils.orDoubleDash(stockBean.highAndLowLimited)
                // The colour comes from the same highAndLowLimited value that supplies the text.
                riseFallRateView.setTextColorByRefer(stockBean.highAndLowLimited)
                contentParent.addView(stockItemView)
            }
        }
    }

    /**
     * Loading starts here rather than in onCreateView, so data is requested on first visibility.
     */
    override fun onFirstVisible() {
        loadStrategies()
    }


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        _binding = StrategiesDetailBinding.inflate(inflater, container, false)
        // extraParams is read from the arguments only while still null, so a recreated view keeps
        // the map already held by the fragment instance.
        if (extraParams == null) {
            extraParams = PageContentBundles.getMapFromBundle(arguments)
        }
        val result = binding.root

        val args = arguments
        // Arguments must be set by this point because the result is forced non-null; a missing
        // stock_type key yields 0.
        stockType = args?.getInt("stock_type", 0)!!
        return result
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the view reference; binding must not be read after this.
        _binding = null
    }

    /*********
     * GIO无课模块埋点
     **********/
    companion object {

        @SensorsDataInstrumented
        private fun onStrategyClick(fragment_instance: SelectionStrategiesDetailFragment, bean: SelectionStrategiesBean, view: View) {
            // onClickEventEnter and onClickEventEnd bracket the whole handler; navigation runs
            // first, then the two strategy-click events and SensorsData's click tracking.
            MethodInfo.onClickEventEnter(view, SelectionStrategiesDetailFragment::class.java)
            fragment_instance.openStrategyIndex(bean)
            // GIO无课事件埋点：点击开通策略
            GrowingEventSelectionUtil.trackGivenStrategy(bean.name)
            EventTrackingScreener.trackStrategiesClick(false, bean.name)
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
            MethodInfo.onClickEventEnd()
        }
    }

}
