/*
 * Holds a share-authority flag that defaults to false, an optional open URL and optional share
 * users.
 */
package com.draledor.stock.weibo.api.bean

import com.draledor.common.domain.IBean

data class FirmUserDetailBean(
    val hasShareAuthority: Boolean = false,
    val openUrl: String?,
    val shareUsers: List<ShareUser>?
) : IBean
