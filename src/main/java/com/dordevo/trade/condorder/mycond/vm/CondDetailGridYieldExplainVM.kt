/*
 * Extends InitLoadVM with no fields, state or requests of its own.
 */
package com.dordevo.trade.condorder.mycond.vm

import android.app.Application
import com.draledor.viewmodel.InitLoadVM

class CondDetailGridYieldExplainVM(application: Application) : InitLoadVM(application) {

    override fun loadData() {

    }
}
