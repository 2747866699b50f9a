/*
 * Holds a nullable display name together with a nullable display code.
 */
package com.draledor.stock.weibo.common.post.deepShare.bean

import com.draledor.common.domain.IBean

data class ExtraCountBean(
    var showName: String?,
    var showCode: String?
) : IBean
