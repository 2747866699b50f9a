/*
 * Holds four nullable string fields, each defaulting to empty, as an IBean value.
 */
package com.dordevo.option.bean

import com.draledor.common.domain.IBean

data class OptionBean(
    var securityCode: String? = "",
    var tradeDir: String? = "",
    var dataType: String? = "",
    var proportion: String? = ""
):IBean
