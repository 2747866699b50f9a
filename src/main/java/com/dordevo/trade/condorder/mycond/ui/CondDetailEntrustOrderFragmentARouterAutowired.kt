package com.dordevo.trade.condorder.mycond.ui

import com.alibaba.android.arouter.facade.template.ISyringe

// Fills the @Autowired fields from the arguments; ARouter finds this class by its name. A key that is not there
// leaves the field as it is.
class `CondDetailEntrustOrderFragment$$ARouter$$Autowired` : ISyringe {
    override fun inject(target: Any) {
        val substitute = target as CondDetailEntrustOrderFragment
        val args = substitute.arguments ?: return
        substitute.entryFrom = args.getInt("from", substitute.entryFrom)
    }
}
