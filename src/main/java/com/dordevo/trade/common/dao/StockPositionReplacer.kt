/*
 * Replaces the stored positions of one exchange with a new list: it deletes the old rows first,
 * then inserts the given entities.
 */
package com.dordevo.trade.common.dao

import androidx.room.Transaction
import com.hs.kmp.biz.login_vb.HSUserManager

object StockPositionReplacer {
    /**
     * 替换指定市场的持仓：先删除旧持仓（已登录时只删除当前用户的），再插入新持仓
     */
    @Transaction
    @JvmStatic
    fun replaceStockPositions(dao:StockPositionDao, exchangeType: String, stocks: List<StockPositionEntity>) {
        val manager = HSUserManager.instance
        // An empty memberID deletes every user's rows for that exchange; otherwise only the
        // current user's rows are deleted.
        if (manager.memberID.isEmpty()) {
            dao.deleteAllPosition(exchangeType)
        } else {
            dao.deleteUserAllPosition(manager.memberID, exchangeType)
        }
        dao.insertStockPosition(stocks)
    }
}
