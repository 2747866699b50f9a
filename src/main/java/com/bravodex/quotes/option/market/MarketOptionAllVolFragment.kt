/*
 * Shows a ranked list of options by total volume, in either a pre-market or a regular mode chosen
 * by the "isPreMarket" fragment argument. initViews reads that argument, builds the column header
 * and observes the view model's list. Pull-to-refresh and loading timeouts both request data from
 * the view model, and each emitted list passes through updateList before rows are bound in
 * convertItem. Tapping a row records permission state, opens the stock detail screen and sends a
 * tracking event.
 */
package com.bravodex.quotes.option.market

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.RecyclerView
import base.presenter.Presenter
import com.hs.kmp.biz.quote.options.bean.OptionRankBean
import com.hs.quotes.common.util.KmpFunctionUtil
import com.hs.quotes.common.util.KmpQuotesPermissionUtil
import com.bravodex.quotes.option.R
import com.bravodex.quotes.option.market.vm.MarketOptionVolVM
import com.dordevo.lib.basekit.utils.ResUtils
import com.dordevo.lib.basekit.utils.onMultiClick as setDebouncedClick
import com.draledor.base.view.IView
import com.draledor.common.tools.getDefault
import com.draledor.common.tools.parseIntValue
import com.draledor.stock.bean.quotation.StockBaseInfo
import com.draledor.stock.ext.setVisible
import com.draledor.stock.ui.base.RecyclerFragment
import com.draledor.stock.ui.market.optionchain.util.OptionSensorManager
import com.draledor.stock.ui.widget.StockBaseInfoView
import adapter.ItemViewHolder
import router.ProviderHub
import `in`.srain.cube.views.ptr.PtrRefresh

internal class MarketOptionAllVolFragment : RecyclerFragment<OptionRankBean, Presenter<IView>>(), PtrRefresh {

    /**
     * Stays false until initViews reads the argument, and the header label, queries and click
     * handling all branch on it afterwards.
     */
    private var preMarket: Boolean = false
    private val viewModelLazy by viewModels<MarketOptionVolVM>()
    /**
     * Passed as the size argument to both view model queries.
     */
    private val pageSize = 3

    override fun getLoadingMode(): Int = 1

    override fun onRefresh() {
        // Refreshing is driven by onPtrRefresh
    }

    override fun getItemLayoutRes(): Int {
        return R.layout.qo_item_market_option_common
    }

    override fun getItemDecoration(): RecyclerView.ItemDecoration? = null

    override fun convertItem(helper: ItemViewHolder?, item: OptionRankBean?) {
        if (helper == null || item == null) return
        // The row is marked as delayed whenever the user lacks permission for this item's data
        // type and security code.
        helper.findView<StockBaseInfoView>(R.id.stock_base).setStockBaseInfo(
            item.cnName, item.securityCode, item.dataType.parseIntValue(),
            isDelayTime = !KmpFunctionUtil.hasPermissionWithoutCode(item.dataType, item.securityCode)
        )
        helper.findView<TextView>(R.id.tittle1_tv).text = item.volume.getDefault()
        val tittle2Tv = helper.findView<TextView>(R.id.tittle2_tv)
        if (preMarket) {
            tittle2Tv.text = item.sellToBuyRatio.getDefault()
        } else {
            tittle2Tv.text = item.sellToBuyRatio.getDefault()
        }
        // The listener is set again on every bind, so a recycled row always opens the item it
        // currently shows.
        helper.itemView.setDebouncedClick {
            onItemClick(item, it)
        }
    }

    override fun initViews(parent: View?) {
        super.initViews(parent)
        val head = layoutInflater.inflate(R.layout.qo_head_market_option_common, parent as ViewGroup, false)

        // This must run before getTotalVolumeLabel, because the header text depends on the mode.
        preMarket = arguments?.getBoolean("isPreMarket", false) ?: false
        head.findViewById<TextView>(R.id.tittle1)?.text = getTotalVolumeLabel()
        val tittle2Tv = head.findViewById<TextView>(R.id.tittle2)
        tittle2Tv?.text = ResUtils.getString(R.string.qo_p_c_ratio)
        inflateTopLayout(head)

        // Observing with the view's lifecycle stops updates once the view is destroyed, while the
        // fragment itself may live on.
        getVolumeViewModel().list.observe(viewLifecycleOwner) {
            updateList(it)
        }
        statusView?.let { v ->
            v.setBackgroundColor(ResUtils.getColor(R.color.hs_foreground))
            // The status view gets full-parent layout params without below or align-top rules, so
            // it covers the whole area.
            val lp = android.widget.RelativeLayout.LayoutParams(
                android.widget.RelativeLayout.LayoutParams.MATCH_PARENT,
                android.widget.RelativeLayout.LayoutParams.MATCH_PARENT
            )
            lp.removeRule(android.widget.RelativeLayout.BELOW)
            lp.removeRule(android.widget.RelativeLayout.ALIGN_TOP)
            v.setLayoutParams(lp)
        }
    }

    /**
     * A null list shows the error state and an empty list shows the empty state, and both hide the
     * recycler; only a non-empty list is shown.
     */
    private fun updateList(list: List<OptionRankBean>?) {
        if (list == null) {
            recyclerView.setVisible(false)
            showError()
            return
        }
        if (list.isEmpty()) {
            recyclerView.setVisible(false)
            showEmpty3()
            return
        }
        recyclerView.setVisible(true)
        onDataLoaded(list)
    }

    /**
     * Pre-market mode queries by rank key, and regular mode asks for hot options ranked by
     * "volume" over "all".
     */
    override fun onPtrRefresh() {
        if (preMarket) {
            getVolumeViewModel().queryPreUsOptionRankByKey(pageSize)
        } else {
            getVolumeViewModel().queryHotUsOption("volume", "all", pageSize)
        }
    }

    /**
     * After the base timeout handling, the same query as a pull-to-refresh is issued again.
     */
    override fun onLoadingTimeout() {
        super.onLoadingTimeout()
        if (preMarket) {
            getVolumeViewModel().queryPreUsOptionRankByKey(pageSize)
        } else {
            getVolumeViewModel().queryHotUsOption("volume", "all", pageSize)
        }
    }

    /**
     * A null security code becomes an empty string for the permission calls, but is passed as is
     * to the detail screen and tracking.
     */
    private fun onItemClick(item: OptionRankBean, view: View) {
        if (preMarket) {
            KmpQuotesPermissionUtil.instance.recordOptionPreTradeableAsync(item.securityCode.orEmpty(), true)
        }
        KmpQuotesPermissionUtil.instance.prefetchOptionPreTradeableAsync(item.securityCode.orEmpty())
        ProviderHub.getQuotesProvider().openStockDetail(activity, StockBaseInfo(item.cnName, item.securityCode, item.dataType.parseIntValue()), null)
        OptionSensorManager.trackRankingStockClick(item.securityCode, "期权总成交量")
    }

    /**
     * Pre-market mode takes precedence; for example, with preMarket false and pre-market
     * permission granted, the intraday label is used.
     */
    private fun getTotalVolumeLabel(): String {
        return when {
            preMarket -> ResUtils.getString(R.string.qo_pre_market_total_volume)
            KmpQuotesPermissionUtil.instance.hasPreMarketOptionPermission() -> ResUtils.getString(R.string.qo_intraday_total_volume)
            else -> ResUtils.getString(R.string.qo_option_all_volume)
        }
    }

    private fun getVolumeViewModel(): MarketOptionVolVM {
        return viewModelLazy
    }
}
