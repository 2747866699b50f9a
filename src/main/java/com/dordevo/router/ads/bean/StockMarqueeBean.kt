/*
 * Holds one marquee item as an IBean data class; all ten fields are nullable, so any of them may
 * be missing.
 */
package com.dordevo.router.ads.bean

import com.draledor.common.domain.IBean

data class StockMarqueeBean(
    val redirectUrl: String?,
    val imageUrl: String?,
    val id: String?,
    val beginTime: Long?,
    val endTime: Long?,
    val redirectType: String?,
    val title: String?,
    val redirectValue: String?,
    val type: String?,
    val content: String?,
): IBean
