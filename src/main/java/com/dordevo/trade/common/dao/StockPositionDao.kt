/*
 * Room data-access interface for the stock_position table, with rows grouped by user_tid and
 * position_exchangeType. Deletes can clear the whole table, one exchange type, one user, or one
 * user within one exchange type. Reads come in two forms: LiveData queries that Room re-emits when
 * the table changes, and plain List queries that return a one-time snapshot. Inserts replace rows
 * on conflict, and refreshStockPosition runs its replacement of one exchange type's positions
 * inside a single transaction.
 */
package com.dordevo.trade.common.dao

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import androidx.room.Update

@Dao
interface StockPositionDao {

    @Query("DELETE FROM stock_position")
    fun deleteAllStockPositions()

    /**
     * Removes positions of this exchange type for every user, unlike the two-argument
     * deleteUserAllPosition.
     */
    @Query("DELETE FROM stock_position WHERE position_exchangeType=:exchangeType")
    fun deleteAllPosition(exchangeType: String)

    /**
     * Room matches rows by the entity's primary key; entities with no matching row change nothing.
     */
    @Delete
    fun deleteStockPosition(vararg stocks: StockPositionEntity)

    @Query("DELETE FROM stock_position WHERE user_tid=:tid")
    fun deleteUserAllPosition(tid: String)

    @Query("DELETE FROM stock_position WHERE user_tid=:tid AND position_exchangeType=:exchangeType")
    fun deleteUserAllPosition(tid: String, exchangeType: String)

    @Query("SELECT * FROM stock_position WHERE user_tid = :tid")
    fun getUserPosition(tid: String): LiveData<List<StockPositionEntity>>

    @Query("SELECT * FROM stock_position WHERE user_tid = :tid AND position_exchangeType=:exchangeType")
    fun getUserPositionByExchangeType(tid: String, exchangeType: String): LiveData<List<StockPositionEntity>>

    /**
     * Substring match: a stockCode of 60 matches 600519 and 160001, and any % or _ inside
     * stockCode also acts as a wildcard.
     */
    @Query("SELECT * FROM stock_position WHERE user_tid = :tid  AND position_stockCode LIKE '%' || :stockCode || '%' ")
    fun getUserPositionByLikeStockCode(tid: String, stockCode: String): LiveData<List<StockPositionEntity>>

    /**
     * Exact-match counterpart of getUserPositionByLikeStockCode.
     */
    @Query("SELECT * FROM stock_position WHERE user_tid = :tid  AND position_stockCode = :stockCode")
    fun getUserPositionByStockCode(tid: String, stockCode: String): LiveData<List<StockPositionEntity>>

    /**
     * Returns the same rows as getUserPosition, but as a snapshot that does not update later.
     */
    @Query("SELECT * FROM stock_position WHERE user_tid = :tid")
    fun getUserPositionList(tid: String): List<StockPositionEntity>

    @Query("SELECT * FROM stock_position WHERE user_tid = :tid AND position_exchangeType=:exchangeType")
    fun getUserPositionListByExchangeType(tid: String, exchangeType: String): List<StockPositionEntity>

    /**
     * REPLACE deletes any existing row that conflicts on the primary key or a unique column, then
     * inserts the new one.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)

    fun insertStockPosition(vararg stock: StockPositionEntity)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertStockPosition(stocks: List<StockPositionEntity>)

    /**
     * Rows are matched by primary key; entities without a stored row are ignored, not inserted.
     */
    @Update
    fun updateStockPosition(vararg stocks: StockPositionEntity)

    /**
     * Returns null when no row has this id.
     */
    @Query("SELECT * from stock_position where id = :id LIMIT 1")
    fun getStockPositionById(id: Int): StockPositionEntity?

    /**
     * Refreshes the positions of the given exchange type inside a single transaction.
     */
    @Transaction
    fun refreshStockPosition(exchangeType: String, stocks: List<StockPositionEntity>) {
        // Passes this DAO to StockPositionReplacer; because of @Transaction, the DAO calls it
        // makes here commit together or roll back together.
        StockPositionReplacer.replaceStockPositions(this, exchangeType, stocks)
    }

}
