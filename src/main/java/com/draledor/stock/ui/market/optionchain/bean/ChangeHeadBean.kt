/*
 * Pairs a removal position with a HeadBean; equals and hashCode use only headBean.key, so
 * instances differing only in removePos or other head fields compare equal.
 */
package com.draledor.stock.ui.market.optionchain.bean

import com.draledor.common.domain.IBean

data class ChangeHeadBean(
    var removePos:Int,
    var headBean: HeadBean
):IBean{
    override fun equals(other: Any?): Boolean {
        if(this===other){
            return true
        }
        if(ChangeHeadBean::class.java!=other?.javaClass){
            return false
        }
        val oil = other as ChangeHeadBean
        return headBean.key == oil.headBean.key
    }
    override fun hashCode(): Int {
        return headBean.key.hashCode()
    }
}
