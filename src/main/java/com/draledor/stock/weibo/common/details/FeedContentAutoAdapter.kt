/*
 * A RecyclerView adapter that shows a list of topic tags as a repeating strip. Each row displays a
 * topic title, and a tap opens the topic page through the topic provider.
 */
package com.draledor.stock.weibo.common.details

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation
import com.dordevo.community.R
import com.dordevo.platformcomm.platform.bean.Status
import com.dordevo.platformcomm.platform.bean.TopicBean
import com.dordevo.router.provider.ITopicProvider
import router.ProviderHub

class FeedContentAutoAdapter(private val context: Context,private var topics: List<Status.TagV2Objects>?) :
    RecyclerView.Adapter<FeedContentAutoAdapter.AutoHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AutoHolder {
        return AutoHolder(
            XMLParseInstrumentation.inflate(
                LayoutInflater.from(parent.context),
                R.layout.item_feed_content_auto,
                parent,
                false
            )
        );
    }

    // Endless scrolling: positions wrap around the topic list in onBindViewHolder
    override fun getItemCount(): Int {
        // Returning 0 for a null or empty list keeps the modulo in onBindViewHolder from ever
        // dividing by zero.
        return if (topics.isNullOrEmpty()) 0 else Int.MAX_VALUE
    }

    override fun onBindViewHolder(holder: AutoHolder, position: Int) {
        // With 3 topics, position 7 maps to 7 % 3 = 1, the second topic.
        val topic = if (topics.isNullOrEmpty()) null else topics!![position % topics!!.size]
        holder.getTopicContent().text = topic?.topicObejct?.title
        // Only the title is copied into a new TopicBean, and the source tag is fixed.
        holder.itemView.setOnClickListener(View.OnClickListener {
            val params = ITopicProvider.TopicParamsBean()
            val topicBean = TopicBean()
            topicBean.title = topic?.topicObejct?.title
            params.data = topicBean
            params.tag = "feed流内容详情页"
            ProviderHub.getTopicProvider().openTopicWithParams(context, params)
        })
    }

    /**
     * The TextView is looked up once per holder and reused on every bind.
     */
    inner class AutoHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val topicView: TextView = itemView.findViewById(R.id.topicContent)
        fun getTopicContent() = topicView
    }

}
