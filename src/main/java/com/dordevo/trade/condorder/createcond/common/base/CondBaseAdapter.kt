/*
 * Picks the ViewModel that matches a numeric condition type and supplies price-type defaults for
 * that type. The instance is fixed to one condType at construction, and every method reads only
 * that value.
 */
package com.dordevo.trade.condorder.createcond.common.base

import androidx.lifecycle.ViewModelStoreOwner
import com.dordevo.trade.condorder.createcond.bracketcond.BracketCondVM
import com.dordevo.trade.condorder.createcond.combination.childcond.entrustordercond.EntrustOrderCondVM
import com.dordevo.trade.condorder.createcond.common.CondVM
import com.dordevo.trade.condorder.createcond.gridcond.GridCondVM
import com.dordevo.trade.condorder.createcond.peggedcond.PeggedCondVM
import com.dordevo.trade.condorder.createcond.pricecond.PriceCondVM
import com.dordevo.trade.condorder.createcond.timecond.TimeCondVM
import com.dordevo.trade.condorder.createcond.trailingstopbuycond.TrailingStopBuyCondVM
import com.dordevo.trade.condorder.createcond.trailingstopcond.TrailingStopCondVM
import com.draledor.stock.ext.createVM

open class CondBaseAdapter(val condType: Int) {

    /**
     * Each call goes through createVM with the caller's owner, so the instance's lifetime and
     * reuse follow that owner. For example, condType 5 yields TrailingStopCondVM. A code not
     * listed, such as 0 or 6, falls back to the base CondVM.
     */
    fun getViewModel(owner: ViewModelStoreOwner): CondVM {
        return when (condType) {
            1 -> createVM(owner, PriceCondVM::class.java)
            2 -> createVM(owner, TimeCondVM::class.java)
            3 -> createVM(owner, BracketCondVM::class.java)
            4 -> createVM(owner, PeggedCondVM::class.java)
            5 -> createVM(owner, TrailingStopCondVM::class.java)
            10 -> createVM(owner, GridCondVM::class.java)
            11 -> createVM(owner, TrailingStopBuyCondVM::class.java)
            //与价格条件使用同一 VM
            12 -> createVM(owner, PriceCondVM::class.java)
            // Codes 6 to 9 are not mapped here, so they reach the else branch.
            13 -> createVM(owner, EntrustOrderCondVM::class.java)
            else -> createVM(owner, CondVM::class.java)
        }
    }

    /**
     * Entrust price type checked first: 1, the assigned price, the price view's own default.
     */
    fun getDefaultEntrustPriceType(): Int = 1

    /**
     * Whether the entrust price type follows the buy/sell direction (4 buy, 3 sell); bracket
     * conditions (3) only.
     */
    fun isAutoPriceTypeEnabled(): Boolean = condType == 3
}
