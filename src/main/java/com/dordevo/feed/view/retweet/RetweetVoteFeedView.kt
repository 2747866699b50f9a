/*
 * Shows a retweeted status's first vote in a VoteView, inside a layout given 15dp and 10dp margins
 * at creation. setRetweetData hides the vote view whenever the list is missing, empty or starts
 * with null. Otherwise it passes the vote, the status and the list position to the view.
 */
package com.dordevo.feed.view.retweet

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import com.dordevo.feed.R
import com.dordevo.feed.view.RetweetFeedView
import com.dordevo.platformcomm.platform.bean.Status
import com.dordevo.platformview.vote.VoteView
import com.draledor.common.tools.UiUtil

class RetweetVoteFeedView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : RetweetFeedView(context, attrs, defStyleAttr) {
    /**
     * Inflates with the parent, unlike sibling cards. The result is nullable, so margins are set
     * only through a safe call.
     */
    override fun createRetweetView(parent: ViewGroup?): View? {
        val view = parent.inflate(R.layout.sc_feed_view_vote_r)
        val px15 = UiUtil.dipToPxInt(15)
        val px10 = UiUtil.dipToPxInt(10)
        // Passes the 15dp and 10dp pixel values alternately, four in all, to createLayoutParams.
        view?.layoutParams = createLayoutParams(
            px15, px10, px15,
            px10
        )
        return view
    }

    override fun setRetweetData(activity: Activity, status: Status, weiboMode: Int, position: Int) {
        val voteView = contentView.findViewById<VoteView>(R.id.vv_feed_vote)
        val voteUrlObjects = status.voteUrlObjects
        // A null or empty vote list hides the view. This is needed because a reused view may still
        // be showing a previous vote.
        if (voteUrlObjects == null || voteUrlObjects.isEmpty()) {
            voteView.visibility = GONE
            return
        }
        // A null first entry hides the view as well. The return hands back setVisibility's Unit.
        val voteUrlObjects0 = voteUrlObjects[0] ?: return voteView.setVisibility(GONE)
        voteView.visibility = VISIBLE
        voteView.setData(voteUrlObjects0)
        // The data, the status and the position are all set on each bind, in this order.
        voteView.setStatus(status)
        voteView.setPosition(position)
    }
}
