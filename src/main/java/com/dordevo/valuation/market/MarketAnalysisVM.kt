/*
 * Holds the query state for one valuation list and fetches it over the network, posting each
 * result to marketAnalysisLiveData. Every entry point updates some fields and then calls
 * queryMarketAnalysisData, which sends the whole current set of parameters. The sort methods reset
 * offset so a fresh ordering starts from the first page, while loadMoreData keeps the key and
 * order and reuses the last detailPage. On failure the live data is left unchanged.
 */
package com.dordevo.valuation.market

import android.app.Application

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData

import com.dordevo.valuation.bean.MarketAnalysisBean
import com.dordevo.valuation.net.valuationApi
import com.draledor.network.rx.ResultObserver
import com.draledor.stock.ext.setValueAnyway

import io.reactivex.schedulers.Schedulers

class MarketAnalysisVM(application: Application) : AndroidViewModel(application) {

    /**
     * Remembered from the last query so loadMoreData and the sort methods can reuse detailPage.
     */
    private var position = 0
    private var detailPage = false
    val up = "asc"
    val down = "desc"

    var dataType = ""
    var key = ""
    var order = "asc"
    var limit = ""
    var offset = ""
    var detail = "0"
    val marketAnalysisLiveData = MutableLiveData<MarketAnalysisBean>()

    fun loadMoreData(type: String, position: Int, loadMoreOffset: Int) {
        this.offset = loadMoreOffset.toString()
        queryMarketAnalysisData(type, position, detailPage)
    }

    /**
     * Subscribes on the io scheduler; detailPage is sent as "1" or "0".
     */
    fun queryMarketAnalysisData(type: String, position: Int, detailPage: Boolean) {
        this.dataType = type
        this.position = position
        this.detailPage = detailPage
        detail = if (detailPage) "1" else "0"
        valuationApi().queryMarketValuation(dataType, key, order, limit, offset, this.position.toString(),detail)
            .subscribeOnScheduler(object : ResultObserver<MarketAnalysisBean>() {
                override fun onResult(data: MarketAnalysisBean) {
                    marketAnalysisLiveData.setValueAnyway(data)
                }

                override fun onFailed(code: String?, msg: String?) {
                    super.onFailed(code, msg)
                }
            }, Schedulers.io())
    }

    /**
     * Offset is cleared so the new order starts from the first page.
     */
    fun sortDownData(type: String, position: Int, key: String) {
        order = down
        this.key = key
        offset = ""
        queryMarketAnalysisData(type, position, detailPage)
    }

    fun sortUpData(type: String, position: Int, key: String) {
        order = up
        this.key = key
        offset = ""
        queryMarketAnalysisData(type, position, detailPage)
    }
}
