/*
 * Defines the Room database file stock_positions.db, which holds the stock_position table at
 * schema version 3, and hands out one shared instance. getDatabase builds that instance lazily
 * under a lock. It also registers migrations that add columns, so files at version 1 or 2 keep
 * their rows. The combine holdings list column is read and written through
 * CombineHoldListConverter.
 */
package com.dordevo.trade.common.dao

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.TypeConverters
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase
import app.log.Logger
import com.dordevo.trade.positions.account.vm.CombineHoldListConverter

/**
 * 持仓数据库
 */
@Database(
    entities = [StockPositionEntity::class],
    version = 3,
    exportSchema = false
)
@TypeConverters(CombineHoldListConverter::class)
abstract class StockPositionDatabase : RoomDatabase() {

    abstract fun stockPositionDao(): StockPositionDao

    companion object {
        /**
         * Volatile so that a thread skipping the lock still sees a fully assigned instance.
         */
        @Volatile
        private var INSTANCE: StockPositionDatabase? = null

        /**
         * Adds eight columns to a version 1 table. Existing rows get NULL in each new column,
         * except combine_holdings, which gets an empty string.
         */
        private val MIGRATION_1_2 = object : Migration(1, 2) {
            override fun migrate(database: SupportSQLiteDatabase) {
                // 添加新列
                database.execSQL("ALTER TABLE stock_position ADD COLUMN enable_amount TEXT")
                database.execSQL("ALTER TABLE stock_position ADD COLUMN holding_type TEXT")
                database.execSQL("ALTER TABLE stock_position ADD COLUMN strategy_id TEXT")
                database.execSQL("ALTER TABLE stock_position ADD COLUMN strategy_name TEXT")
                database.execSQL("ALTER TABLE stock_position ADD COLUMN strategy_name_tc TEXT")
                database.execSQL("ALTER TABLE stock_position ADD COLUMN strategy_name_en TEXT")
                database.execSQL("ALTER TABLE stock_position ADD COLUMN combine_holdings TEXT DEFAULT ''")
                database.execSQL("ALTER TABLE stock_position ADD COLUMN combine_cost TEXT")
            }
        }
        /**
         * Adds the same eight columns as MIGRATION_1_2, so a version 1 file can reach version 3 in
         * one step.
         */
        private val MIGRATION_1_3 = object : Migration(1, 3) {
            override fun migrate(database: SupportSQLiteDatabase) {
                // 添加新列
                database.execSQL("ALTER TABLE stock_position ADD COLUMN enable_amount TEXT")
                database.execSQL("ALTER TABLE stock_position ADD COLUMN holding_type TEXT")
                database.execSQL("ALTER TABLE stock_position ADD COLUMN strategy_id TEXT")
                database.execSQL("ALTER TABLE stock_position ADD COLUMN strategy_name TEXT")
                database.execSQL("ALTER TABLE stock_position ADD COLUMN strategy_name_tc TEXT")
                database.execSQL("ALTER TABLE stock_position ADD COLUMN strategy_name_en TEXT")
                database.execSQL("ALTER TABLE stock_position ADD COLUMN combine_holdings TEXT DEFAULT ''")
                database.execSQL("ALTER TABLE stock_position ADD COLUMN combine_cost TEXT")
            }
        }
        /**
         * MIGRATION_1_2 also adds combine_cost, so on a file that came through it this ALTER fails
         * with a duplicate column error. The catch logs that error and lets the upgrade finish.
         */
        private val MIGRATION_2_3 = object : Migration(2, 3) {
            override fun migrate(database: SupportSQLiteDatabase) {
                // 添加新列
                try {
                    database.execSQL("ALTER TABLE stock_position ADD COLUMN combine_cost TEXT")
                } catch (e: Exception) {
                    Logger.errorThrowable("StockPositionDatabase","insert db error",e)
                }
            }
        }

        fun getDatabase(context: Context): StockPositionDatabase {
            return INSTANCE ?: synchronized(this) {
                // Second check inside the lock: if another thread built the database meanwhile,
                // this returns that instance straight from getDatabase.
                INSTANCE?.let { return it }
                // applicationContext keeps the singleton from holding an Activity. With no
                // destructive fallback set, Room throws when opening a version it has no migration
                // path for.
                val instance = Room.databaseBuilder(
                    context.applicationContext,
                    StockPositionDatabase::class.java,
                    "stock_positions.db"
                )
                .addMigrations(MIGRATION_1_2, MIGRATION_2_3, MIGRATION_1_3)
                    .build()
                INSTANCE = instance
                instance
            }
        }
    }
}
