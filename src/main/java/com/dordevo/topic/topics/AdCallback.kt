/*
 * Turns an ad query result into an ad fragment inside TopicFragment's ad frame, asking the star
 * agency provider only when the result is non-empty.
 */
package com.dordevo.topic.topics

import android.text.TextUtils
import com.dordevo.router.provider.IStarAgencyProvider
import com.dordevo.topic.R
import callback.ResultObserver
import router.ProviderHub

internal class AdCallback(private val topicFragment: TopicFragment) : ResultObserver<String>(topicFragment) {
    override fun onResult(data: String) {
        // An empty JSON array means there is no ad to show
        if (!TextUtils.isEmpty(data) && data != "[]") {
            val provider: IStarAgencyProvider? = ProviderHub.getStarAgencyProvider()
            provider?.let {
                val fragment = it.getAgencyAdFragment(null, null)
                // Allowing state loss lets the swap go ahead even if the result arrives after the
                // fragment's state was saved.
                topicFragment.childFragmentManager.beginTransaction().replace(R.id.ad_frame, fragment).commitAllowingStateLoss()
            }
        }
    }
}
