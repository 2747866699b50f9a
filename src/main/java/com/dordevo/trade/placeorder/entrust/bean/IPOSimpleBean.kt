/*
 * Copies the code, listing date and name from a USIPOListBean into read-only properties at
 * construction.
 */
package com.dordevo.trade.placeorder.entrust.bean

import com.draledor.common.domain.IBean

class IPOSimpleBean(listBean: USIPOListBean) : IBean {
    val securityCode = listBean.securityCode
    val listedDate = listBean.listingDate
    val securityName = listBean.name
}
