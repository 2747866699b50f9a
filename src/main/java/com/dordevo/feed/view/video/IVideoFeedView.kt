/*
 * Declares the init, playback and lifecycle calls that a feed video card supports. VideoFeedView
 * and both of its content handlers implement it, and the size helper below serves both handlers.
 */
package com.dordevo.feed.view.video

import android.view.ViewGroup
import com.dordevo.platformcomm.platform.bean.VideoProgressInfo
import com.draledor.stock.ext.dpToPxInt

interface IVideoFeedView {

    fun init(isFeedShow: Boolean)
    fun isPlaying(): Boolean

    fun onActivityResult(event: VideoProgressInfo)

    fun onDestroy()
    fun onPause()
    fun onResume()

    companion object {

        /**
         * 生成尺寸
         * @param block (width: Int, height: Int) -> Unit
         */
        fun getVideoSize(
            isLandscape: Boolean,
            block: (width: Int, height: Int) -> Unit
        ) {
            val width: Int
            val height: Int
            // Landscape fills the parent's width and is 195dp tall; portrait is a fixed box of 185
            // by 246dp.
            if (isLandscape) {
                height = dpToPxInt(195)
                width = ViewGroup.LayoutParams.MATCH_PARENT
            } else {
                width = dpToPxInt(185)
                height = dpToPxInt(246)
            }
            block(width, height)
        }
    }
}
