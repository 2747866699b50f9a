/*
 * Loads one page of the analyst ranking list on an IO coroutine and posts the converted result to
 * analystRankingData, replacing the previously posted page.
 */
package com.draledor.stock.ui.market.fragment.consult.agencyrating.vm

import android.app.Application
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.api.market.ApiLocator
import com.draledor.stock.coroutine.convertOf
import com.draledor.stock.ui.market.fragment.consult.agencyrating.AnalystRankingDataBean
import com.draledor.viewmodel.BaseVM
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class AnalystRankingListVM(application: Application) : BaseVM(application) {
    val analystRankingData = MutableLiveData<AnalystRankingDataBean>()

    /**
     * A null dataType is sent as 0; pageNo, pageSize and position pass straight through to
     * queryFollowRank.
     */
    fun loadAnalystRanking(stockCode: String?, dataType: Int?, pageNo: Int, pageSize: Int, position: Int) {
        viewModelScope.launch(Dispatchers.IO) {
            val bean = convertOf<AnalystRankingDataBean>(ApiLocator.getMarketDataApi()
                    .queryFollowRank(stockCode, dataType
                            ?: 0, pageNo, pageSize, position))
            analystRankingData.postValue(bean)
        }
    }

}
