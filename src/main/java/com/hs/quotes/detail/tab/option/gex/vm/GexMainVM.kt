/*
 * Holds the state of a GEX chart screen and passes most work on to a GexChartLogic. init must run
 * first, because it creates chartLogic, and almost every other method uses chartLogic.
 * initStrategyDetailLogic must run before getRecommendations2. The UI stores its date and price
 * range choices in dateRange and priceRange, and the apply methods push them into chartLogic. The
 * other helpers turn those choices into plain labels.
 */
package com.hs.quotes.detail.tab.option.gex.vm

import android.app.Application

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope

import com.github.kittinunf.result.Result
import com.hs.kmp.biz.quote.option.bean.GexAiAnalyzeDetailBean
import com.hs.kmp.biz.quote.option.bean.GexAiAnalyzeRecommendationBean
import com.hs.kmp.biz.quote.option.bean.GexDataBean
import com.hs.kmp.biz.quote.option.gex.GexChartLogic
import com.hs.kmp.biz.quote.option.gex.GexDateRangeOption
import com.hs.kmp.biz.quote.option.gex.GexPriceRangeOption
import com.hs.kmp.biz.quote.option.gex.GexStrategyDetailLogic
import com.hs.kmp.datacenter.HsNetworkException
import com.draledor.common.tools.getDefault

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class GexMainVM(
    application: Application
) : AndroidViewModel(application) {
    /**
     * Any use before init() throws UninitializedPropertyAccessException.
     */
    internal lateinit var chartLogic: GexChartLogic
    lateinit var strategyDetailLogic: GexStrategyDetailLogic
    var code: String = ""
    var name: String? = null
        private set
    private var dataType: String? = ""
    var dateRange: GexDateRangeOption? = null
    var priceRange: GexPriceRangeOption? = null
    var dataLoaded = false

    /**
     * Does nothing while dateRange is null. Otherwise it runs on the IO dispatcher inside
     * viewModelScope, so it is cancelled when the ViewModel is cleared.
     */
    fun applySelectedDateRange() {
        dateRange?.let {
            viewModelScope.launch(Dispatchers.IO) {
                chartLogic.setSelectedDateRange(it)
            }
        }
    }

    fun applySelectedPriceRange() {
        // Unlike the date range, this runs on the caller's thread.
        priceRange?.let {
            chartLogic.setSelectedPriceRange(it)
        }
    }

    fun getEventDate(): String {
        // A cast is needed because dateRange is a mutable var and cannot be smart-cast. For
        // example, WithinDays with days 7 gives "7天内", and null gives "".
        return when(dateRange) {
            is GexDateRangeOption.All -> "全部"
            is GexDateRangeOption.WithinDays -> "${(dateRange as GexDateRangeOption.WithinDays).days}天内"
            is GexDateRangeOption.Custom -> "自定义"
            else -> ""
        }
    }

    fun getEventStrike(): String {
        // Works the same way as getEventDate. For example, WithinPercent with percent 10 gives
        // "10%".
        return when(priceRange) {
            is GexPriceRangeOption.All -> "全部"
            is GexPriceRangeOption.WithinPercent -> "${(priceRange as GexPriceRangeOption.WithinPercent).percent}%"
            is GexPriceRangeOption.Custom -> "自定义"
            else -> ""
        }
    }

    /**
     * A null code is stored here as "", but GexChartLogic below gets the original nullable code
     * and dataType.
     */
    fun init(code: String?, dataType: String?, name: String?) {
        this.code = code ?: ""
        this.dataType = dataType
        this.name = name
        // Each call replaces chartLogic, so anything holding the old instance no longer sees
        // updates.
        chartLogic = GexChartLogic(
            code,
            dataType,
            viewModelScope
        )
    }

    fun loadInitialData() {
        viewModelScope.launch(Dispatchers.IO) {
            chartLogic.refreshDataSource()
        }
    }

    fun getGexData(): GexDataBean? {
        return chartLogic.getGexDateFlow.value
    }

    fun initStrategyDetailLogic() {
        // Reads the current values of the chartLogic flows at call time and uses an empty list or
        // a default bean when they are null. Later changes to those flows do not reach this object
        // unless the method is called again.
        strategyDetailLogic = GexStrategyDetailLogic(
            viewModelScope,
            code,
            chartLogic.allExpireDateListFlow.value ?: listOf(),
            chartLogic.gexAIAnalyzeAPI.gexAnalyzeDetailFlow.value ?: GexAiAnalyzeDetailBean(),
            chartLogic.getGexDateFlow.value?.underlyingPrice
        )
    }

    fun getRecommendations2(): List<GexAiAnalyzeRecommendationBean>? {
        return strategyDetailLogic.analyzeDetail.recommendations
    }

    suspend fun getGexAIAnalyzeDetail(): Result<GexAiAnalyzeDetailBean, HsNetworkException>? {
        // Uses the code and dataType that init() stored.
        return chartLogic.getGexAIAnalyzeDetail(code, dataType)
    }

    fun getExpireDataTittle(): String {
        return dateRange?.toDisplay().getDefault()
    }

    fun getPriceRangeTittle(): String {
        return priceRange?.toDisplay().getDefault()
    }
}
