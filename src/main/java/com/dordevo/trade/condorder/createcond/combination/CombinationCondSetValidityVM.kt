/*
 * Looks up the trade end date for a condition's validity period. queryTradeEndDate requests a list
 * of candidate dates and publishes through tradeEndDateLD the entry whose validDay matches the
 * requested day count. It publishes null when nothing matches or the request fails.
 */
package com.dordevo.trade.condorder.createcond.combination

import android.app.Application
import androidx.lifecycle.MutableLiveData
import api2.TradeApiFactory
import com.dordevo.trade.condorder.createcond.common.data.CondTradeEndDateBean
import com.draledor.common.tools.TextFormatUtils
import com.draledor.network.rx.HttpLoadStatusObserver
import com.draledor.viewmodel.InitLoadVM
import io.reactivex.disposables.Disposable

class CombinationCondSetValidityVM(application: Application) : InitLoadVM(application) {

    val tradeEndDateLD = MutableLiveData<CondTradeEndDateBean?>()

    /**
     * 交易日期专用的查询接口
     */
    fun queryTradeEndDate(
        exchangeType: String,
        validDays: String,
        stockSymbol: String?,
        dataType: String?,
        dayNumber: Int
    ) {
        // dayNumber is not sent with the request; it only selects the matching entry in the
        // result.
        TradeApiFactory.portfolioApi()
            .queryCondTradeEndDate(validDays, exchangeType, stockSymbol, dataType, 2)
            .subscribe(object : HttpLoadStatusObserver<List<CondTradeEndDateBean>>() {
                override fun onStart(d: Disposable) {
                    // Adding the subscription to the composite lets the ViewModel dispose of it.
                    addToComposite(d)
                }

                override fun onResult(data: List<CondTradeEndDateBean>) {
                    for (condTradeEndDateBean in data) {
                        // Compares dayNumber, turned into a string, with validDay, so 5 matches
                        // "5"; the first match wins.
                        if (TextFormatUtils.toStringOrEmpty(dayNumber) == condTradeEndDateBean.validDay) {
                            tradeEndDateLD.value = condTradeEndDateBean
                            return
                        }
                    }
                    tradeEndDateLD.value = null
                }

                override fun onFailed(code: String?, msg: String?) {
                    super.onFailed(code, msg)
                    // Clearing the value tells observers that no date is available.
                    tradeEndDateLD.value = null
                }
            })
    }

    override fun loadData() {
    }
}
