/*
 * Supplies the normal input mode for the live comment fragment: the standard cursor drawable, and
 * both the stock and emotion buttons made visible. Entry is reported as a live comment only while
 * the live details say the stream is living.
 */
package com.dordevo.post.comment

import android.view.View
import com.dordevo.live.repo.LiveRepo
import com.dordevo.platformcomm.gio.CommunitySensorManager
import com.dordevo.post.R

class NormalModeHelper constructor(frag: PostCommentFragmentByLive) :
    PostCommentModeHelper(frag) {

    override fun getCursorDrawableRes(): Int {
        return R.drawable.shape_edittext_cursor
    }

    override fun showControls() = with(frag.binding) {
        stockButton.visibility = View.VISIBLE
        emotionButton.visibility = View.VISIBLE
    }

    //仅直播中才上报
    override fun reportLiveEntered() {
        // If the repo instance or its details are null, nothing is reported.
        LiveRepo.getOrCreateInstance()?.details?.let {
            if (it.isLivingStatus) {
                // 评论上报
                CommunitySensorManager.reportLiveComments(it.id.toString())
            }
        }
    }
}
