/*
 * Collects timestamps for quote HTTP responses and push messages and sends them as SensorsTracker
 * events, but only when the first create call finds the user whitelisted; otherwise the create
 * methods return null, and the public methods that take a bean do nothing with null. An HTTP bean
 * is stamped by the mark methods, gets server times from setBasicTimeData and differences from
 * fillHttpElapsedTimes, and is then sent by reportHttpPerformance. Push beans are pooled per key;
 * when a pool reaches the sample count, or flushSamples runs, only the bean with the largest
 * source-to-push delay is reported and the pool is cleared.
 */
package com.dordevo.quotes.util

import com.hs.kmp.biz.util.MarketTypeChecker
import com.dordevo.lib.basekit.utils.StringUtils
import com.dordevo.push.PushClient
import com.draledor.network.AppClock
import com.draledor.stock.bean.timeupdate.HttpTimeUpdateBean
import com.draledor.stock.bean.timeupdate.PushTimeUpdateBean
import com.draledor.stock.config.getCommonConfigs
import com.draledor.stock.tool.FutureDataTypeUtil
import com.draledor.stock.tool.SensorsTracker
import app.api2.WhiteListManager

/**
 * 行情性能数据埋点工具。
 * 仅白名单用户会创建 bean 并采集时间戳上报。
 *
 * 使用方式：
 * 1. TimeUpdateUtil.createHttpBean() / createPushBean() 创建bean（白名单用户非null）
 * 2. 请求/推送回调中填充时间字段 + 调用 markXxxTime()
 * 3. 数据处理完成后调用 reportHttpPerformance() 或 collectXxxPush() 上报
 */
object TimeUpdateUtil {

    /**
     * Whitelist result shared by both create methods; null means not yet checked, and once set it
     * is never reset in this object.
     */
    private var enabledFlag: Boolean? = null
    /**
     * Pool size that triggers a report; it stays null, and the config is read again on each
     * sample, until the common configs contain the key, and null means 100.
     */
    private var reportSampleCount: Int? = null

    // 按 key（"weave" / "basic" / "stall"）分组存放的推送采样
    private val samplesByType: MutableMap<String, MutableList<PushTimeUpdateBean>> = mutableMapOf(
        "weave" to mutableListOf(),
        "basic" to mutableListOf(),
    )

    // ========== 创建 ==========

    fun createHttpBean(): HttpTimeUpdateBean? {
        // The whitelist is queried only while the flag is still null, so later calls from either
        // create method reuse the first answer.
        if (enabledFlag == null) {
            enabledFlag = WhiteListManager.isWhiteListedSync(WhiteListManager.BIZ_TYPE_45)
        }
        return if (enabledFlag == true) HttpTimeUpdateBean() else null
    }

    fun createPushBean(): PushTimeUpdateBean? {
        if (enabledFlag == null) {
            enabledFlag = WhiteListManager.isWhiteListedSync(WhiteListManager.BIZ_TYPE_45)
        }
        return if (enabledFlag == true) PushTimeUpdateBean() else null
    }

    // ========== 时间标记 ==========

    @JvmStatic
    fun getClockTime(): Long = AppClock.getCorrectedTime()

    /**
     * Client request time from AppClock's corrected clock; fillHttpElapsedTimes subtracts it from
     * http_responseTime.
     */
    fun markHttpTime(bean: HttpTimeUpdateBean?) {
        bean?.http_Time = getClockTime()
    }

    fun markHttpResponseTime(bean: HttpTimeUpdateBean?) {
        bean?.http_responseTime = getClockTime()
    }

    /**
     * Arrival stamp for a push; paired with showData_Time it yields clientShowData_ElapsedTime in
     * fillElapsedTimes.
     */
    fun markAppGetTime(bean: PushTimeUpdateBean?) {
        bean?.appGet_Time = getClockTime()
    }

    @JvmStatic
    fun markShowDataTime(bean: PushTimeUpdateBean?) {
        bean?.showData_Time = getClockTime()
    }

    // ========== 时间解析 ==========

