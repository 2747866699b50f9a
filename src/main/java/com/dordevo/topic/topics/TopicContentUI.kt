package com.dordevo.topic.topics

import android.os.Bundle
import com.draledor.activity.BaseActivity

/**
 * The topic's discussion page (route /topic/discussionDetailPage): TopicFragment on the intent's
 * extras ("topic", "key_track_from").
 */
class TopicContentUI : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .replace(android.R.id.content, TopicFragment.newInstance(intent.extras))
                .commit()
        }
    }
}
