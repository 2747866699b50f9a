/*
 * Shows the revocable entrust orders for one exchange type, with a header and live prices on the
 * rows. RevokeListVM publishes pages of orders to onOrderListChanged, which fills the adapter and
 * asks PositionsQuotationVM for quotes on those stocks. Quote maps then return through
 * onQuotationMapChanged into the view model and the adapter. A refresh requested by the adapter
 * goes through the ParamsChangedVM it shares with the parent, whose onRefreshLD reloads only a
 * visible fragment. addHeader must run before any setHeaderVisible call, because the header
 * binding is lateinit.
 */
package com.dordevo.trade.order.revoke

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import androidx.fragment.app.createViewModelLazy
import androidx.fragment.app.viewModels
import trade.binding.OrderInfoBinding
import com.chad.library.adapter.base.BaseQuickAdapter
import com.hs.kmp.biz.gray.GrayScaleManager
import com.hs.kmp.biz.quote.permisson.bean.RealtimeNotifyData
import com.hs.kmp.biz.trade.assets.data.remote.dto.StockQuotesDto
import com.hs.kmp.trade.order.bean.EntrustOrderNewBean
import com.dordevo.trade.R
import com.dordevo.trade.common.basefragment.TsRecyclerFragment
import com.dordevo.trade.common.ext.toResStr
import com.dordevo.trade.common.widget.RecyclerItemDivider
import com.dordevo.trade.futures.vm.ParamsChangedVM
import com.dordevo.trade.order.orderlist.ui.adapter.OrderListAdapter
import com.dordevo.trade.order.orderlist.vm.OrderHelper
import com.dordevo.trade.order.orderlist.vm.PositionsQuotationVM
import com.draledor.stock.coroutine.lifecycleScopeLaunch
import com.draledor.stock.ext.createVM
import com.draledor.stock.permission.monitorHKRealTime
import kotlinx.coroutines.Dispatchers

class NewRevokeFragment : TsRecyclerFragment<RevokeListVM, EntrustOrderNewBean>() {

    private val quotationViewModel by viewModels<PositionsQuotationVM>()

    // Shared with the parent fragment when there is one
    private val paramsViewModel: ParamsChangedVM by createViewModelLazy(
        ParamsChangedVM::class,
        { (parentFragment ?: this).viewModelStore },
        factoryProducer = { (parentFragment ?: this).defaultViewModelProviderFactory }
    )

    /**
     * Set in addHeader; whichever of the two layouts is chosen, it is bound with this same binding
     * class.
     */
    private lateinit var mHeaderBinding: OrderInfoBinding

    companion object {

        /**
         * The "exchangeType" key must match the one initViewModel reads, or the view model gets a
         * null exchange type.
         */
        fun getArgs(exchangeType: String): Bundle {
            return Bundle().apply {
                putString("exchangeType", exchangeType)
            }
        }
    }

    override fun addHeader(headerLayout: LinearLayout, inflater: LayoutInflater) {
        // The gray-scale flag chooses between the two header layouts.
        val layoutId = if (GrayScaleManager.checkGrayScale("107")) {
            R.layout.trade_include_order_list_header
        } else {
            R.layout.ts_header_order_list
        }
        val headerView = inflater.inflate(layoutId, headerLayout, false)
        headerLayout.addView(headerView)
        mHeaderBinding = OrderInfoBinding.bind(headerView)
        // Hidden until the order list has data
        setHeaderVisible(true)
    }

    /**
     * The adapter gets the exchange type from the view model, so initViewModel must have run
     * before this.
     */
    override fun getCustomAdapter(): BaseQuickAdapter<EntrustOrderNewBean, *> {
        val adapter = NewRevokeAdapter(
            this, viewModel.exchangeType
        )
        // Row actions that need a reload go through the shared view model, so the parent and its
        // other listeners see the request too.
        adapter.onRefresh = {
            paramsViewModel.notifyRefresh()
        }
        return adapter
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupRecyclerView()
        addObserver()
    }

    override fun showEmpty() {
        loadingStatusView.emptyOnlyText(toResStr(R.string.ts_empty_revoke))
    }

    override fun isLoadMoreEnabled(): Boolean {
        return viewModel.canLoadMore()
    }

    override fun needsBusRegistration(): Boolean {
        return true
    }

    override fun initViewModel(): RevokeListVM {
        return createVM(RevokeListVM::class.java).apply {
            exchangeType = arguments?.getString("exchangeType")
        }
    }

