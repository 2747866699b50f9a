/*
 * Shows block capital-flow data as a treemap, with controls for the period, the flow type and a
 * high/low toggle. parseArgs reads the market type and derives the map height and theme. It must
 * run before onViewCreated, or mapHeight stays 0. onViewCreated builds the map view, restores
 * saved settings and observes the view model. Each non-empty result replaces capitalBlocks and
 * redraws the map. sortValue and isMain are shared state: loadData sends them, and
 * CheckedTypeListener changes them before it reloads.
 */
package com.dordevo.garlalin

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.view.ContextThemeWrapper
import androidx.fragment.app.viewModels
import base.presenter.Presenter
import com.welvilio.sdk.agent.engine.external.Instrumented
import com.dordevo.garlalin.bean.BlockCapitalBean
import com.dordevo.garlalin.util.CapitalBlockGrowingIO
import com.dordevo.garlalin.util.TreemapUtils
import com.dordevo.garlalin.vm.BlockCapitalViewModel
import com.dordevo.widget.manager.FontManager
import com.draledor.base.view.IView
import com.draledor.common.tools.AppSettings
import com.draledor.common.tools.StockCodeUtils
import com.draledor.common.tools.TextFormatUtils
import com.draledor.common.tools.UiUtil
import com.draledor.controls.IndicatorDialog.IndicatorPopup
import com.draledor.stock.bean.quotation.StockBaseInfo
import com.draledor.stock.ui.base.LazyTimerFragment
import com.draledor.stock.ui.market.PageContentBundles
import com.draledor.stock.ui.market.homequotes.marketfragment.EtfThemeResolver
import com.draledor.stock.ui.widget.treemap.layout.MapLayoutView
import router.ProviderHub
import ui.binding2.CapitalInflowBinding
import java.util.concurrent.TimeUnit

@Instrumented
class TreeMapChartFragment : LazyTimerFragment<Presenter<IView>>() {

    lateinit var binding: CapitalInflowBinding//页面Viewbinding
    /**
     * Created in onViewCreated; updateTreeMap and the item click listener need it to exist first.
     */
    private lateinit var treeMapView: MapLayoutView
    /**
     * Market code from the arguments, 10000 when absent; it drives the map height and the load
     * request.
     */
    private var stockType = 0
    /**
     * Height in pixels set by parseArgs and used as the fixed layout height of treeMapView.
     */
    private var mapHeight = 0
    /**
     * Kept so CheckedTypeListener can dismiss the dropdown after a choice.
     */
    var indicatorDialog: IndicatorPopup? = null
    private var themeContext: ContextThemeWrapper? = null
    private val viewModel: BlockCapitalViewModel by viewModels()
    /**
     * Starts at "0" on every creation; only the dialog changes it, and nothing shown saves it.
     */
    var sortValue = "0"//排序周期
    var isMain = "N"//N:净流入额，Y主力净流入额
    /**
     * Last non-empty result; openStockDetail indexes it by the clicked item position.
     */
    private val capitalBlocks: MutableList<BlockCapitalBean> = ArrayList()

    fun loadData() {
        // Sends the current period and flow type; the result reaches the blockCapitals observer
        // registered in onViewCreated.
        viewModel.loadBlockCapitals(stockType, 100, days = sortValue, isMain = isMain)
    }

    /**
     * With no cached data it returns early, so the map keeps whatever items it last showed.
     */
    private fun updateTreeMap(showLimited: Boolean) {
        if (capitalBlocks.isEmpty()) {
            return
        }
        treeMapView.updateItems(
            TreemapUtils.createTreeMapProviders(
                themeContext, capitalBlocks, false, showLimited, isMain
            )
        )
    }

    /**
     * Interval reported to the base class: 120 seconds, which is 120000 ms.
     */
    override fun getTimerInterval(): Long {
        return TimeUnit.SECONDS.toMillis(120)
    }

    /**
     * Each tick re-requests with the current sortValue and isMain.
     */
    override fun onTimingTick() {
        loadData()
    }

    override fun parseArgs(context: Context?, args: Bundle): Boolean {
        stockType = args.getInt("stock_type", 10000)
        // Example: an HK code gets 868 dp, a US code 1618 dp, and any other code 1818 dp, each
        // converted to pixels.
        mapHeight =
            if (StockCodeUtils.isHkMarket(stockType)) UiUtil.dipToPxInt(868) else if (StockCodeUtils.isUsMarket(
                    stockType
                )
            ) UiUtil.dipToPxInt(1618) else UiUtil.dipToPxInt(1818)

        // This theme wrapper is later passed to createTreeMapProviders when the map items are
        // built.
        themeContext = EtfThemeResolver.obtain(this).getThemeWrapper()
        FontManager.changeAllQuoteFragment(this)
        return super.parseArgs(context, args)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        binding = CapitalInflowBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Built in code with height mapHeight and inserted as the first child of the container.
        treeMapView = MapLayoutView(activity).apply {
            layoutParams =
                ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, mapHeight)
        }
        binding.mapViewContainer.let {
            it.addView(treeMapView, 0)
        }

