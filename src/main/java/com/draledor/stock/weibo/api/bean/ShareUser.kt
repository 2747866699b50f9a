/*
 * Describes one share user. When constructed without them, the integer fields default to -1 and
 * isHot to false.
 */
package com.draledor.stock.weibo.api.bean

import com.draledor.common.domain.IBean

data class ShareUser(
    val careCount: String?,
    val forumUserId: String?,
    val h5Url: String?,
    val halfYearInc: Double?,
    val isHot: Boolean = false,
    val marketType: Int = -1,
    val status: Int = -1,
    val hasOpenAuthority: Boolean?,
    val subscribeStatus: Int = -1
) : IBean
