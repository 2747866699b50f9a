package com.dordevo.trade.condorder.createcond

import com.alibaba.android.arouter.facade.template.ISyringe

// Fills the @Autowired fields from the arguments; ARouter finds this class by its name. A key that is not there
// leaves the field as it is.
class `CondConfirmFragment$$ARouter$$Autowired` : ISyringe {
    override fun inject(target: Any) {
        val substitute = target as CondConfirmFragment
        val args = substitute.arguments ?: return
        if (args.containsKey("lotSize")) substitute.lotSize = args.get("lotSize") as Long?
    }
}
