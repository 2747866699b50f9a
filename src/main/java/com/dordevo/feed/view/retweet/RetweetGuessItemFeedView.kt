/*
 * Shows a guess card inside a retweet item by handing the work to an embedded GuessFeedView.
 * createRetweetView gives the inflated view layout params built from 15dp side and 10dp vertical
 * values. setRetweetData finds the GuessFeedView, takes the first entry of
 * stockGuseeArticleObjects, marks the view as a retweet and binds that entry with the status's
 * statisticsId. Missing data hides the view.
 */
package com.dordevo.feed.view.retweet

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import com.dordevo.feed.R
import com.dordevo.feed.view.RetweetFeedView
import com.dordevo.feed.view.guess.GuessFeedView
import com.dordevo.platformcomm.platform.bean.Status
import com.draledor.common.tools.UiUtil

class RetweetGuessItemFeedView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : RetweetFeedView(context, attrs, defStyleAttr) {

    override fun createRetweetView(parent: ViewGroup?): View? {
        val retweetView = parent.inflate(R.layout.sc_feed_view_guess_r)
        // The dp values are turned into pixels and passed as side, vertical, side, vertical to
        // createLayoutParams.
        val sideMargin = UiUtil.dipToPxInt(15)
        val verticalMargin = UiUtil.dipToPxInt(10)
        retweetView?.layoutParams = createLayoutParams(sideMargin, verticalMargin, sideMargin, verticalMargin)
        return retweetView
    }

    override fun setRetweetData(
        activity: Activity, status: Status, weiboMode: Int, position: Int
    ) {
        val guessFeedView = contentView.findViewById<GuessFeedView>(R.id.guess_layout)
        // A null list, an empty list and a null first entry all hide the guess view, so a reused
        // row shows no stale card.
        if (status.stockGuseeArticleObjects.isNullOrEmpty()) {
            guessFeedView.visibility = GONE
            return
        }
        val guessStatus = status.stockGuseeArticleObjects[0]
        if (guessStatus == null) {
            guessFeedView.visibility = GONE
            return
        }
        guessFeedView.visibility = VISIBLE
        guessFeedView.isRetweetFeed(true)
        // Only entry 0 is bound. The statisticsId comes from the outer retweet status, not from
        // the guess entry.
        guessFeedView.bindData(guessStatus, status.statisticsId)
    }

}
