/*
 * Declares the database entry point, which exposes the quotation queries. Its companion gets the
 * schema and builds an instance from a driver through the schema and newInstance extensions.
 */
package com.hs.sqldelight

import app.cash.sqldelight.Transacter
import app.cash.sqldelight.db.QueryResult
import app.cash.sqldelight.db.SqlDriver
import app.cash.sqldelight.db.SqlSchema
import com.hs.sqldelight.datacenter.schema
import com.hs.sqldelight.datacenter.newInstance

interface HSDatabase : Transacter {
  val hSQuotationsQueries: HSQuotationsQueries

  companion object {
    val Schema: SqlSchema<QueryResult.Value<Unit>>
      get() = HSDatabase::class.schema

    operator fun invoke(driver: SqlDriver): HSDatabase = HSDatabase::class.newInstance(driver)
  }
}
