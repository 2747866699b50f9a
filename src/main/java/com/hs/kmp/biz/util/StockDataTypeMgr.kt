/*
 * Keeps a map from data type key to StockDataTypeItem, built from bundled resource files, a cached
 * download file and a remote download, and passes futures items on to FutureTypesUtil. When the
 * object first initializes, init loads the bundled futures types synchronously. It then launches a
 * coroutine on Main that reads each configured cache file and merges it unless remote data has
 * already been applied. A download through updateFutureTypesByDownloadPath fetches JSON, saves it
 * under the configured filename, merges it and syncs FutureTypesUtil. The bundled dataTypeInfo
 * entries are re-applied after every merge, and the query helpers read either dataTypeMap or the
 * FutureTypesUtil maps, including a check for the New York Sunday session.
 */
package com.hs.kmp.biz.util

import arrow.core.flatMap
import arrow.core.left
import arrow.core.right
import bean.QuoteBean
import com.hs.kmp.baselib.FileStorage.FileStorage
import com.hs.kmp.baselib.logger.HSKLog
import com.hs.kmp.baselib.net.Requests
import com.hs.kmp.baselib.net.base.HttpError
import com.hs.kmp.baselib.net.params.ApiParams
import com.hs.kmp.baselib.net.request.HSHttpMethod
import com.hs.kmp.baselib.net.request.HSRequestType
import com.hs.kmp.baselib.utils.JsonUtils
import com.hs.kmp.baselib.utils.getContent
import com.hs.kmp.biz.common.library.MR
import com.hs.kmp.biz.constant.Market
import com.hs.kmp.biz.net.HSAppUrl
import com.hs.kmp.datacenter.HsNetworkException
import java.time.DayOfWeek
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.datetime.Instant
import kotlinx.datetime.LocalDate
import kotlinx.datetime.LocalDateTime
import kotlinx.datetime.LocalTime
import kotlinx.datetime.TimeZone
import kotlinx.datetime.toLocalDateTime
import kotlinx.serialization.Serializable
import kotlinx.serialization.builtins.ListSerializer

/**
 * Description:
 * 1：管理 http 获取的 Data Type 数据
 * 2：管理本地 Data Type 数据
 *
 * 目前仅用于期货
 */
object StockDataTypeMgr {

    /**
     * Description:
     * Data type 数据，仅用于从 http 获取数据后，标记数据类型
     */
    enum class DataTypeType {
        /** Futures Data Type */
        Futures,
    }

    /**
     * One download source; its type is matched against DataTypeType names, so "Futures" ties this
     * entry to DataTypeType.Futures.
     */
    @Serializable
    data class StockDataTypeConfigItem(
        /**文件名称 */
        val filename: String?,
        /**数据下载的url地址 */
        val path: String?,
        /***类型，对应上面的 DataTypeType 值 */
        val type: String?,
        /**描述 */
        val desc: String?
    ): QuoteBean

    /** 本地配置的 http data type 参数 */
    private val defaultConfigJson = """
        {
        "filename":"FutureTypesFile.json",
        "path":"datatypeDefinitionUrlV2", 
        "type":"Futures",
        "desc":"期货"
        }""".trimIndent()

    /**
     * Wraps the single default object in brackets so it decodes with a list serializer, giving
     * configItems exactly one entry.
     */
    private val defaultConfigListJson = StringBuilder("[")
        .append(defaultConfigJson)
        .append("]")
        .toString()

    /** 配置参数列表 */
    private val configItems = kotlin.run {
        JsonUtils.json.serializersModule
        JsonUtils.json
            .decodeFromString(
                ListSerializer(StockDataTypeConfigItem.serializer()),
                defaultConfigListJson,
            )
    }

    /** Data Type 配置文件信息 */
    private val dataTypeInfoItems = kotlin.run {
        JsonUtils.json.serializersModule
        // Decoded from a bundled resource at initialization; mergeDataTypeItems writes these
        // entries after every other source, so they win on duplicate keys.
        JsonUtils.json
            .decodeFromString(
                ListSerializer(StockDataTypeItem.serializer()),
                MR.files.dataTypeInfoFile_json.getContent(),
            )
    }

