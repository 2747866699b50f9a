/*
 * Renders a feed item whose original content is a shared topic link. createOriginalView inflates
 * the layout, and setOriginalData fills the RetweetView card from the status's shareUrlObject and
 * its exts counters. Tapping the card reports a TopicDetailGIO event through adapterOwner, opens
 * the topic page through the topic provider, and then records the status click.
 */
package com.dordevo.feed.view.original

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import com.dordevo.feed.R
import com.dordevo.feed.helper.FeedStatusRenderer
import com.dordevo.feed.view.OriginalFeedView
import com.dordevo.feed.view.RetweetView
import com.dordevo.platformcomm.base.TopicDetailGIO
import com.dordevo.platformcomm.platform.bean.Status
import com.dordevo.platformcomm.platform.bean.TopicBean
import com.dordevo.router.provider.ITopicProvider
import com.draledor.stock.weibo.bean.TopContentBean
import router.ProviderHub

/**
 * 话题
 **/
class TopicFeedView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : OriginalFeedView(context, attrs, defStyleAttr) {
    override fun createOriginalView(parent: ViewGroup): View? {
        return parent.inflate(R.layout.sc_feed_view_topic_o)
    }

    override fun setOriginalData(activity: Activity, status: Status, weiboMode: Int, position: Int) {
        // Without a share link or its exts there is nothing to show, so on this call the card is
        // neither filled nor given a click listener.
        val shareUrlObject = status.shareUrlObject ?: return
        val exts = shareUrlObject.exts ?: return
        contentView.findViewById<RetweetView>(R.id.rv_topic_card_view).apply {
            addViewTwo(
                TopContentBean(
                    shareUrlObject.title,
                    shareUrlObject.desc,
                    shareUrlObject.img,
                    shareUrlObject.type,
                    exts.activeCount,
                    exts.browsesCount,
                    shareUrlObject.type
                )
            )
            setOnClickListener {
                // The topic page is told which topic to open only by its title; no other TopicBean
                // field is set.
                val topic = TopicBean()
                topic.title = status.shareUrlObject.title

                /** 上报事件 */
                adapterOwner?.gio(TopicDetailGIO(topic))

                //进入话题页
                ProviderHub.getTopicProvider().openTopicWithParams(activity, ITopicProvider.TopicParamsBean().apply {
                    data = topic
                })
                FeedStatusRenderer.trackStatusClick(status)
            }
        }
    }
}
