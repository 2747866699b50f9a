package com.hs.wealth

import com.alibaba.android.arouter.facade.template.ISyringe

// ARouter finds this class by its name
class `FundRankingFragment$$ARouter$$Autowired` : ISyringe {
    /**
     * Copies "selectProductType" from the arguments. A missing key gives 0, and a null target or
     * null arguments throws.
     */
    override fun inject(target: Any?) {
        val substitute = target as FundRankingFragment?
        substitute!!.selectProductType = substitute.arguments!!
            .getInt("selectProductType")
    }
}
