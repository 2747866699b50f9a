/*
 * Shows the ETFs recommended for one investor as cards in a staggered grid, with an optional
 * reason message in a header above the list. onRefresh asks the view model for data, passing the
 * investor ID and 10. Results come back through the LiveData observer set up in onViewCreated,
 * which updates the header, picks one or two columns and hands the list to onDataLoaded, which
 * drives convertItem for each card. Each card binds its rates, a watch-list toggle, an optional
 * line chart and a tap that opens the quote page. initViews has to run before the first result
 * arrives, because it is what finds the header views the observer writes to.
 */
package com.dordevo.stock.staragency.fragment

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import app.agency.binding.StockRateBinding
import app.chart.series.LineSeries
import adapter.ItemViewHolder
import base.presenter.Presenter
import hr.ResultCallback
import com.dordevo.common.utils.onMultiClickWithDefaults
import com.dordevo.stock.core.WatchList
import com.dordevo.stock.staragency.R
import com.dordevo.stock.staragency.bean.RecommendEtf
import com.dordevo.stock.staragency.bean.RecommendEtfItem
import com.dordevo.stock.staragency.server.StarKlineServer
import com.dordevo.stock.staragency.util.AgencySensorManager
import com.dordevo.stock.staragency.viewmodel.AgencyRecommendEtfVM
import com.draledor.base.view.IView
import com.draledor.common.tools.ColorUtils2
import com.draledor.common.tools.ResourceUtils
import com.draledor.common.tools.SpanTextUtils
import com.draledor.common.tools.StringUtils2
import com.draledor.common.tools.ToastUtil
import com.draledor.controls.recyclerView.GridSpacingDecoration
import com.draledor.stock.bean.quotation.StockBaseInfo
import com.draledor.stock.ext.dpToPxInt
import com.draledor.stock.tool.EventTracker2
import com.draledor.stock.ui.base.RecyclerFragment
import com.draledor.stock.ui.market.PageContentBundles
import router.ProviderHub

/**
 * 机构适合买的etf
 */
class AgencyRecommendFragment(private val investorName: String? = "", private val investorID: String? = "") : RecyclerFragment<RecommendEtfItem, Presenter<IView>>() {
    /**
     * Scoped to this fragment, so a configuration change keeps the loaded data instead of starting
     * a new query.
     */
    private val viewModel by viewModels<AgencyRecommendEtfVM>()
    /**
     * These header views are set in initViews and stay null before that, which is why the observer
     * reaches them only through safe calls.
     */
    private var messageTv: TextView?= null
    private var containerView:ViewGroup?= null
    private var msgArrow:View?= null
    /**
     * Starts with two vertical columns; the observer switches spanCount between 1 and 2 each time
     * a result arrives.
     */
    override fun getLayoutManager(): RecyclerView.LayoutManager {
        return StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
    }

    override fun getItemDecoration(): RecyclerView.ItemDecoration {
        return GridSpacingDecoration(2, 10.dpToPxInt(), false, false)
    }

