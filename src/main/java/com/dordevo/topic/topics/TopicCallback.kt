/*
 * Receives topic details for TopicFragment: on success it stores the topic, queries the investor
 * relation by id and binds it to the view; on failure it shows the message as a short toast.
 */
package com.dordevo.topic.topics

import com.dordevo.platformcomm.platform.bean.TopicBean
import com.draledor.common.tools.ToastUtil
import callback.ResultObserver

internal class TopicCallback(private val topicFragment: TopicFragment) : ResultObserver<TopicBean>(topicFragment) {
    override fun onFailed(code: String, msg: String) {
        ToastUtil.showShortText(msg)
    }

    override fun onResult(data: TopicBean) {
        try {
            topicFragment.topic = data
            // Skipped when the topic has no id; binding still runs.
            topicFragment.topic?.id?.let {
                topicFragment.queryInvestorRelation2(it)
            }
            topicFragment.bindTopic(topicFragment.topic)
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
    }
}
