/*
 * Holds optional hk and us permission entries. Each entry defaults to no trade permission, zero
 * assets and zero trades.
 */
package com.draledor.stock.weibo.api.bean

import com.draledor.common.domain.IBean

data class FirmPermissionBean(
    val hk: PermissionBean?,
    val us: PermissionBean?
) : IBean {
    data class PermissionBean(
        val tradePermission: Boolean = false,
        val assets: Double = 0.0,
        val tradeCount: Int = 0
    ) : IBean
}
