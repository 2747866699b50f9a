/*
 * Holds the video, playback speed and fullscreen flag for a video screen.
 */
package com.draledor.stock.weibo.common.video

import androidx.lifecycle.ViewModel

import com.dordevo.platformcomm.platform.bean.VideoOriginBean

class VideoStateViewModel:ViewModel() {
    var speed = 0f
    var fullscreen = false
    var video:VideoOriginBean? = null
}
