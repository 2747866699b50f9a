/*
 * View model for entrust-order child conditions, taking all behaviour from CondVM.
 */
package com.dordevo.trade.condorder.createcond.combination.childcond.entrustordercond

import android.app.Application
import com.dordevo.trade.condorder.createcond.common.CondVM

class EntrustOrderCondVM(application: Application) : CondVM(application)
