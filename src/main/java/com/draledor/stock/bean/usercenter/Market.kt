/*
 * Nullable record for one marketing item holding display texts, an image, an ordering number, a
 * begin and end time as Long values, and redirect details.
 */
package com.draledor.stock.bean.usercenter

import com.draledor.common.domain.IBean

data class Market(
        val beginTime: Long?,
        val content: String?,
        val endTime: Long?,
        val imageUrl: String?,
        val orderNum: Int?,
        val redirectType: String?,
        val redirectUrl: String?,
        val redirectValue: String?,
        val title: String?,
        val buttonTxt :String? ,

        val id :Int?
) : IBean
