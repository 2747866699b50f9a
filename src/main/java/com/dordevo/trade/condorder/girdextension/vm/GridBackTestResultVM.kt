/*
 * View model for the back-test result screen; its loadData override loads nothing.
 */
package com.dordevo.trade.condorder.girdextension.vm

import android.app.Application
import com.draledor.viewmodel.InitLoadVM

class GridBackTestResultVM(application: Application) : InitLoadVM(application) {

    override fun loadData() {
    }
}
