/*
 * Loads one condition order's detail and its entrust orders, and exposes them to the screen
 * through LiveData. loadCondDetail queries the finance API with exchangeType and conditionId, and
 * CondInfoObeserver receives the result. The observer stores the bean in condInfoBeanLD, queries
 * the option lot size for options, then calls loadEntrustList, which reads that stored bean.
 * Entrust-list progress goes to its own status LiveData, separate from the detail's
 * loadStatusLiveData. The view model can also prefetch option tradability on an IO coroutine and
 * fetch an ad tip.
 */
package com.dordevo.trade.condorder.mycond.vm

import android.app.Application
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.hs.kmp.biz.util.MarketTypeChecker
import com.hs.kmp.core.capability.stock.optionpre.OptionPreTradableManager
import com.dordevo.router.ads.bean.ADImgesBean
import com.dordevo.trade.common.utils.OptionLotSize
import com.dordevo.trade.condorder.createcond.common.data.CondInfoBean
import com.draledor.common.tools.CollectionUtils2
import com.draledor.common.tools.StringUtils2
import com.draledor.network.rx.HttpLoadStatusObserver
import com.draledor.viewmodel.InitLoadVM
import io.reactivex.disposables.Disposable
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.invest.InvestTipProvider
import api2.TradeApiFactory
import callback.ResultCallback

/**
 * 条件单详情viewModel
 */
class CondDetailVM(application: Application) : CondDetailBaseVM(application) {

    /**
     * Only the checkGirdHibernateInvestStudy callback assigns this, so it stays null until that
     * query answers.
     */
    var adDataBean: ADImgesBean.DataBean? = null
        private set

    fun getInvestStudyAdBean(): ADImgesBean.DataBean? = adDataBean

    private val entrustOrderLoadStatus = MutableLiveData<InitLoadVM.LoadStatus>()

    /**
     * 条件单信息
     */
    val condInfoBeanLD = MutableLiveData<CondInfoBean>()
    /**
     * This has no backing field of its own: reading and writing go straight to
     * condInfoBeanLD.value, so writes must happen on the main thread, as LiveData.setValue
     * requires.
     */
    var condInfoBean: CondInfoBean?
        get() = condInfoBeanLD.value
        set(value) { condInfoBeanLD.value = value }

    fun getCondInfoBeanValue(): CondInfoBean? = condInfoBean

    /**
     * 委托订单列表加载状态
     */
    fun getEntrustOrderLoadStatusLD(): MutableLiveData<InitLoadVM.LoadStatus> = entrustOrderLoadStatus

    /**
     * 获取单的类型
     */
    fun getCondOrderType(): Int {
        // Falls back to 1 before any detail has loaded, so isOrderType2, 5, 10 and 11 all return
        // false until then.
        return condInfoBean?.condOrderType ?: 1
    }

    fun isOrderType2(): Boolean = getCondOrderType() == 2
    fun isOrderType5(): Boolean = getCondOrderType() == 5
    fun isOrderType10(): Boolean = getCondOrderType() == 10
    fun isOrderType11(): Boolean = getCondOrderType() == 11

    /**
     * 期权可交易预查：
     * - 标的代码非空且 dataType 属于期权时，在 IO 线程预取
     */
    fun prefetchOptionPreTradable(securityCode: String?, dataType: String?) {
        // A null or blank code such as "  " returns before the market check, so no coroutine is
        // launched.
        val normalizedCode = securityCode?.takeIf { it.isNotBlank() } ?: return
        if (!MarketTypeChecker.isUsOption(dataType)) return
        viewModelScope.launch(Dispatchers.IO) {
            OptionPreTradableManager.prefetch(listOf(normalizedCode))
        }
    }

    /**
     * 加载数据
     */
    fun loadCondDetail(loadStatus: Int) {
        TradeApiFactory.financeApi()
            .queryCondOrderDetail(exchangeType, conditionId, 2)
            .subscribeOnMainThread(CondInfoObeserver(loadStatus, this, loadStatusLiveData))
    }

    /**
     * 委托单数据
     */
    fun loadEntrustList() {
        // With no detail loaded yet, this returns without touching entrustOrderLoadStatus.
        val cond = condInfoBean.let {
            if (it == null) {
                return
            }
            it
        }
        val orderIds = cond.id
        val orderList = cond.entrustList

        // A blank id or an empty entrustList is reported as LoadStatus(4, false), and
        // getEntrustList is not called.
        if (StringUtils2.isBlank(orderIds) || CollectionUtils2.isEmptyCollection(orderList)) {
            entrustOrderLoadStatus.value = InitLoadVM.LoadStatus(4, false)
            return
        }
        entrustOrderLoadStatus.value = InitLoadVM.LoadStatus(1)
        // The order numbers come from the comma-separated entrustNos text, so "A1,B2" becomes
        // ["A1", "B2"].
        getEntrustList(cond.entrustNos.split(",").toMutableList(), entrustOrderLoadStatus)

    }

    override fun loadData() {
        loadCondDetail(1)
    }

    /**
     * Refresh sends no request; only loadData (type 1) and onLoadMore (type 2) call
     * loadCondDetail.
     */
    override fun onRefresh() {
    }

    override fun onLoadMore() {
        loadCondDetail(2)
    }

    /**
     * 查询条件单信息
     */
    internal class CondInfoObeserver(
        loadType: Int,
        private val vm: CondDetailVM,
        loadStatusLiveData: MutableLiveData<InitLoadVM.LoadStatus>
    ) : HttpLoadStatusObserver<CondInfoBean>(loadStatusLiveData, loadType) {

        override fun onResult(data: CondInfoBean) {
            // The bean must be stored first, because loadEntrustList below reads it back through
            // condInfoBean.
            vm.condInfoBeanLD.value = data
            if (data.isOption) {
                data.securityCode?.let { vm.queryOptionLotSize(it) }
            }
            vm.loadEntrustList()
        }

        /**
         * The subscription is handed to the view model's composite through addToComposite.
         */
        override fun onStart(d: Disposable) {
            vm.addToComposite(d)
        }

        override fun onFailed(code: String, msg: String) {
            super.onFailed(code, msg)
        }
    }

    /**
     * One shared instance, created with 0L; queryOptionLotSize updates it in place, and callers
     * read it through getOptionLotSize.
     */
    private val optionLotSize = OptionLotSize(0L)
    fun getOptionLotSize(): OptionLotSize = optionLotSize
    fun queryOptionLotSize(securityCode: String) {
        optionLotSize.query(securityCode)
    }


     fun checkGirdHibernateInvestStudy(
        hsCallback: ResultCallback<Boolean?>,
    ) {
        addToComposite(
            InvestTipProvider.getInstance()
                .queryTip(84) { data: ADImgesBean.DataBean? ->
                    this.adDataBean = data
                    // The callback gets true only when a bean arrived and its redirectUrl is not
                    // empty; a null result gives false, but adDataBean is still overwritten with
                    // null.
                    hsCallback.onResult(data != null && data.redirectUrl.isNotEmpty())
                })
    }
}
