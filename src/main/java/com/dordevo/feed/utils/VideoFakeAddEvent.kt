/*
 * Event posted over the bus when a placeholder video post is added, succeeds or fails.
 */
package com.dordevo.feed.utils

import com.draledor.common.domain.IBean

@Suppress("unused","unused")
data class VideoFakeAddEvent (

    val isSuccess: kotlin.Boolean? = null,
    val isError: kotlin.Boolean? = null,
    val fakeStatus: VideoFakeStatus? = null,

): IBean