    /**
     * The content area and the option-combine legs container always revoke the order. The stock
     * name revokes a plain order, but for an option combine it toggles the legs instead.
     */
    override fun onItemChildClick(childView: View, item: EntrustOrderNewBean, position: Int) {
        when (childView.id) {
            R.id.layerContent, R.id.containerOptionCombineLegs -> {
                (adapter as NewRevokeAdapter).revoke(item)
            }

            R.id.stockNameView -> {
                val revokeAdapter = adapter as NewRevokeAdapter
                if (item.isOptionCombine) {
                    revokeAdapter.expandChildChanged(item, position)
                    // Scrolls only after an expand, so that the newly shown legs come into view; a
                    // collapse leaves the scroll position alone.
                    if (revokeAdapter.isOptionCombineLegsExpanded(item)) {
                        scrollToPositionWhenReady(position)
                    }
                } else {
                    revokeAdapter.revoke(item)
                }
            }
        }
    }

    private fun setupRecyclerView() {
        recyclerView.addItemDecoration(
            RecyclerItemDivider(
                recyclerView.resources.getDimensionPixelSize(R.dimen.content_padding), false, true
            )
        )
    }

    private fun addObserver() {
        // Sets the quote flag before any observer is attached, so the first quotation requests use
        // the current availability.
        quotationViewModel.setBmp(viewModel.isQuotesAvailable())
        viewModel.orderListLD.observe(viewLifecycleOwner, ::onOrderListChanged)
        quotationViewModel.observerQuotationMap.observe(
            viewLifecycleOwner, ::onQuotationMapChanged
        )
        paramsViewModel.onRefreshLD.observe(viewLifecycleOwner, ::onRefreshChanged)
        monitorHKRealTime {
            onRealtimeNotify(it)
        }
    }

    private fun onOrderListChanged(list: List<EntrustOrderNewBean>?) {
        val data = list
        // The header is hidden for a null or empty list and shown otherwise.
        setHeaderVisible(data.isNullOrEmpty())
        // A load-more page is appended, and an empty page adds nothing. Otherwise the list is
        // replaced together with the latest quotation map, but only when the adapter is an
        // OrderListAdapter.
        if (viewModel.isLoadingMore()) {
            if (!data.isNullOrEmpty()) adapter.addData(data)
        } else {
            (adapter as? OrderListAdapter)?.setData(
                list?.toMutableList(), quotationViewModel.observerQuotationMap.value
            )
        }
        if (viewModel.isLastPage()) {
            adapter.loadMoreEnd()
        }
        // Quotes are requested for the whole page just received, whether it was appended or
        // replaced the list.
        addStockQuotation(list)
    }

    private fun onQuotationMapChanged(map: Map<String, StockQuotesDto>?) {
        lifecycleScopeLaunch {
            // A null or empty map is ignored, so the last prices already shown on the rows stay.
            if (!map.isNullOrEmpty()) {
                viewModel.setStockLastPrice(map, adapter as NewRevokeAdapter)
            }
        }
    }

    /**
     * The posted value is ignored; any emission triggers a reload, but only while the fragment is
     * visible.
     */
    private fun onRefreshChanged(b: Boolean?) {
        if (isVisibleToUser()) {
            onRefresh()
        }
    }

    /**
     * The notification's content is unused; it only re-reads quote availability.
     */
    private fun onRealtimeNotify(data: RealtimeNotifyData) {
        quotationViewModel.setBmp(viewModel.isQuotesAvailable())
    }

    private fun addStockQuotation(stockList: List<EntrustOrderNewBean>?) {
        if (!stockList.isNullOrEmpty()) {
            // The request list is built and added on the IO dispatcher, off the main thread.
            lifecycleScopeLaunch(Dispatchers.IO) {
                val stocks = OrderHelper.getReqQuotationList(stockList)
                quotationViewModel.addStocks(stocks)
            }
        }
    }

    override fun notifyVisible(isFirst: Boolean) {
        super.notifyVisible(isFirst)
        // On the first show nothing extra is done here. On each later show the list is reloaded
        // and the quotation loop restarts, after onInvisible2 stopped it.
        if (!isFirst) {
            onRefresh()
            quotationViewModel.startQuotationLoop()
        }
    }

    override fun onInvisible2() {
        super.onInvisible2()
        quotationViewModel.stopQuotationLoop()
    }

    override fun showFailed(errorCode: String?, errorMsg: String?) {
        loadingStatusView.failedOnlyText(errorMsg)
        // Rows that loaded earlier keep the header visible; it is hidden only when the adapter
        // holds no data.
        setHeaderVisible(adapter.data.isEmpty())
    }

    // Hides the header when [gone] is true
    private fun setHeaderVisible(gone: Boolean) {
        mHeaderBinding.root.visibility = if (gone) View.GONE else View.VISIBLE
    }
}
