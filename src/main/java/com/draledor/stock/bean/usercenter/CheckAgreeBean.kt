/*
 * Wraps the nullable isSigned flag as an IBean; two beans are equal exactly when their flags
 * match, null included, and a null flag hashes to 0.
 */
package com.draledor.stock.bean.usercenter

import com.draledor.common.domain.IBean

data class CheckAgreeBean (val isSigned:Boolean?):IBean{
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is CheckAgreeBean) return false

        if (isSigned != other.isSigned) return false

        return true
    }

    override fun hashCode(): Int {
        return isSigned?.hashCode() ?: 0
    }

    override fun toString(): String {
        return "CheckAgreeBean(isSigned=$isSigned)"
    }


}
