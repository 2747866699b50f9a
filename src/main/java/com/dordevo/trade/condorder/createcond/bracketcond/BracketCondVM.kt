/*
 * Extends the common condition view model with a follow type for operation 2, and checks for
 * following or special prices look at both operations. The operation 2 follow type is fed into the
 * shared entrust price type mediator and is cleared with the rest of the state.
 */
package com.dordevo.trade.condorder.createcond.bracketcond

import android.app.Application
import androidx.lifecycle.MutableLiveData

import com.dordevo.trade.condorder.createcond.common.CondVM

class BracketCondVM(application: Application) : CondVM(application) {
    /**操作2委托价格跟随类型*/
    var entrustPriceTwoFollowTypeLiveData = MutableLiveData<Int?>()

    init {
        // Each change to the operation 2 follow type is forwarded into the mediator, so its
        // observers react to either operation's type.
        entrustPriceTypeMediatorLiveData.addSource(
            entrustPriceTwoFollowTypeLiveData,
            entrustPriceTypeMediatorLiveData::setValue
        )
    }

    /**
     * True if either operation's follow type is 30 or 40; e.g. operation 1 at 1 and operation 2 at
     * 30 gives true.
     */
    override fun isFollowingPrice(): Boolean = getEntrustPriceFollowType().let {
        it == 40 || it == 30 || getEntrustPriceTwoFollowType().let {
            it == 40 || it == 30
        }
    }

    override fun isSpecialPriceType(): Boolean {
        return getEntrustPriceFollowType() == 8
                || getEntrustPriceTwoFollowType() == 8
    }

    override fun resetBuySellWay() {
        // Buy-sell way is always reset to 2 for this order kind.
        buySellWayLiveData.value = 2
    }

    /**
    操作2委托价格跟随类型，未设置时为1
     */
    fun getEntrustPriceTwoFollowType(): Int {
        return entrustPriceTwoFollowTypeLiveData.value ?: 1
    }

    override fun resetState() {
        super.resetState()
        // Cleared after the parent reset, so getEntrustPriceTwoFollowType falls back to 1.
        entrustPriceTwoFollowTypeLiveData.value = null
    }
}
