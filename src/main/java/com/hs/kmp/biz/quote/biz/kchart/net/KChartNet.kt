package com.hs.kmp.biz.quote.biz.kchart.net

import com.github.kittinunf.result.Result
import com.hs.kmp.baselib.net.request.HSRequestType
import com.hs.kmp.biz.net.HSAppUrl
import com.hs.kmp.biz.quote.biz.financial.util.FinancialNetExtension
import com.hs.kmp.biz.quote.biz.kchart.bean.AllUsMinBean
import com.hs.kmp.biz.quote.biz.kchart.bean.KLineBean
import com.hs.kmp.biz.quote.biz.kchart.bean.Min5Bean
import com.hs.kmp.biz.quote.biz.kchart.bean.MinBean
import com.hs.kmp.biz.util.requestNotNull
import com.hs.kmp.datacenter.DcInstanceHolder
import com.hs.kmp.datacenter.HsNetworkException
import com.hs.kmp.datacenter.config.DcReadStrategyType
import com.hs.kmp.datacenter.defaultDispatcher
import com.hs.kmp.datacenter.intf.DcCallBack

/**
 * Network requests for the K-line and timeline charts.
 */
object KChartNet {

    /**
     * Requests the historical timeline of a security.
     *
     * @param securityCode stock code
     * @param dataType market type
     * @param klineDate date of the K-line to query
     * @param fqType adjustment type
     */
    suspend fun queryHistoryTimeLine(
        securityCode: String?,
        dataType: String?,
        klineDate: String?,
        fqType: String? = ""
    ): Result<MinBean, HsNetworkException> {
        // Suspends until the request completes and returns the outcome as a Result instead of
        // through a callback. Callers therefore get one answer and no separate cache notification.
        return Result.requestNotNull {
            QueryHistoryTimeLine(dataType, securityCode, klineDate, fqType)()
        }
    }

    /**
     * Request K-line data by stock and kline type.
     *
     * The cache is read only when no start time is given; later pages come from the server.
     *
     * @param securityCode stock code
     * @param dataType market type
     * @param type kline type
     * @param fqType adjustment type
     * @param startTime start time
     * @param limit number of data points
     * @param queryDirection query direction
     * @param callBack receives the data, whether it came from the cache, and the error code and message on failure
     */
    fun getKline(
        securityCode: String?,
        dataType: String?,
        type: Int,
        fqType: Int,
        startTime: String?,
        limit: Int,
        queryDirection: String,
        callBack: (KLineBean?, fromCache: Boolean, error: Pair<String, String>?) -> Unit
    ) {
        // A null or empty startTime marks the first page. Any non-empty value means a later page,
        // and that decides the read strategy below.
        val isInitialRequest = startTime.isNullOrEmpty()
        // The path prefix is derived from dataType, so the market type picks the endpoint as well
        // as being sent as a parameter.
        DcInstanceHolder.getCommonData<KLineBean>(
            HSAppUrl.GlobalHq,
            FinancialNetExtension.addApiPrefix("/base/hq/queryKline", dataType),
            mapOf(
                "securityCode" to securityCode,
                "dataType" to dataType,
                "type" to type,
                "fqType" to fqType,
                "startTime" to startTime,
                "limit" to limit,
                "queryDirection" to queryDirection,
            )
        ).config {
            // Only the first page may come from the cache. Later pages always go to the server, so
            // paging never mixes cached data into what is already shown.
            readStrategy = if (isInitialRequest) {
                DcReadStrategyType.CACHE_SERVER
            } else {
                DcReadStrategyType.ONLY_SERVER
            }
            // The dispatcher is set explicitly here, as it is in getMin, getMin5 and
            // queryMinuteKline.
            dispatcher = defaultDispatcher()
        }.request(object : DcCallBack<KLineBean> {
            // With CACHE_SERVER, both onCache and onSuccess can fire for one call, so callBack may
            // run twice. fromCache tells the caller which result this is, and the server result
            // arrives as a separate call.
            override fun onCache(data: KLineBean?) {
                callBack(data, true, null)
            }

            override fun onSuccess(data: KLineBean?) {
                callBack(data, false, null)
            }

            override fun failed(code: String, msg: String) {
                // A failure is reported by a non-null error pair holding code and msg. onCache and
                // onSuccess may also pass null data, so callers must check the error rather than
                // the data to detect failure.
                callBack(null, false, code to msg)
            }
        })
    }

    /**
     * Request timeline data.
     *
     * @param securityCode stock code
     * @param dataType market type
     * @param startTime start time
     * @param callBack receives the data, whether it came from the cache, and the error code and message on failure
     */
    fun getMin(
        securityCode: String?,
        dataType: String?,
        startTime: String?,
        callBack: (MinBean?, fromCache: Boolean, error: Pair<String, String>?) -> Unit
    ) {
        // Same first-page rule as getKline: only a null or empty startTime allows the cached copy.
        val isInitialRequest = startTime.isNullOrEmpty()
        DcInstanceHolder.getCommonData<MinBean>(
            HSAppUrl.GlobalHq,
            FinancialNetExtension.addApiPrefix("/base/hq/queryTimeLineV2", dataType),
            mapOf(
                "securityCode" to securityCode,
                "dataType" to dataType,
                "startTime" to startTime,
            )
        ).config {
            readStrategy = if (isInitialRequest) {
                DcReadStrategyType.CACHE_SERVER
            } else {
                DcReadStrategyType.ONLY_SERVER
            }
            dispatcher = defaultDispatcher()
        }.request(object : DcCallBack<MinBean> {
            override fun onCache(data: MinBean?) {
                callBack(data, true, null)
            }

            override fun onSuccess(data: MinBean?) {
                callBack(data, false, null)
            }

            override fun failed(code: String, msg: String) {
                callBack(null, false, code to msg)
            }
        })
    }

