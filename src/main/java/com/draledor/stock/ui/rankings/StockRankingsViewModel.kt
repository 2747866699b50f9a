/*
 * Fetches the rank list on each queryRankings call and publishes it through live data. A failed
 * request publishes an empty list, so observers show their empty state.
 */
package com.draledor.stock.ui.rankings

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.api2.ApiFactory
import callback.ResultObserver
import java.util.Objects

class StockRankingsViewModel : ViewModel() {
    private val api = ApiFactory.create(StockRankingsApi::class.java)

    val mRankingsLiveData = MutableLiveData<List<RankingsBean>>()

    fun queryRankings(stockCode: String, stockType: String) {
        api.queryRankList(stockCode, stockType)
            .subscribeOnMainThread(object : ResultObserver<List<RankingsBean>>() {
                override fun onFailed(code: String?, msg: String?) {
                    super.onFailed(code, msg)
                    mRankingsLiveData.postValue(ArrayList())
                }

                override fun onResult(data: List<RankingsBean>) {
                    // postValue hands the list to the main thread. If several posts arrive before
                    // it runs, observers see only the last one.
                    mRankingsLiveData.postValue(data)
                    Objects.toString(data)
                }
            })
    }
}
