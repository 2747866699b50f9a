/*
 * Wraps one DAO query as a callable object: invoking it returns observable positions for the
 * stored user id and exchange type.
 */
package com.dordevo.trade.common.dao

import androidx.lifecycle.LiveData

class GetAllPositionLiveByExchangeBlock(private val repository: StockPositionRepository,
                                        private val tid: String,
                                        private val exchangeType: String) {
    suspend operator fun invoke(): LiveData<List<StockPositionEntity>> {
        return  repository.stockPositionDao.getUserPositionByExchangeType(tid,exchangeType)
    }
}
