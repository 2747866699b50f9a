package com.hs.kmp.biz.watchlist.interfaces

import com.github.kittinunf.result.Result
import com.hs.kmp.biz.watchlist.bean.WLException
import com.hs.kmp.biz.watchlist.bean.WatchlistGroup

/**
 * 本地数据源
 */
interface WatchlistLocalSource {

    /**
     * 同步数据到本地
     */
    suspend fun syncLocalSource(
        key: String?,
        data: List<WatchlistGroup>?
    ): Result<Boolean, WLException>

    /**
     * 读取本地数据
     */
    suspend fun readLocalSource(key: String?): Result<List<WatchlistGroup>?, WLException>

    /**
     * 删除本地数据
     */
    suspend fun removeLocalSource(key: String?): Result<Boolean, WLException>

    /**
     * 清空本地数据
     */
    suspend fun cleanLocalSource()

}
