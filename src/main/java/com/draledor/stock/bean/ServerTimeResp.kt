/*
 * Wraps one non-nullable Long, the system's current time, on top of BaseBean.
 */
package com.draledor.stock.bean

import com.draledor.common.domain.BaseBean

data class ServerTimeResp(
        val systemCurrentTime: Long
) : BaseBean()