    /**
     * Set only after a download returns non-null data, so a slower local-file coroutine does not
     * merge cached items over the fresher remote ones.
     */
    private var remoteDataApplied = false

    /**
     * Keyed by datatype; items with a null or empty datatype are skipped, and a later write
     * replaces an earlier one with the same key.
     */
    private val mutableDataTypeMap = mutableMapOf<String, StockDataTypeItem>()

    /** Data Type 信息 */
    val dataTypeMap: Map<String, StockDataTypeItem>
        get() = mutableDataTypeMap


    /**
     * The bundled futures file is loaded first and synchronously, so the map is filled before the
     * object is used. The cache-file read runs later on Main in a scope that is not kept.
     */
    init {
        loadFutureTypesFromFile()
        CoroutineScope(Dispatchers.Main).launch { setupDataByLocalFiles() }
    }

    /**
     * Description: 从 http 下载数据类型并更新
     * Params: [path]url 地址
     * Params: [type] 类型
     * Return:更新好的数据
     */
    private suspend fun downloadAndUpdateInfoByPath(
        path: String?,
        type: DataTypeType?
    ): List<StockDataTypeItem>? {
        // A null path returns null without sending a request or touching the map, the cache file
        // or the flag.
        if (path == null) return null
        try {
            val config = ApiParams().apply {
                baseUrl = HSAppUrl.Custom("")
                urlPath = path
                params = mapOf()
                method = HSHttpMethod.get
                this.type = HSRequestType.FormJson
            }
            // The request and JSON decoding run on IO; a decoding failure becomes
            // HttpError.Unknown on the Left side, so flatMap yields one Either for both kinds of
            // failure.
            val result = withContext(Dispatchers.IO) {
                Requests.requestOriginal(config)
                    .flatMap {
                        HSKLog.i("==HSRQUEST==", "响应数据 $it")
                        try {
                            JsonUtils.json.serializersModule
                            JsonUtils.decodeFromStringOrThrow(StockDataTypeData.serializer(), it)
                                .right()
                        } catch (e: Exception) {
                            HttpError.Unknown(e).left()
                        }
                    }
            }
            // Any Left, whether from the network or from decoding, ends here with null and leaves
            // all state unchanged.
            val data = result.getOrNull() ?: return null
            // Finds the config entry whose type equals the enum name; for Futures that is the
            // entry with filename FutureTypesFile.json.
            val dataTypeConfig = run {
                val itemsMap = configItems.associateBy { it.type }
                if (type == null) null else itemsMap[type.name]
            }
            val filename = dataTypeConfig?.filename
            // The whole response is re-encoded, not only its data list, so setupDataByLocalFiles
            // can decode the same StockDataTypeData shape on the next start.
            if (type != null && dataTypeConfig != null && filename != null) {
                JsonUtils.json.serializersModule
                val jsonString =
                    JsonUtils.json.encodeToString(StockDataTypeData.serializer(), data)
                FileStorage.saveToFile(jsonString, filename)
            }
            // If the response's data is null, the file is still written but nothing is merged and
            // remoteDataApplied stays false.
            data.data?.let {
                mergeDataTypeItems(it, false)
                type?.let { dataType -> syncFutureTypes(dataType.name, it) }
                remoteDataApplied = true
            }
            return data.data
        } catch (e: HsNetworkException) {
            HSKLog.d("StockDataTypeMgr", "downloadAndUpdateInfoByPath error:${e.message}")
            return null
        }
    }

    /**
     * Only the "Futures" type string is forwarded; any other type is ignored.
     */
    private fun syncFutureTypes(type: String, dataTypeItems: List<StockDataTypeItem>?) {
        if (dataTypeItems != null && type == "Futures") {
            FutureTypesUtil.loadItems(dataTypeItems)
        }
    }

    /**
     * Every caller passes false, so keys from earlier sources stay unless a later list has the
     * same key. Example: if a download and the bundled info both have datatype "X", the map ends
     * up holding the bundled item.
     */
    private fun mergeDataTypeItems(list: List<StockDataTypeItem>, resetData: Boolean) {
        if (resetData) mutableDataTypeMap.clear()
        list.forEach {
            val it_datatype = it.datatype
            if (!it_datatype.isNullOrEmpty()) {
                mutableDataTypeMap[it_datatype] = it
            }
        }

        if (dataTypeInfoItems.isNotEmpty()) {
            dataTypeInfoItems.forEach {
                val it_datatype = it.datatype
                if (!it_datatype.isNullOrEmpty()) {
                    mutableDataTypeMap[it_datatype] = it
                }
            }
        }
    }

