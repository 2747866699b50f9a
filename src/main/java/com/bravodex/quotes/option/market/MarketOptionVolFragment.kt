/*
 * Shows a ranked list of option underlyings by volume in a recycler list, below a two-column
 * header. initViews reads the "isPreMarket" argument into mIsPreMarket, builds the header and
 * observes the view model's list. onPtrRefresh and onLoadingTimeout both ask the view model for
 * rows; results come back through the observer into onListChanged, which shows the rows, an error
 * state or an empty state. mIsPreMarket is set in initViews and then used by row binding, click
 * handling and query choice, so it must be read before any of those run.
 */
package com.bravodex.quotes.option.market

import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.RecyclerView
import com.hs.kmp.biz.quote.options.bean.OptionRankBean
import com.hs.quotes.common.util.KmpFunctionUtil
import com.hs.quotes.common.util.KmpQuotesPermissionUtil
import com.bravodex.quotes.option.R
import com.bravodex.quotes.option.market.vm.MarketOptionRankListVM
import com.dordevo.lib.basekit.utils.ResUtils
import com.dordevo.lib.basekit.utils.onMultiClick as setThrottledClick
import com.draledor.base.view.IView
import com.draledor.common.tools.getDefault
import com.draledor.common.tools.parseIntValue
import com.draledor.stock.bean.quotation.StockBaseInfo
import com.draledor.stock.ext.setVisible
import com.draledor.stock.ui.base.RecyclerFragment
import com.draledor.stock.ui.market.optionchain.util.OptionSensorManager
import com.draledor.stock.ui.widget.StockBaseInfoView
import adapter.ItemViewHolder
import base.presenter.Presenter
import router.ProviderHub
import `in`.srain.cube.views.ptr.PtrRefresh

/**
 * 期权榜单-成交量
 */
class MarketOptionVolFragment : RecyclerFragment<OptionRankBean, Presenter<IView>>(), PtrRefresh {
    /** 是否为盘前模式 */
    private var mIsPreMarket = false

    /**
     * Scoped to this fragment; its list LiveData is the only data source for the rows.
     */
    private val viewModel by viewModels<MarketOptionRankListVM>()

    /**
     * Both queries pass offset 0 with this count, so each request asks for only the first three
     * rows.
     */
    private val rowLimit = 3

    override fun getItemLayoutRes(): Int {
        return R.layout.qo_item_market_option_common
    }

    /**
     * Called once per row; a null holder or item leaves that row unbound.
     */
    override fun convertItem(holder: ItemViewHolder?, item: OptionRankBean?) {
        if (holder == null || item == null) return

        // The market flag passed to the permission check is -1 in premarket mode and 1 otherwise;
        // the result decides whether the option icon is shown.
        holder.findView<StockBaseInfoView>(R.id.stock_base).setStockBaseInfo(
            item.name, item.securityCode, item.dataType.parseIntValue(),
            needShowOptionIcon = KmpFunctionUtil.isPermittedForMarket(item.dataType, item.securityCode, if (mIsPreMarket) -1 else 1)
        )

        // 第一列: 期权成交量
        val tittle1TV: TextView = holder.findView(R.id.tittle1_tv)
        tittle1TV.text = item.volume.getDefault()

        // 第二列: 持仓量 (盘前不展示)
        val tittle2TV: TextView = holder.findView(R.id.tittle2_tv)
        // In premarket mode this cell always shows "--", although the header at 112 still gives
        // the column the open-interest title.
        if (mIsPreMarket) {
            tittle2TV.text = "--"
        } else {
            tittle2TV.text = item.openInterest.getDefault()
        }

        // 设置行点击事件
        holder.itemView.setThrottledClick {
            // 盘前模式下记录期权盘前可交易状态
            if (mIsPreMarket) {
                // Runs only in premarket mode, before the prefetch below; a null security code is
                // passed as an empty string here and in the prefetch.
                KmpQuotesPermissionUtil.recordOptionPreTradeableAsync(item.securityCode ?: "", true)
            }
            KmpQuotesPermissionUtil.prefetchOptionPreTradeableAsync(item.securityCode ?: "")
            ProviderHub.getQuotesProvider().openStockDetail(activity, StockBaseInfo(item.name, item.securityCode, item.dataType.parseIntValue()), null)
            // 埋点：期权榜单点击
            OptionSensorManager.trackRankingStockClick(item.securityCode, "期权成交量")
            // 埋点：成交量榜单点击
            OptionSensorManager.trackRankingModuleClick(item.securityCode, "成交量")
        }
    }

