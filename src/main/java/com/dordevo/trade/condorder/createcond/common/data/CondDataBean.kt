/*
 * Immutable holder of a data type, security code and name, all nullable.
 */
package com.dordevo.trade.condorder.createcond.common.data

import com.draledor.common.domain.IBean

data class CondDataBean(
    val dataType:String?,
    val securityCode:String?,
    val name:String?
):IBean{
}