    @SuppressLint("SetTextI18n")
    override fun convertItem(helper: ItemViewHolder, item: RecommendEtfItem) {
        // The holder is recycled, so every view on the card is set again on each bind rather than
        // relying on what an earlier item left behind.
        val binding = StockRateBinding.bind(helper.itemView)
        binding.stockName.text = item.securityName
        binding.stockCode.text = item.securityCode
        val upDown = item.upDown
        // The 2 is passed as the decimal count, with "--" used when the value can't be formatted.
        binding.changeRate.text = StringUtils2.formatSignedPercentOrFallback(upDown, 2, "--")
        binding.changeRate.setTextColorByRefer(upDown)
        // The top holding's name is put into the format string, and then the same name is passed
        // to highlightFirst along with the hs_text_left color.
        val holdMore = String.format(
            getString(com.dordevo.stock.staragency.R.string.qt_txt_hold_more),
            item.maxHoldSecurityName
        )
        binding.maxStockName.text = SpanTextUtils.highlightFirst(ResourceUtils.getColor(com.dordevo.stock.staragency.R.color.hs_text_left), holdMore, item.maxHoldSecurityName)
        val maxHoldSecurityUpDown = item.maxHoldSecurityUpDown
        binding.maxStockRate.text = StringUtils2.formatSignedPercentOrFallback(maxHoldSecurityUpDown, 2, "--")
        binding.maxStockRate.setTextColorByRefer(maxHoldSecurityUpDown)
        // This value is read from upDown, the same field shown in changeRate, and is formatted to
        // 2 decimals for the hold-percentage label.
        val rate = StringUtils2.parseDoubleOrZero(upDown)
        binding.holdRate.text = "${getString(com.dordevo.stock.staragency.R.string.qt_percent_of_hold)} ${StringUtils2.formatPercentValue(rate, 2)}"
        // The icon shows whether the stock is in the watch list when the card is bound; the
        // callbacks below change it later without binding the card again.
        if (WatchList.isStockInAnyGroup(item.securityCode, item.dataType)) {
            binding.iconAdd.setImageResource(R.drawable.icon_delete_stock)
        } else {
            binding.iconAdd.setImageResource(R.drawable.icon_add_stock)
        }
        binding.iconAdd.onMultiClickWithDefaults {
            // Membership is checked again when the user clicks, not taken from the bind-time
            // result, because an add or remove may have finished since the card was bound.
            if (WatchList.isStockInAnyGroup(item.securityCode, item.dataType)) {
                removeWatchIfNeeded(item.securityCode, item.dataType, binding.iconAdd)
            } else {
                addToWatchIfNeeded(item.securityCode, item.dataType, item.securityName, binding.iconAdd)
            }
            // Tracking code 1 marks the watch button; the card tap below uses 2.
            AgencySensorManager.trackEtfClick(investorID, 1, item.securityCode)
        }
        val kLineDatum = item.kline
        if (kLineDatum != null) {
            // The line color follows the sign of upDown, with hs_text_second as the fallback
            // color.
            kLineDatum.setColor(ColorUtils2.getTextColorOr(activity, item.upDown, R.color.hs_text_second))
            val lineSeries = LineSeries(kLineDatum).apply {
                this.setLineWidth(0)
                this.setShowFill(false)
                this.setShowHighlight(false)
            }
            // A new draw server is created for each bind, wrapping a LineSeries with line width 0
            // and no fill or highlight; scrolling is disabled and invalidate forces a redraw for
            // the new series.
            binding.lineView.setBaseDrawServer(StarKlineServer().apply {
                setDataProvider(lineSeries)
            })
            binding.lineView.setCanScroll(false)
            binding.lineView.visibility = View.VISIBLE
            binding.lineView.invalidate()
        }
        binding.root.onMultiClickWithDefaults {
            // Only the code, name and data type are copied into the StockBaseInfo, and the host
            // activity's page bundles are passed along to the quote page.
            val baseInfo = StockBaseInfo()
            baseInfo.stockCode = item.securityCode
            baseInfo.stockName = item.securityName
            baseInfo.dataType = item.dataType
            ProviderHub.openQuotesDetail(activity, baseInfo, PageContentBundles.toBundle(PageContentBundles.getMapFromActivity(activity)))
            EventTracker2.logEventArgs("ins_etf_click", "机构主页ETF添加自选点击", arrayOf("stockName_var", item.securityName))
            AgencySensorManager.trackEtfClick(investorID, 2, item.securityCode)
        }
    }

    override fun getItemLayoutRes(): Int {
        return com.dordevo.stock.staragency.R.layout.qt_item_agency_etf
    }

    override fun getLoadingMode(): Int {
        return 2
    }

    /**
     * The header is inflated against rootView so it gets proper layout params, but it is not
     * attached there; inflateTopLayout adds it. The cast assumes rootView is a non-null ViewGroup.
     */
    override fun initViews(rootView: View?) {
        super.initViews(rootView)
        val headView = layoutInflater.inflate(com.dordevo.stock.staragency.R.layout.qt_agency_recommend_header, rootView as ViewGroup, false)
        messageTv = headView.findViewById(R.id.msg_tv)
        containerView = headView.findViewById(R.id.msg_container)
        msgArrow = headView.findViewById(R.id.icon_arrow)
        inflateTopLayout(headView)
        recyclerView.setPadding(15.dpToPxInt(), 0, 15.dpToPxInt(), 0)
    }

