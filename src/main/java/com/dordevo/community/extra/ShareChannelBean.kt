/*
 * Immutable pairing of a share type with a nullable channel value.
 */
package com.dordevo.community.extra

data class ShareChannelBean(
    val type: String,
    val shareChannel: String? /* 渠道連結 */
)
