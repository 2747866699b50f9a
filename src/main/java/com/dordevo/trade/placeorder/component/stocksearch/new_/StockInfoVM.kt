/*
 * Holds the trade stock info logic for one order screen, built on this ViewModel's coroutine scope
 * and the order screen's own logic. The companion maps a database stock record into the quote
 * module's base bean.
 */
package com.dordevo.trade.placeorder.component.stocksearch.new_

import androidx.lifecycle.viewModelScope
import com.hs.kmp.biz.quote.stockCenter.bean.StockBaseBean
import com.hs.kmp.trade.execution.component.stockinfo.StockInfoLogic
import com.dordevo.global.application.HsApplication
import com.dordevo.trade.placeorder.main.vm.PlaceOrderVM
import com.draledor.fragment.mvvmloaddata.LoadDataVM
import com.draledor.stock.db.StockBean

class StockInfoVM(placeOrderVM: PlaceOrderVM) : LoadDataVM(HsApplication.getInstance()) {

    /**
     * Work launched in viewModelScope is cancelled when this ViewModel is cleared.
     */
    val logic = StockInfoLogic(
        viewModelScope = viewModelScope,
        placeOrderLogic = placeOrderVM.logic,
    )

    override fun onCleared() {
        super.onCleared()
    }

    companion object StockBeanMapper {
        /**
         * Returns null for a null record, otherwise copies the record into a new bean. windCode
         * becomes securityCode, and dataType is stored as its string form.
         */
        fun toBaseBean(stockBean: StockBean?): StockBaseBean? {
            if (stockBean == null) return null
            val stockBaseBean = StockBaseBean()
            stockBaseBean.securityCode = stockBean.windCode
            stockBaseBean.name = stockBean.stockName
            stockBaseBean.enName = stockBean.stockEnName
            stockBaseBean.ftName = stockBean.stockFtName
            stockBaseBean.cnName = stockBean.stockCnName
            stockBaseBean.dataType = "${stockBean.dataType}"
            stockBaseBean.subType = stockBean.subtype
            return stockBaseBean
        }
    }

}