        // Toggling saves SHOW_HIGH_AND_LOW and redraws from the cached data without a reload.
        binding.checkBox.setOnCheckedChangeListener { buttonView, isChecked ->
            AppSettings.putValue("SHOW_HIGH_AND_LOW", isChecked)
            updateTreeMap(isChecked)
            CapitalBlockGrowingIO.treemapGrowingIO(isMain,sortValue, binding.checkBox.isChecked)
        }

        // Dialog type 0 offers periods and type 1 offers flow types; CheckedTypeListener branches
        // on it.
        binding.daysSelect.setOnClickListener {
            showDialog(it as TextView, 0)
        }

        binding.capitalInflow.setOnClickListener {
            showDialog(it as TextView, 1)
        }

        // Restores the saved flow type: 0 maps to "N" and any other value to "Y".
        val capitalInflowType = TextFormatUtils.parseIntOrZero(AppSettings.getStringValue("CAPITAL_INFLOW_TYPE"))
        isMain = if (capitalInflowType==0)"N" else "Y"
        binding.capitalInflow.tag = capitalInflowType
        // Uses the type as an index into the options, and the first string of that entry becomes
        // the label.
        val checked = TreemapUtils.getCheckedCapitalInflow()[capitalInflowType]
        binding.capitalInflow.text = checked[0]

        // If this changes the state, the listener above runs, which saves the value and calls
        // updateTreeMap; with no data yet, that call returns early.
        binding.checkBox.isChecked =
            AppSettings.getBoolean("SHOW_HIGH_AND_LOW")
        CapitalBlockGrowingIO.treemapGrowingIO(isMain,sortValue, binding.checkBox.isChecked)

        treeMapView.setOnItemClickListener {
            openStockDetail(it)
        }
        // A null result shows failure only when no earlier data exists. An empty list clears the
        // cache and shows the empty state. Otherwise the cache is replaced and the map is redrawn.
        viewModel.blockCapitals.observe(viewLifecycleOwner) {
            if (it == null) {
                if (capitalBlocks.isEmpty()) {
                    binding.loadingStatusView.failed()
                }
                return@observe
            } else {
                capitalBlocks.clear()
                if (it.isEmpty()) {
                    binding.loadingStatusView.empty()
                    return@observe
                }
                capitalBlocks.addAll(it)
                updateTreeMap(binding.checkBox.isChecked)
                binding.loadingStatusView.success()
            }
        }
        binding.loadingStatusView.loading()
    }

    private fun openStockDetail(pos: Int) {

        // Ignores positions beyond the cache, for example after an empty result has cleared it.
        if (capitalBlocks.size <= pos) {
            return
        }
        val bean = capitalBlocks[pos]
        val baseInfo = StockBaseInfo()
        baseInfo.stockCode = bean.stockCode
        baseInfo.stockName = bean.stockName
        baseInfo.dataType = bean.getDataType()
        ProviderHub.openQuotesDetail(getActivity(), baseInfo, PageContentBundles.toBundleFromActivity(activity))
    }

    /**
     *
     * @param target 弹窗锚点
     * @param checkedType 0：周期选择，1：资金流向
     */
    fun showDialog(target: TextView, checkedType: Int) {

        // Anchors the dropdown 10 dp below target; the listener carries checkedType, so one class
        // serves both dialogs.
        indicatorDialog =
            TreemapUtils
                .createTimeCheckDialog(activity, target, checkedType, CheckedTypeListener(checkedType, this))
                .create()
                .setOutsideDismiss(true)
        indicatorDialog!!.showAsDropDown(target, 0, UiUtil.dipToPxInt(10))
    }

    class CheckedTypeListener(private val checkedType: Int, private val fragment: TreeMapChartFragment) :
        TreemapUtils.ItemClickListener<String> {
        /**
         * Period choices store the string itself; for flow types, position 0 means "N" and any
         * other position means "Y". Both then dismiss, reload and report the selection.
         */
        override fun onItemClick(param: String, position: Int) {

            if (checkedType == 0) {
                fragment.sortValue = param
            } else {
                fragment.isMain = if (position == 0) "N" else "Y"
                // Saved as a string because onViewCreated reads it back with getStringValue and
                // parses it.
                AppSettings.putValue("CAPITAL_INFLOW_TYPE", position.toString())
                AppSettings.putValue("IS_MAIN", fragment.isMain)
            }

            fragment.indicatorDialog?.dismiss()
            fragment.loadData()
            CapitalBlockGrowingIO.treemapGrowingIO(fragment.isMain, fragment.sortValue, fragment.binding.checkBox.isChecked)
        }
    }

    companion object
}
