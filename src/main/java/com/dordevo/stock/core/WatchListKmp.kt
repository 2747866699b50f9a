package com.dordevo.stock.core

import com.github.kittinunf.result.isFailure
import com.hs.kmp.biz.watchlist.bean.SecurityItem
import com.hs.kmp.biz.watchlist.bean.WatchlistGroup
import com.hs.kmp.biz.watchlist.core.WatchlistService
import com.hs.kmp.datacenter.util.globalScope
import com.dordevo.stock.bean.UserGroupBean
import com.dordevo.stock.bean.WatchlistBean
import com.draledor.common.tools.parseIntValue

object WatchListKmp {

    /**
     * Built once with globalScope when the object is first accessed; the private setter means only
     * this object can replace it.
     */
    var service = WatchlistService(globalScope)
        private set

    /**
     * Runs a single time, on first access to WatchListKmp, before any caller can reach service.
     */
    init {
        service.initWithCombination()
    }

    /**
     * Only the ETag is cleared; the service instance, its cache key and cache flag are left as
     * they are.
     */
    fun start() {
        service.clearEtag()
    }

    /** 转换模型 */
    fun toUserGroups(groups: List<WatchlistGroup>?) = groups?.map {
        UserGroupBean().apply {
            id = it.groupId
            groupName = it.groupName
            groupFtName = it.groupFtName
            groupEnName = it.groupEnName
            orgGroupName = it.orgGroupName
            stockNum = it.stockNum
            orderNum = it.orderNum
            // The service model holds isSystem and dataType as strings; parseIntValue turns them
            // into the Int fields, and the reverse conversions use toString.
            isSystem = it.isSystem.parseIntValue()
            systemGroupIndex = it.systemGroupIndex

            // stocks
            stocks = it.stocks?.map {
                WatchlistBean().apply {
                    securityCode = it.securityCode

                    dataType = it.dataType.parseIntValue()
                    name = it.name
                    optionDate = it.optionDate
                    optionPrice = it.optionPrice
                    stockAlias = it.stockAlias

                    optionLegs = it.optionLegs
                    orderNum = it.orderNum.parseIntValue()
                    marketType = it.marketType
                }
            }
        }
    }

    /** 转换模型 */
    fun toSecurityItems(stocks: List<WatchlistBean>?) = stocks?.map { convertSecurityItem(it) }

    /** 转换模型 */
    fun convertSecurityItem(bean: WatchlistBean) = SecurityItem().apply {
        securityCode = bean.securityCode
        // Ints go back out as decimal strings, e.g. dataType 5 becomes "5".
        dataType = bean.dataType.toString()
        name = bean.name
        optionDate = bean.optionDate
        optionPrice = bean.optionPrice
        stockAlias = bean.stockAlias

        optionLegs = bean.optionLegs
        orderNum = bean.orderNum.toString()
        marketType = bean.marketType
    }

    /** 转换模型 */
    fun toWatchlistGroups(groups: List<UserGroupBean>?) = groups?.map {
        WatchlistGroup().apply {
            groupId = it.id
            groupName = it.groupName
            groupFtName = it.groupFtName
            groupEnName = it.groupEnName
            orgGroupName = it.orgGroupName
            stockNum = it.stockNum
            orderNum = it.orderNum
            isSystem = it.isSystem.toString()
            systemGroupIndex = it.systemGroupIndex

            // stocks
            stocks = it.stocks?.map { item -> convertSecurityItem(item) }
        }
    }

    fun setEnabled(enable: Boolean = true) {
        service.setLocalCacheEnabled(enable)
    }

    fun clearKey(key: String?) {
        service.setCacheKey(key)
    }

    /**
     * 分组加股票
     *
     * @param groupId 分组id
     * @param isSystem Int?
     * @param stocks List<SecurityItem>?
     * @param isManual String?
     */
    suspend fun groupAddStocks(
        groupId: String?,
        isSystem: Int?,
        stocks: List<SecurityItem>?,
        isManual: String?
    ) = service.groupAddStocks(groupId, isSystem.toString(), stocks, isManual)

    /**
     * 新建分组
     * @param groupName 新建的名称
     * @param stocks List<SecurityItem>?
     * @return Result<Boolean, out WLException>
     */
    suspend fun groupCreate(
        groupName: String?,
        stocks: List<SecurityItem>?
    ) = service.groupCreate(groupName, stocks)

    /**
     * 修改分组名称
     * @param groupId String 分组ID
     * @param groupName String 分组名称
     * @return Result<Boolean, out WLException>
     */
    suspend fun groupModifyName(
        groupId: String?,
        groupName: String?
    ) = service.groupModifyName(groupId, groupName)

    /**
     * 更新股票到多个分组中
     * @param groupIds List<String> 分组id列表
     * @param stocks List<SecurityItem>> 股票列表
     * @return Result<Boolean, out WLException>
     */
    suspend fun groupMoveStocks(
        groupIds: List<String>?,
        stocks: List<SecurityItem>?
    ) = service.groupMoveStocks(groupIds, stocks)

    /**
     * 分组下删除多个股票
     * @param groupId 分组Id
     * @param isSystem Int?
     * @param deleteAll Boolean
     * @param stocks List<SecurityItem>
     * @return Result<Boolean, out WLException>
     */
    suspend fun groupRemoveStocks(
        groupId: String?,
        isSystem: Int?,
        deleteAll: Boolean,
        stocks: List<SecurityItem>?
    ) = service.groupRemoveStocks(groupId, isSystem.toString(), deleteAll, stocks)

    /**
     * 分组排序
     * @param groups List<WatchlistGroup>
     * @return Result<Boolean, out WLException>
     */
    suspend fun groupResort(
        groups: List<WatchlistGroup>?
    ) = service.groupResort(groups)

    /**
     * 股票置顶到底部
     * @param groupId 分组id
     * @param stock SecurityItem?
     * @return Result<Boolean, out WLException>
     */
    suspend fun groupStockToBottom(
        groupId: String?,
        stock: SecurityItem?
    ) = service.groupStockToBottom(groupId, stock)

    /**
     * 股票置顶
     * @param groupId 分组id
     * @param stock SecurityItem?
     * @return Result<Boolean, out WLException>
     */
    suspend fun groupStockToTop(
        groupId: String?,
        stock: SecurityItem?
    ) = service.groupStockToTop(groupId, stock)

    /**
     * 分组股票排序
     *
     * @param groupId 分组id
     * @param isSystem Int?
     * @param stocks List<SecurityItem>
     * @return Result<Boolean, out WLException>
     */
    suspend fun groupStocksResort(
        groupId: String?,
        isSystem: Int?,
        stocks: List<SecurityItem>?
    ) = service.groupStocksResort(groupId, isSystem.toString(), stocks)

    /**
     * 删除分组
     *
     * @param groupId 分组ID
     * @return Result<Boolean, out WLException>
     */
    suspend fun groupsRemove(groupId: String?) = service.groupRemove(groupId)

    /** 查询自选列表 */
    suspend fun queryList(onlyService: Boolean = false): List<UserGroupBean>? {
        // A failed fetch returns null instead of reading whatever group list service still holds.
        // The list is read only after the fetch reports success, and onlyService is handed to
        // fetchWatchlist unchanged.
        if (service.fetchWatchlist(onlyService).isFailure) return null
        return toUserGroups(service.getGroupList())
    }
}