    /**
     * A decoding error here throws during object initialization; if the bundled data is null, the
     * method returns without changing anything.
     */
    private fun loadFutureTypesFromFile() {
        JsonUtils.json.serializersModule
        val jsonContent = MR.files.futureTypesFile_json.getContent()
        val data = JsonUtils.json.decodeFromString(StockDataTypeData.serializer(), jsonContent)
            .data ?: return
        mergeDataTypeItems(data, false)
        FutureTypesUtil.loadItems(data)
    }

    /**
     * Each config item is handled in its own try, so a missing or malformed cache file is logged
     * and skipped without stopping the others. Items are passed to FutureTypesUtil as soon as they
     * are read, before the merge guard below.
     */
    private suspend fun setupDataByLocalFiles() {
        val items: MutableList<StockDataTypeItem> = mutableListOf()
        configItems.forEach { configItem ->
            try {
                val fileName = configItem.filename
                if (fileName != null) {
                    val contentString = FileStorage.readFromFile(fileName)
                    if (contentString != null) {
                        JsonUtils.json.serializersModule
                        val serializer = StockDataTypeData.serializer()
                        val stockDataTypeData =
                            JsonUtils.json.decodeFromString(serializer, contentString)
                        stockDataTypeData.data?.let {
                            items += it
                            val dataType = configItem.type
                            if (dataType != null) {
                                syncFutureTypes(dataType, it)
                            }
                        }
                    }
                }
            } catch (e: Exception) {
                HSKLog.d(
                    "StockDataTypeMgr",
                    "setupStockDataTypesData --- filename: ${configItem.filename} error: $e"
                )
            }
        }
        // Skipped when a download has already merged its data.
        if (!remoteDataApplied) {
            mergeDataTypeItems(items, false)
        }
    }

    /**
     * Description: 美东周日交易时段，美东指数期货特殊处理
     * Params: [serverTime] 服务器返回时间
     * Return: 期货类型
     */
    fun getDataTypeItemForServerTime(serverTime: String?, date: String?): StockDataTypeItem? {
        // Inside the Sunday window, returns a new item that copies datatype, category, desc and
        // zoneInfo from the "21052" entry but has fixed session strings and values. Outside it,
        // returns that entry as is, which may be null.
        val cmeIndexItem = FutureTypesUtil.futuresTypesItemsMap["21052"]
        return if (isUsFuturesTradingTime(serverTime, date)) {
            StockDataTypeItem(
                "[\"18:00\",\"12:00\",\"17:00\"]",
                cmeIndexItem?.datatype,
                cmeIndexItem?.category,
                cmeIndexItem?.desc,
                "1381",
                "347",
                cmeIndexItem?.zoneInfo,
                "[\"18:00\",\"12:00\",\"17:00\"]",
            )
        } else {
            cmeIndexItem
        }
    }

    /**
     * Looks up FutureTypesUtil's map, not dataTypeMap, so it reflects the last list loaded into
     * FutureTypesUtil.
     */
    fun getFuturesTypeItem(dataType: String?): StockDataTypeItem? {
        if (dataType == null) return null
        return FutureTypesUtil.futuresTypesItemsMap[dataType]
    }

    /**
     * Description: 根据市场获取所有 data type
     * Params: [market]
     * Return: 若传null，表示获取所有的，不为null，则表示获取对应市场的；市场无对应配置时返回 null
     */
    fun getDataTypesForMarket(market: Market?): List<String>? {
        // With a null market, concatenates every market's list and drops null entries; a null list
        // adds nothing. With a market, returns null when no source exists and an empty list when
        // its category has no entry. A null category is looked up as "".
        return if (market == null) {
            val dataTypeList = mutableListOf<String>()
            for ((_, it) in FutureTypesUtil.marketFuturesTypesMap) {
                dataTypeList.addAll(it?.filterNotNull() ?: listOf())
            }
            dataTypeList.toList()
        } else {
            val sourceBean = FutureTypesSourceManager.getSourceByMarket(market) ?: return null
            val marketFuturesTypesMap = FutureTypesUtil.marketFuturesTypesMap
            marketFuturesTypesMap[sourceBean.category ?: ""]?.filterNotNull() ?: emptyList()
        }
    }

