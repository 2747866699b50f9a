/*
 * Subclasses InitLoadVM with an empty loadData, so initial loading does nothing.
 */
package com.dordevo.trade.condorder

import android.app.Application

import com.draledor.viewmodel.InitLoadVM

class ImplInitLoadVM(application: Application) : InitLoadVM(application) {
    override fun loadData() {
    }
}
