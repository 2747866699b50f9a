/*
 * Holds one bond feature entry: labels, corner and icon text, a string redirect type with its
 * target, and two optional flags for trading password and account opening. The two flags default
 * to null so callers may omit them. Equals, hashCode and toString are written by hand and cover
 * all nine properties.
 */
package com.draledor.stock.bean.usercenter

import com.draledor.common.domain.IBean

import java.io.Serializable

data class BondFeatureBean (var type:String?,var code:String?,var name:String?,var corner:String?,var icon:String?
                            ,var redirectType:String?,var redirectValue: RedirectValueBean?,var needTradePwd:Boolean? = null,var needOpenAccount:Boolean? = null):IBean,Serializable{

    override fun equals(other: Any?): Boolean {
        if(other is BondFeatureBean){
            // Here redirectType is a String rather than an Int, so it is compared with equals;
            // nulls on both sides count as equal.
            return type.equals(other.type)&&code.equals(other.code)&&name.equals(other.name)&&corner.equals(other.corner)
                    &&icon.equals(other.icon)&&redirectType.equals(other.redirectType)&&redirectValue == other.redirectValue
                    &&needTradePwd == other.needTradePwd&&needOpenAccount == other.needOpenAccount
        }

        return false
    }

    /**
     * Hashes all nine properties with 31 as the multiplier and 0 per null, matching the set that
     * equals compares.
     */
    override fun hashCode(): Int {
        var result = type?.hashCode() ?: 0
        result = 31 * result + (code?.hashCode() ?: 0)
        result = 31 * result + (name?.hashCode() ?: 0)
        result = 31 * result + (corner?.hashCode() ?: 0)
        result = 31 * result + (icon?.hashCode() ?: 0)
        result = 31 * result + (redirectType?.hashCode() ?: 0)
        result = 31 * result + (redirectValue?.hashCode() ?: 0)
        result = 31 * result + (needTradePwd?.hashCode() ?: 0)
        result = 31 * result + (needOpenAccount?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "BondFeatureBean(type=$type, code=$code, name=$name, corner=$corner, icon=$icon, redirectType=$redirectType, redirectValue=$redirectValue, needTradePwd=$needTradePwd, needOpenAccount=$needOpenAccount)"
    }
}
