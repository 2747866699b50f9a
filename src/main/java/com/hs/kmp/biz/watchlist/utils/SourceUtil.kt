/*
 * Builds and edits watchlist groups held in memory, and checks alert notice types against a
 * security's market type. getDefaultGroups supplies the fixed system groups, and findGroup
 * resolves a group by groupId or by systemGroupIndex. The add and pin paths work on the "All"
 * group (systemGroupIndex "0") and on one market group that MarketTypeChecker picks from the
 * stock's dataType. They also work on the chosen group, but only for non-system operations. Groups
 * are changed in place through their stocks and stockNum fields, and stocks are matched by
 * securityCode.
 */
package com.hs.kmp.biz.watchlist.utils

import com.hs.kmp.baselib.logger.HSKLog
import com.hs.kmp.biz.cryptocurrency.CryptocurrencyUtil
import com.hs.kmp.biz.quote.util.NightSessionUtil
import com.hs.kmp.biz.util.MarketTypeChecker
import com.hs.kmp.biz.watchlist.bean.SecurityItem
import com.hs.kmp.biz.watchlist.bean.WatchlistGroup
import kotlinx.datetime.Clock
import kotlinx.datetime.TimeZone
import kotlinx.datetime.toLocalDateTime

object SourceUtil {

    // region 常量数据

    /**
     * 默认分组列表
     */
    fun getDefaultGroups(): List<WatchlistGroup> {
        // Entries are added in orderNum order 1 to 4, with Crypto appended last, so the list order
        // already matches orderNum.
        val defaultGroups = mutableListOf<WatchlistGroup>()
        defaultGroups.add(WatchlistGroup().apply {
            groupId = "0"
            groupName = "全部"
            groupFtName = "全部"
            groupEnName = "All"
            orgGroupName = "全部"
            stockNum = "0"
            orderNum = "1"
            isSystem = "1"
            systemGroupIndex = "0"
            stocks = emptyList()
            // Each system group starts with no stocks and stockNum "0"; the add and remove helpers
            // below keep stockNum equal to the stocks size.
            isVirtualDataModel = true
        })
        defaultGroups.add(WatchlistGroup().apply {
            groupId = "1"
            groupName = "港股"
            groupFtName = "港股"
            groupEnName = "HK"
            orgGroupName = "港股"
            stockNum = "0"
            orderNum = "2"
            isSystem = "1"
            systemGroupIndex = "1"
            stocks = emptyList()
            isVirtualDataModel = true
        })
        defaultGroups.add(WatchlistGroup().apply {
            groupId = "2"
            groupName = "美股"
            groupFtName = "美股"
            groupEnName = "US"
            orgGroupName = "美股"
            stockNum = "0"
            orderNum = "3"
            isSystem = "1"
            systemGroupIndex = "2"
            stocks = emptyList()
            isVirtualDataModel = true
        })
        defaultGroups.add(WatchlistGroup().apply {
            groupId = "3"
            groupName = "沪深"
            groupFtName = "滬深"
            groupEnName = "CN"
            orgGroupName = "沪深"
            stockNum = "0"
            orderNum = "4"
            isSystem = "1"
            systemGroupIndex = "3"
            stocks = emptyList()
            isVirtualDataModel = true
        })
        // The crypto group is included only when the gray-scale check returns true, so the default
        // list has either four or five groups.
        if (CryptocurrencyUtil.isGrayScaleEnabled()) {
            defaultGroups.add(getDefaultCryptoGroup())
        }
        return defaultGroups
    }

    /**
     * groupId and systemGroupIndex are "6" here while orderNum is "5". Index "4" is not among
     * these defaults but is treated below as the holding group.
     */
    fun getDefaultCryptoGroup() = WatchlistGroup().apply {
        groupId = "6"
        groupName = "加密货币"
        groupFtName = "加密貨幣"
        groupEnName = "Crypto"
        orgGroupName = "加密货币"
        stockNum = "0"
        orderNum = "5"
        isSystem = "1"
        systemGroupIndex = "6"
        stocks = emptyList()
        isVirtualDataModel = true
    }

    /**
     * The add, remove and pin helpers compare these ids against systemGroupIndex, not against
     * groupId.
     */
    private const val DEFAULT_TOP_ID = "0"
    private const val DEFAULT_US_ID = "2"
    private const val DEFAULT_HK_ID = "1"
    private const val DEFAULT_CN_ID = "3"
    private const val HOLDING_ID = "4"
    private const val CRYPTO_ID = "6"

    // endregion

    // region 分组操作

