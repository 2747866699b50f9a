/*
 * Drives an order-book (stall) panel from a view model shared with the host activity.
 * setupAdapters wires that model's LiveData to applyTradeBean, updateMktTmType and
 * receiveOrderBook. Reloads then come from the timer tick, a number-switch event, a change in
 * option pre-trade state or, for US options, a trading-session flow. Loading, subscribing and
 * unsubscribing are skipped when stockType is 20005. setLevelOne writes level-one prices back into
 * the model.
 */
package com.dordevo.quotes.ui.detail.stall

import androidx.fragment.app.createViewModelLazy
import androidx.lifecycle.Lifecycle
import app.view.NumberSwitchEvent
import com.hs.kmp.biz.quote.util.OptionTradeSessionUtil
import com.hs.kmp.biz.quote.util.TradeSessionUtil
import com.hs.kmp.biz.util.MarketTypeChecker
import com.dordevo.quotes.ui.detail.util.DetailGlobalVM
import com.draledor.common.config.AppConfig
import com.draledor.stock.bean.StockTradeBean
import com.draledor.stock.coroutine.ScopeConfig
import com.draledor.stock.ui.market.detail.BaseTradeFragment
import com.draledor.stock.ui.widget.kChart.entity.basebean.BuySellEntity
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

abstract class BaseStallFragment : BaseTradeFragment() {

    /**
     * Both models use the activity's ViewModelStore, so every fragment of that activity gets the
     * same instance, and its state outlives this fragment's view.
     */
    private val stallVM = createViewModelLazy(
        viewModelClass = DetailStallVM::class,
        storeProducer = { requireActivity().viewModelStore },
        factoryProducer = { requireActivity().defaultViewModelProviderFactory },
    )

    private val globalVMLazy = createViewModelLazy(
        viewModelClass = DetailGlobalVM::class,
        storeProducer = { requireActivity().viewModelStore },
        factoryProducer = { requireActivity().defaultViewModelProviderFactory },
    )

    internal val stallVMValue get() = stallVM.value

    private val globalVM get() = globalVMLazy.value

    override fun onTimingTick() {
        reloadStall(stockCode, stockType)
    }

    override fun setupAdapters() {
        // No setup happens for stockType 20005; onInvisible2, onDestroy and setLevelOne use the
        // same check, so they only touch a model set up here.
        if (stockType != 20005) {
            stallVMValue.init(stockCode, stockType)
            stallVMValue.setName(stockBaseInfo?.stockName)
            // Observers are bound to viewLifecycleOwner, so they detach when the view is
            // destroyed, even if the fragment lives on.
            stallVMValue.liveData.observe(viewLifecycleOwner) {
                onTradeBeanReceived(it)
            }
            stallVMValue.pushData.observe(viewLifecycleOwner) {
                onOrderBookUpdate(it)
            }
            // A successful load starts the timer when it is stopped, and only when
            // AppConfig.isDisabled() holds; a running timer keeps its one loop.
            stallVMValue.setSuccessCallBack {
                if (AppConfig.isDisabled() && it && timer.isStopped()) {
                    timer.start()// 请求成功 才会重启
                }
            }
            globalVM.optionPreTradeable.observe(viewLifecycleOwner) {
                refreshOnPreTradeChange(it)
            }
            // Only US options listen to the session flow; each session change reloads the stall
            // while the view lifecycle is at STARTED.
            if (MarketTypeChecker.isUsOption(stockType.toString())) {
                ScopeConfig.launchRepeatOnLifecycle(viewLifecycleOwner, Lifecycle.State.STARTED) {
                    OptionTradeSessionUtil.optionTradeSessionChangedFlow.collect {
                        stallVMValue.loadStallData()
                    }
                }
            }
        }
    }

    override fun onInvisible2() {
        super.onInvisible2()
        if (stockType != 20005) {
            stallVMValue.unsubscribe()
        }
    }

    private fun onTradeBeanReceived(it: StockTradeBean) {
        applyTradeBean(it)
        updateMktTmType(it.mktTmType)
    }

    protected abstract fun updateMktTmType(mktTmType: String?)

    override fun shouldSkipImbalance(): Boolean {
        // This reads the last cached bean, so before the first load it passes null to
        // isExtendedSession.
        val tradeBean = stallVMValue.liveData.value
        return TradeSessionUtil.instance.isExtendedSession(tradeBean?.mktTmType)
    }

    private fun onOrderBookUpdate(it: StockTradeBean) {
        // Only the side flagged by isBid is forwarded: when isBid is true, bidLevelList is sent
        // and askLevelList is ignored.
        val levelList = if (it.isBid) it.bidLevelList else it.askLevelList
        receiveOrderBook(it.isBid, levelList)
    }

    fun reloadStall(stockCode: String?, stockType: Int) {
        // This returns early, matching the guard in setupAdapters, so loadStallData runs only on a
        // model that init has set up.
        if (stockType == 20005) {
            return
        }
        stallVMValue.loadStallData()
    }

    /** Maps a tab position to the stall depth; unknown positions fall back to "1". */
    fun getStallByPosition(position: Int): String {
        return when (position) {
            0 -> "1"
            1 -> "5"
            2 -> "10"
            else -> "1"
        }
    }

    protected fun isOptionPreTradeable(): Boolean {
        // Null means nothing has been posted yet, and it counts as false.
        return (globalVM.optionPreTradeable.value == true)
    }

    override fun onDestroy() {
        super.onDestroy()
        if (stockType != 20005) {
            stallVMValue.unsubscribe()
            // A no-op callback is swapped in, so a load that finishes late cannot restart the
            // timer after destroy.
            stallVMValue.setSuccessCallBack { }
        }
    }

    /**
     * This runs on the main thread because it touches the adapters; it redraws both sides, then
     * requests fresh data.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onNumberSwitchChange(bus: NumberSwitchEvent) {
        buyAdapter?.notifyDataSetChanged()
        sellAdapter?.notifyDataSetChanged()
        reloadStall(stockCode, stockType)
    }

    override fun setLevelOne(bid: Boolean, entity: BuySellEntity) {
        if (stockType == 20005) {
            return
        }
        if (bid) {
            stallVMValue.bidPrice.value = entity.price
        } else {
            stallVMValue.askPrice.value = entity.price
        }
    }

    /**
     * Every optionPreTradeable emission, whether true, false or null, triggers a full reload.
     */
    private fun refreshOnPreTradeChange(optionPreTrade: Boolean?) {
        stallVMValue.loadStallData()
    }
}
