package com.dordevo.trade.condorder.mycond.ui

import com.alibaba.android.arouter.facade.template.ISyringe

// Fills the @Autowired fields from the arguments; ARouter finds this class by its name. A key that is not there
// leaves the field as it is.
class `CombinationChildCondDetailFragment$$ARouter$$Autowired` : ISyringe {
    override fun inject(target: Any) {
        val substitute = target as CombinationChildCondDetailFragment
        val args = substitute.arguments ?: return
        substitute.type = args.getInt("type", substitute.type)
        substitute.location = args.getString("location", substitute.location)
    }
}
