/*
 * Binds a retweet item that embeds a special-column post. createRetweetView inflates the layout
 * and keeps a view binding, which setRetweetData needs; while the binding is null, binding does
 * nothing. A bind fills the column title, expandable content text parsed through
 * WeiboContentTextUtils, the status image grid and extra content loaded by DsViewFeedHelper. It
 * also wires a click that opens the column URL with the feed position and mode in a bundle.
 */
package com.dordevo.feed.view.retweet

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import com.dordevo.feed.R
import com.dordevo.feed.base.WeiboMode
import com.dordevo.feed.helper.DsViewFeedHelper
import com.dordevo.feed.helper.FeedImageGridHelper
import com.dordevo.feed.helper.FeedStatusRenderer
import com.dordevo.feed.helper.RetweetSpanHelper
import com.dordevo.feed.view.RetweetFeedView
import com.dordevo.parse.WeiboContentTextUtils
import com.dordevo.platformcomm.base.FeedDetailGIO
import com.dordevo.platformcomm.platform.bean.Status
import app.feed.binding.DsViewAltBinding
import router.ProviderHub

class RetweetDeepShareFeedView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : RetweetFeedView(context, attrs, defStyleAttr) {
    /**
     * Stays null until createRetweetView gets a view back from inflate.
     */
    private var binding: DsViewAltBinding? = null

    override fun createRetweetView(parent: ViewGroup?): View? {
        val retweetView = parent.inflate(R.layout.sc_feed_view_deep_share_r)
        // The binding is only created when inflation returned a view, so a null result leaves
        // later binds as no-ops.
        if (retweetView != null) this.binding = DsViewAltBinding.bind(retweetView)
        return retweetView
    }

    override fun setRetweetData(
        activity: Activity, status: Status, weiboMode: Int, position: Int
    ) {
        if (binding == null) return
        // A local non-null copy lets the lambdas below use the binding without further null
        // checks.
        val binding = binding!!
        val container = binding.container
        val specialColumnObject = status.specialColumnObject
        // A status without a special-column object hides the whole container, and nothing else is
        // bound.
        if (specialColumnObject == null) {
            container.visibility = GONE
            return
        }

        container.visibility = VISIBLE
        // The position and weibo mode go into the bundle under fixed keys so the opened page
        // receives them together with the URL.
        container.setOnClickListener {
            adapterOwner?.gio(FeedDetailGIO(status))
            val bundle = Bundle()
            bundle.putInt("bundle_feed_position", position)
            bundle.putInt("bundle_feed_weibo_mode", weiboMode)
            ProviderHub.getCommunityProvider().openPageWithArgs(
                activity, status.specialColumnObject.url, bundle
            )
        }

        // In special-column mode only the plain column title is shown. Every other mode gets a
        // spanned title built by RetweetSpanHelper from the status, position, mode and
        // adapterOwner.
        if (weiboMode == WeiboMode.MODE_FEED_SPECIAL_COLUMN.value) {
            val title = binding.tvDsViewTitle
            title.text = specialColumnObject.title
        } else {
            val title = binding.tvDsViewTitle
            title.text = RetweetSpanHelper.createSpanTitle(
                status, activity, title, position, weiboMode, adapterOwner
            )
        }

        // The lambda turns each text that setExpandableText hands back into spanned content
        // through createContentText.
        FeedStatusRenderer.setExpandableText(binding.tvDsViewContent, specialColumnObject.content) { txt ->
            createContentText(activity, binding, status, position, weiboMode, txt)
        }
        FeedImageGridHelper.bindImages(status, activity, binding.rvImageContent)
        DsViewFeedHelper.loadJson(activity, status, binding.flDsViewContainer, true)
    }

    /**
     * Formats raw content text for tvDsViewContent and passes the position, weibo mode and
     * adapterOwner on to getWeiboContent.
     */
    private fun createContentText(
        activity: Activity,
        binding: DsViewAltBinding,
        status: Status,
        position: Int,
        weiboMode: Int,
        txt: CharSequence
    ): SpannableStringBuilder {
        return WeiboContentTextUtils.getWeiboContent(
            txt.toString(), activity,
            binding.tvDsViewContent, status,
            position = position,
            weiboMode = weiboMode,
            adapterOwner = adapterOwner
        )
    }

}
