/*
 * Shows a status's shared topic in a RetweetView and opens the topic when it is tapped.
 * setRetweetData builds a TopContentBean from the share object and its exts and hands it to the
 * view's addViewTwo. The click handler rebuilds a minimal TopicBean holding only the title,
 * reports it, and opens the topic through the topic provider.
 */
package com.dordevo.feed.view.retweet

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup

import com.welvilio.sdk.agent.engine.external.Instrumented
import com.welvilio.sdk.agent.engine.external.MethodInfo
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation
import com.dordevo.feed.R
import com.dordevo.feed.helper.FeedStatusRenderer
import com.dordevo.feed.view.RetweetFeedView
import com.dordevo.feed.view.RetweetView
import com.dordevo.platformcomm.base.TopicDetailGIO
import com.dordevo.platformcomm.platform.bean.Status
import com.dordevo.platformcomm.platform.bean.TopicBean
import com.dordevo.router.provider.ITopicProvider
import com.draledor.stock.weibo.bean.TopContentBean
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented

import kotlin.jvm.JvmOverloads

import router.ProviderHub

@Instrumented
class RetweetTopicFeedView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RetweetFeedView(context, attrs, defStyleAttr) {

    /**
     * The topic layout is inflated without a parent and returned without setting layout params.
     */
    override fun createRetweetView(parent: ViewGroup?): View {
        return XMLParseInstrumentation.inflate(getContext(), R.layout.sc_feed_view_topic_r, null)
    }

    @SuppressLint("SetTextI18n")
    override fun setRetweetData(activity: Activity, status: Status, weiboMode: Int, position: Int) {
        // The method returns without touching the view when either the share object or its exts is
        // null. Unlike the sibling cards, nothing is hidden in that case.
        val shareUrlObject = status.shareUrlObject ?: return
        val exts = shareUrlObject.exts ?: return
        val topicView = contentView.findViewById<RetweetView>(R.id.rv_topic_view_r)
        val type = shareUrlObject.type
        // The share type is passed in two argument positions of TopContentBean, alongside the
        // active and browse counts taken from exts.
        topicView.addViewTwo(
            TopContentBean(
                shareUrlObject.title, shareUrlObject.desc, shareUrlObject.img,
                type, exts.activeCount, exts.browsesCount, type
            )
        )
        val feedView = this
        topicView.setOnClickListener { v -> Companion.onTopicClick(status, feedView, activity, v) }
    }

    private companion object {
        @SensorsDataInstrumented
        fun onTopicClick(
            status: Status,
            feedView: RetweetTopicFeedView,
            activity: Activity,
            view: View?
        ) {
            MethodInfo.onClickEventEnter(view, RetweetTopicFeedView::class.java)
            // Only the title is copied into the TopicBean. It is read from status.shareUrlObject
            // at click time, and the same bean is used both for the report and for the open
            // request.
            val topicBean: TopicBean = TopicBean()
            topicBean.title = status.shareUrlObject.title
            feedView.adapterOwner?.gio(TopicDetailGIO(topicBean))
            val topicProvider = ProviderHub
                .getTopicProvider()
            val topicParamsBean: ITopicProvider.TopicParamsBean = ITopicProvider.TopicParamsBean()
            topicParamsBean.data = topicBean
            topicProvider.openTopicWithParams(activity, topicParamsBean)
            FeedStatusRenderer.trackStatusClick(status)
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
            MethodInfo.onClickEventEnd()
        }
    }
}
