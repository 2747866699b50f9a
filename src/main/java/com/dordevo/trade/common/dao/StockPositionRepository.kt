/*
 * Stores and reads stock positions in a local database whose DAO is opened once, when the
 * repository is constructed. Work runs off the main thread, either through small AsyncTask classes
 * or through coroutines on the IO dispatcher. Deleting and listing are scoped to the logged-in
 * member id when it is non-blank. When there is no such id, deleting wipes every row and listing
 * returns null. refreshHoldList turns a list of holding beans into entities and hands them to the
 * DAO's refresh for one exchange type.
 */
package com.dordevo.trade.common.dao

import android.content.Context
import android.os.AsyncTask
import com.hs.kmp.biz.login_vb.HSUserManager
import com.dordevo.trade.positions.account.bean.StockPositionBean
import com.draledor.common.tools.CodeConverter
import com.draledor.stock.coroutine.ScopeConfig
import com.draledor.stock.global.AppGlobals
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.flow.asFlow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class StockPositionRepository(context: Context) {

    /**
     * Public so that the LiveData block classes can query the DAO directly instead of going
     * through repository methods.
     */
    val stockPositionDao: StockPositionDao

    init {
        val orderDatabase = StockPositionDatabase.getDatabase(context)
        stockPositionDao = orderDatabase.stockPositionDao()
    }

    /**
     * Lets callers build a repository without a context by falling back to the application-wide
     * context.
     */
    constructor() : this(AppGlobals.getContext())

    /**
     * Each non-null list passed to execute is inserted with its own DAO call, and null lists are
     * skipped.
     */
    class insertStocks(val stockPositionDao: StockPositionDao): AsyncTask<List<StockPositionEntity>?, Unit, Unit>() {

        override fun doInBackground(vararg params: List<StockPositionEntity>?) {
            params.forEach {
                if (it != null)
                    stockPositionDao.insertStockPosition(it)
            }
        }

    }


    /**
     * A null or blank member id counts as no user, so in that case rows belonging to every user
     * are deleted.
     */
    class deleteUserAllStocks(val stockPositionDao: StockPositionDao) : AsyncTask<Unit, Unit, Unit>() {
        override fun doInBackground(vararg params: Unit?) {
            val userId = HSUserManager.memberID?.takeIf { it.isNotBlank() }
            if (userId != null) {
                stockPositionDao.deleteUserAllPosition(userId)
            }else{
                stockPositionDao.deleteAllStockPositions()
            }
        }
    }

    /**
     * Deletes all rows whatever the current user is.
     */
    class deleteAllStocks(val stockPositionDao: StockPositionDao): AsyncTask<Unit, Unit, Unit>() {

        override fun doInBackground(vararg params: Unit?) {
            stockPositionDao.deleteAllStockPositions()
        }

    }

    /**
     * Returns null when no row has the computed id.
     */
    private suspend fun queryStock(
        stockCode: String,
        dateType: Int
    ): StockPositionEntity? {
        return withContext(Dispatchers.IO) {
            // The code goes through CodeConverter before the key is built, so the raw and suffixed
            // forms of one code hash to the same id.
            val fixStockCode = CodeConverter.appendSuffixIfHk(dateType, stockCode)
            // positions are looked up by the hash code of an entity built from code and type
            val stockPositionEntity =
                StockPositionEntity(stockCode = fixStockCode!!, dataType = dateType)
            stockPositionDao.getStockPositionById(stockPositionEntity.hashCode())
        }
    }

    /**
     * The query runs on IO inside queryStock, and the callback runs on the main dispatcher,
     * receiving null when the stock is not held.
     */
    fun findStockInPosition(
        stockCode: String,
        dateType: Int,
        callback: (stockPositionEntity: StockPositionEntity?) -> Unit
    ) {
        ScopeConfig.globalLaunch(Dispatchers.Main) {
            callback(
                queryStock(
                    stockCode, dateType
                )
            )
        }
    }

    /**
     * Fire-and-forget: this returns before the delete finishes, and the job is not returned, so
     * callers cannot wait for it.
     */
    fun clearPositions() {
        GlobalScope.launch(Dispatchers.IO) {
            val uid = HSUserManager.memberID
            if (uid?.isNotBlank() == true) {
                stockPositionDao.deleteUserAllPosition(uid)
            }else {
                stockPositionDao.deleteAllStockPositions()
            }
        }
    }

    /**
     * With no user this returns null rather than an empty list, and a blank exchangeType lists
     * every exchange; for example, "" with a logged-in user calls getUserPositionList.
     */
    suspend  fun getAllPositionsListByExchange(exchangeType: String): List<StockPositionEntity>? {
        return withContext(Dispatchers.IO) {
            val mUserId1 = HSUserManager.memberID?.takeIf { it.isNotBlank() }
            if (mUserId1 != null ) {
                if (exchangeType.isNotBlank()) {
                    stockPositionDao.getUserPositionListByExchangeType(mUserId1, exchangeType)
                }else{
                    stockPositionDao.getUserPositionList(mUserId1)
                }
            } else null

        }
    }

    /**
     * Null string fields in each bean become "", while the other fields are copied as they are;
     * the mapping runs on IO through flowOn, and collection runs in the caller's context.
     */
    suspend fun refreshHoldList(exchangeType: String, holdList: List<StockPositionBean>) {
        val stockPositions = mutableListOf<StockPositionEntity>()
        if (holdList.isNotEmpty()) {
            holdList.toMutableList().asFlow().map {
                StockPositionEntity(
                    it.stockName ?: "",
                    it.stockCode ?: "",
                    it.dataType,
                    it.exchangeType ?: "",
                    it.securityType,
                    it.currentAmount ?: "",
                    it.costPrice ?: "",
                    it.enableAmount ?: "",
                    it.holdingType ?: "",
                    it.strategyId ?: "",
                    it.strategyName ?: "",
                    it.strategyNameTc ?: "",
                    it.strategyNameEn ?: "",
                    it.combineHoldings,
                    it.combineCost ?: ""
                )
            }.flowOn(Dispatchers.IO).collect {
                // Collection is sequential, so the entities keep the order of holdList.
                stockPositions.add(it)
            }
        }

        // This is reached even when holdList is empty, in which case the DAO receives an empty
        // list for this exchange type.
        stockPositionDao.refreshStockPosition(exchangeType, stockPositions)

    }

}
