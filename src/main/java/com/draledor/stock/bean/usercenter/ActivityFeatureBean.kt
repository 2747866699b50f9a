/*
 * Holds one activity entry (display text, icons, a redirect target and a start/end time pair) that
 * can be passed as an IBean or serialized. Equality, hashing and printing are written by hand in
 * place of the generated data-class versions, so all three must be updated together when a
 * property is added.
 */
package com.draledor.stock.bean.usercenter

import com.draledor.common.domain.IBean

import java.io.Serializable

data class ActivityFeatureBean (var type:String?,var code:String?,var name:String?,var second_name:String?,var iconType:String?
                                ,var icon:String?,var dynamicIcon:String?,var redirectType:Int?,var redirectValue: RedirectValueBean?,var start_time:String?,var end_time:String?):IBean,Serializable{

    // iconType and dynamicIcon are not part of equality
    override fun equals(other: Any?):Boolean{
        // The String? fields use the nullable equals extension, so two nulls match but null
        // against a value does not; the redirect fields use ==, which also accepts null.
        if(other is ActivityFeatureBean)
            return type.equals(other.type)&&code.equals(other.code)&&name.equals(other.name)
                    &&second_name.equals(other.second_name)&&icon.equals(other.icon)
                    &&redirectType == other.redirectType&&redirectValue == other.redirectValue
                    &&start_time.equals(other.start_time)&&end_time.equals(other.end_time)

        return false
    }

    /**
     * Folds the same nine fields that equals checks, using 31 as the multiplier and 0 for null, so
     * an all-null bean hashes to 0.
     */
    override fun hashCode(): Int {
        var result = type?.hashCode() ?: 0
        result = 31 * result + (code?.hashCode() ?: 0)
        result = 31 * result + (name?.hashCode() ?: 0)
        result = 31 * result + (second_name?.hashCode() ?: 0)
        result = 31 * result + (icon?.hashCode() ?: 0)
        result = 31 * result + (redirectType?.hashCode() ?: 0)
        result = 31 * result + (redirectValue?.hashCode() ?: 0)
        result = 31 * result + (start_time?.hashCode() ?: 0)
        result = 31 * result + (end_time?.hashCode() ?: 0)
        return result
    }

    /**
     * Prints all eleven fields, including the two that equals ignores, so equal beans can print
     * differently.
     */
    override fun toString(): String {
        return "ActivityFeatureBean(type=$type, code=$code, name=$name, second_name=$second_name, iconType=$iconType, icon=$icon, dynamicIcon=$dynamicIcon, redirectType=$redirectType, redirectValue=$redirectValue, start_time=$start_time, end_time=$end_time)"
    }


}
