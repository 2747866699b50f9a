/*
 * Describes one custom share icon and is Serializable, so it can be passed in serialized form.
 */
package com.draledor.stock.weibo.bean

import com.draledor.common.domain.IBean
import java.io.Serializable

data class ShareCustomIconBean(
    val key: String?,
    val iconType: String?,
    val title: String?,
    val iconUrl: String?,
    val callback: String?
):IBean,Serializable
