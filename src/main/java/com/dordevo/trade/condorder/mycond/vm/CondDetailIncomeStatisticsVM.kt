/*
 * Loads income statistics for the condition set through the inherited setCondition, replaces
 * missing fields with zero strings and publishes the bean. When the statistics name any entrust
 * numbers, it hands them to the inherited batch loader, which fills dayEntrustListLD and finishes
 * the load status. Otherwise the load status is completed here. loadIncomeStatisticsOnce skips the
 * request after one success.
 */
package com.dordevo.trade.condorder.mycond.vm

import android.app.Application
import androidx.lifecycle.MutableLiveData
import api2.TradeApiFactory
import com.dordevo.trade.condorder.mycond.data.CondIncomeStatisticsBean
import com.draledor.network.rx.HttpLoadStatusObserver
import com.draledor.viewmodel.InitLoadVM
import io.reactivex.disposables.Disposable

class CondDetailIncomeStatisticsVM(application: Application) : CondDetailBaseVM(application) {

    val incomeStatisticsLD = MutableLiveData<CondIncomeStatisticsBean>()

    /**
     * Set only on a successful result, so after a failure loadIncomeStatisticsOnce requests again.
     */
    var loaded = false

    override fun loadData() {

    }

    override fun onRefresh() {

    }

    override fun onLoadMore() {

    }

    fun loadIncomeStatistics() {
        // Status 1 is set before the request starts, and the observer callbacks below move it on.
        this.loadStatusLiveData.value = InitLoadVM.LoadStatus(1)
        TradeApiFactory.financeApi()
            .getIncomeStatistics(conditionId)
            .subscribeOnMainThread(object : HttpLoadStatusObserver<CondIncomeStatisticsBean>() {
                override fun onResult(data: CondIncomeStatisticsBean) {
                    loaded = true
                    // Each null field becomes "0" or "0.00", so observers of incomeStatisticsLD
                    // get no null values for these fields.
                    data.run {
                        income = if (this.income == null) "0.00" else income
                        `yield` = if (this.`yield` == null) "0.00" else `yield`
                        benchmark = if (this.benchmark == null) "0.00" else benchmark
                        outperform = if (this.outperform == null) "0.00" else outperform
                        actualStock = if (this.actualStock == null) "0" else actualStock
                        actualAmount = if (this.actualAmount == null) "0.00" else actualAmount
                        runDays = if (this.runDays == null) "0" else runDays
                        buyTimes = if (this.buyTimes == null) "0" else buyTimes
                        sellTimes = if (this.sellTimes == null) "0" else sellTimes
                        endingFund = if (this.endingFund == null) "0.00" else endingFund
                        endingAmount = if (this.endingAmount == null) "0" else endingAmount
                        endLastPrice = if (this.endLastPrice == null) "0.00" else endLastPrice
                        firstTradePrice = if (this.firstTradePrice == null) "0.00" else firstTradePrice
                        equityStart = if (this.equityStart == null) "0.00" else equityStart
                        equityEnd = if (this.equityEnd == null) "0.00" else equityEnd
                        fee = if (this.fee == null) "0.00" else fee
                        deliveryQuantity = if (this.deliveryQuantity == null) "0" else deliveryQuantity

                        incomeStatisticsLD.value = this
                        // With no entrust numbers, status 2 and then status 4 are set; observers
                        // active on the main thread see both, in that order.
                        if (this.entrustNoList.isNullOrEmpty()) {
                            loadStatusLiveData.value = InitLoadVM.LoadStatus(2)
                            loadStatusLiveData.value = InitLoadVM.LoadStatus(4)
                        } else {
                            this.entrustNoList?.let {
                                for (i in 0 until it.size) {
                                    // Appends "|1" to each number in place, so "123" becomes
                                    // "123|1"; getEntrustList then drains this same list.
                                    it[i] = it[i] + "|1"
                                }
                                getEntrustList(it, loadStatusLiveData)
                            }
                        }
                    }
                }

                // Covers only the statistics request; batch failures set their own status in the
                // base class.
                override fun onFailed(code: String, msg: String) {
                    super.onFailed(code, msg)
                    loadStatusLiveData.value = InitLoadVM.LoadStatus(3)
                }

                override fun onStart(d: Disposable) {
                    addToComposite(d)
                }

            })
    }

    /**
     * Guards only on loaded, so a call made while a request is still running sends another
     * request.
     */
    fun loadIncomeStatisticsOnce() {
        if (!loaded) {
            loadIncomeStatistics()
        }
    }
}
