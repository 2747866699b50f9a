/*
 * Immutable IBean of follower and subscription counts, several flags and an open time; every
 * property is nullable.
 */
package com.dordevo.real_trades.bean

import com.draledor.common.domain.IBean

data class Info(
    val followerCapacity: Int?,
    val followerCount: Int?,
    val free: Boolean?,
    val needAudit: Boolean?,
    val openTime: String?,
    val star: Boolean?,
    val subscribeCount: Int?,
):IBean
