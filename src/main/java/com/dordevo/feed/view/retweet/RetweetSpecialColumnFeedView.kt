/*
 * Shows a reposted special-column card. createRetweetView inflates the column layout with a null
 * root. setRetweetData hands the activity, the status and an ItemViewHolder over contentView to
 * RetweetFeedParse.fillCardSpecialColumnContent, with true as the last argument.
 */
package com.dordevo.feed.view.retweet

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import adapter.ItemViewHolder
import com.dordevo.feed.R
import com.dordevo.feed.helper.RetweetFeedParse
import com.dordevo.feed.view.RetweetFeedView
import com.dordevo.platformcomm.platform.bean.Status

class RetweetSpecialColumnFeedView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RetweetFeedView(context, attrs, defStyleAttr) {

    override fun createRetweetView(parent: ViewGroup?): View {
        return inflate(context, R.layout.sc_feed_view_special_column_r, null)
    }

    @SuppressLint("SetTextI18n")
    override fun setRetweetData(activity: Activity, status: Status, weiboMode: Int, position: Int) {
        // A new ItemViewHolder is wrapped around contentView on every call, so no holder object
        // carries over between binds.
        RetweetFeedParse.fillCardSpecialColumnContent(
            activity,
            status,
            ItemViewHolder(contentView),
            true
        )
    }
}
