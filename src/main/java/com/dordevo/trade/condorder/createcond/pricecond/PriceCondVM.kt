/*
 * Price-condition view model that adds nothing to the shared CondVM.
 */
package com.dordevo.trade.condorder.createcond.pricecond

import android.app.Application
import com.dordevo.trade.condorder.createcond.common.CondVM

class PriceCondVM(application: Application) : CondVM(application)
