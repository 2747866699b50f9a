/*
 * Loads the recommended warrants for an underlying stock and their quotes, then refreshes those
 * quotes on demand. loadRelatedWarrants fetches the recommendation list and stores it in
 * recommendList. It then queries quotes for every listed warrant and posts the list to bean.
 * refreshTimerQuotes reads the stored recommendList, so it does nothing until a load has returned
 * a non-null list. Both methods run their network calls on the IO dispatcher and hand results out
 * through LiveData with postValue.
 */
package com.dordevo.warrant.detail

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.api2.ApiProvider
import com.alibaba.fastjson.JSONObject
import com.welvilio.sdk.agent.engine.external.FastJsonInstrumentation
import com.hs.kmp.baselib.utils.StringParsers
import com.dordevo.warrant.net.WarrantExtApi
import com.draledor.common.config.QuotesConfig
import com.draledor.common.tools.StockCodeUtils
import com.draledor.stock.bean.StockEntity
import com.draledor.stock.bean.quotation.WarrantRecommendListBean
import com.draledor.stock.coroutine.convertOf
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Desc: 相关权证ViewModel，加载推荐权证、实时行情、定时刷新
 */
class RelatedWarrantVM(application: Application) : AndroidViewModel(application) {
    /**
     * Receives null too when the recommendation response cannot be converted, so observers must
     * handle a failed load.
     */
    val bean = MutableLiveData<WarrantRecommendListBean?>()
    var timerQuotesData = MutableLiveData<List<StockEntity?>?>()

    /**
     * Written only by loadRelatedWarrants and never posted; readers get whatever the latest
     * completed load stored.
     */
    var relatedStocks: List<StockEntity>? = null
    /**
     * Set only when a load succeeds; refreshTimerQuotes returns early while this is null.
     */
    var recommendList: WarrantRecommendListBean? = null

    /**
     * 加载推荐权证和实时行情
     * @param stockCode 正股代码
     */
    fun loadRelatedWarrants(stockCode: String?) {
        // The work runs on an IO thread, which is why results go out through postValue rather than
        // setValue.
        viewModelScope.launch(Dispatchers.IO) {
            val recommendResultJson = WarrantExtApi.get().getRecommendWarrant(stockCode)
            val recommendBean = recommendResultJson.convertOf()
            if (recommendBean != null) {
                recommendList = recommendBean
                // Each warrant becomes one object with securityCode and dataType, and the whole
                // list is sent as a single JSON string.
                val codes: MutableList<Any?> = ArrayList()
                if (recommendBean.recommendWarrants != null) {
                    for (stockEntityBean in recommendBean.recommendWarrants!!) {
                        val jsonObject: JSONObject = JSONObject()
                        jsonObject.put("securityCode", stockEntityBean?.stockCode)
                        jsonObject.put("dataType", stockEntityBean?.dataType)
                        codes.add(jsonObject)
                    }
                }
                val quoteResultJson =
                    ApiProvider.getFinanceApi().querySimpleBySecurityCodes(FastJsonInstrumentation.toJSONString(codes))
                val quoteData = quoteResultJson.convertOf()
                relatedStocks = quoteData
            }
            // Posted even when recommendBean is null, and only after relatedStocks has been set.
            bean.postValue(recommendBean)
        }
    }

    /**
     * 定时刷新行情数据
     */
    fun refreshTimerQuotes() {
        viewModelScope.launch(Dispatchers.IO) {
            // Takes a local copy so a concurrent load cannot swap the list between the null check
            // and the loop.
            val recommend = recommendList
            if (recommend != null) {
                val codes: MutableList<Any?> = ArrayList()

                if (recommend.recommendWarrants != null) {
                    for (stockEntityBean in recommend.recommendWarrants!!) {
                        val dataType = StringParsers.toInt(stockEntityBean?.dataType)
                        // When realtime quotes are disabled, Hong Kong market warrants are left
                        // out of the timed request.
                        if (QuotesConfig.isNoRealtime && StockCodeUtils.isHkMarket(dataType)) {
                            continue
                        }
                        val jsonObject: JSONObject = JSONObject()
                        jsonObject.put("securityCode", stockEntityBean?.stockCode)
                        jsonObject.put("dataType", stockEntityBean?.dataType)
                        codes.add(jsonObject)
                    }
                }
                // Skips the request entirely if there are no warrants or all of them were filtered
                // out.
                if (codes.isEmpty()) return@launch
                val resultJson =
                    ApiProvider.getFinanceApi().querySimpleBySecurityCodes(FastJsonInstrumentation.toJSONString(codes))
                val quoteData = resultJson.convertOf()
                timerQuotesData.postValue(quoteData)
            }
        }
    }
}