    /**
     * Request five-day timeline data.
     *
     * @param securityCode stock code
     * @param dataType market type
     * @param startTime start time
     * @param callBack receives the data, whether it came from the cache, and the error code and message on failure
     */
    fun getMin5(
        securityCode: String?,
        dataType: String?,
        startTime: String?,
        callBack: (Min5Bean?, fromCache: Boolean, error: Pair<String, String>?) -> Unit
    ) {
        // Same first-page rule as getKline: only a null or empty startTime allows the cached copy.
        val isInitialRequest = startTime.isNullOrEmpty()
        DcInstanceHolder.getCommonData<Min5Bean>(
            HSAppUrl.GlobalHq,
            FinancialNetExtension.addApiPrefix("/base/hq/queryFiveDayMinute", dataType),
            mapOf(
                "securityCode" to securityCode,
                "dataType" to dataType,
                "startTime" to startTime,
            )
        ).config {
            readStrategy = if (isInitialRequest) {
                DcReadStrategyType.CACHE_SERVER
            } else {
                DcReadStrategyType.ONLY_SERVER
            }
            dispatcher = defaultDispatcher()
        }.request(object : DcCallBack<Min5Bean> {
            override fun onCache(data: Min5Bean?) {
                callBack(data, true, null)
            }

            override fun onSuccess(data: Min5Bean?) {
                callBack(data, false, null)
            }

            override fun failed(code: String, msg: String) {
                callBack(null, false, code to msg)
            }
        })
    }

    /**
     * Request US timeline data.
     *
     * @param securityCode stock code
     * @param dataType market type
     * @param displayType display type
     * @param startTime start time
     * @param callBack receives the data, whether it came from the cache, and the error code and message on failure
     */
    fun getUsMin(
        securityCode: String?,
        dataType: Int?,
        displayType: Int?,
        startTime: String?,
        callBack: (AllUsMinBean?, fromCache: Boolean, error: Pair<String, String>?) -> Unit
    ) {
        // Same first-page rule as getKline: only a null or empty startTime allows the cached copy.
        val isInitialRequest = startTime.isNullOrEmpty()
        // Unlike the other requests, this one targets HSAppUrl.Hq with a fixed path and no market
        // prefix. It sends a FormJson body, passes dataType and displayType as Int, and leaves the
        // dispatcher at its configured value.
        DcInstanceHolder.getCommonData<AllUsMinBean>(
            HSAppUrl.Hq,
            "/hq/queryUsMinuteLineData",
            mapOf(
                "securityCode" to securityCode,
                "dataType" to dataType,
                "startTime" to startTime,
                "displayType" to displayType
            ),
            HSRequestType.FormJson
        ).config {
            readStrategy = if (isInitialRequest) {
                DcReadStrategyType.CACHE_SERVER
            } else {
                DcReadStrategyType.ONLY_SERVER
            }
        }.request(object : DcCallBack<AllUsMinBean> {
            override fun onCache(data: AllUsMinBean?) {
                callBack(data, true, null)
            }

            override fun onSuccess(data: AllUsMinBean?) {
                callBack(data, false, null)
            }

            override fun failed(code: String, msg: String) {
                callBack(null, false, code to msg)
            }
        })
    }

    /**
     * Request minute K-line data.
     *
     * @param securityCode stock code
     * @param dataType market type
     * @param type kline type
     * @param fqType adjustment type
     * @param startTime start time
     * @param limit number of data points
     * @param queryDirection query direction
     * @param callBack receives the data, whether it came from the cache, and the error code and message on failure
     */
    fun queryMinuteKline(
        securityCode: String?,
        dataType: String?,
        type: Int,
        fqType: Int,
        startTime: String?,
        limit: Int,
        queryDirection: String,
        callBack: (KLineBean?, fromCache: Boolean, error: Pair<String, String>?) -> Unit
    ) {
        // Same first-page rule as getKline: only a null or empty startTime allows the cached copy.
        // The parameters match getKline; only the endpoint differs.
        val isInitialRequest = startTime.isNullOrEmpty()
        DcInstanceHolder.getCommonData<KLineBean>(
            HSAppUrl.GlobalHq,
            FinancialNetExtension.addApiPrefix("/base/hq/queryMinuteKline", dataType),
            mapOf(
                "securityCode" to securityCode,
                "dataType" to dataType,
                "type" to type,
                "fqType" to fqType,
                "startTime" to startTime,
                "limit" to limit,
                "queryDirection" to queryDirection,
            )
        ).config {
            readStrategy = if (isInitialRequest) {
                DcReadStrategyType.CACHE_SERVER
            } else {
                DcReadStrategyType.ONLY_SERVER
            }
            dispatcher = defaultDispatcher()
        }.request(object : DcCallBack<KLineBean> {
            override fun onCache(data: KLineBean?) {
                callBack(data, true, null)
            }

            override fun onSuccess(data: KLineBean?) {
                callBack(data, false, null)
            }

            override fun failed(code: String, msg: String) {
                callBack(null, false, code to msg)
            }
        })
    }
}
