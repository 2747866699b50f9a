/*
 * Room DAO for the back_test_result table that inserts or replaces a row, lists the rows for a
 * stock code and deletes one row by id.
 */
package com.dordevo.trade.common.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.dordevo.trade.condorder.girdextension.bean.BackTestResultBean

@Dao
interface GridBackTestResultDao {
    /**
     * REPLACE overwrites any row with the same primary key, and the returned Long is the rowId of
     * the inserted row.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertBackTestResultBean(backTestResultBean: BackTestResultBean): Long

    @Query(value = "SELECT * from back_test_result where stockCode = :stockCode")
    fun queryBackTestResult(stockCode: String): List<BackTestResultBean>


    @Query(value = "DELETE FROM back_test_result WHERE id = :id")
    fun deleteBackTestResultById(id: Long)
}
