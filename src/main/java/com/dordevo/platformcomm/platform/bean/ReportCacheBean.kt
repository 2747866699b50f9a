/*
 * Pairs a report's text with its selected images; either may be null.
 */
package com.dordevo.platformcomm.platform.bean

import com.draledor.stock.weibo.common.image.picselect.bean.ImageInfo

data class ReportCacheBean(
    val reportText: String?,
    val reportImg: ArrayList<ImageInfo>?,
)
