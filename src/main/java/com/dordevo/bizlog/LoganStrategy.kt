/*
 * Holds one log-upload request: who it targets, its type, its trigger and its date range.
 */
package com.dordevo.bizlog

import com.draledor.common.domain.IBean

data class LoganStrategy(
    val id: Long? = 0,
    val memberId: String? = null,
    val deviceId: String? = null,
    val logType: Int? = null,
    val trigger: Int? = null,
    val startTime: String? = null,
    val endTime: String? = null,
) : IBean
