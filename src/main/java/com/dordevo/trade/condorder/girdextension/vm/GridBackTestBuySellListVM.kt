/*
 * A ViewModel extending InitLoadVM whose loadData override has an empty body.
 */
package com.dordevo.trade.condorder.girdextension.vm

import android.app.Application
import com.draledor.viewmodel.InitLoadVM

class GridBackTestBuySellListVM (application: Application)
    : InitLoadVM(application) {

    override fun loadData() {

    }


}
