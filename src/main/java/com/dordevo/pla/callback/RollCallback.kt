/*
 * Every default method here passes the implementer and its arguments straight to a top-level
 * app.pla.callbacks helper. The three abstract methods, viewPause, refreshIndexZeroAndRate and
 * showNoAll, must be written by each implementer. The interface holds no state and imposes no call
 * order itself.
 */
package com.dordevo.pla.callback

import app.pla.callbacks.*

interface RollCallback {
    fun clickPriceArea(){ clearRoll(this) }

    fun emptyView(){ resetRoll(this) }

    fun isBuy(excludeLatest:Boolean){ setRollActive(this, excludeLatest) }

    fun isExpUp(excludeLatest:Boolean){ setRollVisible(this, excludeLatest) }

    fun isPlateUp(excludeLatest:Boolean){ setRollEnabled(this, excludeLatest) }

    fun refreshBottomChart(excludeLatest:Boolean){ setRollSelected(this, excludeLatest) }

    fun refreshChart(flag:Boolean){ notifyRoll(this, flag) }

    fun refreshTopChart(){ beginRoll(this) }

    fun refreshZeroPoint(){ endRoll(this) }

    fun showNoExp(excludeLatest:Boolean){ setRollActiveFlag(this, excludeLatest) }

    fun showNoPlate(excludeLatest:Boolean){ setRollVisibleFlag(this, excludeLatest) }

    fun showNoRate(excludeLatest:Boolean){ setRollEnabledFlag(this, excludeLatest) }

    // Unlike viewResume, this has no default, so every implementer must provide it.
    fun viewPause()

    fun viewResume(){ cancelRoll(this) }


    fun refreshIndexExpect(expectValue: String){ validateExpectValue(this, expectValue) }
    fun refreshIndexMaxMin(maxText: String, minText: String){ validateMaxMin(this, maxText, minText) }
    // Rate arrives as a Double but zero as ready-made text; there is no default body.
    fun refreshIndexZeroAndRate(rate:Double,zero:String)
    // All five texts go to one helper call, not through the per-field methods above.
    fun refreshIndexValue(winRateText: String, balanceText: String, expectText: String, maxText: String, minText: String){
        validateAllTexts(this, winRateText, balanceText, expectText, maxText, minText)
    }

    fun showNoAll(isNoAll:Boolean)
}
