/*
 * Payload that callHandler serializes to JSON; success defaults to true, so callers supply only
 * the Data.
 */
package com.dordevo.community.bridge

import com.draledor.common.domain.IBean

data class BarUserInfoCall(
    val success: Boolean = true,
    val data: Data
) : IBean {
    data class Data(
        val userId: Long?,
        val isFollowed: Boolean,
        val status: Int?,
    ) : IBean
}
