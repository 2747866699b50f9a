/*
 * Groups four strings that default to empty; originExp and originPlate sit in the body, so equals,
 * hashCode, copy and toString leave them out.
 */
package com.dordevo.pla.bean

import com.draledor.common.domain.IBean

data class PLAPopEntity(
        var exp: String = "",
        var plate: String = "",
        var price: String = "",
        var rate: String = "") : IBean {
    var originExp: String = ""
    var originPlate: String = ""
}
