package com.dordevo.topic.topics

import com.draledor.common.domain.BaseBean
import com.draledor.fragment.BaseFragment
import app.loading.LoadingDialog

internal class ToggleCallback(private val topicFragment: TopicFragment) : BaseFragment.BeanObserver<BaseBean>() {
    override fun onResult(data: BaseBean) {
        // The response body is ignored; success alone flips the flag, which must happen before the
        // refreshes below read it.
        topicFragment.isFollowed = !topicFragment.isFollowed
        topicFragment.topicHelper.refresh()
        topicFragment.refreshFollowButton()
        topicFragment.refreshFollowTitleBar()
    }

    override fun onFinished() {
        super.onFinished()
        LoadingDialog.dismiss()
    }
}
