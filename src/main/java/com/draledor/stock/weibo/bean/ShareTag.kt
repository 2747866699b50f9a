/*
 * Serializable pair of a nullable id and name describing one share tag.
 */
package com.draledor.stock.weibo.bean

import com.draledor.common.domain.IBean
import java.io.Serializable

data class ShareTag(val id: String?, val name: String?) : IBean, Serializable
