package com.dordevo.trade.condorder.mycond.ui

import com.alibaba.android.arouter.facade.template.ISyringe

// Fills the @Autowired fields from the arguments; ARouter finds this class by its name. A key that is not there
// leaves the field as it is.
class `CondDetailFragment$$ARouter$$Autowired` : ISyringe {
    override fun inject(target: Any) {
        val substitute = target as CondDetailFragment
        val args = substitute.arguments ?: return
        substitute.exchangeType = args.getString("exchangeType", substitute.exchangeType)
        substitute.conditionId = args.getString("conditionId", substitute.conditionId)
        substitute.showBottom = args.get("showBottom") as Boolean?
        substitute.isGridCond = args.getBoolean("isGridCond", substitute.isGridCond)
        substitute.stockCode = args.getString("stockCode", substitute.stockCode)
        substitute.dataType = args.getString("dataType", substitute.dataType)
    }
}
