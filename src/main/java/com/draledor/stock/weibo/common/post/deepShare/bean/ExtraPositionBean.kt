/*
 * Holds a pair of nullable values: a display name and a code.
 */
package com.draledor.stock.weibo.common.post.deepShare.bean

import com.draledor.common.domain.IBean

data class ExtraPositionBean(
    var showName: String?,
    var showCode: String?
) : IBean
