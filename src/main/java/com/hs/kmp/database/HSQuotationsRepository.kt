/*
 * Wraps the generated SQLDelight quotation queries in suspend functions and flows keyed by key0
 * and key1. Writes and deletes switch to the injected dispatcher, IO by default, so callers can
 * invoke them from any coroutine. Reads come either as Flows that re-emit the full result list on
 * the dispatcher whenever the query is notified of a change, or as a one-shot list. Single-row
 * writes treat a null or empty value as a request to delete that key pair, while bulk inserts run
 * inside one transaction.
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
import kotlinx.coroutines.flow.Flow

class HSQuotationsRepository(
    private val database: HSDatabase,
    private val dispatcher: CoroutineDispatcher = Dispatchers.IO
) {
    private val queries: HSQuotationsQueries = database.hSQuotationsQueries

    private fun logError(message: String) {
        println("Error: $message")
    }

    suspend fun deleteAll(): Unit = withContext(dispatcher) {
        queries.deleteAll()
    }

    suspend fun deleteByKey0(key0: String): Unit = withContext(dispatcher) {
        queries.deleteByKey0(key0)
    }

    suspend fun deleteByKey0AndKey1(key0: String, key1: String): Unit = withContext(dispatcher) {
        queries.deleteByKey0AndKey1(key0, key1)
    }

    /**
     * The transaction makes the batch all-or-nothing; values are written as given, without the
     * delete for null or empty values that insertOrReplaceItem applies.
     */
    suspend fun insertList(quotations: List<HSQuotations>) = withContext(dispatcher) {
        database.transaction {
            quotations.forEach { quotation ->
                queries.insertOrReplaceItem(
                    quotation.key0,
                    quotation.key1,
                    quotation.value_
                )
            }
        }
    }

    suspend fun insertOrReplaceItem(key0: String, key1: String, value: String?): Unit = withContext(dispatcher) {
        try {
            if (value.isNullOrEmpty()) {
                queries.deleteByKey0AndKey1(key0, key1)
            } else {
                queries.insertOrReplaceItem(key0, key1, value)
            }
        } catch (e: Exception) {
            // The exception is printed to stdout and then rethrown, so callers still see the
            // failure.
            logError("Error inserting or replacing item: ${e.message}")
            throw e
        }
    }

    fun selectAll(): Flow<List<HSQuotations>> =
        queries.selectAll().asFlow().mapToList(dispatcher)

    fun selectByKey0(key0: String): Flow<List<HSQuotations>> =
        queries.selectByKey0(key0).asFlow().mapToList(dispatcher)

    fun selectByKey0AndKey1(key0: String, key1: String): Flow<List<HSQuotations>> =
        queries.selectByKey0AndKey1(key0, key1).asFlow().mapToList(dispatcher)

    /**
     * Executes once on the calling coroutine's context, not on the dispatcher, and returns a
     * snapshot list rather than a Flow.
     */
    suspend fun selectByKey0AsList(key0: String): List<HSQuotations> {
        return queries.selectByKey0(key0).executeAsList()
    }

    suspend fun updateItem(key0: String, key1: String, value: String?): Unit = withContext(dispatcher) {
        try {
            if (value.isNullOrEmpty()) {
                queries.deleteByKey0AndKey1(key0, key1)
            } else {
                queries.updateItem(value, key0, key1)
            }
        } catch (e: Exception) {
            logError("Error updating item: ${e.message}")
            throw e
        }
    }
}
