/*
 * Wraps the two DAOs of GridBackTestDatabase so callers can store, delete and look up grid
 * back-test results and their delete-operation records without suspending. deleteBackTestResult
 * and insertBackTestResult launch on Dispatchers.IO in ScopeConfig.globalScope and return at once,
 * so a query started right after them may not yet see the change. Each query runs its DAO call on
 * Dispatchers.IO and hands the result to the caller's callback on Dispatchers.Main.
 */
package com.dordevo.trade.common.dao

import android.content.Context
import com.dordevo.trade.condorder.girdextension.bean.BackTestResultBean
import com.dordevo.trade.condorder.girdextension.bean.BackTestResultDeleteOperateBean
import com.draledor.stock.coroutine.ScopeConfig
import com.draledor.stock.global.AppGlobals
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class GridBackTestResultRepository {
    /**
     * Delegates to the Context constructor with AppGlobals.getContext(), so the repository can be
     * built without passing a context.
     */
    constructor() : this(AppGlobals.getContext())

    val gridBackTestResultDao: GridBackTestResultDao
    val gridBackTestResultDeleteOperateDao: GridBackTestResultDeleteOperateDao

    constructor(context: Context) {
        // Both DAOs come from the same database instance, so results and delete-operation records
        // share one database.
        val database = GridBackTestDatabase.getDatabase(context)
        gridBackTestResultDao = database.gridBackTestResultDao()
        gridBackTestResultDeleteOperateDao = database.gridBackTestResultDeleteOperateDao()
    }

    fun deleteBackTestResult(id: Long) {
        ScopeConfig.globalScope.launch(Dispatchers.IO) {
            gridBackTestResultDao.deleteBackTestResultById(id)
        }
    }

    fun insertBackTestResult(bean: BackTestResultBean) {
        ScopeConfig.globalScope.launch(Dispatchers.IO) {
            gridBackTestResultDao.insertBackTestResultBean(bean)
        }
    }

    fun insertGridBackTestResultDeleteOperate(bean: BackTestResultDeleteOperateBean) {
        ScopeConfig.launchInScope {
            gridBackTestResultDeleteOperateDao.insertBackTestResultDeleteOperate(bean)
        }
    }

    /**
     * Suspends the caller while the query runs on Dispatchers.IO; the list it returns is what
     * queryGridBackTestResult passes to its callback.
     */
    private suspend fun queryGridBackTestResultWithIo(stockCode: String): List<BackTestResultBean> {
        return withContext(Dispatchers.IO) {
            gridBackTestResultDao.queryBackTestResult(stockCode)
        }
    }

    fun queryGridBackTestResult(stockCode: String, callback: (List<BackTestResultBean>) -> Unit) {
        // Launching on Main means the callback runs on the main thread once the IO query has
        // finished.
        ScopeConfig.globalScope.launch(Dispatchers.Main) {
            val result = queryGridBackTestResultWithIo(stockCode)
            callback(result)
        }
    }

    fun queryGridBackTestResultDeleteOperate(
        stockCode: String,
        callback: (BackTestResultDeleteOperateBean?) -> Unit
    ) {
        ScopeConfig.globalLaunch(Dispatchers.IO) {
            val result = gridBackTestResultDeleteOperateDao.queryBackTestResultDeleteOperate(stockCode)
            // The result may be null, as the callback type allows, and is delivered on the main
            // thread.
            withContext(Dispatchers.Main) { callback(result) }
        }
    }
}
