package com.dordevo.trade.condorder.mycond.ui

import com.alibaba.android.arouter.facade.template.ISyringe

// Fills the @Autowired fields from the arguments; ARouter finds this class by its name. A key that is not there
// leaves the field as it is.
class `CombinationCondDetailFragment$$ARouter$$Autowired` : ISyringe {
    override fun inject(target: Any) {
        val substitute = target as CombinationCondDetailFragment
        val args = substitute.arguments ?: return
        substitute.isHistory = args.getBoolean("isHistory", substitute.isHistory)
        substitute.exchangeType = args.getString("exchangeType", substitute.exchangeType)
        substitute.conditionId = args.getString("conditionId", substitute.conditionId)
    }
}
