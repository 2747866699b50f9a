/*
 * Holds one nullable record with redirect, image, title and content fields, plus begin and end
 * times as longs.
 */
package com.draledor.stock.bean

import com.draledor.common.domain.IBean

data class DataBean(
    val redirectUrl: String?,
    val imageUrl: String?,
    val id: String?,
    val beginTime: Long?,
    val endTime: Long?,
    val redirectType: String?,
    val title: String?,
    val redirectValue: String?,
    val type: String?,
    val content: String?


) : IBean
