/*
 * Room database holding back-test result rows and their delete-operate rows behind two DAOs;
 * callers share one process-wide instance, which getDatabase builds on first use.
 */
package com.dordevo.trade.common.dao

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import com.dordevo.trade.condorder.girdextension.bean.BackTestResultBean
import com.dordevo.trade.condorder.girdextension.bean.BackTestResultDeleteOperateBean

@Database(
    entities = [BackTestResultBean::class, BackTestResultDeleteOperateBean::class],
    version = 1,
    exportSchema = false
)
abstract class GridBackTestDatabase : RoomDatabase() {
    abstract fun gridBackTestResultDao(): GridBackTestResultDao
    abstract fun gridBackTestResultDeleteOperateDao(): GridBackTestResultDeleteOperateDao

    companion object {
        @Volatile
        private var instance: GridBackTestDatabase? = null
        /**
         * The volatile read skips the lock once the instance exists, and the second check inside
         * synchronized stops two threads from each building a database.
         */
        fun getDatabase(context: Context): GridBackTestDatabase =
            instance ?: synchronized(this) {
                // applicationContext keeps the singleton from holding an Activity, and since
                // allowMainThreadQueries is not set, DAO calls made on the main thread throw.
                instance ?: Room.databaseBuilder(
                    context.applicationContext,
                    GridBackTestDatabase::class.java,
                    "gird_back_test.db"
                ).build().also { instance = it }
            }
    }
}
