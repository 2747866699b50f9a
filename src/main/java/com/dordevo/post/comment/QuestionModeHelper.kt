/*
 * Sets up the live comment input for question mode: it hides the stock and emotion buttons, shows
 * a question label with a flag span in the text field and uses a cursor drawable specific to
 * asking. It reports a live-questions event only while the current live details are in living
 * status.
 */
package com.dordevo.post.comment

import android.view.View
import com.dordevo.live.repo.LiveRepo
import com.dordevo.live.utils.LiveSpanUtils
import com.dordevo.platformcomm.gio.CommunitySensorManager
import com.dordevo.post.R

class QuestionModeHelper(frag: PostCommentFragmentByLive) : PostCommentModeHelper(frag) {

    override fun showControls() {
        frag.binding.let {
            it.stockButton.visibility = View.GONE
            it.emotionButton.visibility = View.GONE
            it.richEditText.showLabel(
                true, "提问", LiveSpanUtils.instance.getFlagSpan(
                    frag.requireActivity(),
                    "提问"
                )
            )
        }
    }

    override fun getCursorDrawableRes(): Int {
        return R.drawable.shape_edittext_cursor_by_ask
    }

    override fun reportLiveEntered() {
        // Nothing is reported when the repo or its details are null.
        LiveRepo.getOrCreateInstance()?.getDetails()?.let { details ->
            if (details.isLivingStatus) {
                CommunitySensorManager.instance
                    .reportLiveQuestions(details.id.toString())
            }
        }
    }
}