    fun findGroup(groups: List<WatchlistGroup>?, groupId: String?): WatchlistGroup? {
        val logTag = "watchlistDebug"
        HSKLog.i(logTag, "查找分组 $groupId")
        // This is resolved before the id check so that a null or empty id falls back to the "All"
        // group. The result is null if groups is null or has no index "0".
        val defaultGroup = groups?.find { it.systemGroupIndex == "0" }
        if (groupId.isNullOrEmpty()) {
            HSKLog.i(logTag, "查找分组 分组id为空，默认返回全部分组")
            return defaultGroup
        }
        // 先按分组id查找，找不到再按系统分组序号查找
        val result = groups?.find { it.groupId == groupId }
            ?: groups?.find { it.systemGroupIndex == groupId }
        // A groupId match wins over a systemGroupIndex match. If neither matches, null is returned
        // with no fallback to "All".
        HSKLog.i(logTag, "查找分组 $groupId, 结果：$result")
        return result
    }

    // endregion

    // region 自选操作

    /**
     * 获取当前系统日期
     */
    fun getCurrentDate(): String {
        // This uses the device's default time zone, and the month and day are zero-padded, so
        // month 3 becomes "03".
        val zone = TimeZone.currentSystemDefault()
        val localDateTime = Clock.System.now().toLocalDateTime(zone)
        return "${localDateTime.year}-" +
                "${localDateTime.monthNumber.toString().padStart(2, '0')}-" +
                "${localDateTime.dayOfMonth.toString().padStart(2, '0')}"
    }

    /**
     * 判断是否包含指定的提醒类型
     */
    fun hasPushNoticeType(noticeTypes: Set<String>?): Boolean {
        if (noticeTypes == null) return false

        // The result is true only if one of "1", "2", "3", "4" or "11" is present. For example,
        // {"5", "10"} gives false.
        val set = setOf("2", "1", "3", "4")
        return noticeTypes.any { it in set } ||
                noticeTypes.contains("11")
    }

    /**
     * 校验提醒类型与股票类型是否匹配
     */
    fun matchesNoticeType(noticeTypes: Set<String>?, securityCode: String?, dataType: String?): Boolean {
        // A missing dataType, or a null or empty set, gives false before any market check runs.
        if (dataType.isNullOrEmpty() || noticeTypes.isNullOrEmpty()) return false

        // Checks run in order and the first match returns true. HK futures fail the "1" check
        // because of the exclusion and pass only through "4". Likewise, US VIX needs "9" rather
        // than "2".
        if (noticeTypes.contains("1") && MarketTypeChecker.isHkMarket(dataType) && !MarketTypeChecker.isHkFutures(dataType)) return true
        if (noticeTypes.contains("2") && MarketTypeChecker.isUsSecurity(dataType) && !MarketTypeChecker.isUsVix(dataType)) return true
        if (noticeTypes.contains("6") && (MarketTypeChecker.isUsFutures(dataType) || MarketTypeChecker.isSgFutures(dataType))) return true
        if (noticeTypes.contains("3") && MarketTypeChecker.isAMarket(dataType)) return true
        if (noticeTypes.contains("4") && MarketTypeChecker.isHkFutures(dataType)) return true
        if (noticeTypes.contains("5") && MarketTypeChecker.isUsOption(dataType)) return true
        if (noticeTypes.contains("9") && MarketTypeChecker.isUsVix(dataType)) return true
        // This is the only check that uses securityCode.
        if (noticeTypes.contains("10") && NightSessionUtil.hasNightQuotePermission(securityCode, dataType)) return true
        if (noticeTypes.contains("11") && MarketTypeChecker.isCryptocurrency(dataType)) return true

        return false
    }

    /**
     * When isSystem is true, targetGroup is ignored and the stocks go only to "All" and their
     * market groups. Otherwise the target group also receives them. Each group filters out codes
     * it already holds.
     */
    fun addStocksHandle(
        groups: List<WatchlistGroup>,
        targetGroup: WatchlistGroup?,
        stocks: List<SecurityItem>,
        isSystem: Boolean
    ) {
        if (!isSystem) {
            addGroupStocks(targetGroup, stocks)
        }

        groups.find { it.systemGroupIndex == DEFAULT_TOP_ID }?.let {
            addGroupStocks(it, stocks)
        }

        // Each stock goes separately to the first market group its dataType matches. If that group
        // is absent, for example Crypto when gray scale is off, find yields null and the stock is
        // skipped without a log.
        stocks.forEach { stock ->
            when {
                MarketTypeChecker.isHkMarket(stock.dataType) -> groups.find { it.systemGroupIndex == DEFAULT_HK_ID }
                MarketTypeChecker.isUsMarket(stock.dataType) -> groups.find { it.systemGroupIndex == DEFAULT_US_ID }
                MarketTypeChecker.isAMarket(stock.dataType) -> groups.find { it.systemGroupIndex == DEFAULT_CN_ID }
                MarketTypeChecker.isCryptocurrency(stock.dataType) -> groups.find { it.systemGroupIndex == CRYPTO_ID }
                else -> null
            }?.let { typeGroup ->
                addGroupStocks(typeGroup, listOf(stock))
            }
        }
    }

