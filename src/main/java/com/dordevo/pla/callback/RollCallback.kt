package com.dordevo.pla.callback

import app.pla.callbacks.RollCallbacks

/**
 * Every member except viewPause, refreshIndexZeroAndRate and showNoAll defaults to a RollCallbacks
 * call that takes this as its first argument, so an override drops that call.
 */
interface RollCallback {
    fun clickPriceArea(){ RollCallbacks.clearRoll(this) }

    fun emptyView(){ RollCallbacks.resetRoll(this) }

    fun isBuy(excludeLatest:Boolean){ RollCallbacks.setRollActive(this, excludeLatest) }

    fun isExpUp(excludeLatest:Boolean){ RollCallbacks.setRollVisible(this, excludeLatest) }

    fun isPlateUp(excludeLatest:Boolean){ RollCallbacks.setRollEnabled(this, excludeLatest) }

    fun refreshBottomChart(excludeLatest:Boolean){ RollCallbacks.setRollSelected(this, excludeLatest) }

    fun refreshChart(flag:Boolean){ RollCallbacks.notifyRoll(this, flag) }

    fun refreshTopChart(){ RollCallbacks.beginRoll(this) }

    fun refreshZeroPoint(){ RollCallbacks.endRoll(this) }

    fun showNoExp(excludeLatest:Boolean){ RollCallbacks.setRollActiveFlag(this, excludeLatest) }

    fun showNoPlate(excludeLatest:Boolean){ RollCallbacks.setRollVisibleFlag(this, excludeLatest) }

    fun showNoRate(excludeLatest:Boolean){ RollCallbacks.setRollEnabledFlag(this, excludeLatest) }

    fun viewPause()

    fun viewResume(){ RollCallbacks.cancelRoll(this) }


    fun refreshIndexExpect(expectValue: String){ RollCallbacks.validateExpectValue(this, expectValue) }
    fun refreshIndexMaxMin(maxText: String, minText: String){ RollCallbacks.validateMaxMin(this, maxText, minText) }
    /**
     * Unlike the other index methods, this one takes the rate as a Double while zero arrives as
     * text.
     */
    fun refreshIndexZeroAndRate(rate:Double,zero:String)
    fun refreshIndexValue(winRateText: String, balanceText: String, expectText: String, maxText: String, minText: String){
        RollCallbacks.validateAllTexts(this, winRateText, balanceText, expectText, maxText, minText)
    }

    fun showNoAll(isNoAll:Boolean)
}
