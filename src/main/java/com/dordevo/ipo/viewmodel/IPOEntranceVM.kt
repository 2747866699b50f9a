/*
 * Runs the HK or US quick-entry request, chosen by a stock type that setStockType must store
 * before the suspend getData is called; until then stockType stays 0. When MarketTypeChecker
 * matches neither market, getData returns null without any request.
 */
package com.dordevo.ipo.viewmodel

import android.app.Application

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope

import com.github.kittinunf.result.Result
import com.hs.kmp.biz.exception.HSException
import com.hs.kmp.biz.ipocenter.IPOCenterVM
import com.hs.kmp.biz.ipocenter.bean.IPOQuickEntryBean
import com.hs.kmp.biz.util.MarketTypeChecker

class IPOEntranceVM(application: Application) : AndroidViewModel(application) {

    private val ipoCenterVm = IPOCenterVM(viewModelScope)

    private var stockType: Int = 0

    /**
     * The HK check runs first, so a type that matched both checks would take the HK request.
     */
    suspend fun getData(): Result<List<IPOQuickEntryBean>, HSException>? = when {
        // The type is passed to the checker as its decimal string, so a stockType of 0 is checked
        // as "0".
        MarketTypeChecker.isHkMarket(stockType.toString()) -> ipoCenterVm.requestQuickEntriesHK(mapOf("version" to "1"))
        MarketTypeChecker.isUsMarket(stockType.toString()) -> ipoCenterVm.requestQuickEntriesUS(mapOf("version" to "1"))

        else -> null
    }

    fun setStockType(stockType: Int) {
        this.stockType = stockType
    }
}
