/*
 * Shows a ranked list of options, each row with the security's name and code, its open interest
 * and its open interest PCR. initViews adds a header with two column titles and observes
 * viewModel.list. A null list shows the error state, an empty list shows the empty state, and any
 * other list goes to onDataLoaded. Queries sort by "openInterest" and are sent from onPtrRefresh
 * and onLoadingTimeout. Tapping a row opens the stock detail page and records two tracking events.
 */
package com.bravodex.quotes.option.market

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView
import adapter.ItemViewHolder
import androidx.fragment.app.viewModels
import base.presenter.Presenter
import com.hs.kmp.biz.quote.options.bean.OptionRankBean
import com.hs.quotes.common.util.PermissionChecker
import com.bravodex.quotes.option.R
import com.bravodex.quotes.option.market.vm.MarketOptionVolVM
import com.dordevo.lib.basekit.utils.ResUtils
import com.dordevo.lib.basekit.utils.onMultiClick as setClickListener
import com.draledor.base.view.IView
import com.draledor.common.tools.getDefault
import com.draledor.common.tools.parseIntValue
import com.draledor.stock.bean.quotation.StockBaseInfo
import com.draledor.stock.ext.setVisible
import com.draledor.stock.ui.base.RecyclerFragment
import com.draledor.stock.ui.market.optionchain.util.OptionChangeInfo
import com.draledor.stock.ui.market.optionchain.util.OptionSensorManager
import com.draledor.stock.ui.widget.StockBaseInfoView
import `in`.srain.cube.views.ptr.PtrRefresh
import router.ProviderHub

class MarketOptionHoldFragment : RecyclerFragment<OptionRankBean, Presenter<IView>>(), PtrRefresh {

    private val viewModel by viewModels<MarketOptionVolVM>()
    /**
     * Passed as the third argument of every queryHotUsOption call in this class.
     */
    private val rowLimit = 3

    override fun getItemLayoutRes(): Int {
        return R.layout.qo_item_market_option_common
    }

    /**
     * If either argument is null, the method returns early and the row is left unbound;
     * isDelayTime is true whenever PermissionChecker.hasPermissionQ() returns false.
     */
    override fun convertItem(helper: ItemViewHolder?, item: OptionRankBean?) {
        helper ?: return
        item ?: return
        helper.findView<StockBaseInfoView>(R.id.stock_base).setStockBaseInfo(
            item.cnName, item.securityCode, item.dataType.parseIntValue(), isDelayTime = !PermissionChecker.hasPermissionQ()
        )
        helper.findView<TextView>(R.id.tittle1_tv).text = item.openInterest.getDefault()
        helper.findView<TextView>(R.id.tittle2_tv).text = item.openInterestPcr.getDefault()
        // The detail page gets a StockBaseInfo built from the same three fields the row shows,
        // plus a bundle holding a new OptionChangeInfo under "option_change_info".
        helper.itemView.setClickListener { view ->
            val options = Bundle().apply {
                putParcelable("option_change_info", OptionChangeInfo())
            }
            ProviderHub.getQuotesProvider().openStockDetail(
                activity, StockBaseInfo(
                    item.cnName, item.securityCode, item.dataType.parseIntValue()
                ), options
            )
            // Both tracking calls use the same module label, so a single tap is recorded under one
            // module name in both events.
            OptionSensorManager.trackRankingStockClick(item.securityCode, "\u671f\u6743\u603b\u6301\u4ed3")
            OptionSensorManager.trackRankingModuleClick(
                stockCode = item.securityCode,
                moduleName = "\u671f\u6743\u603b\u6301\u4ed3"
            )
        }
    }

    override fun initViews(parent: View?) {
        super.initViews(parent)
        val view = layoutInflater.inflate(
            R.layout.qo_head_market_option_common, parent as ViewGroup, false
        )
        view.findViewById<TextView>(R.id.tittle1)?.text = ResUtils.getString(R.string.qo_option_total_hold1)
        view.findViewById<TextView>(R.id.tittle2)?.text = ResUtils.getString(R.string.qo_option_hold_ratio)
        inflateTopLayout(view)
        // Both the null branch and the empty branch hide the recycler, so only the status view is
        // visible in those cases.
        viewModel.list.observe(viewLifecycleOwner) {
            it ?: run {
                recyclerView.setVisible(false)
                showError()
                return@observe
            }
            if (it.isEmpty()) {
                recyclerView.setVisible(false)
                showEmpty3()
            } else {
                recyclerView.setVisible(true)
                onDataLoaded(it)
            }
        }
        // Let the status view fill the whole container instead of sitting below the header
        statusView?.apply {
            setBackgroundColor(
                ResUtils.getColor(R.color.hs_foreground)
            )
            // -1 is MATCH_PARENT for both width and height; the new params are the ones applied to
            // the status view.
            val params = RelativeLayout.LayoutParams(-1, -1)
            params.removeRule(RelativeLayout.BELOW)
            params.removeRule(RelativeLayout.ALIGN_TOP)
            layoutParams = params
        }
    }

    /**
     * Left empty, so this class sends queries only from onPtrRefresh and onLoadingTimeout.
     */
    override fun onRefresh() {
    }

    override fun onPtrRefresh() {
        // Pull-to-refresh and a loading timeout send the same query, with rowLimit as the size.
        // Results arrive only through the viewModel.list observer set up in initViews.
        viewModel.queryHotUsOption(
            "openInterest",
            "all",
            rowLimit,
        )
    }

    override fun onLoadingTimeout() {
        // The base timeout handling runs first, and then the same query is sent again.
        super.onLoadingTimeout()
        viewModel.queryHotUsOption(
            "openInterest",
            "all",
            rowLimit,
        )
    }

    override fun getLoadingMode(): Int {
        return 1
    }
}
