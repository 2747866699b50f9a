/*
 * Holds one page of followed securities, along with paging fields that tell whether more pages
 * exist.
 */
package com.dordevo.ipo.bean

import com.draledor.common.domain.IBean

data class IpoFollowStockBean(
    val careList:List<Care>?,
    val hasNext:Boolean?,
    val pageNo:Int?,
    val pageSize:Int?,
    val totalPages:Long?
):IBean{
    /**
     * One followed security; every field is nullable, so absent values arrive as null.
     */
    data class Care(
        val dataType:String?,
        val iconUrl:String?,
        val listingStatus:String?,
        val securityCode:String?,
        val securityName:String?,
        val ipoId:String?
    ):IBean
}
