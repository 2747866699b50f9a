/*
 * Shows a single guess card for an original feed item. It takes the first element of
 * status.stockGuseeArticleObjects and passes it, with the status id, to GuessFeedView.bindData.
 * The guess_layout view is hidden whenever there is nothing to show.
 */
package com.dordevo.feed.view.original

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import com.dordevo.feed.R
import com.dordevo.feed.view.OriginalFeedView
import com.dordevo.feed.view.guess.GuessFeedView
import com.dordevo.platformcomm.platform.bean.Status

class GuessItemFeedView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : OriginalFeedView(context, attrs, defStyleAttr) {


    override fun createOriginalView(parent: ViewGroup): View? {
        return parent.inflate(R.layout.sc_feed_view_guess_o)
    }

    override fun setOriginalData(
        activity: Activity, status: Status, weiboMode: Int, position: Int
    ) {
        val guessFeedView = contentView.findViewById<GuessFeedView>(R.id.guess_layout)
        val stockGuseeArticleObjects = status.stockGuseeArticleObjects
        // A null or empty list hides the card. Only index 0 is ever bound, and any further entries
        // are ignored.
        if (stockGuseeArticleObjects.isNullOrEmpty()) {
            guessFeedView.visibility = View.GONE
        } else {
            val stockGuseeArticleObject = status.stockGuseeArticleObjects[0]
            // The list may hold a null first element, which also hides the card instead of being
            // bound.
            if (stockGuseeArticleObject == null) {
                guessFeedView.visibility = View.GONE
                return
            }
            guessFeedView.visibility = View.VISIBLE
            guessFeedView.bindData(stockGuseeArticleObject, status.id)
        }

    }
}