    @JvmStatic
    fun setBasicTimeData(bean: HttpTimeUpdateBean?, dataType: Int, list: List<String>) {
        // A null bean, a dataType without a size rule, or a list too short for that type's indices
        // leaves the bean untouched.
        if (bean == null || !isSampleSizeReached(dataType, list.size)) return
        // Each branch gives the positions of source time, receive time and push time in the field
        // list; for 10000 they are 47, 48 and 49, which is why a size of 50 is required.
        when (dataType) {
            10000, 10002, 10005 -> setHttpTimeFields(bean, list, 47, 48, 49)
            10016 -> setHttpTimeFields(bean, list, 33, 34, 35)
            10003, 10004 -> setHttpTimeFields(bean, list, 34, 35, 36)
            10001 -> setHttpTimeFields(bean, list, 19, 20, 21)
            10006, 10007 -> setHttpTimeFields(bean, list, 21, 22, 23)
            10009 -> setHttpTimeFields(bean, list, 19, 20, 21)
            20000, 20002 -> setHttpTimeFields(bean, list, 46, 47, 48)
            20009 -> setHttpTimeFields(bean, list, 41, 42, 43)
            20006, 20007 -> setHttpTimeFields(bean, list, 21, 22, 23)
            30000, 30002 -> setHttpTimeFields(bean, list, 44, 45, 46)
            30001 -> setHttpTimeFields(bean, list, 20, 21, 22)
            30006, 30007 -> setHttpTimeFields(bean, list, 21, 22, 23)
        }

        when {
            // This runs after the dataType table, so for a type MarketTypeChecker treats as a US
            // option or index, these indices replace any set above.
            MarketTypeChecker.isUsOption(dataType.toString()) -> setHttpTimeFields(bean, list, 34, 35, 36)
            MarketTypeChecker.isUsIndex(dataType.toString()) -> setHttpTimeFields(bean, list, 19, 20, 21)
        }
    }

    /**
     * Indices past the end become null through getOrNull instead of throwing, and that null is
     * handed to StringUtils.parseLong.
     */
    private fun setHttpTimeFields(bean: HttpTimeUpdateBean?, list: List<String>, sourceTime: Int, sourceRecvTime: Int, sourcePushTime: Int) {
        bean ?: return
        bean.http_sourceTime = StringUtils.parseLong(list.getOrNull(sourceTime))
        bean.http_sourceRecvTime = StringUtils.parseLong(list.getOrNull(sourceRecvTime))
        bean.http_sourcePushTime = StringUtils.parseLong(list.getOrNull(sourcePushTime))
    }

    /**
     * Outside the futures branch, each size is one more than the largest index setHttpTimeFields
     * reads for that type, e.g. 20009 reads 41 to 43 and so needs 44.
     */
    @JvmStatic
    private fun isSampleSizeReached(dataType: Int, size: Int): Boolean = when {
        // Future dataTypes are tested first, so a future type also present in the table below gets
        // these sizes instead.
        FutureDataTypeUtil.isFutureDataType(dataType) -> when {
            FutureDataTypeUtil.isCategoryQ(dataType) -> size >= 26
            FutureDataTypeUtil.isCategoryDOrZ(dataType) -> size >= 25
            else -> size >= 26
        }
        MarketTypeChecker.isUsOption(dataType.toString()) -> size >= 37
        MarketTypeChecker.isUsIndex(dataType.toString()) -> size >= 22
        else -> when (dataType) {
            10000, 10002, 10005 -> size >= 50
            10016 -> size >= 36
            20000, 20002 -> size >= 49
            20009 -> size >= 44
            30000, 30002 -> size >= 47
            10003, 10004 -> size >= 37
            10009 -> size >= 22
            10001 -> size >= 22
            30001 -> size >= 23
            20006, 20007 -> size >= 24
            30006, 30007 -> size >= 24
            10006, 10007 -> size >= 24
            else -> false
        }
    }

    // ========== http 数据采集 ==========

    /** 上报 http 性能数据 */
    fun reportHttpPerformance(bean: HttpTimeUpdateBean?) {
        // Sends only when http_sourceTime is non-null and the quotation push client has a host,
        // which is recorded as hq_conn_ip; call fillHttpElapsedTimes first for the event to carry
        // the computed differences.
        bean ?: return
        if (bean.http_sourceTime == null) return
        val host = PushClient.quotation().param?.host ?: return
        bean.hq_conn_ip = host
        SensorsTracker.trackEventWithProps(
            "Stock_Quotation_Http_Performance",
            "个股行情http性能数据上报",
            bean.toHttpMap()
        )
    }

