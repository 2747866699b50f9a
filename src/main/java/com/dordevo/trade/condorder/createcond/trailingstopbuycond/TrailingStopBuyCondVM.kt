/*
 * Buy-side trailing-stop view model; its only change is resetting the buy/sell way to 1, where the
 * base sets 2.
 */
package com.dordevo.trade.condorder.createcond.trailingstopbuycond

import android.app.Application
import com.dordevo.trade.condorder.createcond.trailingstopcond.TrailingStopCondVM

class TrailingStopBuyCondVM(application: Application) : TrailingStopCondVM(application) {
  override fun resetBuySellWay() {
    buySellWayLiveData.value = 1
  }
}
