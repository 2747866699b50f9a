/*
 * Shows the futures holdings as a table whose header and rows scroll sideways together, with a
 * header row of sort controls, all fed by FuturesPositionsVM. Each time the hold list emits, rows
 * can be filtered by a memory preference. The adapter is then refilled, the header shown or
 * hidden, and the row count pushed to a TabCountVM owned by the parent fragment. Header sort taps
 * reach viewModel.setOrder through OrderHelper, and column order from FuturesPositionSetVM goes to
 * both the header and the adapter. topViewBinding is only set in addHeader, so that must run
 * before initViews or either lazy helper is used.
 */
package com.dordevo.trade.futures.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import androidx.fragment.app.createViewModelLazy
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.welvilio.sdk.agent.engine.external.Instrumented
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.hs.kmp.biz.flow.observeSticky
import com.hs.kmp.biz.pref.PrefManager
import com.hs.kmp.biz.trade.tradelogin.logindata.TransLoginDataManager
import com.hs.kmp.biz.trade.tradelogin.logindata.TransLoginStatus
import com.hs.kmp.biz.trade.tradelogin.util.TradeLoginHelper
import com.dordevo.trade.R
import com.dordevo.trade.account.assetinfo.vm.TabCountVM
import com.dordevo.trade.common.basefragment.TsRecyclerFragment
import com.dordevo.trade.common.bus.registerBus
import com.dordevo.trade.common.bus.unregisterBus
import com.dordevo.trade.common.ext.toResStr
import com.dordevo.trade.common.ext.two.toDouble
import com.dordevo.trade.common.utils.StockInfoUtil
import com.dordevo.trade.common.utils.sort.OrderHelper
import com.dordevo.trade.common.utils.sort.ViewOrderHelper
import com.dordevo.trade.common.widget.scroll.ScrollDriver
import com.dordevo.trade.futures.bean.FuturesHoldBean
import com.dordevo.trade.futures.ui.adapter.FuturesPositionAdapter
import com.dordevo.trade.futures.vm.FuturesPositionsVM
import com.dordevo.trade.futures.vm.ParamsChangedVM
import com.dordevo.trade.placeorder.main.ui.PlaceOrderFragment
import com.dordevo.trade.positions.positionset.vm.FuturesPositionSetVM
import com.dordevo.trade.account.positionset.ui.PositionSettingFragment
import com.draledor.stock.ext.createVM

import app.bus.event.ChangeBusSubscriber
import app.bus.event.StockDeliverInfo

import event.SelectStockEvent

import events.EventBus2

import trade.binding.TransFuturesPositionsItemTopScrollBinding

import org.greenrobot.eventbus.EventBus

@Instrumented
class FuturesPositionsFragment : TsRecyclerFragment<FuturesPositionsVM, FuturesHoldBean>() {
    /**
     * Created only for page index 0 in initViewModel, so it stays null on other pages, and every
     * use goes through a safe call.
     */
    private var paramsVM: ParamsChangedVM? = null

    /**
     * Lateinit, assigned in addHeader; initViews, orderHelper and viewOrderHelper all read it and
     * throw if it is still unset.
     */
    private lateinit var topViewBinding: TransFuturesPositionsItemTopScrollBinding
    private val scrollHelper10: ScrollDriver = ScrollDriver()

    private val positionSetVM: FuturesPositionSetVM by lazy { createVM(FuturesPositionSetVM::class.java) }
    /**
     * Scoped to the parent fragment's ViewModelStore when there is a parent, so the tab count the
     * parent shows is the same instance this fragment updates; otherwise scoped to this fragment.
     */
    private val tabCountVM: TabCountVM by createViewModelLazy(
        TabCountVM::class,
        { (parentFragment ?: this).viewModelStore },
        factoryProducer = { (parentFragment ?: this).defaultViewModelProviderFactory }
    )

    /**
     * Redraws every row on a change-bus notification; registered in onViewCreated and unregistered
     * in onDestroyView.
     */
    private val busRegistrar = ChangeBusSubscriber {
        adapter.notifyDataSetChanged()
    }

