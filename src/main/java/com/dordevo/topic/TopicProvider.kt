/*
 * Acts as the topic module's routed service at "/topic/provider". It opens the topic content
 * screen for a TopicBean, returns new focus-topic and social-hot-topic fragments, and opens topic
 * browsing. Opening a topic does nothing when the context or params are null, or when the data is
 * not a TopicBean.
 */
package com.dordevo.topic

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.alibaba.android.arouter.facade.annotation.Route
import com.dordevo.platformcomm.platform.bean.TopicBean
import com.dordevo.router.provider.ITopicProvider
import com.dordevo.topic.focustopic.FocusTopicFragment
import com.dordevo.topic.socialhot.SocialHotTopicFragment
import com.dordevo.topic.topics.TopicBrowseFragment
import com.dordevo.topic.topics.TopicContentUI
import com.draledor.fragment.BaseFragment
import java.io.Serializable

@Route(path = "/topic/provider")
class TopicProvider : ITopicProvider {

    override fun init(context: Context?) {

    }

    override fun openTopicWithParams(context: Context?, paramsBean: ITopicProvider.TopicParamsBean?) {
        if (context == null || paramsBean == null) {
            return
        }
        if (paramsBean.data !is TopicBean){
            return
        }
        // 打开话题
        val bundle = Bundle()
        bundle.putSerializable("topic", paramsBean.data as Serializable)
        // A missing tag is stored as an empty string, so the key_track_from extra is always set.
        bundle.putString("key_track_from", paramsBean.tag ?: "")
        val intent = Intent(context, TopicContentUI::class.java)
        intent.putExtras(bundle)
        context.startActivity(intent)
    }

    /** 关注话题视图
     */
    override fun getFocusTopicFragment(): BaseFragment {
        return FocusTopicFragment()
    }

    /**
     * 社会热点话题视图
     */
    override fun getSocialHotTopicFragment(): BaseFragment {
        return SocialHotTopicFragment()
    }

    /**
     * A context that is not an Activity, such as an application context, is ignored. The params
     * are passed on even when null.
     */
    override fun openTopicBrowse(context: Context?, paramsBean: ITopicProvider.BrowseParams?) {
        (context as? Activity)?.let {
            TopicBrowseFragment.open(it, paramsBean)
        }
    }
}
