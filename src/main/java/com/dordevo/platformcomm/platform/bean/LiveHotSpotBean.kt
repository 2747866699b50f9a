/*
 * Pairs a nullable live ID with its nullable hotspot text.
 */
package com.dordevo.platformcomm.platform.bean

import com.draledor.common.domain.IBean

data class LiveHotSpotBean(
    val liveId: String?,
    val hotspot: String? // 热点
) : IBean
