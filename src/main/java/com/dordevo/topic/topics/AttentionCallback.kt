package com.dordevo.topic.topics

import app.loading.LoadingDialog
import com.draledor.common.domain.BaseBean
import com.draledor.common.tools.ToastUtil
import com.draledor.network.rx.HttpBeanObserver

/**
 * The answer to following or unfollowing the topic (onFollowClick): a success flips the follow
 * state and restyles both follow buttons; a failure shows its message. The loading dialog that
 * the click showed closes either way.
 */
internal class AttentionCallback(private val topicFragment: TopicFragment) : HttpBeanObserver<BaseBean>(topicFragment) {
    override fun onResult(data: BaseBean) {
        topicFragment.isFollowed = !topicFragment.isFollowed
        topicFragment.refreshFollowButton()
        topicFragment.refreshFollowTitleBar()
    }

    override fun onFailed(code: String?, msg: String?) {
        ToastUtil.showShortText(msg)
    }

    override fun onFinished() {
        super.onFinished()
        LoadingDialog.dismiss()
    }
}
