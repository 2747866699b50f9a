/*
 * Shows the bearish side of an option flow ranking as a recycler list. View setup adds a header
 * with two column titles, then watches the view model's list. Each OptionChangedBean it emits
 * either sends its netBearishList to the recycler or switches to the empty state. Pull-to-refresh
 * and the loading timeout both query again with "volume", while onRefresh does nothing. Rows show
 * name, code, net amount and proportion, and a tap opens the stock detail page and records a
 * tracking event.
 */
package com.bravodex.quotes.option.market

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.fragment.app.viewModels
import app.option.binding.StockBaseInfo2
import base.presenter.Presenter
import adapter.ItemViewHolder
import com.hs.quotes.common.util.PermissionChecker
import com.bravodex.quotes.option.R
import com.bravodex.quotes.option.market.vm.MarketOptionChangeVM
import com.dordevo.lib.basekit.utils.ResUtils
import com.dordevo.lib.basekit.utils.onMultiClick as onSingleClick
import com.draledor.base.view.IView
import com.draledor.common.tools.NumberFormatter
import com.draledor.stock.bean.quotation.ChangedBean
import com.draledor.stock.bean.quotation.OptionChangedBean
import com.draledor.stock.bean.quotation.StockBaseInfo
import com.draledor.stock.ext.setVisible
import com.draledor.stock.ui.base.RecyclerFragment
import com.draledor.stock.ui.market.optionchain.util.OptionChangeInfo
import com.draledor.stock.ui.market.optionchain.util.OptionSensorManager
import `in`.srain.cube.views.ptr.PtrRefresh
import router.ProviderHub

/**
 *  期权异动榜 - 看跌
 */
class MarketOptionDownFragment : RecyclerFragment<ChangedBean, Presenter<IView>>(), PtrRefresh {
    /**
     * Scoped to this fragment, so the refresh calls and the observer use the same view model
     * instance.
     */
    private val viewModel by viewModels<MarketOptionChangeVM>()

    override fun getItemLayoutRes() = R.layout.qo_item_market_option_change

    override fun initViews(parent: View?) {
        super.initViews(parent)
        val headerView = layoutInflater.inflate(R.layout.qo_head_market_option_common, parent as ViewGroup, false)
        headerView.findViewById<TextView>(R.id.tittle1)?.text = ResUtils.getString(R.string.qt_bearish_flow)
        headerView.findViewById<TextView>(R.id.tittle2)?.text = ResUtils.getString(R.string.qo_option_net_down_ratio)
        inflateTopLayout(headerView)
        // Using viewLifecycleOwner ties the observer to the view, so a recreated view registers a
        // fresh observer without the old one firing.
        viewModel.list.observe(viewLifecycleOwner) {
            onNetBearishChanged(it)
        }
        statusView?.apply {
            setBackgroundColor(ResUtils.getColor(R.color.hs_foreground))
            // statusView 铺满父布局
            val params = RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT)
            params.removeRule(RelativeLayout.BELOW)
            params.removeRule(RelativeLayout.ALIGN_TOP)
            // Assigning a new params object drops any rules the status view had, so it fills the
            // whole parent.
            layoutParams = params
        }
    }

    private fun onNetBearishChanged(option: OptionChangedBean) {
        val netBearishList = option.netBearishList
        // A null list and an empty list both take the empty branch, where the recycler is only
        // hidden and onDataLoaded is not called.
        if (netBearishList.isNullOrEmpty().not()) {
            recyclerView.setVisible(true)
            onDataLoaded(option.netBearishList)
        } else {
            recyclerView.setVisible(false)
            showEmpty3()
        }
    }

    override fun onRefresh() {
    }

    override fun onPtrRefresh() {
        viewModel.queryHotUsOption("volume")
    }

    override fun onLoadingTimeout() {
        super.onLoadingTimeout()
        viewModel.queryHotUsOption("volume")
    }

    override fun getLoadingMode() = 1

    override fun convertItem(helper: ItemViewHolder?, item: ChangedBean?) {
        // A null holder or item leaves the row unbound instead of throwing.
        if (helper == null || item == null) return
        val stockBaseInfoBinding = StockBaseInfo2.bind(helper.itemView)
        // Whether the option icon shows depends on PermissionChecker.hasPermissionQ(), which is
        // checked again on every bind.
        stockBaseInfoBinding.stockBase.setStockBaseInfo(item.name, item.securityCode, item.dataType, needShowOptionIcon = PermissionChecker.hasPermissionQ())
        stockBaseInfoBinding.volumeTv.text = NumberFormatter.formatAbsolute(item.netAmount, 2)
        stockBaseInfoBinding.ratioTv.text = item.proportion
        // The listener is set again on each bind, so a recycled row always opens the item it
        // currently shows.
        stockBaseInfoBinding.root.onSingleClick { onItemClicked(item, it) }
    }

    private fun onItemClicked(item: ChangedBean, it: View) {
        ProviderHub.getQuotesProvider().openStockDetail(
            activity,
            StockBaseInfo(
                item.name,
                item.securityCode,
                item.dataType
            ),
            Bundle().apply {
                // The detail page gets a default OptionChangeInfo under this key, and no field of
                // the row is copied into it.
                putParcelable(
                    "option_change_info",
                    OptionChangeInfo()
                )
            }
        )
        // 埋点
        OptionSensorManager.trackOptionCodeEvent("\u671f\u6743\u5f02\u52a8\u699c", "\u770b\u8dcc", item.securityCode)
    }
}
