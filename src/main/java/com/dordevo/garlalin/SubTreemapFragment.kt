/*
 * Loads capital-flow figures for the blocks of one stock type through BlockCapitalViewModel and
 * draws them as a treemap whose tiles open stock detail pages. parseArgs reads the stock type and
 * theme wrapper, and onCreateView must run before onViewCreated because the latter uses the
 * inflated binding. onViewCreated shows the loading state, wires tile clicks and observes the view
 * model's list. Loads start from notifyVisible and from each timer tick. The observer fills the
 * shared blocks list and the click handler reads from it, so tile positions map to list indices.
 */
package com.dordevo.garlalin

import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.view.ContextThemeWrapper
import androidx.fragment.app.viewModels
import com.dordevo.garlalin.bean.BlockCapitalBean
import com.dordevo.garlalin.util.TreemapUtils
import com.dordevo.garlalin.vm.BlockCapitalViewModel
import com.draledor.base.view.IView
import com.draledor.common.tools.AppSettings
import com.draledor.stock.bean.quotation.StockBaseInfo
import com.draledor.stock.ui.base.LazyTimerFragment
import com.draledor.stock.ui.market.PageContentBundles
import com.draledor.stock.ui.market.homequotes.marketfragment.EtfThemeResolver
import base.presenter.Presenter
import router.ProviderHub
import ui.binding2.CapitalBlockBinding

/**
 * Shows the capital flow of the blocks of one stock type as a treemap.
 */
class SubTreemapFragment : LazyTimerFragment<Presenter<IView>>() {

    private var stockType: Int = 0
    private val viewModel by viewModels<BlockCapitalViewModel>()
    private var themeWrapper: ContextThemeWrapper? = null
    private lateinit var binding: CapitalBlockBinding
    private val blocks = mutableListOf<BlockCapitalBean>()
    private var market = "N"

    private fun openStockDetail(position: Int) {
        // Ignores positions past the end, such as a click that arrives after a smaller list has
        // replaced the old one.
        if (blocks.size <= position) {
            return
        }
        val bean = blocks[position]
        val stockBase = StockBaseInfo()
        stockBase.stockCode = bean.stockCode
        stockBase.stockName = bean.stockName
        stockBase.dataType = bean.getDataType()
        ProviderHub.openStock(getActivity(), stockBase,
            PageContentBundles.toBundle(PageContentBundles.getMapFromActivity(activity)))
        CapitalSensorManager.reportIndustryInflowClick(stockType, 1, stockBase.stockCode, 2)
    }

    private fun onBlockCapitalsChanged(binding: CapitalBlockBinding, list: List<BlockCapitalBean>?) {
        if (list == null) {
            // A null list keeps any earlier treemap on screen, and the failed state shows only
            // when nothing has loaded yet.
            if (blocks.isEmpty()) {
                this.binding.loadingStatusView.failed()
            }
        } else {
            // Cleared before the empty check, so after an empty result a stale tile can no longer
            // open an old entry.
            blocks.clear()
            if (list.isEmpty()) {
                binding.loadingStatusView.empty()
            } else {
                blocks.addAll(list)
                updateTreemap(list)
                binding.treeMapView.visibility = View.VISIBLE
                binding.loadingStatusView.success()
            }
        }
    }

    override fun notifyVisible(isFirst: Boolean) {
        super.notifyVisible(isFirst)
        val _market = AppSettings.getStringValue("IS_MAIN")
        // A null or empty setting keeps the previous market value, which starts as "N".
        if (!TextUtils.isEmpty(_market)) {
            market = _market!!
        }
        loadData()
    }

    private fun updateTreemap(blocks: List<BlockCapitalBean>) {
        // The list passed here is the same one copied into blocks, so each tile index matches a
        // position in blocks.
        val items = TreemapUtils.createTreeMapProviders(themeWrapper, blocks, isPartTreeView = true, isMain = market)
        binding.treeMapView.run { updateItems(items) }
    }

    override fun onTimingTick() {
        loadData()
    }

    override fun timerDelayStart(): Boolean {
        return true
    }

    fun loadData() {
        viewModel.loadBlockCapitals(stockType, 10, isMain = market);
    }

    override fun parseArgs(context: Context?, args: Bundle): Boolean {
        // Falls back to 10006 when the bundle has no "stock_type" entry.
        stockType = args.getInt("stock_type", 10006)
        val etfThemeResolver = EtfThemeResolver.obtain(this)
        themeWrapper = etfThemeResolver.themeWrapper

        return super.parseArgs(context, args)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        binding = CapitalBlockBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.treeMapView.setOnItemClickListener {
            openStockDetail(it)
        }
        binding.loadingStatusView.loading()
        viewModel.blockCapitals.observe(viewLifecycleOwner) {
            onBlockCapitalsChanged(binding, it)
        }
    }

}
