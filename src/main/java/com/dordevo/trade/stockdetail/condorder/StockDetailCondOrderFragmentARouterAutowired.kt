package com.dordevo.trade.stockdetail.condorder

import com.alibaba.android.arouter.facade.template.ISyringe

// Fills the @Autowired fields from the arguments; ARouter finds this class by its name. A key that is not there
// leaves the field as it is.
class `StockDetailCondOrderFragment$$ARouter$$Autowired` : ISyringe {
    override fun inject(target: Any) {
        val substitute = target as StockDetailCondOrderFragment
        val args = substitute.arguments ?: return
        substitute.from = args.getInt("from", substitute.from)
        substitute.enableRefresh = args.getBoolean("enable_refresh", substitute.enableRefresh)
    }
}
