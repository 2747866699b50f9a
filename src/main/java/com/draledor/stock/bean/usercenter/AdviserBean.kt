/*
 * Wraps the nullable boundAe flag as an IBean; equality and hashing depend only on it, so a null
 * flag matches only another null and hashes to 0.
 */
package com.draledor.stock.bean.usercenter

import com.draledor.common.domain.IBean

data class AdviserBean (val boundAe:Boolean?):IBean{
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is AdviserBean) return false

        if (boundAe != other.boundAe) return false

        return true
    }

    override fun hashCode(): Int {
        return boundAe?.hashCode() ?: 0
    }

    override fun toString(): String {
        return "AdviserBean(boundAe=$boundAe)"
    }


}
