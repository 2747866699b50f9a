package com.dordevo.trade.condorder.girdextension.ui

import com.alibaba.android.arouter.facade.template.ISyringe

// Fills the @Autowired fields from the arguments; ARouter finds this class by its name. A key that is not there
// leaves the field as it is.
class `GridStockPoolFragment$$ARouter$$Autowired` : ISyringe {
    override fun inject(target: Any) {
        val substitute = target as GridStockPoolFragment
        val args = substitute.arguments ?: return
        substitute.stockCode = args.getString("stock_code", substitute.stockCode)
        substitute.dataType = args.get("data_type") as Int?
    }
}
