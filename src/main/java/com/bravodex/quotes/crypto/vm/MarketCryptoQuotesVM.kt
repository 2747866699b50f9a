/*
 * Supplies quotes and intraday lines for a crypto index list taken from remote config. The list is
 * parsed once in init, and getCount, getCode and getName expose it with "--" placeholders.
 * requestQuotes turns the list into one JSON parameter and uses it for two queries: simple quotes,
 * posted to quotesLiveData from IO, and time-line data, set item by item on lineLiveData on the
 * main thread.
 */
package com.bravodex.quotes.crypto.vm

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.welvilio.sdk.agent.engine.external.FastJsonInstrumentation
import com.welvilio.sdk.agent.engine.external.Instrumented
import com.github.kittinunf.result.Result
import com.github.kittinunf.result.isSuccess
import com.hs.kmp.biz.quote.market.MarketCryptoAPIsVM
import com.hs.kmp.biz.quote.stockCenter.bean.StockSimpleQuoteBean
import com.bravodex.quotes.crypto.bean.MarketCryptoBean
import com.draledor.common.tools.LanguageUtils
import com.draledor.stock.config.getCommonConfigs
import com.draledor.stock.ui.widget.kChart.entity.basebean.MinsDataBean
import common.json.JsonParser
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.log.Logger
import org.json.JSONObject

@Instrumented
class MarketCryptoQuotesVM(application: Application) : AndroidViewModel(application) {

    /**
     * 行情数据
     */
    val quotesLiveData = MutableLiveData<List<StockSimpleQuoteBean>>()
    /**
     * 分时数据
     */
    val lineLiveData = MutableLiveData<LineDataBean>()
    /**
     * Null until init parses the config. It stays null if parsing throws, which makes getCount
     * return 0 and requestQuotes return early.
     */
    private var cryptoList: List<MarketCryptoBean>? = null
    init {
        try {
            //从远程配置读取指数列表
            val config = getCommonConfigs()["Crypto_Market_Index"]
            var cryptoIndex : String ? = null
            if (config != null)
                cryptoIndex = (config as String).let { JSONObject(it).optString("securityCodes") }
            cryptoList = JsonParser.parseArray(cryptoIndex,MarketCryptoBean::class.java)
        } catch (e: Exception) {
            Logger.debug("MarketCryptoQuotesVM",  "exception: $e")
        }
    }

    /**
     * Pairs one minute-line result with its position in the query result list.
     */
    class LineDataBean(val index: Int, val bean: MinsDataBean)

    private fun queryOneDayMinute(securityCodes: String) {
        viewModelScope.launch(Dispatchers.Main) {
            val marketCryptoAPIsVM = MarketCryptoAPIsVM.get()
            val result = marketCryptoAPIsVM.queryTimeLineV2(securityCodes)
            if (result.isSuccess) {
                val dataList = (result as Result.Success).value
                if (dataList != null) {
                    // setValue delivers each item synchronously to active observers, so they see
                    // every index. An observer that is inactive only gets the last item when it
                    // resumes.
                    for ((index, data) in dataList.withIndex()) {
                        val minsDataBean = MinsDataBean()
                        val minsData = MinsDataBean.MinsData()
                        minsData.tradeData = data.tradeData
                        minsData.preClosePrice = data.preClosePrice
                        minsDataBean.data = minsData

                        lineLiveData.value = LineDataBean(index, minsDataBean)
                    }
                }
            }
        }
    }

    /**
     * Returns "--" when the list is empty or the entry or its code is null.
     */
    fun getCode(index: Int) = if (getCount() > 0) cryptoList?.get(index)?.securityCode ?: "--" else "--"

    /**
     * Picks cnName for simplified Chinese, ftName for traditional Chinese and enName otherwise,
     * with "--" as the fallback.
     */
    fun getName(index: Int) = if (getCount() > 0) {
        if (LanguageUtils.isSimplifiedChineseSelected()) {
            cryptoList?.get(index)?.cnName ?: "--"
        } else if (LanguageUtils.isTraditionalChineseSelected()) {
            cryptoList?.get(index)?.ftName ?: "--"
        } else {
            cryptoList?.get(index)?.enName ?: "--"
        }
    } else "--"

    fun getCount(): Int {
        return cryptoList?.size ?: 0
    }

    fun requestQuotes() {
        if (getCount() <= 0) {
            return
        }
        // Builds, for example, [{"securityCode":..., "dataType":...}] with one object per non-null
        // entry. The same string feeds both queries.
        val cryptoParams = ArrayList<com.alibaba.fastjson.JSONObject>()
        for (index in 0 until getCount()) {
            val cryptoParam = cryptoList?.get(index)

            if (cryptoParam != null) {
                val jsonObject = com.alibaba.fastjson.JSONObject()
                jsonObject["securityCode"] = cryptoParam.securityCode
                jsonObject["dataType"] = cryptoParam.dataType
                cryptoParams.add(jsonObject)
            }
        }
        val securityCodes = FastJsonInstrumentation.toJSONString(cryptoParams)
        viewModelScope.launch(Dispatchers.IO) {
            val qmCnApiVM = MarketCryptoAPIsVM.get()
            val result = qmCnApiVM.querySimpleBySecurityCodes(securityCodes)
            // A failed result is dropped, so quotesLiveData keeps its previous value.
            if (result.isSuccess) {
                quotesLiveData.postValue((result as Result.Success).value)
            }

        }
        queryOneDayMinute(securityCodes)
    }
}
