package com.dordevo.trade.fund.account.ui

import com.alibaba.android.arouter.facade.template.ISyringe

// Fills the @Autowired fields from the arguments; ARouter finds this class by its name. A key that is not there
// leaves the field as it is.
class `FundAccountFragment$$ARouter$$Autowired` : ISyringe {
    override fun inject(target: Any) {
        val substitute = target as FundAccountFragment
        val args = substitute.arguments ?: return
        substitute.fundType = args.getString("args_key_fund_type", substitute.fundType)
    }
}
