/*
 * Shows a list of option contracts with net bullish flow, filled from a fragment-scoped view
 * model. initViews builds a header with two column titles, hands it to inflateTopLayout, and
 * observes viewModel.list. Each emission goes to onBullishListChanged, which either passes
 * netBullishList to onDataLoaded or hides the list and shows an empty state. Pull-to-refresh and
 * loading timeout both request data through queryHotUsOption, and the results come back only
 * through that observer. convertItem fills each row, and a tap on a row opens the stock detail
 * page and sends a tracking event.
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
import com.hs.quotes.common.util.PermissionChecker
import com.bravodex.quotes.option.R
import com.bravodex.quotes.option.market.vm.MarketOptionChangeVM
import com.dordevo.lib.basekit.utils.ResUtils
import com.dordevo.lib.basekit.utils.onMultiClick as singleClick
import com.draledor.base.view.IView
import com.draledor.common.tools.NumberFormatter
import com.draledor.stock.bean.quotation.ChangedBean
import com.draledor.stock.bean.quotation.OptionChangedBean
import com.draledor.stock.bean.quotation.StockBaseInfo
import com.draledor.stock.ext.setVisible
import com.draledor.stock.ui.base.RecyclerFragment
import com.draledor.stock.ui.market.optionchain.util.OptionChangeInfo
import com.draledor.stock.ui.market.optionchain.util.OptionSensorManager
import com.draledor.stock.ui.widget.StockBaseInfoView
import adapter.ItemViewHolder
import router.ProviderHub
import `in`.srain.cube.views.ptr.PtrRefresh

//期权异动  看涨
class MarketOptionUpFragment : RecyclerFragment<ChangedBean, Presenter<IView>>(), PtrRefresh {
    override fun getItemLayoutRes(): Int {
        return R.layout.qo_item_market_option_change
    }

    /**
     * The viewModels() delegate creates the view model the first time it is accessed, which is in
     * initViews, and keeps it scoped to this fragment.
     */
    private val viewModel: MarketOptionChangeVM by viewModels()
    override fun initViews(mContentView: View?) {
        super.initViews(mContentView)
        layoutInflater.inflate(
            R.layout.qo_head_market_option_common,
            mContentView as ViewGroup,
            false
        ).let { view ->
            view.findViewById<TextView?>(R.id.tittle1)?.let {
                it.text = ResUtils.getString(R.string.qt_bullish_flow)
            }
            view.findViewById<TextView?>(R.id.tittle2)?.let {
                it.text = ResUtils.getString(R.string.qo_option_net_up_ratio)//净看涨占比
            }
            inflateTopLayout(view)
        }
        // The observer is tied to viewLifecycleOwner, so it is removed when the view is destroyed
        // and does not pile up when the view is recreated.
        viewModel.list.observe(viewLifecycleOwner) {
            onBullishListChanged(it)
        }

        statusView?.let {
            it.setBackgroundColor(ResUtils.getColor(R.color.hs_foreground))
            // The new layout params make statusView fill its parent in both directions, with no
            // BELOW or ALIGN_TOP anchor.
            val layoutParams = RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT
            )
            layoutParams.removeRule(RelativeLayout.BELOW)
            layoutParams.removeRule(RelativeLayout.ALIGN_TOP)
            it.layoutParams = layoutParams
        }
    }


    private fun onBullishListChanged(bullishList: OptionChangedBean) {
        // The check against true treats a null list like an empty one: in both cases the recycler
        // is hidden and showEmpty3 is called.
        if (bullishList.netBullishList?.isNotEmpty() == true) {
            recyclerView.setVisible(true)
            onDataLoaded(bullishList.netBullishList)
        } else {
            recyclerView.setVisible(false)
            showEmpty3()
        }
    }

    override fun onPtrRefresh() {
        // Results do not come back from this call; they arrive later through the viewModel.list
        // observer.
        viewModel.queryHotUsOption("volume")
    }

    override fun onLoadingTimeout() {
        super.onLoadingTimeout()
        // After a timeout, the same query as pull-to-refresh is sent again.
        viewModel.queryHotUsOption("volume")
    }
    override fun getLoadingMode(): Int {
        return 1
    }

    override fun convertItem(helper: ItemViewHolder?, item: ChangedBean?) {
        // If the holder or the item is null, the row is not bound and keeps whatever content it
        // had.
        helper ?: return
        item ?: return
        with(StockBaseInfo2.bind(helper.itemView)) {
            stockBase.setStockBaseInfo(
                item.name,
                item.securityCode,
                item.dataType,
                needShowOptionIcon = PermissionChecker.hasPermissionQ()
            )
            volumeTv.text = NumberFormatter.formatAbsolute(item.netAmount, 2)
            // proportion is shown exactly as received, with no formatting.
            ratioTv.text = item.proportion

            // Each bind sets a new listener that captures the current item, so a recycled row
            // opens its latest contract.
            root.singleClick {
                val bundle = Bundle().apply {
                    // A default OptionChangeInfo is stored under the key "option_change_info" for
                    // the detail page.
                    val optionChangeInfo = OptionChangeInfo()
                    putParcelable("option_change_info", optionChangeInfo)
                }
                ProviderHub.getQuotesProvider().openStockDetail(
                    activity,
                    StockBaseInfo(item.name, item.securityCode, item.dataType),
                    bundle
                )
                // The event is recorded after navigation starts and carries the tapped contract's
                // security code.
                OptionSensorManager.trackOptionCodeEvent("期权异动榜", "看涨", item.securityCode)
            }
        }
    }

    override fun onRefresh() {

    }
}
