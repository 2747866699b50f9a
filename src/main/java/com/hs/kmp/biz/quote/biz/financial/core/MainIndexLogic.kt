/*
 * Holds the main financial indicator rows for one security, split into period tabs, and loads them
 * through MainIndexSheetNetUtil. The period list, built once at construction, is the shared state.
 * queryMainIndexList fills every tab from one response via buildSheetBean. loadInitialForPeriod
 * and loadMoreMainIndexList fetch a single tab and append to it through fillPeriodDetail, which
 * advances that tab's offset and hasMore. Each raw row becomes a TimeEntity whose groups come from
 * a converter chosen by dataType, and network failures are returned unchanged as Result failures.
 */
package com.hs.kmp.biz.quote.biz.financial.core

import com.github.kittinunf.result.Result
import com.github.kittinunf.result.getFailureOrNull
import com.github.kittinunf.result.getOrNull
import com.github.kittinunf.result.isSuccess
import com.hs.kmp.biz.quote.biz.financial.bean.FinanceSheetBean
import com.hs.kmp.biz.quote.biz.financial.bean.FinancialSheetGroupBean
import com.hs.kmp.biz.quote.biz.financial.bean.MainIndexChartBean
import com.hs.kmp.biz.quote.biz.financial.bean.PeriodEntity
import com.hs.kmp.biz.quote.biz.financial.bean.SheetListDataBean
import com.hs.kmp.biz.quote.biz.financial.bean.TimeEntity
import com.hs.kmp.biz.quote.biz.financial.util.FinaCNMainIndexConvert
import com.hs.kmp.biz.quote.biz.financial.util.FinaHKMainIndexConvert
import com.hs.kmp.biz.quote.biz.financial.util.FinaUSMainIndexConvert
import com.hs.kmp.biz.quote.biz.financial.util.FinancialUtil
import com.hs.kmp.biz.quote.biz.financial.util.MainIndexSheetNetUtil
import com.hs.kmp.biz.util.MarketTypeChecker
import com.hs.kmp.datacenter.HsNetworkException

