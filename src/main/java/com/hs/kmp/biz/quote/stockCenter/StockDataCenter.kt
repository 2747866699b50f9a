/*
 * Routes quote requests to one DataService per QuoteType. The three services are registered in
 * init before any call can reach them, and init also starts a collector on the global scope that
 * notifies every service when realtime quote permission changes. subscribe, unsubscribe,
 * isBeenSubscribed and getQuoteInfoOnce all look up the service and cast it to DataService<T>;
 * when the type is unregistered they log and return early. updateOptionQuoteValue patches
 * option-specific fields on a basic quote bean that the basic service already caches.
 */
package com.hs.kmp.biz.quote.stockCenter

import com.hs.kmp.baselib.logger.HSKLog
import com.hs.kmp.biz.quote.permisson.QuotePermissionChangeNotice
import com.hs.kmp.biz.quote.stockCenter.bean.StockBasicQuoteBean
import com.hs.kmp.biz.quote.stockCenter.service.BasicQuoteService
import com.hs.kmp.biz.quote.stockCenter.service.DataService
import com.hs.kmp.biz.quote.stockCenter.service.DetailQuoteService
import com.hs.kmp.biz.quote.stockCenter.service.SimpleQuoteService
import com.hs.kmp.datacenter.config.DcReadStrategyType
import com.hs.kmp.datacenter.model.StockParam
import com.hs.kmp.datacenter.util.getGlobalScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

object StockDataCenter {
    private const val TAG = "StockDataCenter"

    /**
     * Holds a single service instance per type; it is filled only in registerServices.
     */
    private val services = mutableMapOf<QuoteType, DataService<*>>()

    init {
        // Registration happens before the collector is launched, so the collector sees all three
        // services.
        registerServices()
        // 监听行情实时权限变化
        getGlobalScope().launch {
            // Every emission calls onQuotePermissionChanged on each registered service.
            QuotePermissionChangeNotice(null as String?).quoteRealtimeChanged.collect {
                services.values.forEach { service ->
                    service.onQuotePermissionChanged()
                }
            }
        }
    }

    // 注册所有服务
    private fun registerServices() {
        services[QuoteType.SIMPLE_QUOTE] = SimpleQuoteService()
        services[QuoteType.BASIC_INFO] = BasicQuoteService()
        services[QuoteType.DETAIL_QUOTE] = DetailQuoteService()
    }

    // 统一订阅入口
    fun <T> subscribe(params: RequestParams<T>?) {
        if (params == null) return
        // The cast to DataService<T> is not checked at runtime because of erasure; as? yields null
        // only when the type has no entry.
        @Suppress("UNCHECKED_CAST")
        val service = services[params.quoteType] as? DataService<T>
        if (service == null) {
            HSKLog.e(TAG, "未找到数据类型 ${params.quoteType} 对应的服务")
            return
        }
        // The same codes and callback must later reach unsubscribe for the subscription to be
        // matched.
        service.subscribe(params.codes, params.callback)
    }

    // 取消订阅
    fun <T> unsubscribe(params: RequestParams<T>?) {
        if (params == null) return
        @Suppress("UNCHECKED_CAST")
        val service = services[params.quoteType] as? DataService<T>
        if (service == null) {
            HSKLog.e(TAG, "未找到数据类型 ${params.quoteType} 对应的服务")
            return
        }
        service.unsubscribe(params.codes, params.callback)
    }

    // 单次拉取数据
    fun <T> getQuoteInfoOnce(
        codes: List<StockParam>,
        quoteType: QuoteType,
        read: DcReadStrategyType,
        callBack: (Map<String, T>?, isEmpty: Boolean, errorMeg: ErrorInfo?) -> Unit
    ) {
        @Suppress("UNCHECKED_CAST")
        val service = services[quoteType] as? DataService<T>
        if (service == null) {
            HSKLog.e(TAG, "未找到数据类型 $quoteType 对应的服务")
            // The caller still gets a reply for an unregistered type: a null map, isEmpty false
            // and error code "-1".
            callBack(
                null,
                false,
                ErrorInfo(code = "-1", message = "未找到数据类型 $quoteType 对应的服务")
            )
            return
        }
        // The service is given Dispatchers.Main as the context for delivering the callback.
        service.fetchOnce(codes, read, Dispatchers.Main, callBack)
    }

    // 数据类型获取服务
    fun getService(type: QuoteType): DataService<*>? = services[type]

    suspend fun <T> isBeenSubscribed(params: RequestParams<T>?): Boolean {
        if (params == null) return false

        @Suppress("UNCHECKED_CAST")
        val service = services[params.quoteType] as? DataService<T> // 直接获取服务实例
        if (service == null) {
            HSKLog.e(TAG, "未找到数据类型 ${params.quoteType} 对应的服务")
            return false
        }

        return service.isBeenSubscribed(params.codes, params.callback)
    }

    /**
     * 更新期权行情特殊数据字段（隐含波动率等），使用已有基础行情数据，不重新请求行情
     * @param securityCode 期权代码
     * @param newData 期权特殊数据（包含impliedVolatility、delta等字段）
     */
    fun updateOptionQuoteValue(securityCode:String, newData: StockBasicQuoteBean?) {
        if (newData == null) return
        // 1. 取出BasicQuoteService
        val basicService = getService(QuoteType.BASIC_INFO) as? BasicQuoteService
        // 2. 取出之前的基础行情对象
        val oldBean = basicService?.sourceForSocket?.get(securityCode) as StockBasicQuoteBean?
        if (oldBean != null) {
            HSKLog.d(TAG, "手动刷新期权链 $securityCode 特殊数据字段")
            // 3. 只覆盖特殊字段
            oldBean.impliedVolatility = newData.impliedVolatility
            oldBean.delta = newData.delta
            oldBean.gamma = newData.gamma
            oldBean.vega = newData.vega
            oldBean.theta = newData.theta
            oldBean.rho = newData.rho
            // 如需其它特殊字段请补充
        }

    }
}
