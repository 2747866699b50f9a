/*
 * Room DAO for back_test_result_delete_operate rows; it inserts with replace and reads the row
 * stored for a stock code.
 */
package com.dordevo.trade.common.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.dordevo.trade.condorder.girdextension.bean.BackTestResultDeleteOperateBean

@Dao
interface GridBackTestResultDeleteOperateDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertBackTestResultDeleteOperate(backTestResultDeleteOperateBean: BackTestResultDeleteOperateBean): Long

    /**
     * Returns null when no row matches; if several rows match, Room returns only the first one.
     */
    @Query(value = "SELECT * from back_test_result_delete_operate where stockCode = :stockCode")
    fun queryBackTestResultDeleteOperate(stockCode: String): BackTestResultDeleteOperateBean?
}
