/*
 * Runs typed reads and writes on the HSQuotations table through the driver inherited from
 * TransacterImpl. Each select returns a Query whose mapper turns a cursor row into key0, key1 and
 * a nullable value, and passes them either to a caller lambda or straight into HSQuotations. Each
 * write executes its statement and then calls notifyQueries with the table name. That name is the
 * same one the query listeners register on, so live queries re-run after any insert, update or
 * delete.
 */
package com.hs.sqldelight

import app.cash.sqldelight.Query
import app.cash.sqldelight.TransacterImpl
import app.cash.sqldelight.db.QueryResult
import app.cash.sqldelight.db.SqlCursor
import app.cash.sqldelight.db.SqlDriver

public class HSQuotationsQueries(
  driver: SqlDriver,
) : TransacterImpl(driver) {
  /**
   * Columns are read by position, so the mapper assumes SELECT * returns key0, key1 and value in
   * that order. The first two are asserted non-null, and only value may be null.
   */
  public fun <T : Any> selectByKey0(key0: String, mapper: (
    key0: String,
    key1: String,
    value: String?,
  ) -> T): Query<T> = SelectByKey0Query(key0) { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getString(1)!!,
      cursor.getString(2)
    )
  }

  public fun selectByKey0(key0: String): Query<HSQuotations> = selectByKey0(key0) { key0_,
      key1, value ->
    HSQuotations(
      key0_,
      key1,
      value
    )
  }

  /**
   * Unlike the keyed selects, this uses the library's Query factory, which registers listeners on
   * the table names listed in its second argument.
   */
  public fun <T : Any> selectAll(mapper: (
    key0: String,
    key1: String,
    value: String?,
  ) -> T): Query<T> = Query(-1107885304, arrayOf("HSQuotations"), driver, "HSQuotations.sq",
      "selectAll", "SELECT * FROM HSQuotations") { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getString(1)!!,
      cursor.getString(2)
    )
  }

  public fun selectAll(): Query<HSQuotations> = selectAll { key0, key1, value ->
    HSQuotations(
      key0,
      key1,
      value
    )
  }

  public fun <T : Any> selectByKey0AndKey1(
    key0: String,
    key1: String,
    mapper: (
      key0: String,
      key1: String,
      value: String?,
    ) -> T,
  ): Query<T> = SelectByKey0AndKey1Query(key0, key1) { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getString(1)!!,
      cursor.getString(2)
    )
  }

  public fun selectByKey0AndKey1(key0: String, key1: String): Query<HSQuotations> =
      selectByKey0AndKey1(key0, key1) { key0_, key1_, value ->
    HSQuotations(
      key0_,
      key1_,
      value
    )
  }

  /**
   * On a unique-key conflict, the existing row is replaced instead of the insert failing. A null
   * value is bound as SQL NULL.
   */
  public fun insertOrReplaceItem(
    key0: String,
    key1: String,
    `value`: String?,
  ) {
    driver.execute(-1991251954, """
        |INSERT OR REPLACE INTO HSQuotations(key0, key1, value)
        |VALUES(?, ?, ?)
        """.trimMargin(), 3) {
          bindString(0, key0)
          bindString(1, key1)
          bindString(2, value)
        }
    notifyQueries(-1991251954) { emit ->
      emit("HSQuotations")
    }
  }

  /**
   * Parameters come in placeholder order, with value first. If no row matches both keys, nothing
   * changes and no row is inserted.
   */
  public fun updateItem(
    `value`: String?,
    key0: String,
    key1: String,
  ) {
    driver.execute(1375564761, """
        |UPDATE HSQuotations SET value = ?
        |WHERE key0 = ? AND key1 = ?
        """.trimMargin(), 3) {
          bindString(0, value)
          bindString(1, key0)
          bindString(2, key1)
        }
    notifyQueries(1375564761) { emit ->
      emit("HSQuotations")
    }
  }

  public fun deleteAll() {
    // No binder is passed because the statement has zero parameters.
    driver.execute(249380857, """DELETE FROM HSQuotations""", 0)
    notifyQueries(249380857) { emit ->
      emit("HSQuotations")
    }
  }

  public fun deleteByKey0(key0: String) {
    driver.execute(-948558512, """DELETE FROM HSQuotations WHERE key0 = ?""", 1) {
          bindString(0, key0)
        }
    notifyQueries(-948558512) { emit ->
      emit("HSQuotations")
    }
  }

  public fun deleteByKey0AndKey1(key0: String, key1: String) {
    driver.execute(963850425, """DELETE FROM HSQuotations WHERE key0 = ? AND key1 = ?""", 2) {
          bindString(0, key0)
          bindString(1, key1)
        }
    notifyQueries(963850425) { emit ->
      emit("HSQuotations")
    }
  }

  /**
   * Keeps key0 so that each re-execution after a change notification binds the same key. Listeners
   * attach to the whole table name, so any write to the table triggers a re-run, not only writes
   * to this key.
   */
  private inner class SelectByKey0Query<out T : Any>(
    public val key0: String,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    override fun addListener(listener: Listener) {
      driver.addListener("HSQuotations", listener = listener)
    }

    override fun removeListener(listener: Listener) {
      driver.removeListener("HSQuotations", listener = listener)
    }

    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(1852330977, """SELECT * FROM HSQuotations WHERE key0 = ?""", mapper,
        1) {
      bindString(0, key0)
    }

    override fun toString(): String = "HSQuotations.sq:selectByKey0"
  }

  private inner class SelectByKey0AndKey1Query<out T : Any>(
    public val key0: String,
    public val key1: String,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    override fun addListener(listener: Listener) {
      driver.addListener("HSQuotations", listener = listener)
    }

    override fun removeListener(listener: Listener) {
      driver.removeListener("HSQuotations", listener = listener)
    }

    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(-1965314808, """SELECT * FROM HSQuotations WHERE key0 = ? AND key1 = ?""",
        mapper, 2) {
      bindString(0, key0)
      bindString(1, key1)
    }

    override fun toString(): String = "HSQuotations.sq:selectByKey0AndKey1"
  }
}
