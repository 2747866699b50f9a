/*
 * Exposes the quotation queries of an HSDatabase as a store of string values keyed by key0 and
 * key1. Suspending writes switch to the injected dispatcher with withContext. Reads return Flows
 * that re-run their query whenever it is notified of a change and map the rows to lists on that
 * dispatcher. insertList batches its rows in one transaction. updateItem turns a null or empty
 * value into a delete. Insert and update failures are printed, then rethrown.
 */
package com.hs.kmp.database

import app.cash.sqldelight.coroutines.asFlow
import app.cash.sqldelight.coroutines.mapToList

import com.hs.sqldelight.HSDatabase
import com.hs.sqldelight.HSQuotations
import com.hs.sqldelight.HSQuotationsQueries

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class HSCommonRepository(
    private val database: HSDatabase,
    private val dispatcher: CoroutineDispatcher = Dispatchers.Default, // 注入 Dispatcher
) {

    /**
     * One query object, shared by every method, so all reads and writes go through the same
     * database and driver.
     */
    private val quotationsQueries: HSQuotationsQueries = database.hSQuotationsQueries

    /**
     * Only prints to standard output; nothing is persisted or reported elsewhere.
     */
    private fun logError(message: String) {
        // Replace with your logging mechanism
        println("Error: $message")
    }

    suspend fun deleteAll() =
        withContext(dispatcher) {
            quotationsQueries.deleteAll()
        }


    suspend fun deleteByKey0(key0: String) =
        withContext(dispatcher) {
            quotationsQueries.deleteByKey0(key0)
        }


    suspend fun deleteByKey0AndKey1(key0: String, key1: String) =
        withContext(dispatcher) {
            quotationsQueries.deleteByKey0AndKey1(key0, key1)
        }

    suspend fun insertList(quotations: List<HSQuotations>) = withContext(dispatcher) {
        // All rows commit together; if any insert throws, the transaction rolls back and none of
        // the list is kept.
        database.transaction {
            quotations.forEach {
                quotationsQueries.insertOrReplaceItem(
                    it.key0, it.key1, it.value
                )
            }
        }
    }

    suspend fun insertOrReplaceItem(
        key0: String,
        key1: String,
        value: String?,
    ): Unit = withContext(dispatcher) {
        try {
            quotationsQueries.insertOrReplaceItem(
                key0 = key0,
                key1 = key1,
                value = value
            )
        } catch (e: Exception) {
            logError("Error inserting or replacing item: ${e.message}")
            // Rethrown so callers still see the failure; the log line adds nothing beyond the
            // message.
            throw e
        }
    }


    /**
     * Not suspending: the query runs only when the Flow is collected.
     */
    fun selectAll() = quotationsQueries.selectAll().asFlow().mapToList(dispatcher)


    fun selectByKey0(key0: String) =
        quotationsQueries.selectByKey0(key0).asFlow().mapToList(dispatcher)

    fun selectByKey0AndKey1(key0: String, key1: String) =
        quotationsQueries.selectByKey0AndKey1(key0, key1).asFlow().mapToList(dispatcher)

    suspend fun updateItem(
        key0: String,
        key1: String,
        value: String?,
    ): Unit = withContext(dispatcher) {
        try {
            // For example, updateItem("a", "b", "") removes row (a, b) instead of storing an empty
            // string; null does the same.
            if (value.isNullOrEmpty()) {
                quotationsQueries.deleteByKey0AndKey1(key0, key1)
            } else {
                // Here value is smart-cast to a non-null String.
                quotationsQueries.updateItem(
                    value = value,
                    key0 = key0,
                    key1 = key1
                )
            }
        } catch (e: Exception) {
            logError("Error updating item: ${e.message}")
            throw e
        }
    }
}
