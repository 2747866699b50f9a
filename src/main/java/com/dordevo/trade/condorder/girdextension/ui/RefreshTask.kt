/*
 * A periodic task built with 1000L. Each run asks the edit fragment's view model for the
 * optimal-step result under the bean's reqId.
 */
package com.dordevo.trade.condorder.girdextension.ui

import com.dordevo.trade.condorder.girdextension.bean.BackTestOptimalStepBean
import com.draledor.stock.ui.utils.PeriodicTask

class RefreshTask(
    private val fragment: GridBackTestEditFragment,
    private val bean: BackTestOptimalStepBean
) : PeriodicTask(1000L) {
    override fun execute() {
        fragment.viewModel.requestOptimalStepResult(bean.reqId)
    }

}