    /**
     * A null target only logs and returns, leaving every group unchanged.
     */
    fun addGroupStocks(targetGroup: WatchlistGroup?, stocks: List<SecurityItem>) {
        if (targetGroup == null) {
            logGroupMissing()
            return
        }
        // Incoming stocks are compared only with the codes already in the group.
        val newStocks = excludeExistingStocks(targetGroup, stocks)
        val currentStocks = targetGroup.stocks?.toMutableList() ?: mutableListOf()
        // New stocks go to the front in their given order, so existing [A, B] plus new [C, D]
        // becomes [C, D, A, B].
        currentStocks.addAll(0, newStocks)
        targetGroup.apply {
            this.stocks = currentStocks
            stockNum = currentStocks.size.toString()
        }
    }

    /**
     * With deleteAll, the codes are removed from every group in the list, including "All" and the
     * market groups. The holding group is still skipped.
     */
    fun removeStocksHandle(
        groups: List<WatchlistGroup>,
        targetGroup: WatchlistGroup,
        stocks: List<SecurityItem>,
        deleteAll: Boolean
    ) {
        if (!deleteAll) {
            removeGroupStocks(targetGroup, stocks)
        } else {
            groups.forEach { group ->
                removeGroupStocks(group, stocks)
            }
        }
    }

    fun removeGroupStocks(targetGroup: WatchlistGroup, stocks: List<SecurityItem>) {
        // The holding group is identified by systemGroupIndex "4", whatever its groupId.
        if (targetGroup.systemGroupIndex == HOLDING_ID) {
            HSKLog.i("watchlistDebug", "${targetGroup.groupName}持仓分组不支持手动删除股票")
            return
        }
        val updatedList = targetGroup.stocks?.toMutableList() ?: mutableListOf()
        // Input items without a code are dropped, and existing items without a code are never
        // removed.
        val setOfCode = stocks.mapNotNull { it.securityCode }.toSet()

        val finalStocks = updatedList.filterNot { it.securityCode in setOfCode }
        targetGroup.apply {
            this.stocks = finalStocks
            stockNum = finalStocks.size.toString()
        }
        HSKLog.i("watchlistDebug", "${targetGroup.groupName}删除股票完成")
    }


    /**
     * 排除已存在的股票
     */
    private fun excludeExistingStocks(
        targetGroup: WatchlistGroup,
        stocks: List<SecurityItem>,
    ): List<SecurityItem> {
        // If the group has no stocks list, the incoming list is returned unfiltered.
        return targetGroup.stocks?.mapNotNull { it.securityCode }?.toSet()?.let { existingCodes ->
            stocks.filterNot { it.securityCode in existingCodes }
        } ?: stocks
    }

    private fun logGroupMissing() {
        HSKLog.i("watchlistDebug", "添加股票失败, 目标分组不存在")
    }

    /**
     * 置顶/置底股票
     */
    fun topOrBottomGroupStock(targetGroup: WatchlistGroup, stock: SecurityItem, isTop: Boolean){
        // Any entry with the same code is removed first, then the passed stock is inserted. A
        // stock that was missing is therefore added. For example, [A, B, C] pinned C to top
        // becomes [C, A, B], and A to bottom becomes [B, C, A].
        val list = targetGroup.stocks?.toMutableList() ?: mutableListOf()
        val newList = list.filterNot { it.securityCode == stock.securityCode }.toMutableList()
        if (isTop) newList.add(0, stock) else newList.add(stock)
        targetGroup.stocks = newList
    }

    /**
     * 对股票置顶/置底
     */
    fun groupStockHandle(
        groups: List<WatchlistGroup>,
        targetGroup: WatchlistGroup,
        stock: SecurityItem,
        isTop:Boolean,
        isSystem: Boolean
    ) {
        // In system mode, targetGroup is ignored and the move is applied to "All" and to the
        // market group. The market group is chosen the same way as in addStocksHandle.
        if (isSystem) {
            groups.find { it.systemGroupIndex == DEFAULT_TOP_ID }?.let {
                topOrBottomGroupStock(it, stock, isTop)
            }
            val typeGroup = when {
                MarketTypeChecker.isHkMarket(stock.dataType) -> groups.find { it.systemGroupIndex == DEFAULT_HK_ID }
                MarketTypeChecker.isUsMarket(stock.dataType) -> groups.find { it.systemGroupIndex == DEFAULT_US_ID }
                MarketTypeChecker.isAMarket(stock.dataType) -> groups.find { it.systemGroupIndex == DEFAULT_CN_ID }
                MarketTypeChecker.isCryptocurrency(stock.dataType) -> groups.find { it.systemGroupIndex == CRYPTO_ID }
                else -> null
            }
            typeGroup?.let {
                topOrBottomGroupStock(it, stock, isTop)
            }
        } else {
            topOrBottomGroupStock(targetGroup, stock, isTop)
        }
    }

    fun removeGroupsHandle(
        groups: List<WatchlistGroup>,
        targetGroupId: String
    ): List<WatchlistGroup> {
        // A new list is returned and the input is not changed. Every group with that groupId is
        // dropped, but its stocks stay in "All" and in the market groups.
        return groups.filterNot { it.groupId == targetGroupId }
    }


}
