/*
 * Cache entry pairing a FunctionConfigDto with a Long update time, encodable with
 * kotlinx.serialization.
 */
package com.hs.kmp.biz.functionConfig.domain.model

import com.hs.kmp.biz.functionConfig.data.remote.dto.FunctionConfigDto
import kotlinx.serialization.Serializable

/**
 * This requires FunctionConfigDto to be serializable as well.
 */
@Serializable
data class FunctionConfigCacheData(
    val updateTime: Long,
    val data: FunctionConfigDto,
)
