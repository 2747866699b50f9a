/*
 * Serializable wrapper holding a nullable list of ShareTag entries.
 */
package com.draledor.stock.weibo.bean

import com.draledor.common.domain.IBean
import java.io.Serializable

data class ShareTagListBean(val tags: ArrayList<ShareTag>?) : IBean, Serializable