    /**
     * Nothing is returned here; the data arrives asynchronously through the observer in
     * onViewCreated.
     */
    override fun onRefresh() {
        viewModel.queryRecommendEtf(investorID, 10)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Bound to viewLifecycleOwner, so updates stop when the view is destroyed and a new
        // observer is registered each time the view is recreated.
        viewModel.recommendEtf.observe(viewLifecycleOwner) {
            val recommendReason = it?.recommendReason
            if (recommendReason.isNullOrEmpty()) {
                containerView?.visibility = View.GONE
                msgArrow?.visibility = View.GONE
            } else {
                containerView?.visibility = View.VISIBLE
                msgArrow?.visibility = View.VISIBLE
                messageTv?.text = recommendReason
            }
            val layoutManager = recyclerView.layoutManager as StaggeredGridLayoutManager
            val etfRecommendList = it?.etfRecommendList
            // Exactly one ETF gets a single full-width column; a null list, an empty list or three
            // items all keep two columns.
            if (etfRecommendList?.size == 1) {
                layoutManager.spanCount = 1
            } else {
                layoutManager.spanCount = 2
            }
            // A null list is passed straight to onDataLoaded.
            onDataLoaded(etfRecommendList)
        }
        // Moves the status view 40dp away from the content above and below it and gives it the
        // foreground background color.
        val layoutParams = statusView.layoutParams as? ViewGroup.MarginLayoutParams
        layoutParams?.topMargin = 40.dpToPxInt()
        layoutParams?.bottomMargin = 40.dpToPxInt()
        statusView.layoutParams = layoutParams
        statusView.setBackgroundColor(
            ResourceUtils.getColor(com.dordevo.stock.staragency.R.color.hs_foreground)
        )
    }

    fun getInvestorID(): String? {
        return investorID
    }

    /**
     * Whether the host currently shows this page; used for the view tracking event.
     */
    private var visibleToUser: Boolean = false

    /**
     * The first time the page becomes visible is never tracked; after that, a view event is sent
     * only if the host has set visibleToUser.
     */
    override fun notifyVisible(firstVisible: Boolean) {
        super.notifyVisible(firstVisible)
        if (!firstVisible && visibleToUser) {
            AgencySensorManager.trackEtfView(getInvestorID())
        }
    }

    /**
     * Set by the host page and read only in notifyVisible.
     */
    fun setVisibleToUser(visibleToUser: Boolean) {
        this.visibleToUser = visibleToUser
    }

    /**
     * The add request runs asynchronously, while the tracking event is logged right away, whether
     * or not the add succeeds.
     */
    private fun addToWatchIfNeeded(stockCode: String?, type: Int, stockName: String?, v: ImageView) {
        WatchList.addStock(stockCode, type, stockName, AddWatchCallback(v, this, stockCode, type, stockName))
        EventTracker2.logEventArgs("ins_etfwatchlist_click", "机构主页ETF添加自选点击", arrayOf("stockName_var", stockName))
    }

    private fun removeWatchIfNeeded(stockCode: String?, type: Int, v: ImageView) {
        WatchList.deleteStock(stockCode, type, RemoveWatchCallback(v))
    }

    /**
     * Keeps the card's icon and the fragment so that a successful add can swap the icon and show
     * the stock fragment in the child fragment manager; a failure only shows the server message.
     */
    private class AddWatchCallback(private val imageView: ImageView, private val fragment: AgencyRecommendFragment, private val stockCode: String?, private val stockType: Int, private val stockName: String?) : ResultCallback<Any> {
        override fun onFailed(code: String?, msg: String?) {
            ToastUtil.showShortText(msg)
        }

        override fun onSuccess(t: Any?) {
            imageView.setImageResource(R.drawable.icon_delete_stock)
            ToastUtil.showShortToast(R.string.addSuccess)
            ProviderHub.getQuotesProvider().showStockFragment(fragment.childFragmentManager, stockCode, stockType, stockName)
        }
    }

    /**
     * A successful removal puts the add icon back and shows a toast; a failure only shows the
     * message.
     */
    private class RemoveWatchCallback(private val imageView: ImageView) : ResultCallback<Any> {
        override fun onFailed(code: String?, msg: String?) {
            ToastUtil.showShortText(msg)
        }

        override fun onSuccess(t: Any?) {
            imageView.setImageResource(R.drawable.icon_add_stock)
            ToastUtil.showShortToast(R.string.deleteSuccess)

        }
    }
}
