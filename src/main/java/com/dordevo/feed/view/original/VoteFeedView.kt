/*
 * Shows the vote block of an original feed item. createOriginalView inflates the vote layout, and
 * setOriginalData assumes contentView already holds that layout. It looks up the VoteView, binds
 * it to the first vote object of the status, or hides it when there is none.
 */
package com.dordevo.feed.view.original

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import com.dordevo.feed.R
import com.dordevo.feed.view.OriginalFeedView
import com.dordevo.platformcomm.platform.bean.Status
import com.dordevo.platformview.vote.VoteView

class VoteFeedView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : OriginalFeedView(context, attrs, defStyleAttr) {

    override fun createOriginalView(parent: ViewGroup): View? {
        return parent.inflate(R.layout.sc_feed_view_vote_o)
    }

    override fun setOriginalData(
        activity: Activity, status: Status, weiboMode: Int, position: Int
    ) {
        val voteView = contentView.findViewById<VoteView>(R.id.vv_feed_vote)
        // A null list, an empty list and a null first entry all hide the vote view, so a reused
        // row never keeps a vote from an earlier status.
        if (status.voteUrlObjects.isNullOrEmpty()) {
            voteView.visibility = GONE
            return
        }
        val voteObject = status.voteUrlObjects[0]
        if (voteObject == null) {
            voteView.visibility = GONE
            return
        }
        // Visibility is set back to VISIBLE on every successful bind because an earlier bind may
        // have hidden this same view.
        voteView.visibility = VISIBLE
        // Only entry 0 is bound; any further vote objects in the list are ignored.
        voteView.setData(voteObject)
        voteView.setStatus(status)
        voteView.setPosition(position)
        voteView.setWeiboMode(weiboMode)
    }

}
