/*
 * Provides the SQLDelight database behind HSDatabase. Extension members on the HSDatabase class
 * object expose the schema and build an instance for a given driver. The implementation hands that
 * one driver to both its transaction support and its single query object. The schema is version 1
 * and creates one table keyed by the pair key0 and key1. Its migrate step does nothing for any
 * pair of versions.
 */
package com.hs.sqldelight.datacenter

import app.cash.sqldelight.TransacterImpl
import app.cash.sqldelight.db.AfterVersion
import app.cash.sqldelight.db.QueryResult
import app.cash.sqldelight.db.SqlDriver
import app.cash.sqldelight.db.SqlSchema
import com.hs.sqldelight.HSDatabase
import com.hs.sqldelight.HSQuotationsQueries
import kotlin.reflect.KClass

internal val KClass<HSDatabase>.schema: SqlSchema<QueryResult.Value<Unit>>
  get() = HSDatabaseImpl.Schema

internal fun KClass<HSDatabase>.newInstance(driver: SqlDriver): HSDatabase = HSDatabaseImpl(driver)

private class HSDatabaseImpl(
  driver: SqlDriver,
) : TransacterImpl(driver), HSDatabase {
  override val hSQuotationsQueries: HSQuotationsQueries = HSQuotationsQueries(driver)

  object Schema : SqlSchema<QueryResult.Value<Unit>> {
    override val version: Long
      get() = 1

    override fun create(driver: SqlDriver): QueryResult.Value<Unit> {
      // A second row with an existing key0 and key1 pair breaks the composite primary key, and
      // value is the only column that may be null.
      driver.execute(null, """
          |CREATE TABLE HSQuotations (
          |  key0 TEXT NOT NULL,
          |  key1 TEXT NOT NULL,
          |  value TEXT,
          |   PRIMARY KEY (key0, key1) -- 复合主键，保证key0和key1组合唯一
          |)
          """.trimMargin(), 0)
      return QueryResult.Unit
    }

    override fun migrate(
      driver: SqlDriver,
      oldVersion: Long,
      newVersion: Long,
      vararg callbacks: AfterVersion,
    ): QueryResult.Value<Unit> = QueryResult.Unit
  }
}