    private fun initViews() {
        // When paramsVM is null this passes null, which setAmountVisible treats as showing
        // amounts.
        setAmountVisible(paramsVM?.getFuturesAccountEyeStatus())
        // 绑定两行元素
        scrollHelper10.bindChildScrollViews(
            recyclerView,
            R.id.hsv_header,
            R.id.hsv_item
        )
        // The header scroll view is added on its own because it sits in the header binding, not in
        // a recycled row.
        scrollHelper10.addScrollView(topViewBinding.hsvHeader)

        orderHelper // 触发懒加载，初始化排序控件

        // 设置RecyclerView的优化配置
        recyclerView.layoutManager.apply { this as LinearLayoutManager
            isAutoMeasureEnabled = false
            initialPrefetchItemCount = 100
        }


        // The item view cache and the view-type-0 pool sizes are set to 100 each.
        recyclerView.setItemViewCacheSize(100)
        recyclerView.setHasFixedSize(true) // 如果适配器item大小不会改变，设为true可以提高性能

        recyclerView.isDrawingCacheEnabled = true
        recyclerView.drawingCacheQuality = View.DRAWING_CACHE_QUALITY_HIGH
        recyclerView.setRecycledViewPool(RecyclerView.RecycledViewPool().apply {
            setMaxRecycledViews(0, 100)
        })
    }

    /**
     * 界面头部是否显示
     */
    private fun setHeaderVisible(haveData: Boolean) {
        // INVISIBLE keeps the header's space. addHeader starts it GONE, so it stays hidden until
        // the first list emission.
        topViewBinding.root.visibility = if (haveData) View.VISIBLE else View.INVISIBLE
    }

    private fun observeLoginAndPageBottom() {

        viewModel.holdListLD.observe(viewLifecycleOwner) { holdList ->

            val noEmptyList = PrefManager.getMemoryOnePref("139") == "0"
            val sortedList = if (noEmptyList) {
                holdList?.filter { it.currentQty.toDouble() != 0.0 }
            } else {
                holdList
            }
            adapter.setNewData(sortedList)
            // A null or empty list hides the header.
            setHeaderVisible(sortedList.isNullOrEmpty().not())
            // Counts the filtered list, so with two of three rows removed the tab shows "1"; a
            // null list gives "0".
            tabCountVM.appendFuturesPositionTabText(sortedList?.size?.toString() ?: "0")

            updateNavLayoutExcept(sortedList.isNullOrEmpty())
        }

        positionSetVM.orderList.observe(viewLifecycleOwner) {
            // The !! throws if orderList ever emits null.
            viewOrderHelper.orders = it!!
            (adapter as FuturesPositionAdapter).orderList = it.toMutableList()
        }

        paramsVM?.onRefreshLD?.observe(viewLifecycleOwner) {
            // Refresh requests are ignored while this page is not visible to the user.
            if (isVisibleToUser()) {
                onRefresh()
            }
        }
        paramsVM?.futuresAccountEyeLD?.observe(viewLifecycleOwner) { isShow ->
            setAmountVisible(isShow)
        }

        // 监听登录状态变化（通过TransLoginDataManager的流）
        TransLoginDataManager.transLoginStatusFlow.observeSticky(viewLifecycleOwner) {
            // Runs on each login status emission, including the latest value replayed on
            // subscribe, and empties the holdings whenever there is no local login.
            if (TradeLoginHelper.isLoginLocally().not()) {
                viewModel.clearHoldings()
            }
        }
    }

    /**
     * Same full redraw as busRegistrar, triggered through EventBus2; added in onViewCreated and
     * removed in onDestroyView.
     */
    private val eventListener = EventBus2.Listener {
        adapter.notifyDataSetChanged()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews()
        observeLoginAndPageBottom()
        busRegistrar.registerBus()
        EventBus2.getInstance().addListener(eventListener)
    }

    override fun onDestroyView() {
        busRegistrar.unregisterBus()
        EventBus2.getInstance().removeListener(eventListener)
        super.onDestroyView()
    }

    override fun needsBusRegistration(): Boolean = true

    /**
     * Each group pairs a sort key with its arrow icon, and its callback passes the chosen state to
     * viewModel.setOrder under the same key.
     */
    private val orderHelper: OrderHelper by lazy {
        OrderHelper(
            topViewBinding.root,
            mutableListOf<OrderHelper.OrderGroup>().apply {
                this.add(OrderHelper.OrderGroup("Name", true, topViewBinding.nameIV) {
                    viewModel.setOrder("Name", it)
                })
                this.add(OrderHelper.OrderGroup("Number", true, topViewBinding.numberIV) {
                    viewModel.setOrder("Number", it)
                })
                this.add(OrderHelper.OrderGroup("Unrealizd_P_L", true, topViewBinding.Unrealizd_P_LIV) {
                    viewModel.setOrder("Unrealizd_P_L", it)
                })
                this.add(OrderHelper.OrderGroup("Realizd_P_L", true, topViewBinding.Realizd_P_LIV) {
                    viewModel.setOrder("Realizd_P_L", it)
                })
                this.add(OrderHelper.OrderGroup("Unrealizd_P_L_HKD", true, topViewBinding.Unrealizd_P_LHKDIV) {
                    viewModel.setOrder("Unrealizd_P_L_HKD", it)
                })
                this.add(OrderHelper.OrderGroup("Realizd_P_L_HKD", true, topViewBinding.Realizd_P_LHKDIV) {
                    viewModel.setOrder("Realizd_P_L_HKD", it)
                })
            }, "Futures_Positions"
        )
    }

