/*
 * Invoking this block returns observable positions for the stored user id across every exchange
 * type, read from the repository's DAO.
 */
package com.dordevo.trade.common.dao

import androidx.lifecycle.LiveData

class GetAllPositionsLiveBlock (private val repository: StockPositionRepository,
                                private val tid: String) {
    suspend operator fun invoke(): LiveData<List<StockPositionEntity>> {
        return  repository.stockPositionDao.getUserPosition(tid)
    }
}
