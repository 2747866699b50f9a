/*
 * Builds repositories over Android SQLite drivers that create or open a named file with the
 * HSDatabase schema, using the app context.
 */
package com.hs.kmp.database

import app.cash.sqldelight.driver.android.AndroidSqliteDriver

import com.hs.kmp.baselib.AndroidConfig
import com.hs.sqldelight.HSDatabase

fun createRepository(): HSQuotationsRepository {
    val driver =
        AndroidSqliteDriver(HSDatabase.Schema,
            AndroidConfig.appContext,
            databaseName)
    val database = HSDatabase(driver)
    return HSQuotationsRepository(database)
}

/**
 * Uses the same schema as createRepository but a separate file, and each call constructs a new
 * driver and database.
 */
fun createCommonRepository(): HSCommonRepository {
    val driver =
        AndroidSqliteDriver(HSDatabase.Schema,
            AndroidConfig.appContext,
            comdatabaseName)
    val database = HSDatabase(driver)
    return HSCommonRepository(database)
}
