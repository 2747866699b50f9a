/*
 * Picks two index instruments from a common config, falling back to fixed SPY and QQQ beans, and
 * loads their option home-page data and one-day minute lines. The config is parsed once when the
 * ViewModel is created, so later config changes are not seen by this instance. queryHotUsOption
 * resolves both beans and then starts three separate IO coroutines. Each coroutine writes only to
 * its own LiveData, so results can arrive in any order.
 */
package com.bravodex.quotes.option.market.vm

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import callback.BaseBeanObserver
import com.alibaba.fastjson.JSONObject
import com.welvilio.sdk.agent.engine.external.FastJsonInstrumentation
import com.github.kittinunf.result.getOrNull
import com.hs.kmp.biz.quote.options.OptionsAPIsVM
import com.hs.kmp.biz.quote.options.bean.OptionHomeBean
import com.hs.quotes.common.net.QuotesApi
import com.bravodex.quotes.option.bean.MarketOptionCodeBean
import com.bravodex.quotes.option.bean.MarketOptionCodeBeanList
import com.draledor.stock.config.getCommonConfig
import com.draledor.stock.ui.widget.kChart.entity.basebean.MinsDataBean
import common.json.JsonParser
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class MarketOptionQuotesVM(application: Application) : AndroidViewModel(application) {

    val optionHomeBean = MutableLiveData<OptionHomeBean>()
    val firstLineData = MutableLiveData<MinsDataBean>()
    val secondLineData = MutableLiveData<MinsDataBean>()


    /**
     * This may be null if parsing fails; both accessors below then fall back to the default beans.
     */
    private var indexBeanList: MarketOptionCodeBeanList? = JsonParser.parseObjectWithDefaults(
        getCommonConfig("new_Indexes_for_option_channel_page"), MarketOptionCodeBeanList::class.java
    )
    // SPY QQQ
    private val defaultFirstBean = MarketOptionCodeBean().apply {
        securityCode = "SPY"
        dataType = "20002"
        cnName = "标普500ETF"
        enName = " S&P 500 ETF"
        ftName = "標普500ETF"
    }
    private val defaultSecondBean = MarketOptionCodeBean().apply {
        securityCode = "QQQ"
        dataType = "20002"
        cnName = "纳指500ETF"
        enName = "Nasdaq 500 ETF"
        ftName = "納指500ETF"
    }

    /**
     * Returns element 0 of the configured codes, or the SPY default when the list is null or
     * empty.
     */
    private fun firstBeanOrDefault(beans: MarketOptionCodeBeanList?): MarketOptionCodeBean =
        beans
            ?.securityCodes
            ?.takeIf { it.isNotEmpty() }
            ?.getOrNull(0)
            ?: defaultFirstBean

    /**
     * Uses index 1, so a config with one code still takes its second bean from the default. For
     * example, codes [DIA] give DIA first and QQQ second.
     */
    private fun secondBeanOrDefault(beans: MarketOptionCodeBeanList?): MarketOptionCodeBean =
        beans
            ?.securityCodes
            ?.takeIf { it.isNotEmpty() }
            ?.getOrNull(1)
            ?: defaultSecondBean

    /**
     * Recomputed from the parsed config on each call, so it matches the first instrument that
     * queryHotUsOption requests.
     */
    fun getFirstBean(ss: String = ""): MarketOptionCodeBean = firstBeanOrDefault(indexBeanList)

    val secondBean: MarketOptionCodeBean
        get() = secondBeanOrDefault(indexBeanList)

    fun queryHotUsOption() {
        // Both beans are resolved before launching, so all three requests use the same pair.
        val firstBean = firstBeanOrDefault(indexBeanList)
        val secondBean = secondBeanOrDefault(indexBeanList)
        // The request body is a JSON array of two objects holding securityCode and dataType, first
        // bean then second. Only a successful result is posted; getOrNull turns a failure into no
        // update.
        viewModelScope.launch(Dispatchers.IO) {
            // 获取期权行情
            OptionsAPIsVM.get().queryOptionHomePage(
                FastJsonInstrumentation.toJSONString(
                    arrayListOf(
                        JSONObject().apply {
                            put("securityCode", firstBean.securityCode)
                            put("dataType", firstBean.dataType)
                        },
                        JSONObject().apply {
                            put("securityCode", secondBean.securityCode)
                            put("dataType", secondBean.dataType)
                        }
                    )
                )
            ).getOrNull()?.let { optionHomeBean.postValue(it) }
        }
        viewModelScope.launch(Dispatchers.IO) {
            // 获取走势数据
            QuotesApi.get()
                .queryOneDayMinute(firstBean.securityCode, firstBean.dataType, "")
                .subscribeOnMainThread(object : BaseBeanObserver<MinsDataBean>() {
                    override fun onResult(data: MinsDataBean) {
                        // A reply with null or empty tradeData is dropped, so firstLineData keeps
                        // its previous value.
                        if (!data.data.tradeData.isNullOrEmpty()) {
                            firstLineData.postValue(data)
                        }
                    }
                })
        }
        // Same minute-line request for the second bean; its result goes only to secondLineData.
        viewModelScope.launch(Dispatchers.IO) {
            // 获取走势数据
            QuotesApi.get()
                .queryOneDayMinute(secondBean.securityCode, secondBean.dataType, "")
                .subscribeOnMainThread(object : BaseBeanObserver<MinsDataBean>() {
                    override fun onResult(data: MinsDataBean) {
                        if (!data.data.tradeData.isNullOrEmpty()) {
                            secondLineData.postValue(data)
                        }
                    }
                })
        }

    }
}
