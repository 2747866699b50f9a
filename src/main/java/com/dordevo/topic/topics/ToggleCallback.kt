/*
 * Handles the follow toggle response: on success it flips TopicFragment's follow flag, reports it,
 * and refreshes the follow button and title bar; once the request finishes it dismisses the
 * loading dialog.
 */
package com.dordevo.topic.topics

import com.draledor.common.domain.BaseBean
import com.draledor.network.rx.HttpBeanObserver
import app.loading.LoadingDialog

internal class ToggleCallback(private val topicFragment: TopicFragment) : HttpBeanObserver<BaseBean>(topicFragment) {
    override fun onResult(data: BaseBean) {
        // Flipped locally rather than read from the response, so each success inverts whatever
        // state the fragment holds.
        topicFragment.isFollowed = !topicFragment.isFollowed
        topicFragment.topicHelper.reportFollowTopic()
        topicFragment.refreshFollowButton()
        topicFragment.refreshFollowTitleBar()
    }

    override fun onFinished() {
        super.onFinished()
        LoadingDialog.dismiss()
    }
}
