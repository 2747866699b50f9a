/*
 * A ViewModel that builds BuySellLogic in its own viewModelScope on top of the parent
 * PlaceOrderVM's logic. It applies bring-in order parameters to the buy button's visibility and
 * maps numeric entrust codes to TradeDirection.
 */
package com.dordevo.trade.placeorder.component.submitbutton.buysell

import androidx.lifecycle.viewModelScope
import com.hs.kmp.biz.constant.TradeDirection
import com.hs.kmp.trade.order.bean.EntrustOrderNewBean
import com.dordevo.global.application.HsApplication
import com.dordevo.trade.placeorder.component.IBringInParam
import com.dordevo.trade.placeorder.main.vm.BringInNewOrderParams
import com.dordevo.trade.placeorder.main.vm.PlaceOrderVM
import com.draledor.fragment.mvvmloaddata.LoadDataVM

class BuySellVM(placeOrderVM: PlaceOrderVM) : LoadDataVM(HsApplication.getInstance()), IBringInParam {
    val logic: BuySellLogic = BuySellLogic(viewModelScope, placeOrderVM.logic)

    override fun bringInParam(
        bringInNewOrderParams: BringInNewOrderParams,
        dayEntrustBean: EntrustOrderNewBean?
    ) {
        // Only acts when logic reports no bring-in param. showBuyBtn != false treats null as true,
        // so only an explicit false hides the button.
        if (!logic.isBringInParam()) {
            logic.setBuySellVisible(bringInNewOrderParams.showBuyBtn != false)
        }
    }

    companion object EntrustBsConverter {
        /**
         * Maps 1 to BUY, 2 to SELL, 3 to SHORT_BUY and 4 to SHORT_SELL. Any other value, including
         * null, gives null.
         */
        fun toTradeDirection(entrustBs: Int?): TradeDirection? {
            return when (entrustBs) {
                1 -> TradeDirection.BUY
                2 -> TradeDirection.SELL
                3 -> TradeDirection.SHORT_BUY
                4 -> TradeDirection.SHORT_SELL
                else -> null
            }
        }
    }
}
