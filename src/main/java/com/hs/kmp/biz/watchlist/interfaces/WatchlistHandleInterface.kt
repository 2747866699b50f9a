package com.hs.kmp.biz.watchlist.interfaces

import com.github.kittinunf.result.Result
import com.hs.kmp.biz.watchlist.bean.SecurityItem
import com.hs.kmp.biz.watchlist.bean.WLException
import com.hs.kmp.biz.watchlist.bean.WatchlistGroup

/**
 * 自选股处理工具
 */
interface WatchlistHandleInterface {

    /**
     * 拉取自选股数据
     * @param onlyService Boolean 是否仅数据源数据
     */
    suspend fun fetchWatchlist(onlyService: Boolean): Result<Boolean, WLException>

    /**
     * 获取文件缓存中的自选股数据
     */
    suspend fun readCache(): List<WatchlistGroup>?

    /**
     * 同步自选股数据到本地
     */
    suspend fun syncCache(data: List<WatchlistGroup>?): Result<Boolean, WLException>

    /**
     * 清除缓存
     */
    suspend fun cleanCache(): Result<Boolean, WLException>


    /**
     * 创建分组
     */
    suspend fun groupCreate(
        groupName: String?,
        stocks: List<SecurityItem>?
    ): Result<Boolean, WLException>

    /**
     * 修改分组名称
     */
    suspend fun groupModifyName(groupId: String?, groupName: String?): Result<Boolean, WLException>

    /**
     * 删除分组
     */
    suspend fun groupRemove(groupId: String?): Result<Boolean, WLException>

    /**
     * 创建分组移动股票
     */
    suspend fun groupMoveStocks(
        groupIds: List<String>?,
        stocks: List<SecurityItem>?
    ): Result<Boolean, WLException>

    /**
     * 新增指定分组/系统分组内的股票
     */
    suspend fun groupAddStocks(
        groupId: String?,
        isSystem: String?,
        stocks: List<SecurityItem>?,
        isManual: String?
    ): Result<Boolean, WLException>

    /**
     * 移除指定分组/系统分组内的股票
     */
    suspend fun groupRemoveStocks(
        groupId: String?,
        isSystem: String?,
        deleteAll: Boolean,
        stocks: List<SecurityItem>?
    ): Result<Boolean, WLException>

    /**
     * 指定分组置顶某只股票
     */
    suspend fun groupStockToTop(groupId: String?, stock: SecurityItem?): Result<Boolean, WLException>

    /**
     * 指定分组置底某只股票
     */
    suspend fun groupStockToBottom(
        groupId: String?,
        stock: SecurityItem?
    ): Result<Boolean, WLException>

    /**
     * 指定分组内的股票及位置排序（拖拽后） 注意与resort的区别
     */
    suspend fun groupStocksResort(
        groupId: String?,
        isSystem: String?,
        stocks: List<SecurityItem>?
    ): Result<Boolean, WLException>

    /**
     * 重新排序（拖拽后）
     */
    suspend fun groupResort(groups: List<WatchlistGroup>?): Result<Boolean, WLException>

    /**
     * 查询股票加入时间
     */
    suspend fun queryStockJoinTime(securityCode: String?): Result<Pair<String?, String?>, WLException>

}
