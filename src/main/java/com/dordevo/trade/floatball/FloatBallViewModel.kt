/*
 * Backs the float-ball trade panel with one process-wide instance from getGlobal and loads its
 * data from two backends. queryTodayEntrusList runs on viewModelScope through OrderApi, parses the
 * returned JSON into orders, tags each with the exchange type and posts the page; on failure it
 * posts a fixed no-network message instead. queryTodayUnfinish picks an account-specific or
 * general count endpoint and posts (market key, count) pairs, or an empty list on failure. The
 * chosen market is read from and written to UserSettings under one key, while the gray flag lives
 * only in memory.
 */
package com.dordevo.trade.floatball

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.github.kittinunf.result.Result
import com.hs.kmp.biz.constant.ExchangeType
import com.hs.kmp.biz.exception.HSException
import com.hs.kmp.biz.trade.orderlist.OrderApi
import com.hs.kmp.trade.order.bean.EntrustOrderNewBean
import com.dordevo.trade.R
import com.dordevo.trade.common.bean.fillEntrustOrderDataType
import com.dordevo.trade.common.createGlobalVM
import com.dordevo.trade.common.manager.TransAccountManager
import com.dordevo.trade.order.orderlist.vm.OrderHelper
import com.draledor.common.tools.ResourceUtils
import com.draledor.network.converter.JsonRequestBody
import com.draledor.stock.ext.setValueAnyway
import callback.ResultObserver
import common.json.JsonParser
import api2.TradeApiFactory
import user.settings.UserSettings
import kotlinx.coroutines.launch
import kotlin.Pair
import kotlin.Triple

class FloatBallViewModel : ViewModel() {

    companion object {
        @JvmStatic
        fun getGlobal(): FloatBallViewModel {
            return createGlobalVM(FloatBallViewModel::class.java)
        }
    }

    var orderApi: OrderApi = OrderApi(viewModelScope)

    private val bizGray = MutableLiveData<Boolean?>(false)

    /**
     * Each pair is (market key, unfinished count); entries come in the order K, P, "v,t", then the
     * crypto exchange code, and only for fields the server returned as non-null.
     */
    val unfinishCountLiveData = MutableLiveData<List<Pair<String, String>>>()

    /**
     * The triple is (exchange type, query cursor, orders), so an observer can match a page to the
     * request that produced it.
     */
    val todayEntrustListLiveData = MutableLiveData<Triple<String, String, List<EntrustOrderNewBean>>>()

    val errMsgLiveData = MutableLiveData<String?>()

    val isBizGray: LiveData<Boolean?>
        get() = bizGray

    /**
     * A null or blank stored value falls back to "K"; for example, a stored "P" returns "P" and a
     * stored "" returns "K".
     */
    val market: String
        get() = UserSettings.getInstance().getStringValue("key_float_ball_market").let {
            if (it.isNullOrBlank()) {
                "K"
            } else it
        }

    fun queryTodayEntrusList(type: String, startStr: String) {
        viewModelScope.launch {
            // Each call asks for at most 20 orders starting from startStr, which is sent as
            // queryParamStr.
            var params = mutableMapOf<String, Any>()
            params.put("queryCount", "20")
            params.put("queryParamStr", startStr)
            params.put("exchangeType", type)
            params.put("source", "1")
            params.put("apiVersion", 1)
            val bizTypes = OrderHelper.getBizTypesByExchange(type)
            // The bizTypes filter is sent only when OrderHelper returns one for this exchange;
            // otherwise the key is left out of the request entirely.
            if (bizTypes != null) {
                params["bizTypes"] = bizTypes
            }
            when (val result = orderApi.requestQueryOrderList(params)) {
                is Result.Success -> {
                    //成功
                    val list = JsonParser.parseArray(result.value, EntrustOrderNewBean::class.java)
                    list.fillEntrustOrderDataType(type)
                    todayEntrustListLiveData.setValueAnyway(Triple(type,startStr,list))
                }
                is Result.Failure -> {
                    //失败
                    val error= result.error as HSException
                    // The posted message is the same for every failure, whatever the error
                    // carries.
                    errMsgLiveData.setValueAnyway(ResourceUtils.getStringById(R.string.data_no_net))
                }
            }
        }
    }

    fun setMarket(type: String) {
        UserSettings.getInstance().setString("key_float_ball_market", type)
    }

    fun queryTodayUnfinish() {
        val body = TransAccountManager.getCryptoHblBody()
        val optionTypes = OrderHelper.getNormalAndOptionComboTypes()
        val optionBody = if (optionTypes != null) JsonRequestBody.toJsonRequestBody(optionTypes) else null
        // With no crypto account body the general endpoint is used; otherwise the body selects the
        // account. In both cases optionBody stays null when OrderHelper gives no option types.
        val api = if (body == null) {
            TradeApiFactory.portfolioApi().countTodayUnfilledFlashTrade(optionBody)
        } else {
            TradeApiFactory.portfolioApi().countTodayUnfilledFlashTradeByAccount(body, optionBody)
        }
        api.subscribe(object : ResultObserver<TodayUnfinishOrderBean>() {
            override fun onResult(data: TodayUnfinishOrderBean) {
                val dataList: MutableList<Pair<String, String>> = ArrayList()
                data.K?.let {
                    dataList.add(Pair("K", it))
                }
                data.P?.let {
                    dataList.add(Pair("P", it))
                }
                data.vt?.let {
                    dataList.add(Pair("v,t", it))
                }
                data.HBL?.let {
                    dataList.add(Pair(ExchangeType.CRYPTO_HBL.code, it))
                }
                unfinishCountLiveData.setValueAnyway(dataList)
            }

            override fun onFailed(code: String?, msg: String?) {
                super.onFailed(code, msg)
                // Failure posts an empty list instead of keeping the previous counts, so observers
                // show no counts rather than stale ones.
                val dataList = ArrayList<Pair<String, String>>()
                unfinishCountLiveData.setValueAnyway(dataList)
            }
        })
    }

    fun setBizGray(gray: Boolean) {
        bizGray.setValueAnyway(gray)
    }

}
