/*
 * Copies the fragment's argument bundle into its two @Autowired fields, using keys that must match
 * the ones showDialog puts into the bundle.
 */
package com.dordevo.trade.condorder.mycond.ui

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter
import com.dordevo.trade.condorder.mycond.data.CondIncomeStatisticsBean

// Fills the @Autowired fields of the fragment from its arguments
class `CondDetailGridYieldExplainFragment$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null
    override fun inject(target: Any) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        val substitute = target as CondDetailGridYieldExplainFragment
        // Throws if the fragment has no arguments bundle; a missing key only leaves that field
        // null.
        substitute.incomeStatistics = substitute.arguments!!.getParcelable<CondIncomeStatisticsBean>("condIncomeStatisticsBean")
        substitute.dataType = substitute.arguments!!.getString("dataType")
    }
}
