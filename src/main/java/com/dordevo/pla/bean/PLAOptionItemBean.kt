/*
 * Carries one option quote's fields as nullable strings that default to empty, so missing values
 * arrive as blank text rather than numbers.
 */
package com.dordevo.pla.bean

import com.draledor.common.domain.IBean

data class PLAOptionItemBean(
    var securityCode: String? = "",
    var iv: String? = "",
    var expireDate: String? = "",
    var strikePrice: String? = "",
    var optionPrice: String? = "",
    var askPrice: String? = "",
    var bidPrice: String? = "",
    var lotSize: String? = "",
    var midPrice: String? = "",
    var optionType: String? = ""
):IBean