    /** 根据 data type 查找对应的类型配置数据 */
    fun getDataTypeItem(dataType: String?): StockDataTypeItem? {
        // Reads the merged map, so it covers bundled, cached and downloaded items.
        if (dataType == null) return null
        return dataTypeMap[dataType]
    }

    /**
     * Description: 判断是否处于美东周日交易区间（纽约时间周日 19:55 至周一 19:55）；
     * 传入 date 时仅判断该日期是否为周一
     * Params:
     *  [serverTime] 服务器返回时间戳（毫秒）
     * [date] 服务器返回日期
     */
    fun isUsFuturesTradingTime(serverTime: String?, date: String?): Boolean {
        // A non-blank date takes precedence: it is parsed as an ISO date at midnight, and only the
        // Monday test applies, so serverTime is ignored. Otherwise serverTime is read as epoch
        // milliseconds in New York time; a null or non-numeric value gives false. A malformed date
        // makes LocalDate.parse throw.
        val timeZone = TimeZone.of("America/New_York")
        val currentTime = if (date.isNullOrBlank()) {
            if (serverTime == null) {
                HSKLog.e("DXMain", "DXMain 服务器时间未设置，直接返回 false")
                return false
            }
            val serverMilliseconds = serverTime.toLongOrNull()
            if (serverMilliseconds == null) {
                HSKLog.e("DXMain", "DXMain 时间戳格式错误，返回 false")
                return false
            }
            Instant.fromEpochMilliseconds(serverMilliseconds).toLocalDateTime(timeZone)
        } else {
            HSKLog.d("DXMain", "DXMain 校验日期:$date")
            LocalDateTime(LocalDate.parse(date), LocalTime(0, 0))
        }
        val weekday = currentTime.dayOfWeek
        val hour = currentTime.hour
        val minute = currentTime.minute
        HSKLog.d(
            "DXMain",
            "DXMain 美东周日交易区间 weekday:$weekday hour:$hour minute:$minute"
        )
        if (!date.isNullOrBlank()) {
            return weekday == DayOfWeek.MONDAY
        }
        // Example: Sunday 19:55 and Monday 19:54 give true, while Sunday 19:54 and Monday 19:55
        // give false.
        val isSundayPM = weekday == DayOfWeek.SUNDAY && (hour > 19 || (hour == 19 && minute >= 55))
        val isMondayAM = weekday == DayOfWeek.MONDAY && (hour < 19 || (hour == 19 && minute < 55))
        return isSundayPM || isMondayAM
    }

    /**
     * 实时判断指定市场是否符合 data type 类型
     */
    fun isFuturesDataTypeForMarket(dataType: String, market: Market): Boolean {
        // Gives false when the data type is unknown or the market has no source. Matching
        // categories give true. When the categories differ and the source has a non-empty default
        // list, the result is membership; for example, defaults ["A"] with dataType "A" give true.
        val dataTypeItem = getDataTypeItem(dataType) ?: return false
        val sourceBean = FutureTypesSourceManager.getSourceByMarket(market) ?: return false
        val sameCategory = dataTypeItem.category == sourceBean.category
        val dataTypeDefaultList = sourceBean.dataTypeDefault ?: emptyList()
        return if (!sameCategory && dataTypeDefaultList.isNotEmpty()) {
            dataTypeDefaultList.contains(dataType)
        } else {
            sameCategory
        }
    }

    /**
     * True only when the merged map holds the key; a null key gives false.
     */
    fun hasDataType(dataType: String?) = getDataTypeItem(dataType) != null

    /**
     * 从制定的URL下载期货类型到缓存文件
     */
    suspend fun updateFutureTypesByDownloadPath(path: String?): List<StockDataTypeItem>? {
        // Passing Futures makes the result cached under the Futures filename and loaded into
        // FutureTypesUtil.
        return downloadAndUpdateInfoByPath(path, DataTypeType.Futures)
    }
}
