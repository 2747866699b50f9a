package com.hs.wealth

import com.alibaba.android.arouter.facade.template.ISyringe

// Fills the @Autowired fields from the arguments; ARouter finds this class by its name. A key that is not there
// leaves the field as it is.
class `ModuleAllProductFragment$$ARouter$$Autowired` : ISyringe {
    override fun inject(target: Any) {
        val substitute = target as ModuleAllProductFragment
        val args = substitute.arguments ?: return
        substitute.modularId = args.getString("modularId", substitute.modularId)
    }
}
