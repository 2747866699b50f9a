/*
 * Shows a list of ranked option contracts ordered by open interest, each row with name and code,
 * open interest and volume. Data arrives from the fragment-scoped MarketOptionRankListVM through
 * its list LiveData. onListChanged then picks the error, empty or filled state. Requests go out
 * only from onPtrRefresh and onLoadingTimeout, and both use the same key and limit. Tapping a row
 * opens the stock detail page and sends two tracking events.
 */
package com.bravodex.quotes.option.market

import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.RecyclerView
import adapter.ItemViewHolder
import base.presenter.Presenter
import com.hs.kmp.biz.quote.options.bean.OptionRankBean
import com.hs.quotes.common.util.PermissionChecker
import com.bravodex.quotes.option.R
import com.bravodex.quotes.option.market.vm.MarketOptionRankListVM
import com.dordevo.lib.basekit.utils.ResUtils
import com.dordevo.lib.basekit.utils.trackClick
import com.draledor.base.view.IView
import com.draledor.common.tools.getDefault
import com.draledor.common.tools.parseIntValue
import com.draledor.stock.bean.quotation.StockBaseInfo
import com.draledor.stock.ext.setVisible
import com.draledor.stock.ui.base.RecyclerFragment
import com.draledor.stock.ui.market.optionchain.util.OptionSensorManager
import com.draledor.stock.ui.widget.StockBaseInfoView
import `in`.srain.cube.views.ptr.PtrRefresh
import router.ProviderHub

class MarketOptionOpenInterestFragment : RecyclerFragment<OptionRankBean, Presenter<IView>>(), PtrRefresh {

    /**
     * Scoped to this fragment, so every instance of it keeps its own request state and list.
     */
    private val viewModel: MarketOptionRankListVM by viewModels()
    /**
     * Last argument of every queryHotUsOption call made here.
     */
    private val rowLimit = 3

    override fun getItemLayoutRes(): Int {
        return R.layout.qo_item_market_option_common
    }

    override fun convertItem(helper: ItemViewHolder?, item: OptionRankBean?) {
        // A null holder or a null item leaves the row as it is.
        helper?.let {
            if (item != null) {
                it.findView<StockBaseInfoView>(R.id.stock_base).run {
                    // Marked as delayed whenever PermissionChecker.hasPermissionQ() returns false.
                    setStockBaseInfo(item.name, item.securityCode, item.dataType.parseIntValue(),
                        isDelayTime = !PermissionChecker.hasPermissionQ())
                }
                it.findView<TextView>(R.id.tittle1_tv).text = item.openInterest.getDefault()
                it.findView<TextView>(R.id.tittle2_tv).text = item.volume.getDefault()
                it.itemView.trackClick {
                    // Builds a new StockBaseInfo from the row's own name, code and parsed
                    // dataType.
                    ProviderHub.getQuotesProvider().openStockDetail(
                        activity, StockBaseInfo(
                            item.name,
                            item.securityCode, item.dataType.parseIntValue()
                        ), null
                    )
                    // 埋点：点击期权合约
                    OptionSensorManager.trackRankingStockClick(item.securityCode, "持仓量")
                        // Both events carry the same code and the same open interest label.
                        OptionSensorManager.trackRankingModuleClick(item.securityCode, "持仓量")
                }
            }
        }
    }

    override fun initViews(parent: View?) {
        super.initViews(parent)
        // Inflated without attaching to parent; its two titles are set first and the view is then
        // passed to inflateTopLayout. Each title is skipped if its id is missing from the layout.
        layoutInflater.inflate(R.layout.qo_head_market_option_common, parent as ViewGroup,false).run {
            findViewById<TextView>(R.id.tittle1)?.run {
                text = ResUtils.getString(R.string.qo_option_open_int)
            }
            findViewById<TextView>(R.id.tittle2)?.run {
                text = ResUtils.getString(R.string.qt_option_volume)
            }
            inflateTopLayout(this)
        }
        // Bound to viewLifecycleOwner, so the observer is removed with the view and is not added
        // twice when the view is recreated.
        viewModel.list.observe(viewLifecycleOwner) {
            onListChanged(it)
        }
        // Gives the status view new match-parent params, so it covers the whole parent in the
        // hs_foreground colour.
        statusView?.run {
            setBackgroundColor(ResUtils.getColor(R.color.hs_foreground))
            RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT
            ).run {
                removeRule(RelativeLayout.BELOW)
                removeRule(RelativeLayout.ALIGN_TOP)
                layoutParams = this
            }
        }
    }

    private fun onListChanged(list: List<OptionRankBean>?) {
        // Null means the request failed and shows the error state. An empty list shows showEmpty3.
        // Any other list, such as two rows, makes the RecyclerView visible and passes the list to
        // onDataLoaded.
        when {
            list == null -> {
                recyclerView.setVisible(false)
                showError()
            }
            list.isEmpty() -> {
                recyclerView.setVisible(false)
                showEmpty3()
            }
            else -> {
                recyclerView.setVisible(true)
                onDataLoaded(list)
            }
        }
    }

    override fun getLoadingMode(): Int {
        return 1
    }

    override fun onRefresh() {
    }

    /**
     * reloadData in MarketOptionMainFragment calls this on each direct child that implements
     * PtrRefresh.
     */
    override fun onPtrRefresh() {
        viewModel.queryHotUsOption("openInterest", 0, rowLimit)
    }

    /**
     * The base timeout handling runs first, then the same open interest request is sent again.
     */
    override fun onLoadingTimeout() {
        super.onLoadingTimeout()
        viewModel.queryHotUsOption("openInterest", 0, rowLimit)
    }

    override fun getItemDecoration(): RecyclerView.ItemDecoration? {
        return null
    }

}
