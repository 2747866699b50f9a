/*
 * Handles a repost that is plain text. It supplies no retweet body, since createRetweetView
 * returns null, and setRetweetData only calls setContentVis(false), leaving status, position and
 * weiboMode unused.
 */
package com.dordevo.feed.view.retweet

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import com.dordevo.feed.view.RetweetFeedView
import com.dordevo.platformcomm.platform.bean.Status

class RetweetSingleTextFeedView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : RetweetFeedView(context, attrs, defStyleAttr)  {
    override fun createRetweetView(parent: ViewGroup?): View? {
        return null
    }

    @SuppressLint("SetTextI18n")
    override fun  setRetweetData(activity: Activity, status: Status, weiboMode: Int, position: Int) {
        this.setContentVis(false)
    }
}
