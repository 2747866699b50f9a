/*
 * Fetches the bond holding and order counts for one currency and publishes them as labelled pairs
 * for the account tabs. queryTabCount passes the API stream to request with two callbacks: the
 * subscription goes to trackQueryDisposable and each result goes to updateTabCounts, which writes
 * tabCountLD.
 */
package com.dordevo.trade.bond.account

import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import api2.TradeApiFactory
import com.draledor.fragment.mvvmloaddata.LoadDataVM
import com.draledor.fragment.mvvmloaddata.request
import com.draledor.stock.ext.setValueAnyway
import io.reactivex.disposables.Disposable

class BondAccountVM(application: Application) : LoadDataVM(application) {
    private val mutableTabCount = MutableLiveData<List<Pair<String, String?>>>()
    val tabCountLD: LiveData<List<Pair<String, String?>>> = mutableTabCount

    fun queryTabCount(currencyCode: String?) {
        TradeApiFactory.tradeConfigApi().queryBondCountTradeRelated(currencyCode).let { flowable ->
            request(flowable, { disposable ->
                this.trackQueryDisposable(disposable)
            }, { related ->
                this.updateTabCounts(related)
            })
        }
    }

    private fun updateTabCounts(related: BondCountRelated) {
        val holding = related.holding
        // The "holds" value passes through as is and may be null. The "order" value shows unfilled
        // over total, so "2" and "5" give "2/5", and it falls back to "-/-" when either count is
        // null.
        mutableTabCount.setValueAnyway(listOf(
                Pair("holds", holding),
                Pair("order", if (related.unfilledOrder == null || related.totalOrder == null) "-/-"
                    else related.unfilledOrder + "/" + related.totalOrder)
            )
        )
    }

    private fun trackQueryDisposable(disposable: Disposable) {
        // Every query is registered under this same fixed key.
        addSingleDisposable(disposable, "queryBondCountTradeRelated")
    }

    companion object
}
