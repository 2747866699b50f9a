/*
 * Fills FundRankingTypeFragment's productType from its arguments when ARouter's inject is called
 * on it, which that fragment's onAttach does. The cast and both !! assertions throw if the target
 * is null, is not that fragment, or has no arguments, while a missing key reads as 0.
 */
package com.hs.wealth

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

// ARouter finds this class by its name
class `FundRankingTypeFragment$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null
    override fun inject(target: Any?) {
        serializationService = ARouter.getInstance()
            .navigation(SerializationService::class.java)
        val substitute = target as FundRankingTypeFragment?
        substitute!!.productType = substitute.getArguments()!!
            .getInt("productType")
    }

}