    /**
     * 获取成交量列标题：
     * - 盘前模式：显示盘前成交量
     * - 有盘前权限：显示盘中成交量
     * - 其他：显示期权成交量
     */
    private fun getVolumeTitle(): String {
        // The premarket check comes first, so the permission only matters outside premarket. For
        // example, premarket true with permission true gives the pre-market volume title.
        return when {
            mIsPreMarket -> ResUtils.getString(R.string.qo_pre_market_volume)
            KmpQuotesPermissionUtil.hasPreMarketOptionPermission() -> ResUtils.getString(R.string.qo_intraday_volume)
            else -> ResUtils.getString(R.string.qt_option_volume)
        }
    }

    /**
     * This fragment supplies no item decoration for its rows.
     */
    override fun getItemDecoration(): RecyclerView.ItemDecoration? {
        return null
    }

    /**
     * 加载数据模式
     */
    override fun getLoadingMode(): Int {
        return 1
    }

    override fun initViews(parentView: View?) {
        super.initViews(parentView)
        val topLayout = layoutInflater.inflate(R.layout.qo_head_market_option_common, parentView as ViewGroup, false)

        // 读取盘前模式参数，决定表头标题
        mIsPreMarket = arguments?.getBoolean("isPreMarket", false) ?: false
        topLayout.findViewById<TextView>(R.id.tittle1)?.text = getVolumeTitle()
        topLayout.findViewById<TextView>(R.id.tittle2)?.text = ResUtils.getString(R.string.qo_option_open_int)

        inflateTopLayout(topLayout)

        // 订阅 VM 数据
        viewModel.list.observe(viewLifecycleOwner) { list ->
            onListChanged(list)
        }

        // Gives the status view the foreground colour and fresh match-parent layout params with no
        // BELOW or ALIGN_TOP rule.
        statusView?.apply {
            setBackgroundColor(ResUtils.getColor(R.color.hs_foreground))
            val layoutParams = RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT
            )
            layoutParams.removeRule(RelativeLayout.BELOW)
            layoutParams.removeRule(RelativeLayout.ALIGN_TOP)
            this.layoutParams = layoutParams
        }
    }

    /**
     * 当下拉刷新时回调
     */
    override fun onPtrRefresh() {
        // In premarket mode this calls the premarket ranking query. Otherwise it calls the
        // hot-option query sorted by "volume".
        if (mIsPreMarket) {
            viewModel.queryPreUsOptionRanking(0, rowLimit)
        } else {
            viewModel.queryHotUsOption("volume", 0, rowLimit)
        }
    }

    /**
     * Left empty because pull-to-refresh is handled by onPtrRefresh.
     */
    override fun onRefresh() {}

    /**
     * A loading timeout retries with the same query that onPtrRefresh would send in the current
     * mode.
     */
    override fun onLoadingTimeout() {
        super.onLoadingTimeout()
        if (mIsPreMarket) {
            viewModel.queryPreUsOptionRanking(0, rowLimit)
        } else {
            viewModel.queryHotUsOption("volume", 0, rowLimit)
        }
    }

    /**
     * 处理数据加载结果
     */
    private fun onListChanged(list: List<OptionRankBean>?) {
        // A null list counts as a failure and an empty list as no data. In both cases the recycler
        // is hidden, and it is shown again only when rows arrive.
        if (list == null) {
            recyclerView.setVisible(false)
            showError()
        } else if (list.isEmpty()) {
            recyclerView.setVisible(false)
            showEmpty3()
        } else {
            recyclerView.setVisible(true)
            onDataLoaded(list)
        }
    }
}
