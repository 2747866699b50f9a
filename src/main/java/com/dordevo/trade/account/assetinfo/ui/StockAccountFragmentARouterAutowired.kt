package com.dordevo.trade.account.assetinfo.ui

import com.alibaba.android.arouter.facade.template.ISyringe

// Fills the @Autowired fields from the arguments; ARouter finds this class by its name. A key that is not there
// leaves the field as it is.
class `StockAccountFragment$$ARouter$$Autowired` : ISyringe {
    override fun inject(target: Any) {
        val substitute = target as StockAccountFragment
        val args = substitute.arguments ?: return
        substitute.exchangeType = args.getString("exchangeType", substitute.exchangeType)
    }
}
