package com.dordevo.trade.condorder.createcond.combination.childcond

import com.alibaba.android.arouter.facade.template.ISyringe

// Fills the @Autowired fields from the arguments; ARouter finds this class by its name. A key that is not there
// leaves the field as it is.
class `CombinationSelectCondFragment$$ARouter$$Autowired` : ISyringe {
    override fun inject(target: Any) {
        val substitute = target as CombinationSelectCondFragment
        val args = substitute.arguments ?: return
        if (args.containsKey("cond_trade_bean")) substitute.condTradeBean = args.getParcelable("cond_trade_bean")
        if (args.containsKey("selectAgain")) substitute.selectAgain = args.get("selectAgain") as Boolean?
    }
}