    private val viewOrderHelper by lazy {
        // Looks up R.id.container inside the header root.
        ViewOrderHelper(topViewBinding.root.findViewById<ViewGroup>(R.id.container), true)
    }

    /**
     * 是否显示金额，null 视为显示
     */
    private fun setAmountVisible(show: Boolean?) {
        (adapter as FuturesPositionAdapter).setMaskAmounts(!(show ?: true))
    }

    override fun initViewModel(): FuturesPositionsVM {
        // A missing argsPageTag counts as page 0.
        val index = arguments?.getInt("argsPageTag") ?: 0
        // Page 0 takes its view model from the parent's scope, so it shares state with the parent;
        // any other index, e.g. 2, gets one scoped to this fragment.
        val host = if (index != 0) {
            this
        } else {
            parentFragment ?: this
        }
        val vm = host.createVM(FuturesPositionsVM::class.java).apply { this.setPageIndex(index) }

        if (index == 0) {
            paramsVM = host.createVM(ParamsChangedVM::class.java)
        }

        return vm
    }

    override fun addHeader(headerLayout: LinearLayout, inflater: LayoutInflater) {

        // Inside PlaceOrderFragment the binding is inflated without attaching to headerLayout and
        // is instead set as the adapter's header view. Elsewhere it is attached to headerLayout.
        val parentF = parentFragment is PlaceOrderFragment

        topViewBinding =
            TransFuturesPositionsItemTopScrollBinding.inflate(layoutInflater, headerLayout, parentF.not()).apply {

                // Tapping the field-sort view opens the position settings screen.
                fieldSortView.setOnClickListener { PositionSettingFragment.launch(context) }

                root.visibility = View.GONE
            }

        if (parentF) {
            // Existing adapter headers are cleared first so repeated calls do not stack headers.
            adapter.removeAllHeaderView()
            adapter.addHeaderView(topViewBinding.root)
        }
    }

    override fun getCustomAdapter(): BaseQuickAdapter<FuturesHoldBean, BaseViewHolder> {

        return FuturesPositionAdapter().apply {
            setFragment(this@FuturesPositionsFragment)
        }
    }

    override fun onItemChildClick(childView: View, item: FuturesHoldBean, position: Int) {
        // Only taps on the row's scroll area open the item; other child views are ignored.
        if (childView.id == R.id.hsv_item) {
            onItemClick(item, position)
        }
    }

    /**
     * 空数据时只显示文字提示
     */
    override fun showEmpty() {
        loadingStatusView.emptyOnlyText(R.string.ts_empty_positions.toResStr())
    }

    override fun onInvisible2() {
        super.onInvisible2()
        // Stops the view model's loops while hidden; notifyVisible restarts loading.
        viewModel.stopLoops()
    }

    override fun notifyVisible(isFirst: Boolean) {
        super.notifyVisible(isFirst)
        // Column settings reload on every visibility. Loading restarts only on later visibilities,
        // not the first.
        positionSetVM.loadInitData()
        if (isFirst.not()) viewModel.startLoading()
    }

    /**
     * 接收推送后刷新 list
     */
    override fun onStockDeliverNotify(bus: StockDeliverInfo) {
        // A delivery push reloads the list.
        onRefresh()
    }

    override fun onTransLoginChanged(event: TransLoginStatus?) {
        // Any login change triggers a refresh, whatever the new status is.
        onRefresh()
    }

    override fun onRefresh() {
        super.onRefresh()
        // After the base refresh, the order count is also re-queried with "F".
        tabCountVM.queryOrderCount("F")
    }

    override fun onItemClick(item: FuturesHoldBean, position: Int) {
        viewModel.clickItem(item)
        // Under FuturesAccountFragment a click expands the row in place. Elsewhere the stock code
        // is looked up and a SelectStockEvent is posted on the default EventBus, which is skipped
        // when the lookup returns null.
        if (parentFragment is FuturesAccountFragment) {
            (adapter as FuturesPositionAdapter).setExpandedPosition(position)
            scrollToPositionWhenReady(position)
        } else {
            StockInfoUtil.requestStockTo(item.stockCode) {
                if (it != null) {
                    EventBus.getDefault().post(SelectStockEvent(it.windCode, it.stockName, it.dataType))
                }
            }
        }
    }

    /**
     * Overridden with an empty body, so the call in onItemClick does nothing here.
     */
    override fun scrollToPositionWhenReady(position: Int) {
    }

    companion object
}
