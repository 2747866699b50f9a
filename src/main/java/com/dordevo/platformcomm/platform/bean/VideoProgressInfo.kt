/*
 * Pairs an optional VideoOriginBean with a Float progress, both fixed at construction.
 */
package com.dordevo.platformcomm.platform.bean

class VideoProgressInfo(
    val bean: VideoOriginBean?,
    val progress:Float
)