class MainIndexLogic(
    private val securityCode: String?,
    private val dataType: String?
) {
    private val sheetNetUtil = MainIndexSheetNetUtil()
    /**
     * Starts with the "ALL" tab followed by one tab per report type code, in the order
     * createPeriods lists them.
     */
    private var periods: MutableList<PeriodEntity>? = createPeriods().toMutableList()

    private fun fillPeriodDetail(bean: SheetListDataBean?, periodType: String) {
        // An unknown period type leaves all state untouched.
        val period = periods?.firstOrNull { it.type == periodType } ?: return

        if (bean == null) {
            period.hasMore = false
            return
        }

        val key = bean.key
        val yoy = bean.yoy

        if (key.isNullOrEmpty() || yoy.isNullOrEmpty()) {
            period.hasMore = false
            return
        }

        val entities = ArrayList<TimeEntity>()
        // The "ALL" tab keeps every row, while other tabs keep only rows whose reportType equals
        // the tab type; each key row is paired with the yoy row at the same index.
        if (periodType == "ALL") {
            key.forEachIndexed { index, map ->
                entities.add(convertToTimeEntity(map, FinancialUtil.safeGetMap(yoy, index)))
            }
        } else {
            key.forEachIndexed { index, map ->
                if (map["reportType"] == periodType) {
                    entities.add(convertToTimeEntity(map, FinancialUtil.safeGetMap(yoy, index)))
                }
            }
        }
        // Rows are appended, not replaced, so repeated pages accumulate in detail.
        if (period.detail == null) {
            period.detail = ArrayList()
        }
        period.detail?.addAll(entities)
        // The offset advances by the rows kept, and more pages are assumed only when a full page
        // of 50 was kept. For example, 50 rows gives offset 50 and hasMore true, and a following
        // page of 30 gives offset 80 and hasMore false.
        period.offset += entities.size
        period.hasMore = entities.size >= 50
    }
    private fun buildSheetBean(bean: SheetListDataBean?): FinanceSheetBean? {
        if (bean == null) {
            return null
        }

        val key = bean.key
        val yoy = bean.yoy

        if (key.isNullOrEmpty() || yoy.isNullOrEmpty()) {
            return null
        }

        // 1. 数据填充
        val listMap = LinkedHashMap<String, MutableList<TimeEntity>>()
        // Makes one empty bucket per tab keyed by its type, so rows whose reportType matches no
        // tab are dropped from the typed buckets.
        periods?.forEach { listMap[it.type ?: ""] = ArrayList() }

        key.forEachIndexed { index, map ->
            val reportType = map["reportType"]
            val entity = convertToTimeEntity(map, FinancialUtil.safeGetMap(yoy, index))
            // Every row goes into the "ALL" bucket, and also into its own report type bucket when
            // that tab exists.
            listMap["ALL"]?.add(entity)
            if (reportType != null) {
                listMap[reportType]?.add(entity)
            }
        }

        // 2. 将填充好的数据塞入 Periods 对象中
        periods?.forEach { period ->
            val periodType = period.type ?: ""
            val list = listMap[periodType] ?: ArrayList()
            // Replaces any earlier detail, so calling this again resets every tab to this single
            // response.
            period.detail = list.toMutableList()
            period.offset = list.size
            // A typed tab was filled from a combined page, so it may hold fewer than its own rows
            // and always stays open for more.
            period.hasMore = if (period.type == "ALL") list.size >= 50 else true
            // A typed tab with no rows is left not loaded, so loadInitialForPeriod will fetch it
            // on its own.
            if (period.type == "ALL" || list.isNotEmpty()) {
                period.isInitialLoaded = true
            }
        }

        // 3. 封装为 UI Item
        return FinanceSheetBean(3, periods)
    }
    private fun createPeriods(): List<PeriodEntity> {
        // The order of these codes sets the tab order after "全部".
        val reportTypeCodeList = listOf("596001", "596003", "596002", "596007")

        val result = mutableListOf<PeriodEntity>()
        // 添加默认的 "全部"
        val allEntity = PeriodEntity(
            name = "全部",
            nameEn = "All",
            nameFt = "全部",
            type = "ALL",
            detail = null
        )
        result.add(allEntity)

        // 按报告类型代码添加对应的周期
        reportTypeCodeList.forEach { code ->
            when (code) {
                "596001" -> result.add(PeriodEntity("年报", "Annual", "年報", "596001", null))
                "596003" -> result.add(PeriodEntity("一季报", "Q1", "一季報", "596003", null))
                "596002" -> result.add(PeriodEntity("中报", "Interim", "中報", "596002", null))
                "596007" -> result.add(PeriodEntity("三季报(累计)", "Q3(9M)", "三季報(累計)", "596007", null))
                "596004" -> result.add(PeriodEntity("二季报", "Q2", "二季報", "596004", null))
                "596005" -> result.add(PeriodEntity("三季报", "Q3", "三季報", "596005", null))
                "596006" -> result.add(PeriodEntity("四季报", "Q4", "四季報", "596006", null))
            }
        }
        return result
    }

    // Rows come from JSON as nullable-keyed maps; the converters read them by key only.
    @Suppress("UNCHECKED_CAST")
    private fun convertToTimeEntity(map: Map<String?, String?>, yoyMap: Map<String?, String?>): TimeEntity {
        return TimeEntity().apply {
            time = map["endDate"]
            currency = map["currency"]
            // Row groups depend on the dataType the class was built with, not on anything in the
            // row.
            list = convertToGroups(map as Map<String, String>, yoyMap as Map<String, String>, this@MainIndexLogic.dataType)?.toMutableList()
        }
    }

    private fun convertToGroups(
        map: Map<String, String>,
        yoyMap: Map<String, String>,
        dataType: String?
    ): List<FinancialSheetGroupBean>? {
        // Market checks run HK, then US, then A, and the first match wins; any other dataType
        // gives a null group list.
        return when {
            MarketTypeChecker.isHkMarket(dataType) ->
                FinaHKMainIndexConvert.convertToFNGroup(map, yoyMap, map["format"])
            MarketTypeChecker.isUsMarket(dataType) ->
                FinaUSMainIndexConvert.convertToFNGroup(map, yoyMap, map["format"])
            MarketTypeChecker.isAMarket(dataType) ->
                FinaCNMainIndexConvert.convertToFNGroup(map, yoyMap, map["enterpriseType"])
            else -> null
        }
    }

    // 初始化加载 主要指标
    suspend fun loadInitialForPeriod(periodType: String): Result<Boolean, HsNetworkException> {
        // An unknown tab returns success(false), and a tab that is already loaded returns
        // success(true) without a request.
        val period = periods?.firstOrNull { it.type == periodType } ?: return Result.success(false)
        if (period.isInitialLoaded) return Result.success(true)
        val reportTypes = if (periodType == "ALL") {
            // "ALL" asks for every other tab type joined by commas, for example
            // "596001,596003,596002,596007".
            periods?.filter { it.type != "ALL" }?.mapNotNull { it.type }
                ?.joinToString(",") ?: ""
        } else {
            periodType
        }
        // The first page always asks for 50 rows from offset 0.
        val result = sheetNetUtil.queryMainIndexList(
            securityCode,
            dataType,
            reportTypes,
            "50",
            "0"
        )
        return if (result.isSuccess()) {
            fillPeriodDetail(result.getOrNull(), periodType)
            // The tab counts as loaded even when the response held no usable rows, so it is not
            // fetched again.
            period.isInitialLoaded = true
            Result.success(true)
        } else {
            Result.failure(result.getFailureOrNull()!!)
        }
    }

    suspend fun loadMoreMainIndexList(periodType: String): Result<Boolean, HsNetworkException> {
        val period = periods?.firstOrNull { it.type == periodType } ?: return Result.success(false)
        // A tab with no more pages returns success(false) without a request.
        if (!period.hasMore) {
            return Result.success(false)
        }
        val reportTypes = if (periodType == "ALL") {
            periods?.filter { it.type != "ALL" }?.mapNotNull { it.type }
                ?.joinToString(",") ?: ""
        } else {
            periodType
        }
        val result = sheetNetUtil.queryMainIndexList(
            securityCode,
            dataType,
            reportTypes,
            "50",
            period.offset.toString()
        )
        return if (result.isSuccess()) {
            fillPeriodDetail(result.getOrNull(), periodType)
            // Reports whether a later call may still find more rows.
            Result.success(period.hasMore)
        } else {
            Result.failure(result.getFailureOrNull()!!)
        }
    }

    // 主要指标图表查询
    suspend fun queryMainIndexChart(quarters: String): Result<MainIndexChartBean?, HsNetworkException> {
     // Passes the chart result through without touching period state.
     return   sheetNetUtil.queryMainIndexChart(securityCode,dataType,quarters)
    }

    // 主要指标列表查询
    suspend fun queryMainIndexList(): Result<FinanceSheetBean?, HsNetworkException> {
        // Requests every typed tab together, in one page of 50 rows from offset 0.
        val reportTypes =
            periods?.filter { it.type != "ALL" }?.map { it.type }?.joinToString(",") ?: ""
        val result = sheetNetUtil.queryMainIndexList(
            securityCode,
            dataType,
            reportTypes,
            "50",
            "0"
        )
        return if (result.isSuccess()) {
            // buildSheetBean gives null when the response has no rows, so a success may carry
            // null.
            val sheetBean = buildSheetBean(result.getOrNull())
            Result.success(sheetBean)
        } else {
            Result.failure(result.getFailureOrNull()!!)
        }
    }

    companion object

}
