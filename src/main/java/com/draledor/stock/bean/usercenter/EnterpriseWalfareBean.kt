/*
 * Carries a close-type code, an update-time string and an ImagesBean as an IBean, with equality,
 * hashing and printing written by hand over those three.
 */
package com.draledor.stock.bean.usercenter

import com.draledor.common.domain.IBean

data class EnterpriseWalfareBean (val showCloseType:Int?,val updatedTime:String?,val images:ImagesBean?):IBean{

    override fun equals(other: Any?): Boolean {
        if(other is EnterpriseWalfareBean)
            // Images are compared through ==, which defers to ImagesBean's own equals, so two null
            // images still match.
            return showCloseType == other.showCloseType&&updatedTime.equals(other.updatedTime)&&images == other.images
        return false
    }

    override fun hashCode(): Int {
        var result = showCloseType?.hashCode() ?: 0
        result = 31 * result + (updatedTime?.hashCode() ?: 0)
        result = 31 * result + (images?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "EnterpriseWalfareBean(showCloseType=$showCloseType, updatedTime=$updatedTime, images=$images)"
    }


}