    fun fillHttpElapsedTimes(timeUpdateBean: HttpTimeUpdateBean?) {
        timeUpdateBean?.apply {
            // Each difference is set only when both ends exist, e.g. sourceRecvTime 1005 and
            // sourceTime 1000 give httpRecvElapsedTime 5; otherwise the field keeps its previous
            // value.
            if (http_sourceRecvTime != null && http_sourceTime != null) {
                httpRecvElapsedTime = (http_sourceRecvTime ?: 0) - (http_sourceTime ?: 0)
            }
            if (http_Time != null && http_responseTime != null) {
                clientHttp_ElapsedTime = (http_responseTime ?: 0) - (http_Time ?: 0)
            }
        }
    }

    /** 上报 push 性能数据 */
    private fun reportPushPerformance(bean: PushTimeUpdateBean?) {
        // Only reportWorstSample calls this, and it passes null when no sample had a positive
        // delay.
        bean ?: return
        SensorsTracker.trackEventWithProps(
            "Stock_Quotation_Push_Performance",
            "个股行情推送性能数据上报",
            bean.toPushMap()
        )
    }

    // ========== 多主题采样 ==========

    /** key="basic" */
    fun collectBasicPush(bean: PushTimeUpdateBean?) {
        // Basic pushes always get topic_ID 11 before pooling, replacing any earlier value.
        bean?.topic_ID = 11L
        addSample(bean, "basic")
    }

    /** key="weave" */
    fun collectWeavePush(bean: PushTimeUpdateBean?, topic_ID: Long) {
        bean?.topic_ID = topic_ID
        addSample(bean, "weave")
    }

    /** key="stall" */
    fun collectStallPush(bean: PushTimeUpdateBean?) {
        // Stall pushes always get topic_ID 17; the "stall" pool does not exist until addSample
        // creates it on the first sample.
        bean?.topic_ID = 17L
        addSample(bean, "stall")
    }

    private fun addSample(bean: PushTimeUpdateBean?, key: String) {
        bean ?: return
        // Without a host the sample is dropped rather than pooled; with one, the host is stored as
        // hq_conn_ip.
        val param = PushClient.quotation().param?.host ?: return
        bean.hq_conn_ip = param
        // A key with no pool yet gets a new list, which is written back into the map at the end.
        val list = samplesByType[key] ?: mutableListOf()
        list.add(bean)

        if (reportSampleCount == null) {
            if (getCommonConfigs().containsKey("NUM_OF_PUSH_SAMPLES_FOR_REPORT")) {
                reportSampleCount = StringUtils.parseInt(getCommonConfigs()["NUM_OF_PUSH_SAMPLES_FOR_REPORT"])
            }
        }
        // With the default of 100, the 100th sample reports the worst of those 100 and empties the
        // pool; a configured 0 empties the pool on every sample and reports nothing.
        val size = reportSampleCount ?: 100
        if (list.size >= size) {
            // The copy is taken before clear() so the report still sees the samples.
            reportWorstSample(ArrayList(list.subList(0, size)))
            list.clear()
        }
        samplesByType[key] = list
    }

    /** 取采样池中源推送耗时最大的一条上报，并清空采样池 */
    @JvmStatic
    fun flushSamples(key: String?) {
        // Reports the worst sample of the pool whatever its size, then empties it; a null or
        // unknown key does nothing, and an empty pool sends nothing.
        key ?: return
        val list = samplesByType[key] ?: return
        reportWorstSample(ArrayList(list))
        list.clear()
        samplesByType[key] = list
    }

    private fun reportWorstSample(list: ArrayList<PushTimeUpdateBean>) {
        var worst: PushTimeUpdateBean? = null
        // maxVal starts at 0 and the test is strict, so only a positive delay is chosen and ties
        // keep the earlier bean; delays 3, 8, 8 pick the first 8.
        var maxVal = 0L
        for (bean in list) {
            val elapsed = calcSourcePushDelay(bean)
            if (elapsed > maxVal) {
                maxVal = elapsed
                worst = bean
            }
        }
        // Elapsed fields are filled only on the chosen bean, right before it is sent.
        fillElapsedTimes(worst)
        reportPushPerformance(worst)
    }

