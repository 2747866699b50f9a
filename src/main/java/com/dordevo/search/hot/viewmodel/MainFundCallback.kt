/*
 * Receives the main-fund ranking response for HotSearchViewModel. It passes the list to the
 * optional callback, stores it and its extra data in the ViewModel's LiveData, then starts a
 * forced quote refresh.
 */
package com.dordevo.search.hot.viewmodel

import callback.ResultObserver
import com.dordevo.search.hot.bean.MainFundBean
import com.dordevo.search.hot.bean.MainFundDataBean

class MainFundCallback(
    private val callback: ResultCallback<List<MainFundBean>?>?,
    private val viewModel: HotSearchViewModel,
    private val refreshItemCount: Int
):
    ResultObserver<MainFundDataBean>() {

    override fun onResult(data: MainFundDataBean) {
        callback?.onResult(data.stockList)

        viewModel.mainFundRankingList.value = data.stockList
        viewModel.mainFundRankingData.value = data
        // The refresh reads mainFundRankingList, so the list has to be stored first.
        viewModel.refreshRankingList(1, true, refreshItemCount)
    }

    override fun onFailed(errorCode: String?, errorMsg: String?) {
        super.onFailed(errorCode, errorMsg)
        callback?.onFailed()

        // Observers receive null on failure, and mainFundRankingData keeps its previous value.
        viewModel.mainFundRankingList.value = null
    }
}
