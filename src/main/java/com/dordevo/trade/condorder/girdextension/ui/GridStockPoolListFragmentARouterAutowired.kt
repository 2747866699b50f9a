package com.dordevo.trade.condorder.girdextension.ui

import com.alibaba.android.arouter.facade.template.ISyringe

// Fills the @Autowired fields from the arguments; ARouter finds this class by its name. A key that is not there
// leaves the field as it is.
class `GridStockPoolListFragment$$ARouter$$Autowired` : ISyringe {
    override fun inject(target: Any) {
        val substitute = target as GridStockPoolListFragment
        val args = substitute.arguments ?: return
        substitute.markType = args.getString("mark_type", substitute.markType)
        substitute.stockCode = args.getString("stock_code", substitute.stockCode)
    }
}
