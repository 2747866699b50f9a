/*
 * Loads market headlines of type "3" through HeadlinesAPI and publishes them as LiveData for
 * HeadlinesMarketFragment. A successful reply publishes a mutable copy of the list. A failure
 * publishes null, which the fragment treats like an empty list.
 */
package com.dordevo.headlines

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import callback.ResultObserver
import com.dordevo.headlines.bean.HeadlinesMarketBean
import com.dordevo.headlines.net.HeadlinesAPI

class HeadlinesMarketViewModel : ViewModel() {

    private val marketType = "3"
    private val headlinesMarketLiveData = MutableLiveData<MutableList<HeadlinesMarketBean>>()

    val headlinesMarket: MutableLiveData<MutableList<HeadlinesMarketBean>> = headlinesMarketLiveData

    fun fetchHeadlinesMarket() {
        HeadlinesAPI.instance.headlinesNewsApi().getHeadLinesMarket(marketType).request(object : ResultObserver<List<HeadlinesMarketBean>>() {
            override fun onResult(data: List<HeadlinesMarketBean>) {
                headlinesMarketLiveData.value = data.toMutableList()
            }

            override fun onFailed(code: String?, msg: String?) {
                super.onFailed(code, msg)
                // Publishing null instead of keeping the last value means a failed refetch hides a
                // list that was shown before.
                headlinesMarketLiveData.value = null
            }
        })
    }

}
