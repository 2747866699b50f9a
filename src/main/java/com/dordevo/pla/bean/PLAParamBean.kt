/*
 * Groups underlying-security data with its option list; priceType and securityCodes sit outside
 * the constructor, so the generated equals, hashCode and copy leave them out.
 */
package com.dordevo.pla.bean

import com.draledor.common.domain.IBean

data class PLAParamBean(
    var parentPrice: String? = "",
    var parentCode: String? = "",
    var riskFreeRate: String? = "",
    var vix: String? = "",
    var dividendRatio: String? = "",
    var optionList: ArrayList<PLAOptionItemBean>? = null
) : IBean {
    var priceType = "MID"
    var securityCodes = ""
}