    /**
     * Delay is sourcePushTime minus sourceTime, or 0 if either is missing; 1000 and 1012 give 12.
     */
    private fun calcSourcePushDelay(timeUpdateBean: PushTimeUpdateBean?): Long {
        if (timeUpdateBean == null) return 0
        val sourceTime = timeUpdateBean.sourceTime
        val sourcePushTime = timeUpdateBean.sourcePushTime
        val sourcePush_RecvElapsedTime =
            if (!(sourcePushTime == null || sourceTime == null)) sourcePushTime - sourceTime
            else 0
        return sourcePush_RecvElapsedTime
    }

    /** 填充 push 推送耗时字段 */
    private fun fillElapsedTimes(timeUpdateBean: PushTimeUpdateBean?) {
        // Each of the four differences is set only when both its timestamps exist, e.g.
        // showData_Time 2050 and appGet_Time 2000 give clientShowData_ElapsedTime 50.
        timeUpdateBean?.apply {
            if (sourceRecvTime != null && sourceTime != null) {
                sourceRecvElapsedTime = (sourceRecvTime ?: 0) - (sourceTime ?: 0)
            }
            if (sourcePushTime != null && sourceRecvTime != null) {
                sourcePush_RecvElapsedTime = (sourcePushTime ?: 0) - (sourceRecvTime ?: 0)
            }
            if (sourcePushTime != null && sourceTime != null) {
                sourceTotal_ElapsedTime = (sourcePushTime ?: 0) - (sourceTime ?: 0)
            }
            if (showData_Time != null && appGet_Time != null) {
                clientShowData_ElapsedTime = (showData_Time ?: 0) - (appGet_Time ?: 0)
            }
        }
    }

    // ========== Bean 转 Map ==========

    private fun HttpTimeUpdateBean?.toHttpMap(): Map<String, Any?> {
        // A null receiver gives an empty map; keys match the field names except dataType, which is
        // sent as Datatype.
        val bean = this ?: return emptyMap()
        return hashMapOf(
            "http_url" to bean.http_url,
            "http_Time" to bean.http_Time,
            "http_responseTime" to bean.http_responseTime,
            "http_sourceTime" to bean.http_sourceTime,
            "http_sourceRecvTime" to bean.http_sourceRecvTime,
            "http_sourcePushTime" to bean.http_sourcePushTime,
            "httpRecvElapsedTime" to bean.httpRecvElapsedTime,
            "clientHttp_ElapsedTime" to bean.clientHttp_ElapsedTime,
            "stock_code" to bean.stock_code,
            "stock_name" to bean.stock_name,
            "Datatype" to bean.dataType,
            "source_page" to bean.source_page,
            "hq_conn_ip" to bean.hq_conn_ip,
        )
    }

    /**
     * Same layout for push beans, with a null receiver giving an empty map.
     */
    private fun PushTimeUpdateBean?.toPushMap(): Map<String, Any?> {
        val bean = this ?: return emptyMap()
        return hashMapOf(
            "topic_ID" to bean.topic_ID,
            "sourceTime" to bean.sourceTime,
            "sourceRecvTime" to bean.sourceRecvTime,
            "sourcePushTime" to bean.sourcePushTime,
            "appGet_Time" to bean.appGet_Time,
            "showData_Time" to bean.showData_Time,
            "sourceRecvElapsedTime" to bean.sourceRecvElapsedTime,
            "sourcePush_RecvElapsedTime" to bean.sourcePush_RecvElapsedTime,
            "sourceTotal_ElapsedTime" to bean.sourceTotal_ElapsedTime,
            "stock_code" to bean.stock_code,
            "clientShowData_ElapsedTime" to bean.clientShowData_ElapsedTime,
            "stock_code" to bean.stock_code,
            "stock_name" to bean.stock_name,
            "Datatype" to bean.dataType,
            "source_page" to bean.source_page,
            "hq_conn_ip" to bean.hq_conn_ip,
        )
    }

}
